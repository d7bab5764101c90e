/*
 * Starts the registry bundle. It looks up the WebContainer service, retrying up to 20 times with
 * 3-second waits, then publishes it through static fields and getters together with a default
 * HttpContext, the PackageAdmin and the IAppManager. Once the app manager is found, it does two
 * things: it adds a listener that keeps per-app web contexts in WebContextMgr in step with app
 * states, and it opens a tracker for IExtensionRegistry services with this class as customizer.
 * When a registry arrives, addingService opens an HttpServiceTracker on it, and when that registry
 * leaves, the tracker is closed. stop closes the registry tracker and removes the app listener.
 */
package com.huawei.uflight.http.registry;

import com.huawei.uflight.appmanager.api.AppEntity;
import com.huawei.uflight.appmanager.api.AppEntity.AppState;
import com.huawei.uflight.appmanager.api.IAppManager;
import com.huawei.uflight.appmanager.api.IAppStateChanageListener;
import com.huawei.uflight.http.registry.impl.HttpServiceTracker;
import com.huawei.uflight.http.registry.impl.WebContextMgr;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.ops4j.pax.web.service.WebContainer;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.http.HttpContext;
import org.osgi.service.packageadmin.PackageAdmin;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 
 * class name:RegistryActivator description:registry activator include the start
 * and stop webcontext
 *
 */
public class RegistryActivator implements BundleActivator, ServiceTrackerCustomizer {

    /**
     * the webcontainer
     */
    private static WebContainer webContainer;

    /**
     * the httpcontext
     */
    private static HttpContext httpContext;

    /**
     * Reference to the WebContainer service; it stays null if the lookups in start never find one.
     */
    private ServiceReference servicereference;

    private ServiceTracker httpServiceTracker;

    private ServiceTracker registryTracker;

    private static PackageAdmin packageAdmin;

    private IExtensionRegistry registry;

    private BundleContext startContext;

    /**
     * Static, so other classes reach it through getAppMgr; it stays null when start finds no app
     * manager service.
     */
    private static IAppManager appMgr = null;
    private IAppStateChanageListener appListener = new AppStateChangeListerner();

    /**
     * The Logger instance.
     */
    private static Logger log = LoggerFactory.getLogger(RegistryActivator.class);

