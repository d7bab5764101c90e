package com.huawei.uflight.dist;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The integrated mode, as the README starts it: the iMAP stand-in, then the program from
 * $IMAP_ROOT/common/uflight, on ports of the test's own (instance "it").
 */
public class IntegratedStartTest {

    private static final File IMAP_ROOT = new File(System.getProperty("imap.root", "target/imap_root"));

    private static final File UFLIGHT = new File(IMAP_ROOT, "common/uflight");

    @Test
    public void startsAgainstTheStandInAndStopsOnItsCommand() throws Exception {
        File etc = new File(IMAP_ROOT, "etc");
        File conf = new File(etc, "it-conf");
        conf.mkdirs();
        Files.write(new File(conf, "imap.cfg").toPath(), ("MDPAddress=127.0.0.1\nMDPTrustPort=" + UflightConsole.freePort()
                + "\nMDPSSLPort=" + UflightConsole.freePort() + "\nSSLMode=0\n").getBytes());
        Files.copy(new File(etc, "conf/dbinfo.properties").toPath(), new File(conf, "dbinfo.properties").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        String data = new String(Files.readAllBytes(new File(System.getProperty("standin.data")).toPath()));
        File dataFile = new File(conf, "standin.properties");
        Files.write(dataFile.toPath(), data.replaceAll("(trapreceiver\\.\\d+=[^,]*,[^,]*,)\\d+", "$10").getBytes());
        UflightConsole.copyAppConfigs(new File(etc, "oss_cfg/uflightapp/demo"), new File(etc, "oss_cfg/uflightapp/it"));
        UflightConsole.writeTestConfig(UFLIGHT);

        ProcessBuilder standInBuilder = new ProcessBuilder("java", "-jar", System.getProperty("standin.jar"),
                new File(conf, "imap.cfg").getPath(), dataFile.getPath()).redirectErrorStream(true);
        try (UflightConsole standIn = new UflightConsole(standInBuilder.start())) {
            standIn.await("message router listening", 30000);

            ProcessBuilder builder = new ProcessBuilder();
            builder.environment().put("IMAP_ROOT", IMAP_ROOT.getAbsolutePath());
            builder.environment().put("IMAP_CONFIG_PATH", conf.getAbsolutePath());
            try (UflightConsole uflight = UflightConsole.start(builder, UFLIGHT, "it", "-DdeploymentMode=integrated")) {
                standIn.await("process (120,1) started", 60000);
                String list = uflight.run("appmgr -list");
                assertTrue(list, list.matches("(?s).*FRAME_APP\\t\\S+\\t1\\t120\\t1.*"));
                String ss = uflight.run("ss uflight");
                assertTrue(ss, ss.contains("ACTIVE      com.huawei.uflight.communicate")
                        && ss.contains("ACTIVE      com.huawei.uflight.platformadapter"));

                standIn.type("app 120 1 query SAMPLE_APP");
                standIn.await("state of SAMPLE_APP: ", 30000);
                standIn.type("stop 120 1");
                assertTrue("STOP_PROCESS ends uFlight", uflight.process().waitFor(60, TimeUnit.SECONDS));
            }
        }
    }
}
