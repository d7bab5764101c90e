/*
 * Starts two processes and checks how they work together. One runs the jar named by the
 * standin.jar property on an imap.cfg with free ports and a data file; the other is the program
 * from IMAP_ROOT/common/uflight as instance it in integrated deployment mode. The test waits for
 * the program to report to the standIn process, lists apps and bundles, and starts and stops
 * TRAP_APP while traps are sent. Last, it has the standIn process send a stop that must end the
 * program. Both run in try-with-resources, so they are closed even when an assertion fails.
 */
package com.huawei.uflight.dist;

import static org.junit.Assert.assertTrue;

import com.huawei.uflight.dist.trap.TrapApp;
import com.huawei.uflight.dist.trap.TrapTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarOutputStream;

import org.junit.Test;

/**
 * The integrated mode, as the README starts it: the iMAP stand-in, then the program from
 * $IMAP_ROOT/common/uflight, on ports of the test's own (instance "it").
 */
public class IntegratedStartTest {

    /**
     * Taken from the imap.root property, by default target/imap_root under the working directory.
     */
    private static final File IMAP_ROOT = new File(System.getProperty("imap.root", "target/imap_root"));

    private static final File UFLIGHT = new File(IMAP_ROOT, "common/uflight");

    @Test
    public void startsAgainstTheStandInAndStopsOnItsCommand() throws Exception {
        File etc = new File(IMAP_ROOT, "etc");
        File conf = new File(etc, "it-conf");
        conf.mkdirs();
        // Both ports come from UflightConsole.freePort, so the test does not clash with ports
        // already in use.
        Files.write(new File(conf, "imap.cfg").toPath(), ("MDPAddress=127.0.0.1\nMDPTrustPort=" + UflightConsole.freePort()
                + "\nMDPSSLPort=" + UflightConsole.freePort() + "\nSSLMode=0\n").getBytes());
        // Replaces a copy left by an earlier run.
        Files.copy(new File(etc, "conf/dbinfo.properties").toPath(), new File(conf, "dbinfo.properties").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        String data = new String(Files.readAllBytes(new File(System.getProperty("standin.data")).toPath()));
        File dataFile = new File(conf, "standin.properties");
        // Sets the third field of each trapreceiver.N entry to 0, e.g. trapreceiver.1=a,b,162
        // becomes trapreceiver.1=a,b,0; with only one group, $10 reads as group 1 then 0.
        Files.write(dataFile.toPath(), data.replaceAll("(trapreceiver\\.\\d+=[^,]*,[^,]*,)\\d+", "$10").getBytes());
        // The it instance starts from demo's app configs.
        UflightConsole.copyAppConfigs(new File(etc, "oss_cfg/uflightapp/demo"), new File(etc, "oss_cfg/uflightapp/it"));
        writeTrapApp(new File(etc, "oss_cfg/uflightapp/it/trapapp.cfg"));
        UflightConsole.writeTestConfig(UFLIGHT);

        ProcessBuilder standInBuilder = new ProcessBuilder("java", "-jar", System.getProperty("standin.jar"),
                new File(conf, "imap.cfg").getPath(), dataFile.getPath()).redirectErrorStream(true);
        try (UflightConsole standIn = new UflightConsole(standInBuilder.start())) {
            // Blocks until the text appears in the output, for at most 30 seconds.
            standIn.await("message router listening", 30000);

            ProcessBuilder builder = new ProcessBuilder();
            builder.environment().put("IMAP_ROOT", IMAP_ROOT.getAbsolutePath());
            builder.environment().put("IMAP_CONFIG_PATH", conf.getAbsolutePath());
            // The environment points the program at the root and at it-conf with the files written
            // above.
            try (UflightConsole uflight = UflightConsole.start(builder, UFLIGHT, "it", "-DdeploymentMode=integrated")) {
                standIn.await("process (120,1) started", 60000);
                String list = uflight.run("appmgr -list");
                // (?s) lets .* span lines; the FRAME_APP line must end in the tab-separated fields
                // 1, 120 and 1.
                assertTrue(list, list.matches("(?s).*FRAME_APP\\t\\S+\\t1\\t120\\t1.*"));
                String ss = uflight.run("ss uflight");
                assertTrue(ss, ss.contains("ACTIVE      com.huawei.uflight.communicate")
                        && ss.contains("ACTIVE      com.huawei.uflight.platformadapter"));

                // an app's trap task: stopping the app leaves FRAME_APP and the app manager as they are
                assertTrue(uflight.run("appmgr -start TRAP_APP").contains("Start TRAP_APP succeed."));
                // TRAP_APP runs as process (122,1), as writeTrapApp configures it.
                standIn.await("process (122,1) connected", 30000);
                standIn.type("trap 100 42 fan failed");
                uflight.await("trap task: fan failed", 30000);
                assertTrue(uflight.run("appmgr -stop TRAP_APP").contains("Stop TRAP_APP succeed."));
                standIn.type("trap 100 42 fan failed");
                standIn.type("ps");
                // The output up to the ps listing must show the second trap going to no
                // connection, with 120 still connected and no line for 122.
                String after = standIn.await("(120,1) started", 30000);
                assertTrue(after, after.contains("to 0 connection(s)") && !after.contains("(120,1) connected")
                        && !after.contains("\n(122,1) "));
                // After a new start the app connects again and its task receives traps once more.
                assertTrue(uflight.run("appmgr -start TRAP_APP").contains("Start TRAP_APP succeed."));
                standIn.await("process (122,1) connected", 30000);
                standIn.type("trap 100 42 fan back");
                uflight.await("trap task: fan back", 30000);

                standIn.type("app 120 1 query SAMPLE_APP");
                standIn.await("state of SAMPLE_APP: ", 30000);
                standIn.type("stop 120 1");
                // waitFor returns true only if the program exited within 60 seconds.
                assertTrue("STOP_PROCESS ends uFlight", uflight.process().waitFor(60, TimeUnit.SECONDS));
            }
        }
    }

    /** TRAP_APP (process (122,1)): a bundle that connects to the trap receivers, and its trap task. */
    private static void writeTrapApp(File cfg) throws IOException {
        // TRAP_APP is not auto-started, so the test starts it from the console.
        File app = new File(UFLIGHT, "apps/trapapp");
        new File(app, "plugins").mkdirs();
        new File(app, "conf").mkdirs();
        Files.write(cfg.toPath(), ("AppName=TRAP_APP\nAppPath=common/uflight/apps/trapapp\nIsAutoStart=false\n"
                + "ProcID=122\nProcHandle=1\n").getBytes());
        // The task manager of the app loads TrapTask by class name.
        Files.write(new File(app, "conf/taskmgr.xml").toPath(),
                ("<taskmgr><task class=\"" + TrapTask.class.getName() + "\"/></taskmgr>").getBytes());
        // The manifest names TrapApp as activator, exports the trap package and imports what its
        // classes use.
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(new File(app, "plugins/trap.jar")),
                UflightConsole.manifest("it.trap", "Bundle-Activator", TrapApp.class.getName(), "Export-Package",
                        "com.huawei.uflight.dist.trap", "Import-Package",
                        "com.huawei.commextend.taskmgr,com.huawei.uflight.trapconnector,"
                                + "com.huawei.uflight.trapconnector.asn,org.osgi.framework"))) {
            // Copies the compiled trap classes from target/test-classes, so the test classes must
            // be built first.
            UflightConsole.putFiles(out, new File("target/test-classes"), "com/huawei/uflight/dist/trap");
        }
    }
}
