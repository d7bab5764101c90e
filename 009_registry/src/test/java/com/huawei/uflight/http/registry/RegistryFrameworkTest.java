/*
 * Builds a work folder under target/it with a frame app and a web app plus their .cfg files,
 * installs every jar of target/bundles and a Spring bundle it writes, starts all bundles except
 * fragments and the app manager, and then starts the app manager, which starts both apps. Every
 * test talks HTTP to a free loopback port chosen at startup and shares one framework.
 * startFramework polls until the index page and /sample answer 200, since registrations arrive
 * asynchronously. Each system property set here is saved in SAVED and restored in stopFramework.
 */
package com.huawei.uflight.http.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.TimeZone;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.GZIPInputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Runs the program's bundles in Equinox as config.ini and the app manager start them: Pax Web, the
 * extension registry and 007 from target/bundles; this bundle, 013 and the JSON-RPC stand-in in
 * FRAME_APP; a sample bundle (servlet, JSP, listener) in WEB_APP. Talks HTTP to 127.0.0.1 only.
 */
public class RegistryFrameworkTest {

    /**
     * The contributed page on which the cache and gzip filters are checked.
     */
    private static final String INDEX = "/uflight/view/index.html";

    private static final String SAMPLE_BSN = "com.huawei.uflight.sample";

    private static final File TARGET = new File("target").getAbsoluteFile();

    /**
     * Value of each property from before the tests, null when it was unset.
     */
    private static final Map<String, String> SAVED = new HashMap<String, String>();

    private static Framework framework;

    private static int port;

    @BeforeClass
    public static void startFramework() throws Exception {
        File work = new File(TARGET, "it");
        // Clears any previous run so copies and storage start empty.
        deleteTree(work);
        File frame = new File(work, "apps/frame/plugins");
        File sample = new File(work, "apps/web/plugins");
        frame.mkdirs();
        sample.mkdirs();
        // listFiles returns null for a missing folder, which makes this loop throw
        // NullPointerException.
        for (File jar : new File(TARGET, "frame").listFiles()) {
            Files.copy(jar.toPath(), new File(frame, jar.getName()).toPath());
        }
        Files.copy(new File(TARGET, "http.registry-1.0.0.jar").toPath(), new File(frame, "http.registry.jar").toPath());
        writeSampleBundle(new File(sample, "sample.jar"));
        // Start levels 1 and 5 for the frame app and the web app.
        writeApp(work, "frame", "FRAME_APP", 1);
        writeApp(work, "web", "WEB_APP", 5);

        // Port 0 asks the system for a free port; the socket is closed again so the HTTP service
        // can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // writeApp puts the .cfg files in bin/test under the work folder, matching these two
        // values.
        setSystemProperty("instanceName", "test");
        setSystemProperty("user.dir", work.getPath());
        setSystemProperty("org.ops4j.pax.web.listening.addresses", "127.0.0.1");
        setSystemProperty("org.osgi.service.http.port", String.valueOf(port));

        Map<String, String> config = new HashMap<String, String>();
        config.put(Constants.FRAMEWORK_STORAGE, new File(work, "osgi").getPath());
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
        framework.start();
        BundleContext context = framework.getBundleContext();
        Bundle appManager = null;
        // The app manager is found by symbolic name; without it appManager stays null and its
        // start call throws.
        for (File jar : new File(TARGET, "bundles").listFiles()) {
            Bundle bundle = context.installBundle(jar.toURI().toString());
            if ("com.huawei.uflight.appmanager".equals(bundle.getSymbolicName())) {
                appManager = bundle;
            }
        }
        File spring = new File(work, "spring.jar");
        writeSpringBundle(spring);
        context.installBundle(spring.toURI().toString());
        for (Bundle bundle : context.getBundles()) {
            // Fragments are skipped because starting a fragment throws BundleException.
            if (bundle != appManager && null == bundle.getHeaders().get(Constants.FRAGMENT_HOST)) {
                bundle.start();
            }
        }
        // the app manager starts FRAME_APP and WEB_APP as it starts
        appManager.start();
        // awaitStatus polls for up to 90 seconds.
        assertEquals(200, awaitStatus(INDEX, 200).status);
        assertEquals(200, awaitStatus("/sample", 200).status);
    }

