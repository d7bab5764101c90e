/*
 * Stand-in for the iMAP platform (a host uFlight runs beside in integrated mode): the message
 * router at MDPAddress:MDPTrustPort of imap.cfg (port 0: a free one) with the platform processes
 * uFlight talks to, their answers computed from a data file. Typed commands on stdin:
 * ps, stop <procID> [<procHandle>], trap <device id> <module id> <text>, logs, logout <user>,
 * progress, abort <procID> <procHandle> <mission> [force],
 * app <procID> <procHandle> query|start|stop <app>, quit.
 *
 *   java -jar imap-standin.jar $IMAP_ROOT/etc/conf/imap.cfg standin.properties
 */
package imapstandin;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Properties;

public final class ImapStandIn {

    private final Router router;

    private final FaultManager faultManager;

    private final List<PlatformProcess> processes;

    public ImapStandIn(String host, int port, Properties data) throws IOException {
        router = new Router(host, port);
        faultManager = new FaultManager(router, data);
        processes = List.of(new SystemMonitor(router), faultManager, new SecurityProcess(router, data),
                new TopologyProcess(router, data), new ClientProcess(router));
    }

    public int getPort() {
        return router.getPort();
    }

    /** Runs a typed command; its output. */
    public String command(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        for (PlatformProcess process : processes) {
            String out = process.command(words);
            if (null != out) {
                return out;
            }
        }
        return "unknown command: " + line;
    }

    public void close() throws IOException {
        faultManager.close();
        router.close();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java -jar imap-standin.jar <imap.cfg> <stand-in data file>");
            System.exit(2);
        }
        Properties imapCfg = load(args[0]);
        ImapStandIn standIn = new ImapStandIn(imapCfg.getProperty("MDPAddress", "127.0.0.1").trim(),
                Integer.parseInt(imapCfg.getProperty("MDPTrustPort").trim()), load(args[1]));
        Router.log("message router listening on port " + standIn.getPort());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); null != line && !"quit".equals(line.trim()); line = in.readLine()) {
            if (!line.isBlank()) {
                try {
                    System.out.println(standIn.command(line));
                } catch (Exception ex) {
                    System.out.println("command failed: " + ex);
                }
            }
        }
        standIn.close();
    }

    private static Properties load(String file) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        }
        return properties;
    }
}
