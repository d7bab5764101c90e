/*
 * Tracks OSGi HttpService registrations and, for each one that appears, starts five extension
 * managers (servlet, filter, JSP, listener, resource) that read the Eclipse extension registry.
 * The managers are recorded per service reference so that removedService can stop the same
 * instances before the tracker releases the service. Both callbacks are synchronized on the
 * tracker, so the shared map is never changed by two callbacks at once.
 */
package com.huawei.uflight.http.registry.impl;

import com.huawei.uflight.http.registry.WebExtensionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.http.HttpService;
import org.osgi.util.tracker.ServiceTracker;

/**
 * 
 * 
 * class name:HttpServiceTracker description:the httpServiceTracker
 *
 */
public class HttpServiceTracker extends ServiceTracker {

    /**
     * Passed to every manager this tracker creates.
     */
    private IExtensionRegistry registry;
    /**
     * Each list holds the managers started for one HttpService reference, in the order they were
     * started.
     */
    public Map<ServiceReference, List<WebExtensionManager>> extensionManagerMap =
            new HashMap<ServiceReference, List<WebExtensionManager>>();

    public HttpServiceTracker(BundleContext context, IExtensionRegistry registry) {
        // Tracks services by the HttpService class name; the null customizer leaves the overridden
        // callbacks below in charge.
        super(context, HttpService.class.getName(), null);
        this.registry = registry;
    }

    @Override
    public synchronized Object addingService(ServiceReference reference) {
        // The superclass fetches the service object from the bundle context; when it is null,
        // returning null tells the tracker to drop this reference, so no managers are started.
        HttpService HttpService = (HttpService) super.addingService(reference);
        if (HttpService == null) {
            return null;
        }

        // An existing list for the reference is reused, so repeated adds append to it rather than
        // replace it.
        List<WebExtensionManager> extensionManagerList = extensionManagerMap.get(reference);
        if (null == extensionManagerList) {
            extensionManagerList = new ArrayList<WebExtensionManager>();
            extensionManagerMap.put(reference, extensionManagerList);
        }

        // SERVLET
        ServletServiceManager servletServiceManager = new ServletServiceManager(registry);
        // Each manager is started before it is recorded, so its extension tracking begins as soon
        // as the service is seen.
        servletServiceManager.start();
        extensionManagerList.add(servletServiceManager);

        // FILTER
        FilterServiceManager filterServiceManager = new FilterServiceManager(registry);
        filterServiceManager.start();
        extensionManagerList.add(filterServiceManager);

        // JSP
        JspServiceManager jspServiceManager = new JspServiceManager(registry);
        jspServiceManager.start();
        extensionManagerList.add(jspServiceManager);

        // listener
        ListenerServiceManager listenersm = new ListenerServiceManager(registry);
        listenersm.start();
        extensionManagerList.add(listenersm);

        ResourceManager resourceManager = new ResourceManager(registry);
        resourceManager.start();
        extensionManagerList.add(resourceManager);

        return HttpService;
    }

    @Override
    public synchronized void removedService(ServiceReference reference, Object service) {
        // Stops every manager recorded for this reference; a reference with no list skips straight
        // to releasing the service.
        List<WebExtensionManager> extensionManagerList = extensionManagerMap.get(reference);
        if (null != extensionManagerList) {
            for (WebExtensionManager webExtensionManager : extensionManagerList) {
                webExtensionManager.stop();
            }
        }
        // Releases the service back to the framework after the managers have stopped.
        super.removedService(reference, service);
    }

}
