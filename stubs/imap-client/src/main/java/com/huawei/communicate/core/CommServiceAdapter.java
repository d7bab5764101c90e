/*
 * Stand-in for the iMAP message-bus client's service adapter (com.huawei.communicate.core),
 * written from its callers in uFlight: the TCP connection of one process to the message router.
 * Requests get a serial (cmdHandle); replies are matched to their request by that serial, never
 * by command code. Requests that arrive go to the listeners of their command code, one at a time
 * on the connection's own thread.
 */
package com.huawei.communicate.core;

import com.huawei.communicate.core.info.ProcessInfo;
import com.huawei.communicate.proxy.MsgProxy;
import com.huawei.communicate.util.asn.AsnCoder;
import com.huawei.communicate.util.receive.ILiteReceiver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CommServiceAdapter {

    public static final int SUCCESS = 0;

    public static final int ERR_SEND = -1;

    public static final int ERR_TIMEOUT = -2;

    public static final int ERR_DECODE = -3;

    private static final Logger LOG = Logger.getLogger(CommServiceAdapter.class.getName());

    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "imap-bus-timer");
        t.setDaemon(true);
        return t;
    });

    private final ProcessInfo procInfo;

    private final Socket socket;

    private final DataOutputStream out;

    private final int localIP;

    private final ExecutorService inbound;

    private final Map<Character, ILiteReceiver> pending = new ConcurrentHashMap<Character, ILiteReceiver>();

    private char serial;

    CommServiceAdapter(ProcessInfo procInfo, String host, int port) throws IOException {
        this.procInfo = procInfo;
        this.socket = new Socket(host, port);
        this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        this.localIP = ByteBuffer.wrap(socket.getLocalAddress().getAddress()).getInt();
        this.inbound = Executors.newSingleThreadExecutor(r -> new Thread(r, "imap-bus-" + procInfo));
        MSGHead hello = new MSGHead();
        hello.msgType = MSGHead.REGISTER;
        send(hello, null);
        Thread reader = new Thread(this::readLoop, "imap-bus-reader-" + procInfo);
        reader.setDaemon(true);
        reader.start();
    }

    /** Sends a request and waits until the receiver has taken its last reply. */
    public int sendMessage(MSGHead head, Object req, AppAidedMsgSyncReceiver receiver, int timeout) {
        char seq = nextSerial(head);
        pending.put(seq, new ILiteReceiver() {
            public boolean receiveMessage(MSGPacketExt packet) {
                receiver.received(packet);
                return false;
            }

            public void timeout(int commandCode, Character seqNum) {
            }
        });
        try {
            if (SUCCESS != send(head, req)) {
                return ERR_SEND;
            }
            return receiver.await(timeout) ? SUCCESS : ERR_TIMEOUT;
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            return ERR_TIMEOUT;
        } finally {
            pending.remove(seq);
        }
    }

    /** Sends a request whose replies go to the receiver (none is awaited when it is null). */
    public int sendAsyncMessage(MSGHead head, Object req, ILiteReceiver receiver, int timeout) {
        char seq = nextSerial(head);
        if (null != receiver) {
            pending.put(seq, new ILiteReceiver() {
                public boolean receiveMessage(MSGPacketExt packet) {
                    inbound.execute(() -> {
                        if (receiver.receiveMessage(packet)) {
                            pending.remove(seq);
                        }
                    });
                    return false;
                }

                public void timeout(int commandCode, Character seqNum) {
                    if (null != pending.remove(seq)) {
                        inbound.execute(() -> receiver.timeout(commandCode, seqNum));
                    }
                }
            });
            TIMER.schedule(() -> {
                ILiteReceiver entry = pending.get(seq);
                if (null != entry) {
                    entry.timeout(head.cmdCode, seq);
                }
            }, timeout, TimeUnit.SECONDS);
        }
        return send(head, req);
    }

    /** Sends the reply of a request (head from MSGHeadBuilder.convertToResoponseMSGHead). */
    public int sendResponseMessage(MSGHead head, Object rsp) {
        return send(head, rsp);
    }

    boolean isClosed() {
        return socket.isClosed();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ex) {
            LOG.log(Level.FINE, "close", ex);
        }
        inbound.shutdown();
    }

    private synchronized char nextSerial(MSGHead head) {
        if (0 == head.cmdHandle) {
            serial = (char) (serial == Character.MAX_VALUE ? 1 : serial + 1);
            head.cmdHandle = serial;
        }
        return head.cmdHandle;
    }

    private int send(MSGHead head, Object body) {
        if (MSGHead.RESPONSE != head.msgType) {
            head.senderProcID = procInfo.getProcID();
            head.senderProcHandle = procInfo.getProcHandle();
        }
        head.senderProcIP = localIP;
        try {
            byte[] data = AsnCoder.encode(body);
            new MSGPacketExt(head, data, data.length).write(out);
            return SUCCESS;
        } catch (IOException ex) {
            LOG.log(Level.WARNING, "send failed: " + head, ex);
            return ERR_SEND;
        }
    }

    private void readLoop() {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            while (true) {
                MSGPacketExt packet = MSGPacketExt.read(in);
                if (MSGHead.RESPONSE == packet.mheader.msgType) {
                    ILiteReceiver waiting = pending.get(packet.mheader.cmdHandle);
                    if (null != waiting) {
                        waiting.receiveMessage(packet);
                    } else {
                        LOG.info("no request waits for the reply " + packet);
                    }
                } else {
                    inbound.execute(() -> dispatch(packet));
                }
            }
        } catch (IOException ex) {
            LOG.info("connection of process " + procInfo + " closed: " + ex);
        }
    }

    private void dispatch(MSGPacketExt packet) {
        try {
            ((ILiteReceiver) MsgProxy.getProxyService(procInfo)).receiveMessage(packet);
        } catch (RuntimeException ex) {
            LOG.log(Level.WARNING, "listener failed on " + packet, ex);
        }
    }
}
