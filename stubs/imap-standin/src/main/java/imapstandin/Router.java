/*
 * iMAP stand-in: the message router. uFlight's processes connect over TCP (imap-client's
 * CommServiceAdapter), announce themselves with a REGISTER packet and send packets that the router
 * passes on to the process named by the receiver fields of the head: another connection or one of
 * the stand-in's platform processes.
 */
package imapstandin;

import com.huawei.communicate.core.MSGHead;
import com.huawei.communicate.core.MSGPacketExt;
import com.huawei.communicate.core.info.ProcessInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Router {

    /** Where the router delivers the packets for a process. */
    interface Endpoint {
        void deliver(MSGPacketExt packet) throws IOException;
    }

    private final ServerSocket server;

    private final Map<ProcessInfo, Endpoint> endpoints = new ConcurrentHashMap<ProcessInfo, Endpoint>();

    private final List<PlatformProcess> processes = new CopyOnWriteArrayList<PlatformProcess>();

    public Router(String host, int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName(host));
        Thread acceptor = new Thread(this::acceptLoop, "router");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    void attach(PlatformProcess process) {
        processes.add(process);
        endpoints.put(process.getProcessInfo(), process);
    }

    /** The processes connected from outside. */
    List<ProcessInfo> connected() {
        List<ProcessInfo> result = new CopyOnWriteArrayList<ProcessInfo>();
        for (Map.Entry<ProcessInfo, Endpoint> entry : endpoints.entrySet()) {
            if (!(entry.getValue() instanceof PlatformProcess)) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

    void route(MSGPacketExt packet) {
        MSGHead head = packet.mheader;
        Endpoint endpoint = endpoints.get(new ProcessInfo(head.receiverProcID, head.receiverProcHandle));
        if (null == endpoint) {
            log("no process " + (int) head.receiverProcID + "," + (int) head.receiverProcHandle + " for " + packet);
            return;
        }
        try {
            endpoint.deliver(packet);
        } catch (IOException ex) {
            log("delivery failed: " + packet + ": " + ex);
        }
    }

    void close() throws IOException {
        server.close();
    }

    static void log(String text) {
        System.out.println("[imap] " + text);
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread reader = new Thread(() -> serve(socket), "router-" + socket.getPort());
                reader.setDaemon(true);
                reader.start();
            } catch (IOException ex) {
                log("router stopped: " + ex.getMessage());
            }
        }
    }

    private void serve(Socket socket) {
        ProcessInfo procInfo = null;
        Endpoint endpoint = null;
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            endpoint = packet -> packet.write(out);
            while (true) {
                MSGPacketExt packet = MSGPacketExt.read(in);
                if (MSGHead.REGISTER == packet.mheader.msgType) {
                    procInfo = new ProcessInfo(packet.mheader.senderProcID, packet.mheader.senderProcHandle);
                    endpoints.put(procInfo, endpoint);
                    log("process " + procInfo + " connected");
                    for (PlatformProcess process : processes) {
                        process.processConnected(procInfo);
                    }
                } else {
                    route(packet);
                }
            }
        } catch (IOException ex) {
            if (null != procInfo && endpoints.remove(procInfo, endpoint)) {
                log("process " + procInfo + " disconnected");
            }
        }
    }
}