    /**
     * Pause between WebContainer lookups; twenty uninterrupted waits of this length add up to 60
     * seconds.
     */
    private static final long SLEEP_MILLI = 3000L;

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start(BundleContext registryContext) {
        // Kept for the tracker callbacks, which get and unget services through it after start
        // returns.
        startContext = registryContext;

        servicereference = registryContext.getServiceReference(WebContainer.class.getName());

        int retryCount = 0;
        // the web container service may be registered later than this bundle
        // starts, so wait for it a limited number of times.
        while (null == servicereference && retryCount < 20) {
            try {
                Thread.sleep(SLEEP_MILLI);
                servicereference = registryContext.getServiceReference(WebContainer.class.getName());
                // The count only advances after a completed sleep, so it counts waits, not
                // lookups.
                retryCount++;
            } catch (Exception e) {
                log.error("", e);
            }
        }

        // registry webcontext
        if (servicereference != null) {
            log.error("retryCount" + retryCount);
            // getService can return null here, which the next check handles by logging and
            // skipping all further setup.
            setWebContainer((WebContainer) registryContext.getService(servicereference));
            if (getWebContainer() != null) {
                // One default context is created here and shared by every caller of
                // getHttpContext.
                setHttpContext(getWebContainer().createDefaultHttpContext());

                // get the packageadmin service reference
                ServiceReference pakageAdminRef = registryContext.getServiceReference(PackageAdmin.class.getName());
                if (null != pakageAdminRef) {
                    // If no PackageAdmin is registered, packageAdmin stays null and
                    // getPackageAdmin returns null.
                    packageAdmin = (PackageAdmin) registryContext.getService(pakageAdminRef);
                }

                // get the IAPPmanager service reference
                ServiceReference appMgrRef = registryContext.getServiceReference(IAppManager.class.getName());
                if (null != appMgrRef) {
                    appMgr = (IAppManager) registryContext.getService(appMgrRef);

                    // The app manager calls this listener on state changes, so app contexts are
                    // added and removed from then on.
                    appMgr.addAppStateChangeListener(appListener);

                    // With this as customizer, the tracker calls addingService and removedService
                    // for every IExtensionRegistry service; open also reports services that are
                    // already registered.
                    registryTracker = new ServiceTracker(registryContext, IExtensionRegistry.class.getName(),
                            this);

                    registryTracker.open();

                } else {
                    // Without the app manager, neither the listener nor the registry tracker is
                    // set up, so no HttpServiceTracker is ever created.
                    log.error("The IAppManager Service reference not exist!");
                }

            } else {
                log.error("The Http Service not started!");
            }
        } else {
            log.error("The Http Service reference not exist!");
            log.error("retryCount" + retryCount);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(BundleContext registryContext) {
        if (null != registryTracker) {
            // Closing the tracker calls removedService for each tracked registry, which closes the
            // HttpServiceTracker.
            registryTracker.close();
            registryTracker = null;
        }
        // Cleared only after the tracker is closed, because removedService still needs
        // startContext to unget the service.
        startContext = null;
        if (null != appMgr) {
            appMgr.removeAppStateChangeListener(appListener);
        }
    }

    @Override
    public Object addingService(ServiceReference reference) {
        // Only the first IExtensionRegistry is kept in registry. A later one is still returned,
        // and so tracked, but it does not replace the kept one.
        Object service = startContext.getService(reference);
        if (service instanceof IExtensionRegistry) {
            if (registry == null) {
                registry = (IExtensionRegistry) service;
            }
        }

        if (registry != null) {
            // Each call that finds a kept registry builds and opens a new HttpServiceTracker on
            // that registry and stores it in the field.
            httpServiceTracker = new HttpServiceTracker(startContext, registry);
            httpServiceTracker.open();
        }
        return service;
    }

    @Override
    public void removedService(ServiceReference reference, Object service) {
        // Only the removal of the kept registry clears it; other tracked services only get ungot.
        if (service.equals(registry)) {
            registry = null;
        }

        if (null == registry && null != httpServiceTracker) {
            httpServiceTracker.close();
            httpServiceTracker = null;
        }

        // Balances the getService in addingService for this reference.
        startContext.ungetService(reference);
    }

    @Override
    public void modifiedService(ServiceReference reference, Object service) {
    }

    /**
     * 
     * @param webContainer
     *            WebContainer
     */
    public static void setWebContainer(WebContainer webContainer) {
        RegistryActivator.webContainer = webContainer;
    }

    /**
     * 
     * @return WebContainer
     */
    public static WebContainer getWebContainer() {
        return webContainer;
    }

    /**
     * 
     * @param httpContext
     *            the HttpContext
     */
    public static void setHttpContext(HttpContext httpContext) {
        RegistryActivator.httpContext = httpContext;
    }

    /**
     * 
     * @return HttpContext
     */
    public static HttpContext getHttpContext() {
        return httpContext;
    }

    /**
     * 
     * @return PackageAdmin
     */
    public static PackageAdmin getPackageAdmin() {
        return packageAdmin;
    }

    /**
     * @return the appMgr
     */
    public static IAppManager getAppMgr() {
        if (null == appMgr) {
            // Thrown when start found no IAppManager reference, so callers fail at once instead of
            // getting null.
            throw new IllegalStateException("The AppMgr(" + IAppManager.class.getName() + ") service is not found!");
        }
        return appMgr;
    }

    /**
     * Only two transitions are handled, and the others are ignored. Before an app becomes started,
     * a context named after the app is added. After an app has stopped, that context is removed.
     */
    class AppStateChangeListerner implements IAppStateChanageListener {

        @Override
        public void preStateChanged(AppEntity app, AppState oldState, AppState newState) {
            if (newState == AppState.started) {
                WebContextMgr.addAppContext(app.getAppName());
            }

        }

        @Override
        public void postStateChanged(AppEntity app, AppState oldState, AppState newState) {
            if (newState == AppState.stoped) {
                WebContextMgr.removeAppContext(app.getAppName());
            }

        }

    }

}
