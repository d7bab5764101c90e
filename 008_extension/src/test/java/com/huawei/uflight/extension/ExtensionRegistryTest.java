/*
 * Starts an OSGi framework found through ServiceLoader with clean storage, installs the slf4j jars
 * and the built extension bundle named by the extension.bundle system property, and fetches the
 * registry service once for all tests. Each test writes plugin jars with install, resolves them so
 * the registry reads their META-INF/uflight/extension.xml, queries the registry through the
 * reflective call helper, and finally unresolves them with remove. The framework, bundle and
 * registry are shared statics, so every test uses its own plugin id (plugin.a to plugin.e) and
 * removes its bundles again.
 */
package com.huawei.uflight.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.FrameworkEvent;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.osgi.framework.wiring.FrameworkWiring;

import sample.plugin.Filter;

/**
 * The built bundle (target/extension-*.jar) in a real Equinox, with plugin bundles the tests write.
 * The registry's classes live in the bundle's class loader, so they are called by reflection.
 */
public class ExtensionRegistryTest {
    /**
     * Two extensions on two points: the first carries the attributes that Filter's JAXB fields
     * map, the second holds a comment and then a nested filter element read by
     * getExtensionObjectUnderExt.
     */
    private static final String FILTER_XML = "<plugin>"
            + "<extension point=\"plugin.security.filter\" name=\"audit\" class=\"sample.plugin.Filter\"/>"
            + "<extension point=\"plugin.security.chain\"><!-- first --><filter name=\"trace\"/></extension>"
            + "</plugin>";

    private static Framework framework;

    private static Bundle extensionBundle;

    private static Object registry;

    @BeforeClass
    public static void startFramework() throws Exception {
        Map<String, String> config = new HashMap<String, String>();
        // Storage under target is cleaned on first init, so bundles from an earlier run are not
        // restored.
        config.put(Constants.FRAMEWORK_STORAGE, new File("target/osgi-storage").getAbsolutePath());
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        // Takes the first FrameworkFactory on the test class path; an empty lookup makes next
        // throw NoSuchElementException.
        framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
        framework.start();
        BundleContext context = framework.getBundleContext();
        // jarOf finds each jar from the code source of a class it contains, so the logging API and
        // its binding are installed as bundles.
        context.installBundle(jarOf(org.slf4j.LoggerFactory.class));
        context.installBundle(jarOf(org.slf4j.impl.StaticLoggerBinder.class));
        // The jar path comes from the extension.bundle system property; without it new File(null)
        // throws NullPointerException.
        extensionBundle = context.installBundle(new File(System.getProperty("extension.bundle")).toURI().toString());
        extensionBundle.start();
        // the test's own copy of the interface is not the bundle's: no assignability check
        registry = context.getService(context.getAllServiceReferences(IExtensionRegistry.class.getName(), null)[0]);
        assertNotNull(registry);
    }

    @AfterClass
    public static void stopFramework() throws Exception {
        framework.stop();
        // Bounded wait of ten seconds for the framework to stop.
        framework.waitForStop(10000);
    }

    @Test
    public void registryReadsAndDropsTheExtensionsOfResolvedBundles() throws Exception {
        // the registry's own bundle carries one
        assertNotNull(call(registry, "getExtensionPoint", "com.huawei.uflight.extension.registry"));

        Bundle plugin = install("plugin.a", FILTER_XML);
        // Fragment-Host attaches this descriptor to plugin.a; the test expects its point never to
        // appear in the registry.
        Bundle fragment = install("plugin.a.fragment",
                "<plugin><extension point=\"plugin.fragment\"/></plugin>", "Fragment-Host", "plugin.a");
        // Root element plugins instead of plugin; its point is expected to stay absent.
        Bundle wrongRoot = install("plugin.b", "<plugins><extension point=\"plugin.wrong\"/></plugins>");
        // The bundles are only resolved, never started.
        resolve(plugin, fragment, wrongRoot);

        Collection<?> filters = (Collection<?>) call(registry, "getExtensions", "plugin.security.filter");
        assertEquals(1, filters.size());
        Object extension = filters.iterator().next();
        assertEquals("plugin.a", call(extension, "getPluginId"));
        assertEquals("1.0.0", call(extension, "getPluginVersion"));
        // The run path is the folder of the descriptor entry inside the jar.
        assertEquals("META-INF/uflight", call(extension, "getPluginRunPath"));
        assertSame(plugin, call(extension, "getBundle"));
        // install always writes Bundle-Version 1.0.0, so the lookup for 2.0.0 returns an empty
        // collection.
        assertEquals(1, ((Collection<?>) call(registry, "getExtensions", "plugin.a", "1.0.0", "plugin.security.chain")).size());
        assertTrue(((Collection<?>) call(registry, "getExtensions", "plugin.a", "2.0.0", "plugin.security.chain")).isEmpty());
        assertNull(call(registry, "getExtensionPoint", "plugin.fragment"));
        assertNull(call(registry, "getExtensionPoint", "plugin.wrong"));

        // Uninstall plus refresh leaves the bundles unresolved, after which the filter point has
        // no extensions.
        remove(plugin, fragment, wrongRoot);
        assertTrue(((Collection<?>) call(registry, "getExtensions", "plugin.security.filter")).isEmpty());
    }

