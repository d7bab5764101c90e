package com.huawei.uflight.dist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start and the app manager's jobs, through the start command and the console.
 */
public class ProgramStartTest {

    private static int port;

    /** An instance of the test's own: demo's configuration plus an app with one bundle. */
    @BeforeClass
    public static void makeInstance() throws IOException {
        File bin = new File(UflightConsole.DIR, "bin/it");
        File plugins = new File(UflightConsole.DIR, "apps/itapp/plugins");
        plugins.mkdirs();
        port = UflightConsole.writeTestConfig(UflightConsole.DIR);
        UflightConsole.copyAppConfigs(new File(UflightConsole.DIR, "bin/demo"), bin);
        Files.write(new File(bin, "itapp.cfg").toPath(),
                "AppName=IT_APP\nAppPath=apps/itapp\nIsAutoStart=false\n".getBytes());
        writeBundle(new File(plugins, "it.sample.jar"), "it.sample;singleton:=true", "Export-Package", "it.sample");
    }

    private static void writeBundle(File jar, String symbolicName, String header, String value) throws IOException {
        Manifest manifest = new Manifest();
        Attributes attributes = manifest.getMainAttributes();
        attributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
        attributes.putValue("Bundle-ManifestVersion", "2");
        attributes.putValue("Bundle-SymbolicName", symbolicName);
        attributes.putValue("Bundle-Version", "1.0.0");
        attributes.putValue(header, value);
        new JarOutputStream(new FileOutputStream(jar), manifest).close();
    }

    @Test
    public void startsBundlesAndManagesAppsFromTheConsole() throws Exception {
        try (UflightConsole console = UflightConsole.start("it")) {
            String ss = console.run("ss");
            assertTrue(ss, ss.contains("ACTIVE      com.huawei.uflight.appmanager"));
            assertTrue(ss, ss.contains("ACTIVE      com.huawei.uflight.extension"));
            assertFalse(ss, ss.contains("INSTALLED") || ss.matches("(?s).*RESOLVED +com\\.huawei.*"));

            String list = console.run("appmgr -list");
            assertTrue(list, list.contains("FRAME_APP") && list.contains("SAMPLE_APP") && list.contains("IT_APP"));
            assertTrue(console.run("appmgr -state FRAME_APP").contains("state is: started"));
            assertTrue(console.run("appmgr -state IT_APP").contains("state is: stoped"));

            assertTrue(console.run("appmgr -start IT_APP").contains("Start IT_APP succeed."));
            assertTrue(console.run("appmgr -state IT_APP").contains("state is: started"));
            assertTrue(console.run("ss it.sample").contains("ACTIVE"));
            assertTrue(console.run("appmgr -start IT_APP").contains("Start IT_APP failed."));
            // a bundle that loads classes by name (dynamic import) wires itself to the app's package
            String client = console.run("ss com.huawei.uflight.imap-client");
            console.run("(bundle " + client.replaceAll("(?s).*?(\\d+)\\s+ACTIVE\\s+com.huawei.uflight.imap-client.*", "$1")
                    + ") loadClass it.sample.Missing");

            assertTrue(console.run("appmgr -stop IT_APP").contains("Stop IT_APP succeed."));
            assertTrue(console.run("appmgr -state IT_APP").contains("state is: stoped"));
            assertFalse(console.run("ss it.sample").contains("it.sample"));
            assertTrue(console.run("appmgr -start IT_APP").contains("Start IT_APP succeed."));
            assertTrue(console.run("ss it.sample").contains("ACTIVE"));

            assertTrue(console.run("appmgr -state NO_SUCH_APP").contains("state is: undeployed"));
            assertTrue(console.run("appmgr -stop NO_SUCH_APP").contains("Stop NO_SUCH_APP failed."));
            assertTrue(console.run("appmgr -bogus").contains("Command param error."));
        }
    }

    @Test
    public void servesContributedPagesThroughTheViewFilters() throws Exception {
        try (UflightConsole console = UflightConsole.start("it")) {
            URL page = new URL("http://127.0.0.1:" + port + "/uflight/view/index.html");
            HttpURLConnection plain = (HttpURLConnection) page.openConnection();
            for (int i = 0; i < 100 && plain.getResponseCode() != 200; i++) {
                Thread.sleep(200);
                plain = (HttpURLConnection) page.openConnection();
            }
            assertEquals(200, plain.getResponseCode());
            assertEquals("max-age=3600", plain.getHeaderField("Cache-Control"));
            String etag = plain.getHeaderField("ETag");

            HttpURLConnection gzip = (HttpURLConnection) page.openConnection();
            gzip.setRequestProperty("Accept-Encoding", "gzip");
            assertEquals("gzip", gzip.getHeaderField("Content-Encoding"));

            HttpURLConnection again = (HttpURLConnection) page.openConnection();
            again.setRequestProperty("If-None-Match", etag);
            assertEquals(304, again.getResponseCode());
        }
    }

    @Test
    public void debugModeStartsItsFixedAppsAndStopsThem() throws Exception {
        try (UflightConsole console = UflightConsole.start("it", "-Ddebug=true")) {
            assertTrue(console.run("appmgr -state FRAME_APP").contains("state is: started"));
            assertTrue(console.run("appmgr -stop FRAME_APP").contains("Stop FRAME_APP succeed."));
            assertTrue(console.run("appmgr -state FRAME_APP").contains("state is: stoped"));
        }
    }

    @Test
    public void startsNothingWithoutInstanceName() throws Exception {
        ProcessBuilder builder = new ProcessBuilder("java", "-cp", "uflight-starter.jar:org.eclipse.osgi.jar",
                "com.huawei.uflight.FrameworkStarter", "-console").directory(UflightConsole.DIR)
                .redirectErrorStream(true);
        builder.environment().remove("INSTANCE_DIR");
        Process process = builder.start();
        assertTrue("the starter must end by itself", process.waitFor(30, TimeUnit.SECONDS));
        String output = new String(process.getInputStream().readAllBytes());
        assertFalse(output, output.contains("Gogo"));
        assertEquals(0, process.exitValue());
    }
}
