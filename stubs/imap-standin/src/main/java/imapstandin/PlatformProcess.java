/*
 * iMAP stand-in: a platform process on the router. It answers the requests sent to it, sends its
 * own requests (replies matched by serial) and pushes. A new process is a subclass attached in
 * ImapStandIn; it may take typed commands and hear of processes that connect.
 */
package imapstandin;

import com.huawei.communicate.core.MSGHead;
import com.huawei.communicate.core.MSGPacketExt;
import com.huawei.communicate.core.info.ProcessInfo;
import com.huawei.communicate.proxy.MSGHeadBuilder;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

abstract class PlatformProcess implements Router.Endpoint {

    protected final Router router;

    private final ProcessInfo procInfo;

    private final ExecutorService worker;

    private final Map<Character, CompletableFuture<MSGPacketExt>> pending = new ConcurrentHashMap<Character, CompletableFuture<MSGPacketExt>>();

    private char serial;

    PlatformProcess(Router router, int procID, String name) {
        this.router = router;
        this.procInfo = new ProcessInfo((char) procID, '\0');
        this.worker = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        });
        router.attach(this);
    }

    ProcessInfo getProcessInfo() {
        return procInfo;
    }

    /** Answers a request sent to this process. */
    protected abstract void onRequest(MSGPacketExt request) throws Exception;

    /** A typed command: its output, or null when the command is not this process's. */
    String command(String[] words) throws Exception {
        return null;
    }

    /** A process of uFlight has connected to the router. */
    void processConnected(ProcessInfo process) {
    }

    public void deliver(MSGPacketExt packet) {
        if (MSGHead.RESPONSE == packet.mheader.msgType) {
            CompletableFuture<MSGPacketExt> waiting = pending.remove(packet.mheader.cmdHandle);
            if (null != waiting) {
                waiting.complete(packet);
            }
            return;
        }
        worker.execute(() -> {
            try {
                onRequest(packet);
            } catch (Exception ex) {
                Router.log("request failed: " + packet + ": " + ex);
            }
        });
    }

    protected void reply(MSGPacketExt request, byte[] body) {
        router.route(new MSGPacketExt(MSGHeadBuilder.convertToResoponseMSGHead(request.mheader), body, body.length));
    }

    /** Sends a push (a request whose reply nobody awaits). */
    protected void send(ProcessInfo to, int cmdCode, byte module, byte[] body) {
        send(to, cmdCode, module, body, nextSerial());
    }

    /** Sends a request and waits for its reply; null at the time-out. */
    protected MSGPacketExt request(ProcessInfo to, int cmdCode, byte module, byte[] body, long timeoutMillis)
            throws InterruptedException {
        CompletableFuture<MSGPacketExt> reply = new CompletableFuture<MSGPacketExt>();
        char seq = nextSerial();
        pending.put(seq, reply);
        send(to, cmdCode, module, body, seq);
        try {
            return reply.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (Exception ex) {
            pending.remove(seq);
            return null;
        }
    }

    private void send(ProcessInfo to, int cmdCode, byte module, byte[] body, char seq) {
        MSGHead head = MSGHeadBuilder.buildMSGHead(cmdCode, to, module, seq);
        head.senderProcID = procInfo.getProcID();
        head.senderProcHandle = procInfo.getProcHandle();
        router.route(new MSGPacketExt(head, body, body.length));
    }

    private synchronized char nextSerial() {
        serial = (char) (serial == Character.MAX_VALUE ? 1 : serial + 1);
        return serial;
    }
}