    @AfterClass
    public static void stopFramework() throws Exception {
        if (null != framework) {
            framework.stop();
            framework.waitForStop(30000);
        }
        // Properties unset before the tests are cleared; the others get their old value back.
        for (Map.Entry<String, String> entry : SAVED.entrySet()) {
            if (null == entry.getValue()) {
                System.clearProperty(entry.getKey());
            } else {
                System.setProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /** 013's filters on 013's contributed page: max-age from the init parameter, ETag and 304, gzip. */
    @Test
    public void viewFiltersServeContributedResource() throws Exception {
        // gzip is requested, so the body must be decompressed before its text is checked.
        Response page = get(INDEX, "Accept-Encoding", "gzip");
        assertEquals(200, page.status);
        assertEquals("max-age=3600", page.header("Cache-Control"));
        assertEquals("gzip", page.header("Content-Encoding"));
        assertTrue(gunzip(page.body).contains("<h1>uFlight</h1>"));

        // CacheFilter's own entity tag, the URI, answers 304 before the resource servlet runs
        Response again = get(INDEX, "If-None-Match", "\"" + INDEX + "\"", "If-Modified-Since", httpDate(new Date()));
        assertEquals(304, again.status);
        // A 304 answer carries no body.
        assertEquals(0, again.body.length);
        // on resources Jetty's resource servlet puts its own entity tag, which revalidates as well
        assertEquals(304, get(INDEX, "Accept-Encoding", "gzip", "If-None-Match", page.header("ETag")).status);
    }

    /** Faults the cache and gzip rules guard against. */
    @Test
    public void viewFiltersKeepTheirLimits() throws Exception {
        // With this user agent the page comes back uncompressed although gzip is accepted.
        Response msie6 = get(INDEX, "Accept-Encoding", "gzip", "User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0)");
        assertNull(msie6.header("Content-Encoding"));
        assertTrue(new String(msie6.body, StandardCharsets.UTF_8).contains("<h1>uFlight</h1>"));

        // An entity tag for another URI does not match, so the full page comes back with 200.
        assertEquals(200, get(INDEX, "If-None-Match", "\"/other.html\"", "If-Modified-Since",
                httpDate(new Date())).status);

        assertEquals(404, get("/uflight/view/missing.html").status);

        // If debug had a value before the tests, stopFramework restores it from SAVED after this
        // clear.
        setSystemProperty("debug", "true");
        try {
            assertEquals("no-cache", get(INDEX).header("Cache-Control"));
        } finally {
            System.clearProperty("debug");
        }
    }

    /** WEB_APP's servlet (with init parameter), JSP and listener, under 013's filters, gone when it stops. */
    @Test
    public void contributionsFollowTheirApp() throws Exception {
        Response servlet = get("/sample");
        assertEquals("hello listened", servlet.text());
        // FRAME_APP's filters are registered in WEB_APP's context too: no caching of dynamic pages
        assertEquals("no-cache", servlet.header("Cache-Control"));
        assertEquals("jsp page", get("/" + SAMPLE_BSN + "/hello.jsp").text());

        // the app manager stops and uninstalls the app's bundles: the registry drops their extensions
        Object appManager = appManager();
        // Called by reflection since the service's class comes from the framework's loaders, not
        // the test's.
        assertEquals(Boolean.TRUE, appManager.getClass().getMethod("stopApp", String.class).invoke(appManager,
                "WEB_APP"));
        // Removal is asynchronous too, so both paths are polled until they answer 404.
        assertEquals(404, awaitStatus("/sample", 404).status);
        assertEquals(404, awaitStatus("/" + SAMPLE_BSN + "/hello.jsp", 404).status);
    }

    /** 013's lazy registry makes a bean from the Spring context of the bean's bundle, once. */
    @Test
    public void lazyRegistryCreatesBeanFromSpringContext() throws Exception {
        Bundle spring = bundle("test.spring");
        // Loaded from the Spring bundle so that the context and the assertSame check use that
        // bundle's class.
        Class<?> beanClass = spring.loadClass(SpringBean.class.getName());
        Class<?> contextClass = spring.loadClass("org.springframework.context.support.StaticApplicationContext");
        // A StaticApplicationContext built by reflection holds the bean as singleton sampleBean
        // and is refreshed before use.
        Object springContext = contextClass.getConstructor().newInstance();
        contextClass.getMethod("registerSingleton", String.class, Class.class).invoke(springContext, "sampleBean",
                beanClass);
        contextClass.getMethod("refresh").invoke(springContext);
        Hashtable<String, Object> properties = new Hashtable<String, Object>();
        // The context is published as a service whose name property is the bundle's symbolic name.
        properties.put("org.springframework.context.service.name", "test.spring");
        spring.getBundleContext().registerService("org.springframework.context.ApplicationContext", springContext,
                properties);

        Bundle view = bundle("com.huawei.uflight.view");
        // Registers key sample for bean sampleBean of beanClass.
        view.loadClass("com.huawei.uflight.view.Register").getMethod("lazyRegisterClass", String.class, String.class,
                Class.class).invoke(null, "sample", "sampleBean", beanClass);
        Class<?> registryClass = view.loadClass("com.huawei.uflight.view.api.LazyRegistry");
        Object registry = registryClass.getMethod("getInstance").invoke(null);
        Method load = registryClass.getMethod("getLazyLoadInstance", Object.class);
        Object instance = load.invoke(registry, "sample");
        Object bean = instance.getClass().getMethod("getObject").invoke(instance);
        assertSame(beanClass, bean.getClass());
        // A second lookup returns the same instance, so the bean is made only once.
        assertSame(instance, load.invoke(registry, "sample"));

        view.loadClass("com.huawei.uflight.view.Register").getMethod("unRegisterLazyClass", String.class).invoke(
                null, "sample");
        // After unregistering, the key gives null.
        assertNull(load.invoke(registry, "sample"));
    }

    private static Object appManager() throws Exception {
        BundleContext context = framework.getBundleContext();
        // Takes the first IAppManager reference; with none, null fails the assertNotNull.
        ServiceReference<?>[] references = context.getAllServiceReferences(
                "com.huawei.uflight.appmanager.api.IAppManager", null);
        assertNotNull(references);
        return context.getService(references[0]);
    }

    private static Bundle bundle(String symbolicName) {
        for (Bundle bundle : framework.getBundleContext().getBundles()) {
            if (symbolicName.equals(bundle.getSymbolicName())) {
                return bundle;
            }
        }
        // Thrown when no installed bundle has this symbolic name.
        throw new AssertionError("no bundle " + symbolicName);
    }

    private static void setSystemProperty(String key, String value) {
        // Only the first original value is kept, so setting a key twice still restores the value
        // from before the tests.
        if (!SAVED.containsKey(key)) {
            SAVED.put(key, System.getProperty(key));
        }
        System.setProperty(key, value);
    }

    private static void writeApp(File work, String folder, String appName, int startLevel) throws IOException {
        File cfg = new File(work, "bin/test/" + folder + ".cfg");
        cfg.getParentFile().mkdirs();
        // Backslashes are replaced, so the written path has only forward slashes on every
        // platform.
        String appPath = new File(work, "apps/" + folder).getPath().replace('\\', '/');
        Files.write(cfg.toPath(), ("AppName=" + appName + "\nAppPath=" + appPath + "\nStartLevel=" + startLevel
                + "\nIsAutoStart=true\n").getBytes(StandardCharsets.ISO_8859_1));
    }

    /** The sample bundle: the test's sample classes and plugin.xml. */
    private static void writeSampleBundle(File jar) throws IOException {
        Manifest manifest = manifest(SAMPLE_BSN);
        Attributes main = manifest.getMainAttributes();
        main.putValue(Constants.EXPORT_PACKAGE, "com.huawei.uflight.http.registry.sample");
        main.putValue(Constants.IMPORT_PACKAGE, "javax.servlet,javax.servlet.http");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest)) {
            String folder = "com/huawei/uflight/http/registry/sample/";
            // Packs every compiled class of the sample package folder, then plugin.xml from the
            // test resources.
            for (File file : new File(TARGET, "test-classes/" + folder).listFiles()) {
                putEntry(out, folder + file.getName(), file);
            }
            putEntry(out, "plugin.xml", new File(TARGET, "test-classes/sample/plugin.xml"));
        }
    }

    /** A bundle with Spring (its jars) and a bean class of its own, as Spring-powered bundles are. */
    private static void writeSpringBundle(File jar) throws IOException {
        Manifest manifest = manifest("test.spring");
        // Bundle-ClassPath is "." plus each Spring jar's name, e.g. ".,x.jar,y.jar" for two jars,
        // and those jars are packed at the jar root.
        StringBuilder classPath = new StringBuilder(".");
        File[] jars = new File(TARGET, "spring").listFiles();
        for (File file : jars) {
            classPath.append(",").append(file.getName());
        }
        Attributes main = manifest.getMainAttributes();
        main.putValue(Constants.BUNDLE_CLASSPATH, classPath.toString());
        // Exports the context package with a version for other bundles, while
        // DynamicImport-Package * lets the embedded Spring load classes from any exported package.
        main.putValue(Constants.EXPORT_PACKAGE, "org.springframework.context;version=\"5.3.39\"");
        main.putValue(Constants.DYNAMICIMPORT_PACKAGE, "*");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest)) {
            for (File file : jars) {
                putEntry(out, file.getName(), file);
            }
            String bean = SpringBean.class.getName().replace('.', '/') + ".class";
            putEntry(out, bean, new File(TARGET, "test-classes/" + bean));
        }
    }

    private static Manifest manifest(String symbolicName) {
        Manifest manifest = new Manifest();
        Attributes main = manifest.getMainAttributes();
        main.put(Attributes.Name.MANIFEST_VERSION, "1.0");
        main.putValue(Constants.BUNDLE_MANIFESTVERSION, "2");
        // singleton:=true is added to each symbolic name.
        main.putValue(Constants.BUNDLE_SYMBOLICNAME, symbolicName + ";singleton:=true");
        main.putValue(Constants.BUNDLE_VERSION, "1.0.0");
        return manifest;
    }

    private static void putEntry(JarOutputStream out, String name, File file) throws IOException {
        out.putNextEntry(new JarEntry(name));
        Files.copy(file.toPath(), out);
        out.closeEntry();
    }

    /**
     * Children are deleted first because File.delete fails on a folder that is not empty.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (null != children) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    private static String httpDate(Date date) {
        // Date format of HTTP headers in the US locale and GMT.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    private static String gunzip(byte[] body) throws IOException {
        return new String(readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(body))),
                StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null stream, such as a missing error stream, yields an empty array.
        if (null != in) {
            try (InputStream input = in; OutputStream output = out) {
                input.transferTo(output);
            }
        }
        return out.toByteArray();
    }

    /** Waits (bounded) until the path answers with the status; registrations come asynchronously. */
    private static Response awaitStatus(String path, int status) throws Exception {
        // Deadline of 90 seconds, polled every 200 ms; the last response is returned even when it
        // never matched.
        long end = System.currentTimeMillis() + 90000;
        Response response = get(path);
        while (response.status != status && System.currentTimeMillis() < end) {
            Thread.sleep(200);
            response = get(path);
        }
        return response;
    }

    private static Response get(String path, String... headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path)
                .openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        // Headers come as name/value pairs, e.g. "Accept-Encoding", "gzip".
        for (int i = 0; i < headers.length; i += 2) {
            connection.setRequestProperty(headers[i], headers[i + 1]);
        }
        try {
            Response response = new Response();
            response.status = connection.getResponseCode();
            response.connection = connection;
            // getInputStream throws for error statuses, so codes from 400 upward are read from the
            // error stream.
            response.body = readAll(response.status < 400 ? connection.getInputStream() : connection.getErrorStream());
            return response;
        } catch (IOException e) {
            Response response = new Response();
            response.status = -1;
            response.body = new byte[0];
            return response;
        }
    }

    /** The bean that the test's Spring context makes. */
    public static class SpringBean {
    }

    private static final class Response {
        int status;

        HttpURLConnection connection;

        byte[] body;

        /**
         * Reads from the connection kept in the response; a failed request leaves it null.
         */
        String header(String name) {
            return connection.getHeaderField(name);
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }
}