    @Test
    public void extensionContentIsReadAsJaxbObject() throws Exception {
        // The Filter class file is packed into the plugin, whose Import-Package line lets it see
        // the JAXB annotations.
        Bundle plugin = install("plugin.c", FILTER_XML, Filter.class);
        resolve(plugin);
        // This Filter class belongs to the plugin's class loader and is not the test's own Filter,
        // so the registry must bind into the class it is given.
        Class<?> filterClass = plugin.loadClass(Filter.class.getName());
        // a caller's thread may have any context class loader (here one with another JAXB on it)
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // The system class loader as context loader shows the registry does not depend on the
        // caller's context loader.
        Thread.currentThread().setContextClassLoader(ClassLoader.getSystemClassLoader());
        try {
            Collection<?> objects = (Collection<?>) call(registry, "getExtensionObjects",
                    "plugin.c", "1.0.0", "plugin.security.filter", filterClass);
            assertEquals(1, objects.size());
            Object filter = objects.iterator().next();
            assertSame(filterClass, filter.getClass());
            assertEquals("audit", call(filter, "getName"));
            assertEquals("sample.plugin.Filter", call(filter, "getClassName"));

            Object chain = ((Collection<?>) call(registry, "getExtensions", "plugin.security.chain")).iterator().next();
            // The chain extension's nested filter element is read into a Filter with name trace.
            assertEquals("trace", call(call(chain, "getExtensionObjectUnderExt", filterClass), "getName"));

            try {
                // String has neither XmlRootElement nor XmlType; call rethrows the cause, so the
                // IllegalArgumentException reaches the catch.
                call(chain, "getExtensionObject", String.class);
                fail("a class without @XmlRootElement/@XmlType is refused");
            } catch (IllegalArgumentException expected) {
            }
        } finally {
            // Restored before remove so that any later code on this thread sees the original
            // loader.
            Thread.currentThread().setContextClassLoader(loader);
            remove(plugin);
        }
    }

    @Test
    public void classesAreLoadedByPluginIdAndVersion() throws Exception {
        Bundle plugin = install("plugin.d", FILTER_XML, Filter.class);
        resolve(plugin);
        try {
            // The registry's class must be the very Class object that the plugin bundle loads.
            assertSame(plugin.loadClass(Filter.class.getName()),
                    call(registry, "loadClass", "plugin.d", "1.0.0", Filter.class.getName()));
            Object extension = ((Collection<?>) call(registry, "getExtensions", "plugin.d", "1.0.0",
                    "plugin.security.filter")).iterator().next();
            assertSame(plugin.loadClass(Filter.class.getName()),
                    call(extension, "createExecutableExtension", Filter.class.getName()).getClass());
            try {
                // No plugin.d at 2.0.0 exists, and call rethrows the ClassNotFoundException
                // itself.
                call(registry, "loadClass", "plugin.d", "2.0.0", Filter.class.getName());
                fail("no such plugin version");
            } catch (ClassNotFoundException expected) {
            }
        } finally {
            remove(plugin);
        }
    }

    @Test
    public void listenersAreToldOfAddedAndRemovedExtensions() throws Exception {
        List<String> all = new ArrayList<String>();
        List<String> chainOnly = new ArrayList<String>();
        // A null point id makes the listener report every point; the second listener reports only
        // the chain point.
        Object allListener = listener(null, all);
        Object chainListener = listener("plugin.security.chain", chainOnly);
        call(registry, "addExtensionListener", allListener);
        call(registry, "addExtensionListener", chainListener);
        try {
            Bundle plugin = install("plugin.e", FILTER_XML);
            resolve(plugin);
            remove(plugin);
        } finally {
            // Unregistered in finally so events from later tests are not recorded into these
            // lists.
            call(registry, "removeExtensionListener", allListener);
            call(registry, "removeExtensionListener", chainListener);
        }
        // Sorted because the order of deltas across points is not fixed; each of the two points
        // gives one kind 1 and one kind 2 entry over resolve and remove.
        Collections.sort(all);
        assertEquals(Arrays.asList("1 plugin.security.chain plugin.e", "1 plugin.security.filter plugin.e",
                "2 plugin.security.chain plugin.e", "2 plugin.security.filter plugin.e"), all);
        assertEquals(Arrays.asList("1 plugin.security.chain plugin.e", "2 plugin.security.chain plugin.e"), chainOnly);
    }

