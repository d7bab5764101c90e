/*
 * iMAP stand-in: a trap receiver of the fault-management process. uFlight's TrapCommHandle
 * connects to its listen port. A frame on that connection is six ints - message type (1 request,
 * 2 notification, 3 reply), command code, message id, body length, sender IP, sender process id -
 * then the body. The receiver forwards traps as notifications (command 2256, body the BER of
 * AsnSendTrapStrc) and answers the reload request (2258, body the condition text) with a reply
 * whose body is the int result.
 */
package imapstandin;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import com.ibm.asn1.ASN1Encoder;

final class TrapReceiver {

    private static final int REQUEST = 1;

    private static final int NOTIFICATION = 2;

    private static final int REPLY = 3;

    static final int SEND_NO_ALM_TRAP = 2256;

    private static final int RELOAD_NBC = 2258;

    private static final int RECEIVER_PROCESS_ID = 10000;

    private static final int RUNNING = 2;

    final int id;

    final boolean isDefault;

    private final String name;

    private final String notes;

    private final int udpPort;

    private final int runFlag;

    private final ServerSocket server;

    private final int ip;

    private final List<DataOutputStream> clients = new CopyOnWriteArrayList<DataOutputStream>();

    private final AtomicInteger msgID = new AtomicInteger();

    /** spec: name, IP, listen port (0: a free one), UDP port, notes, default flag, run flag. */
    TrapReceiver(int id, String spec) throws IOException {
        String[] f = spec.split(",", -1);
        this.id = id;
        this.name = f[0].trim();
        this.server = new ServerSocket(Integer.parseInt(f[2].trim()), 50, InetAddress.getByName(f[1].trim()));
        this.udpPort = Integer.parseInt(f[3].trim());
        this.notes = f[4].trim();
        this.isDefault = "1".equals(f[5].trim());
        this.runFlag = Integer.parseInt(f[6].trim());
        this.ip = ByteBuffer.wrap(server.getInetAddress().getAddress()).getInt();
        Thread acceptor = new Thread(this::acceptLoop, "trapreceiver-" + id);
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Writes the receiver as an AsnTrapServerState. */
    void encodeState(ASN1Encoder enc) {
        int state = enc.encodeSequence();
        int struct = enc.encodeSequence();
        enc.encodeInteger(BigInteger.ZERO);
        enc.encodeOctetString(new byte[0]);
        enc.encodeInteger(BigInteger.valueOf(id));
        enc.encodeOctetString(name.getBytes(StandardCharsets.UTF_8));
        enc.encodeOctetString(server.getInetAddress().getHostAddress().getBytes(StandardCharsets.UTF_8));
        enc.encodeInteger(BigInteger.valueOf(udpPort));
        enc.encodeOctetString(notes.getBytes(StandardCharsets.UTF_8));
        enc.encodeInteger(BigInteger.valueOf(isDefault ? 1 : 0));
        enc.encodeInteger(BigInteger.valueOf(runFlag));
        enc.nextIsImplicit(ASN1Encoder.makeTag(2, 0));
        enc.encodeInteger(BigInteger.valueOf(server.getLocalPort()));
        enc.endOf(struct);
        enc.encodeInteger(BigInteger.valueOf(RUNNING));
        enc.endOf(enc.encodeSequenceOf());
        enc.endOf(state);
    }

    /** Sends a trap to every connected client; how many got it. */
    int forward(byte[] trap) {
        int count = 0;
        for (DataOutputStream out : clients) {
            try {
                write(out, NOTIFICATION, SEND_NO_ALM_TRAP, msgID.incrementAndGet(), trap);
                count++;
            } catch (IOException ex) {
                clients.remove(out);
            }
        }
        return count;
    }

    void close() throws IOException {
        server.close();
    }

    private void write(DataOutputStream out, int type, int cmdCode, int id, byte[] body) throws IOException {
        synchronized (out) {
            out.writeInt(type);
            out.writeInt(cmdCode);
            out.writeInt(id);
            out.writeInt(body.length);
            out.writeInt(ip);
            out.writeInt(RECEIVER_PROCESS_ID);
            out.write(body);
            out.flush();
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread reader = new Thread(() -> serve(socket), "trapreceiver-" + id + "-" + socket.getPort());
                reader.setDaemon(true);
                reader.start();
            } catch (IOException ex) {
                Router.log("trap receiver " + id + " stopped: " + ex.getMessage());
            }
        }
    }

    private void serve(Socket socket) {
        DataOutputStream out = null;
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            clients.add(out);
            Router.log("trap receiver " + id + ": client connected");
            while (true) {
                int type = in.readInt();
                int cmdCode = in.readInt();
                int requestID = in.readInt();
                byte[] body = new byte[in.readInt()];
                in.readInt();
                int sender = in.readInt();
                in.readFully(body);
                if (REQUEST == type && RELOAD_NBC == cmdCode) {
                    Router.log("trap receiver " + id + ": process " + sender + " reloads NBC, condition "
                            + new String(body, StandardCharsets.UTF_8));
                    write(out, REPLY, cmdCode, requestID, new byte[4]);
                }
            }
        } catch (IOException ex) {
            clients.remove(out);
            Router.log("trap receiver " + id + ": client gone");
        }
    }
}
