/*
 * Starts, stops and undeploys an app by installing and uninstalling its OSGi bundles through the
 * activator's bundle context. startApp lists the jars in the app's plugins folder, installs them
 * through installBundle and starts each non-fragment. stopApp stops the app's bundles in reverse
 * order and then hands them to uninstallBundle. installBundle and uninstallBundle rewrite the
 * app's bundle array, location list and bundle set together through setBundles, so the three stay
 * in step. After uninstalling, refresh asks the framework to rewire the removed bundles and waits
 * for it.
 */
package com.huawei.uflight.appmanager.impl.runtime;

import com.huawei.uflight.appmanager.Activator;
import com.huawei.uflight.appmanager.api.AppEntity;
import com.huawei.uflight.appmanager.internal.IAppOperator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.osgi.framework.log.FrameworkLogEntry;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.FrameworkEvent;
import org.osgi.framework.FrameworkListener;
import org.osgi.framework.wiring.FrameworkWiring;

/**
 * 应用的bundle操作器: an app's bundles are the jar files in <AppPath>/plugins,
 * installed in the order of their file names and started in that order.
 */
class AppOperator implements IAppOperator
{
    static final String PLUGINS_DIR = "plugins";

    @Override
    public boolean startApp(AppEntity app)
    {
        // An app with no path has no plugins to install and counts as started.
        if (null == app.getAppPath())
        {
            return true;
        }

        // listFiles gives null when the plugins folder is missing or cannot be listed, which the
        // next check treats as nothing to start.
        File[] jars = new File(app.getAppPath(), PLUGINS_DIR).listFiles(
                (dir, name) -> name.endsWith(".jar"));
        if (null == jars)
        {
            return true;
        }
        // Files compare by path name, so for example a.jar is installed and started before b.jar.
        Arrays.sort(jars);

        String[] locations = new String[jars.length];
        for (int i = 0; i < jars.length; i++)
        {
            // In Equinox the reference: prefix makes the framework use the jar where it lies
            // instead of copying it.
            locations[i] = "reference:" + jars[i].toURI();
        }

        boolean result = true;
        for (Bundle bundle : installBundle(app, locations))
        {
            // Fragments cannot be started on their own; they attach to their host, so they are
            // skipped.
            if (null != bundle.getHeaders().get(Constants.FRAGMENT_HOST))
            {
                continue;
            }
            try
            {
                bundle.start();
            }
            catch (BundleException ex)
            {
                log(FrameworkLogEntry.ERROR, "start bundle failed: " + bundle.getLocation(), ex);
                // One failed start makes the result false, but the remaining bundles are still
                // started.
                result = false;
            }
        }
        return result;
    }

    @Override
    public boolean stopApp(AppEntity app)
    {
        Bundle[] bundles = app.getBundles();
        if (null == bundles)
        {
            return true;
        }

        // Bundles stop in reverse order of their recorded order. A failed stop is only a warning
        // and does not change the result, which comes from the uninstall step alone.
        for (int i = bundles.length - 1; i >= 0; i--)
        {
            try
            {
                bundles[i].stop();
            }
            catch (BundleException ex)
            {
                log(FrameworkLogEntry.WARNING, "stop bundle failed: " + bundles[i].getLocation(), ex);
            }
        }
        return uninstallBundle(app, bundles);
    }

    @Override
    public boolean undeployApp(AppEntity app)
    {
        Bundle[] bundles = app.getBundles();
        // An app with no recorded bundles has nothing to undeploy and succeeds.
        return null == bundles || uninstallBundle(app, bundles);
    }

    @Override
    public Bundle[] installBundle(AppEntity app, String[] bundleURIList)
    {
        List<Bundle> installed = new ArrayList<Bundle>();
        for (String location : bundleURIList)
        {
            try
            {
                // A location that fails to install is logged and skipped, so the returned array
                // can be shorter than the location list.
                installed.add(Activator.getBundleContext().installBundle(location));
            }
            catch (BundleException ex)
            {
                log(FrameworkLogEntry.ERROR, "install bundle failed: " + location, ex);
            }
        }

        // The recorded bundles become the old ones followed by the new ones: two recorded plus
        // three installed gives five recorded, while only the three new ones are returned.
        List<Bundle> all = new ArrayList<Bundle>();
        if (null != app.getBundles())
        {
            all.addAll(Arrays.asList(app.getBundles()));
        }
        all.addAll(installed);
        setBundles(app, all);
        return installed.toArray(new Bundle[installed.size()]);
    }

    @Override
    public boolean uninstallBundle(AppEntity app, Bundle[] bundles)
    {
        boolean result = true;
        List<Bundle> uninstalled = new ArrayList<Bundle>();
        List<Bundle> remain = new ArrayList<Bundle>();
        if (null != app.getBundles())
        {
            remain.addAll(Arrays.asList(app.getBundles()));
        }
        for (Bundle bundle : bundles)
        {
            try
            {
                bundle.uninstall();
                // Only bundles that did uninstall leave the list, so a bundle that failed stays
                // recorded for the app. A bundle the app never recorded is simply not found.
                remain.remove(bundle);
                uninstalled.add(bundle);
            }
            catch (BundleException ex)
            {
                log(FrameworkLogEntry.ERROR, "uninstall bundle failed: " + bundle.getLocation(), ex);
                result = false;
            }
        }
        setBundles(app, remain);
        // Only bundles that actually uninstalled are refreshed.
        refresh(uninstalled);
        return result;
    }

    /** Drops the wiring of uninstalled bundles, so that the app can be installed again. */
    private static void refresh(List<Bundle> bundles)
    {
        // The latch is counted down by the framework event that refreshBundles sends when the
        // refresh has finished.
        final CountDownLatch refreshed = new CountDownLatch(1);
        // Bundle 0 is the OSGi system bundle, which adapts to FrameworkWiring.
        FrameworkWiring wiring = Activator.getBundleContext().getBundle(0).adapt(FrameworkWiring.class);
        wiring.refreshBundles(bundles, new FrameworkListener()
        {
            @Override
            public void frameworkEvent(FrameworkEvent event)
            {
                refreshed.countDown();
            }
        });
        try
        {
            // The wait ends after 30 seconds without an error, so the method can return before the
            // refresh is done. An interrupt also ends the wait and sets the thread's interrupt
            // flag again.
            refreshed.await(30, TimeUnit.SECONDS);
        }
        catch (InterruptedException ex)
        {
            Thread.currentThread().interrupt();
        }
    }

    private static void setBundles(AppEntity app, List<Bundle> bundles)
    {
        String[] locations = new String[bundles.size()];
        for (int i = 0; i < locations.length; i++)
        {
            locations[i] = bundles.get(i).getLocation();
        }
        // All three views of the app's bundles are built from the same list, in its order.
        app.setBundles(bundles.toArray(new Bundle[bundles.size()]));
        app.setBundleLocations(locations);
        app.setBundlesSet(new HashSet<Bundle>(bundles));
    }

    private static void log(int severity, String message, Throwable ex)
    {
        // Entries go to the activator's framework log under the org.eclipse.osgi name.
        FrameworkLogEntry entry = new FrameworkLogEntry("org.eclipse.osgi", severity, 0, message, 0, ex, null);
        Activator.getFrameworkLog().log(entry);
    }
}