    /** An IExtensionListener of the registry's class loader that writes "kind point pluginId" per delta. */
    private static Object listener(final String pointId, final List<String> events) throws Exception {
        Class<?> type = extensionBundle.loadClass(IExtensionListener.class.getName());
        // The proxy implements the bundle's IExtensionListener class, since the test's copy of the
        // interface is a different class.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            switch (method.getName()) {
            case "notify":
                for (Object delta : (Object[]) call(args[0], "getExtensionDeltas")) {
                    Object extension = call(delta, "getExtension");
                    events.add(call(delta, "getKind") + " " + call(extension, "getExtendPointId") + " "
                            + call(extension, "getPluginId"));
                }
                return null;
            case "getExtensionPointId":
                return pointId;
            case "equals":
                // Identity equals and hashCode let the registry find the same proxy again in
                // removeExtensionListener.
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            default:
                // Any other method, such as toString, gets a label naming the point.
                return pointId + " listener";
            }
        });
    }

    /**
     * Picks the first public method whose name and parameter count match; argument types are not
     * checked.
     */
    private static Object call(Object target, String name, Object... args) throws Exception {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                try {
                    return method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflective wrapper so tests can catch the registry's own
                    // exception types.
                    throw (Exception) e.getCause();
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static String jarOf(Class<?> type) throws Exception {
        return type.getProtectionDomain().getCodeSource().getLocation().toURI().toString();
    }

    /** Writes a plugin bundle jar: MANIFEST, META-INF/uflight/extension.xml and the given classes. */
    private static Bundle install(String name, String extensionXml, Object... extra) throws Exception {
        File file = new File("target/test-bundles/" + name + ".jar");
        file.getParentFile().mkdirs();
        Manifest manifest = new Manifest();
        Attributes attributes = manifest.getMainAttributes();
        attributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
        attributes.putValue(Constants.BUNDLE_MANIFESTVERSION, "2");
        attributes.putValue(Constants.BUNDLE_SYMBOLICNAME, name);
        attributes.putValue(Constants.BUNDLE_VERSION, "1.0.0");
        // Lets packed classes such as Filter resolve their javax.xml.bind.annotation imports.
        attributes.putValue(Constants.IMPORT_PACKAGE, "javax.xml.bind.annotation");
        List<Class<?>> classes = new ArrayList<Class<?>>();
        for (int i = 0; i < extra.length; i++) {
            if (extra[i] instanceof Class) {
                classes.add((Class<?>) extra[i]);
            } else {
                // A header takes two entries, e.g. "Fragment-Host", "plugin.a"; i is advanced past
                // the value.
                attributes.putValue((String) extra[i], (String) extra[++i]);
            }
        }
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file), manifest)) {
            out.putNextEntry(new JarEntry("META-INF/uflight/extension.xml"));
            out.write(extensionXml.getBytes(StandardCharsets.UTF_8));
            for (Class<?> type : classes) {
                String path = type.getName().replace('.', '/') + ".class";
                out.putNextEntry(new JarEntry(path));
                // The class bytes are read as a resource from the loader that loaded the test's
                // copy of the class.
                try (InputStream in = type.getClassLoader().getResourceAsStream(path)) {
                    out.write(in.readAllBytes());
                }
            }
        }
        // Installed only; tests resolve it themselves.
        return framework.getBundleContext().installBundle(file.toURI().toString());
    }

    private static void resolve(Bundle... bundles) {
        framework.adapt(FrameworkWiring.class).resolveBundles(Arrays.asList(bundles));
    }

    /** Uninstalls and refreshes, so that the bundles are unresolved. */
    private static void remove(Bundle... bundles) throws Exception {
        for (Bundle bundle : bundles) {
            bundle.uninstall();
        }
        // Refresh runs asynchronously: the latch opens on PACKAGES_REFRESHED, and the assert fails
        // the test if ten seconds pass first.
        final CountDownLatch refreshed = new CountDownLatch(1);
        framework.adapt(FrameworkWiring.class).refreshBundles(Arrays.asList(bundles), event -> {
            if (event.getType() == FrameworkEvent.PACKAGES_REFRESHED) {
                refreshed.countDown();
            }
        });
        assertTrue(refreshed.await(10, TimeUnit.SECONDS));
    }
}
