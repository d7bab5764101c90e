/*
 * iMAP stand-in: the system monitor. When a process of uFlight connects it sends START_PROCESS (2)
 * again and again until the process answers (uFlight answers once its app manager is ACTIVE).
 * Commands: "ps" lists the connected processes; "stop <procID> [<procHandle>]" sends STOP_PROCESS (1).
 */
package imapstandin;

import com.huawei.communicate.core.MSGPacketExt;
import com.huawei.communicate.core.info.ProcessInfo;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class SystemMonitor extends PlatformProcess {

    static final int PROC_ID = 1;

    private static final int STOP_PROCESS = 1;

    private static final int START_PROCESS = 2;

    private static final long RETRY_MILLIS = 1000;

    private final Set<ProcessInfo> started = ConcurrentHashMap.newKeySet();

    SystemMonitor(Router router) {
        super(router, PROC_ID, "sysmonitor");
    }

    @Override
    protected void onRequest(MSGPacketExt request) {
        Router.log("system monitor: no request is served: " + request);
    }

    @Override
    void processConnected(ProcessInfo process) {
        started.remove(process);
        Thread handshake = new Thread(() -> {
            try {
                while (router.connected().contains(process)) {
                    if (null != request(process, START_PROCESS, (byte) 0, new byte[0], RETRY_MILLIS)) {
                        started.add(process);
                        Router.log("process " + process + " started");
                        return;
                    }
                }
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }, "sysmonitor-" + process);
        handshake.setDaemon(true);
        handshake.start();
    }

    @Override
    String command(String[] words) {
        if ("ps".equals(words[0])) {
            StringBuilder out = new StringBuilder();
            for (ProcessInfo process : router.connected()) {
                out.append(process).append(started.contains(process) ? " started" : " starting").append('\n');
            }
            return out.toString();
        }
        if ("stop".equals(words[0])) {
            ProcessInfo process = new ProcessInfo((char) Integer.parseInt(words[1]),
                    (char) (words.length > 2 ? Integer.parseInt(words[2]) : 0));
            send(process, STOP_PROCESS, (byte) 0, new byte[0]);
            return "STOP_PROCESS sent to " + process;
        }
        return null;
    }
}
