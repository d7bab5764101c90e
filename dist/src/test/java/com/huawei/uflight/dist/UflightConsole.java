package com.huawei.uflight.dist;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

/**
 * The program as a user runs it: start.sh of the runnable folder, typed at its console.
 */
final class UflightConsole implements AutoCloseable {

    /**
     * Relative paths resolve against the test JVM's working folder; the uflight.dir system
     * property overrides the default.
     */
    static final File DIR = new File(System.getProperty("uflight.dir", "target/uflight"));

    private final Process process;

    /**
     * A StringBuffer, because the reader thread appends while await searches and cuts it from the
     * test thread.
     */
    private final StringBuffer output = new StringBuffer();

    /**
     * Offset up to which await has handed output out, so text of an earlier command never matches
     * a later wait.
     */
    private int mark;

    private int commands;

    UflightConsole(Process process) {
        this.process = process;
        // Drains the merged stdout and stderr for the process's whole life, so output is captured
        // even between waits.
        Thread reader = new Thread(() -> {
            byte[] buf = new byte[4096];
            try (InputStream in = process.getInputStream()) {
                for (int n; (n = in.read(buf)) > 0;) {
                    output.append(new String(buf, 0, n, StandardCharsets.UTF_8));
                }
            } catch (IOException ex) {
                // the process ended
            }
        });
        // A daemon, so a read still blocked on a live process does not keep the test JVM running.
        reader.setDaemon(true);
        reader.start();
    }

    /** Starts the program on an instance of the runnable folder, with extra JVM options. */
    static UflightConsole start(String instance, String... jvmOptions) throws IOException, InterruptedException {
        return start(new ProcessBuilder(), DIR, instance, jvmOptions);
    }

    /** Starts the program from a folder, with the environment of the builder given. */
    static UflightConsole start(ProcessBuilder builder, File dir, String instance, String... jvmOptions)
            throws IOException, InterruptedException {
        builder.command(new ArrayList<String>(Arrays.asList("sh", "start.sh", instance)));
        // With stderr merged, error text lands in the same output that await searches and shows on
        // failure.
        builder.directory(dir).redirectErrorStream(true);
        // All options go into one space-joined variable; no options give an empty JAVA_OPTS.
        builder.environment().put("JAVA_OPTS", String.join(" ", jvmOptions));
        UflightConsole console = new UflightConsole(builder.start());
        long end = System.currentTimeMillis() + 60000;
        // Polls for up to 60 s until ss lists the system bundle as active, matching the console's
        // exact column spacing. Each poll can itself wait 30 s in run. After the deadline it
        // returns without failing, so the next command shows the fault.
        while (!console.run("ss").contains("ACTIVE      org.eclipse.osgi") && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        return console;
    }

    /** Types a command and returns what the console printed for it (an echoed mark ends it). */
    String run(String command) throws IOException, InterruptedException {
        // The echoed mark ends this command's output. The returned text runs from the previous
        // mark through this one.
        String end = "@@" + (++commands);
        type(command + "\necho " + end);
        return await(end, 30000);
    }

    /** Types a line. */
    void type(String line) throws IOException {
        OutputStream in = process.getOutputStream();
        in.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        in.flush();
    }

    /** Waits until the output since the last wait holds the expected text. */
    String await(String expected, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            int found = output.indexOf(expected, mark);
            if (found >= 0) {
                String seen = output.substring(mark, found + expected.length());
                // Later waits start after this match.
                mark = found + expected.length();
                return seen;
            }
            // Checked only after the search, so output written just before the process ended still
            // counts; a dead process fails at once rather than at the timeout.
            if (!process.isAlive()) {
                break;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no '" + expected + "' in: " + output.substring(mark));
    }

    /** A free port of this machine. */
    static int freePort() throws IOException {
        // Port 0 lets the system pick an unused port; the socket is closed again before the number
        // is returned.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** The test instance "it" of a runnable folder: demo's config.ini with a web port of its own, returned. */
    static int writeTestConfig(File dir) throws IOException {
        int port = freePort();
        File conf = new File(dir, "conf/it");
        conf.mkdirs();
        String config = new String(Files.readAllBytes(new File(dir, "conf/demo/config.ini").toPath()));
        // Every http.port=<digits> in demo's file gets the new port. The bytes are read and
        // written with the platform charset.
        Files.write(new File(conf, "config.ini").toPath(), config.replaceAll("http.port=\\d+", "http.port=" + port).getBytes());
        return port;
    }

    /** Copies the app config files (*.cfg) of one folder into another. */
    static void copyAppConfigs(File from, File to) throws IOException {
        to.mkdirs();
        // from must be an existing folder: listFiles gives null otherwise, and the loop throws
        // NullPointerException.
        for (File cfg : from.listFiles((folder, name) -> name.endsWith(".cfg"))) {
            Files.copy(cfg.toPath(), new File(to, cfg.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** A bundle's manifest with the headers given (name, value, ...). */
    static Manifest manifest(String symbolicName, String... headers) {
        Manifest manifest = new Manifest();
        Attributes attributes = manifest.getMainAttributes();
        attributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
        attributes.putValue("Bundle-ManifestVersion", "2");
        attributes.putValue("Bundle-SymbolicName", symbolicName);
        attributes.putValue("Bundle-Version", "1.0.0");
        // headers come in name, value pairs. An odd count throws ArrayIndexOutOfBoundsException,
        // and a later name replaces an earlier one, including the fixed headers above.
        for (int i = 0; i < headers.length; i += 2) {
            attributes.putValue(headers[i], headers[i + 1]);
        }
        return manifest;
    }

    /** Puts the files of a folder under root into the jar, named by their path from root. */
    static void putFiles(JarOutputStream out, File root, String folder) throws IOException {
        try (Stream<Path> files = Files.walk(new File(root, folder).toPath())) {
            // Only regular files become entries, so the jar holds no folder entries. E.g. root
            // classes and folder com/a put classes/com/a/B.class as com/a/B.class.
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                out.putNextEntry(new JarEntry(root.toPath().relativize(file).toString()));
                // No closeEntry is needed: the next putNextEntry, or closing the stream, ends this
                // entry.
                Files.copy(file, out);
            }
        }
    }

    Process process() {
        return process;
    }

    @Override
    public void close() {
        // Does not wait for the process to exit.
        process.destroy();
    }
}
