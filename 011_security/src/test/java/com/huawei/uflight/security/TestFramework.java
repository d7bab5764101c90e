/*
 * Builds, for plain JUnit tests, an OSGi framework and the services the security code looks up.
 * launch wipes the bin and osgi directories and starts a framework from the first FrameworkFactory
 * that ServiceLoader finds. start then registers a DebugAppManager as the IAppManager service and
 * starts the hibernate util Activator on the framework's context. Last, it registers an extension
 * registry filled from two plugin.xml files. As a FrameworkUtilHelper, getBundle hands out the
 * framework itself as the bundle of the security package's classes while one runs. stop
 * dereferences the framework, so it must follow start or launch.
 */
package com.huawei.uflight.security;

import com.huawei.uflight.appmanager.api.IAppManager;
import com.huawei.uflight.appmanager.impl.debug.DebugAppManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Optional;
import java.util.ServiceLoader;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.connect.FrameworkUtilHelper;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * The OSGi surroundings of 011 in a plain JUnit run: an Equinox framework whose system bundle
 * FrameworkUtil gives for 011's classes, 007's app manager as IAppManager, and an extension registry
 * with 001's and 011's plugin.xml, tracked by 001's Activator as in the running program.
 */
public class TestFramework implements FrameworkUtilHelper {

    /**
     * The same object is the master token when the registry is created and the token of each
     * addContribution, which lets the registry accept the contributions.
     */
    private static final Object TOKEN = new Object();

    /**
     * Static so the helper instance, created apart from start, sees the running framework; it is
     * null before launch and after stop, and getBundle then answers empty.
     */
    private static Framework framework;

    @Override
    public Optional<Bundle> getBundle(Class<?> classFromBundle) {
        // A prefix test on the class name, so every class in the package and its subpackages
        // counts, this one included.
        boolean ours = classFromBundle.getName().startsWith("com.huawei.uflight.security.");
        return null != framework && ours ? Optional.of(framework) : Optional.empty();
    }

    /** Starts afresh: no log database and no framework storage of an earlier run. */
    public static BundleContext start() throws Exception {
        BundleContext context = launch();
        context.registerService(IAppManager.class.getName(), new DebugAppManager(), null);

        // The class is used only to find the jar it was loaded from, whose plugin.xml is read
        // below.
        Class<?> persistence = com.huawei.uflight.hibernate.util.Activator.class;
        new com.huawei.uflight.hibernate.util.Activator().start(context);
        IExtensionRegistry registry = RegistryFactory.createRegistry(null, TOKEN, null);
        // Wraps the code-source location in a jar URL, e.g. file:/x/p.jar becomes
        // jar:file:/x/p.jar!/plugin.xml; this needs the class to come from a jar.
        contribute(registry, new URL("jar:" + persistence.getProtectionDomain().getCodeSource().getLocation()
                + "!/plugin.xml"), "com.huawei.uflight.persistence");
        contribute(registry, DaoHolder.class.getResource("/plugin.xml"), "com.huawei.uflight.security");
        context.registerService(IExtensionRegistry.class, registry, null);
        return context;
    }

    /** The bare framework, started afresh. */
    static BundleContext launch() throws Exception {
        // bin holds the log database (the log test looks for bin/test/db/security.script), osgi
        // the framework storage, so nothing of an earlier run survives.
        for (String dir : new String[] {"bin", "osgi"}) {
            delete(new File(dir));
        }
        // next() throws if no FrameworkFactory is on the classpath; storage goes to the absolute
        // path of osgi.
        framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(
                Collections.singletonMap(Constants.FRAMEWORK_STORAGE, new File("osgi").getAbsolutePath()));
        framework.start();
        return framework.getBundleContext();
    }

    private static void contribute(IExtensionRegistry registry, URL plugin, String bundle) throws Exception {
        try (InputStream in = plugin.openStream()) {
            // Not persisted and without a translation bundle; the contributor and contribution
            // carry the given bundle name.
            registry.addContribution(in, ContributorFactorySimple.createContributor(bundle), false, bundle, null,
                    TOKEN);
        }
    }

    private static void delete(File file) {
        // listFiles gives null for a missing path or a plain file, which ends the recursion;
        // children go first so each directory is empty when deleted, and failed deletes are
        // ignored.
        File[] children = file.listFiles();
        for (int i = 0; null != children && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    public static void stop() throws Exception {
        framework.stop();
        // Waits at most ten seconds, then clears the field so getBundle answers empty again.
        framework.waitForStop(10000);
        framework = null;
    }
}
