/*
 * Starts the packaged program as a separate process through UflightConsole and checks, from its
 * console and over HTTP, which bundles it activates. It also exercises the app manager's start,
 * stop and state commands and the pages apps contribute. makeInstance runs once and builds an
 * instance named it from demo's app configs plus two apps: IT_APP with an empty bundle and IT_WEB
 * with web content. Each test starts its own process and closes it through try-with-resources. The
 * HTTP port that writeTestConfig returns is kept statically for await.
 */
package com.huawei.uflight.dist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start and the app manager's jobs, through the start command and the console.
 */
public class ProgramStartTest {

    /**
     * The index page is polled to see that the web side answers at all.
     */
    private static final String INDEX = "/uflight/view/index.html";

    /**
     * Set by makeInstance before any test runs.
     */
    private static int port;

    /** An instance of the test's own: demo's configuration plus an app with one bundle. */
    @BeforeClass
    public static void makeInstance() throws IOException {
        // App config files of instance it go to bin/it.
        File bin = new File(UflightConsole.DIR, "bin/it");
        File plugins = new File(UflightConsole.DIR, "apps/itapp/plugins");
        plugins.mkdirs();
        // writeTestConfig returns the HTTP port that await connects to.
        port = UflightConsole.writeTestConfig(UflightConsole.DIR);
        UflightConsole.copyAppConfigs(new File(UflightConsole.DIR, "bin/demo"), bin);
        // IT_APP is not auto-started, so it begins stopped.
        Files.write(new File(bin, "itapp.cfg").toPath(),
                "AppName=IT_APP\nAppPath=apps/itapp\nIsAutoStart=false\n".getBytes());
        // A jar with only a manifest, a singleton exporting it.sample; it is closed at once.
        new JarOutputStream(new FileOutputStream(new File(plugins, "it.sample.jar")),
                UflightConsole.manifest("it.sample;singleton:=true", "Export-Package", "it.sample")).close();

        // an app whose bundle contributes a servlet, a filter, a precompiled JSP and a resource folder
        File web = new File(UflightConsole.DIR, "apps/itweb/plugins");
        web.mkdirs();
        Files.write(new File(bin, "itweb.cfg").toPath(),
                "AppName=IT_WEB\nAppPath=apps/itweb\nIsAutoStart=false\n".getBytes());
        File classes = new File("target/test-classes");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(new File(web, "it.web.jar")),
                UflightConsole.manifest("it.web;singleton:=true", "Export-Package", "com.huawei.uflight.dist.web", "Import-Package",
                        "javax.servlet,javax.servlet.http,javax.servlet.jsp,org.apache.jasper.runtime"))) {
            // Compiled web classes go in under their package path.
            UflightConsole.putFiles(out, classes, "com/huawei/uflight/dist/web");
            // The contents of test-classes/web go to the jar root.
            UflightConsole.putFiles(out, new File(classes, "web"), "");
        }
    }

    /** The page once it answers with the status (registrations come asynchronously). */
    private static HttpURLConnection await(String path, int status) throws Exception {
        URL url = new URL("http://127.0.0.1:" + port + path);
        HttpURLConnection page = (HttpURLConnection) url.openConnection();
        // Up to 100 tries 200 ms apart, about 20 seconds, each on a new connection; the last code
        // is asserted with the path as message.
        for (int i = 0; i < 100 && page.getResponseCode() != status; i++) {
            Thread.sleep(200);
            page = (HttpURLConnection) url.openConnection();
        }
        assertEquals(path, status, page.getResponseCode());
        return page;
    }

    private static String body(HttpURLConnection page) throws IOException {
        // Reads the whole body as UTF-8.
        return new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void startsBundlesAndManagesAppsFromTheConsole() throws Exception {
        try (UflightConsole console = UflightConsole.start("it")) {
            String ss = console.run("ss");
            assertTrue(ss, ss.contains("ACTIVE      com.huawei.uflight.appmanager"));
            assertTrue(ss, ss.contains("ACTIVE      com.huawei.uflight.extension"));
            // No bundle may be left INSTALLED, nor any of the program's own bundles only RESOLVED.
            assertFalse(ss, ss.contains("INSTALLED") || ss.matches("(?s).*RESOLVED +com\\.huawei.*"));

            String list = console.run("appmgr -list");
            assertTrue(list, list.contains("FRAME_APP") && list.contains("SAMPLE_APP") && list.contains("IT_APP"));
            assertTrue(console.run("appmgr -state FRAME_APP").contains("state is: started"));
            // stoped is the spelling the program prints.
            assertTrue(console.run("appmgr -state IT_APP").contains("state is: stoped"));

            assertTrue(console.run("appmgr -start IT_APP").contains("Start IT_APP succeed."));
            assertTrue(console.run("appmgr -state IT_APP").contains("state is: started"));
            assertTrue(console.run("ss it.sample").contains("ACTIVE"));
            // Starting an app that already runs is reported as failed.
            assertTrue(console.run("appmgr -start IT_APP").contains("Start IT_APP failed."));
            // a bundle that loads classes by name (dynamic import) wires itself to the app's package
            String loader = console.run("ss com.huawei.uflight.persistence");
            // Takes the bundle id, e.g. 12 from 12 ACTIVE com...persistence, and has that bundle
            // load a class from the app's package; nothing is asserted on its result.
            console.run("(bundle " + loader.replaceAll("(?s).*?(\\d+)\\s+ACTIVE\\s+com.huawei.uflight.persistence.*", "$1")
                    + ") loadClass it.sample.Missing");

            assertTrue(console.run("appmgr -stop IT_APP").contains("Stop IT_APP succeed."));
            assertTrue(console.run("appmgr -state IT_APP").contains("state is: stoped"));
            // After the stop the bundle is gone from ss altogether, not just stopped.
            assertFalse(console.run("ss it.sample").contains("it.sample"));
            assertTrue(console.run("appmgr -start IT_APP").contains("Start IT_APP succeed."));
            assertTrue(console.run("ss it.sample").contains("ACTIVE"));

            // An unknown app reports undeployed, stopping it fails, and an unknown option gives a
            // parameter error.
            assertTrue(console.run("appmgr -state NO_SUCH_APP").contains("state is: undeployed"));
            assertTrue(console.run("appmgr -stop NO_SUCH_APP").contains("Stop NO_SUCH_APP failed."));
            assertTrue(console.run("appmgr -bogus").contains("Command param error."));
        }
    }

    @Test
    public void servesContributedPagesThroughTheViewFilters() throws Exception {
        try (UflightConsole console = UflightConsole.start("it")) {
            // Waits until the index answers 200; that answer gives the cache header and the ETag.
            HttpURLConnection plain = await(INDEX, 200);
            URL page = plain.getURL();
            assertEquals("max-age=3600", plain.getHeaderField("Cache-Control"));
            String etag = plain.getHeaderField("ETag");

            HttpURLConnection gzip = (HttpURLConnection) page.openConnection();
            gzip.setRequestProperty("Accept-Encoding", "gzip");
            // Compressed only when the request accepts gzip.
            assertEquals("gzip", gzip.getHeaderField("Content-Encoding"));

            HttpURLConnection again = (HttpURLConnection) page.openConnection();
            again.setRequestProperty("If-None-Match", etag);
            // Sending back the ETag gets 304 Not Modified.
            assertEquals(304, again.getResponseCode());
        }
    }

    @Test
    public void servesAnAppsPagesWhileItRunsAndTheOthersAcrossItsRestarts() throws Exception {
        try (UflightConsole console = UflightConsole.start("it")) {
            await(INDEX, 200);
            // Two rounds show that an app's pages come and go with each start and stop.
            for (int i = 0; i < 2; i++) {
                assertTrue(console.run("appmgr -start IT_WEB").contains("Start IT_WEB succeed."));
                HttpURLConnection servlet = await("/itweb", 200);
                // The app's filter marks the servlet's response with this header.
                assertEquals("filtered", servlet.getHeaderField("X-Sample"));
                assertEquals("app servlet", body(servlet));
                // The JSP is served under the bundle's symbolic name.
                assertEquals("<p>jsp body</p>", body(await("/it.web/hello.jsp", 200)));
                assertEquals("app page\n", body(await("/itweb-pages/page.txt", 200)));

                assertTrue(console.run("appmgr -stop IT_WEB").contains("Stop IT_WEB succeed."));
                await("/itweb", 404);
                await("/itweb-pages/page.txt", 404);
                // The other pages answer while the app is stopped.
                await(INDEX, 200);
            }
            assertTrue(console.run("appmgr -start IT_WEB").contains("Start IT_WEB succeed."));
            // FRAME_APP is restarted while IT_WEB stays started, and IT_WEB's servlet must answer
            // again afterwards.
            assertTrue(console.run("appmgr -stop FRAME_APP").contains("Stop FRAME_APP succeed."));
            assertTrue(console.run("appmgr -start FRAME_APP").contains("Start FRAME_APP succeed."));
            await(INDEX, 200);
            assertEquals("app servlet", body(await("/itweb", 200)));
        }
    }

    @Test
    public void debugModeStartsItsFixedAppsAndStopsThem() throws Exception {
        // -Ddebug=true is passed to the program.
        try (UflightConsole console = UflightConsole.start("it", "-Ddebug=true")) {
            assertTrue(console.run("appmgr -state FRAME_APP").contains("state is: started"));
            assertTrue(console.run("appmgr -stop FRAME_APP").contains("Stop FRAME_APP succeed."));
            assertTrue(console.run("appmgr -state FRAME_APP").contains("state is: stoped"));
        }
    }

    @Test
    public void startsNothingWithoutInstanceName() throws Exception {
        // Runs the starter directly, without an instance name; the classpath uses a colon, the
        // Unix separator.
        ProcessBuilder builder = new ProcessBuilder("java", "-cp", "uflight-starter.jar:org.eclipse.osgi.jar",
                "com.huawei.uflight.FrameworkStarter", "-console").directory(UflightConsole.DIR)
                .redirectErrorStream(true);
        // INSTANCE_DIR is removed so no instance can come from the environment.
        builder.environment().remove("INSTANCE_DIR");
        Process process = builder.start();
        assertTrue("the starter must end by itself", process.waitFor(30, TimeUnit.SECONDS));
        String output = new String(process.getInputStream().readAllBytes());
        // The Gogo shell never starts, and the starter exits with 0 on its own within 30 seconds.
        assertFalse(output, output.contains("Gogo"));
        assertEquals(0, process.exitValue());
    }
}
