/*
 * Bundle activator that, on start, sets cglib as Hibernate's bytecode provider, tracks the
 * extension registry service and publishes an IBatisServiceImpl as the IBatisService. When the
 * tracker delivers the first registry, addingService attaches an ExtensionListener for the
 * "com.huawei.uflight.persistent" namespace and adds the registry to ExtensionCache;
 * removedService undoes both for that same registry. The context field is stored before the
 * tracker opens because every tracker callback uses it.
 */
package com.huawei.uflight.hibernate.util;

import com.huawei.uflight.hibernate.impl.ExtensionCache;
import com.huawei.uflight.hibernate.impl.ExtensionListener;
import com.huawei.uflight.ibatis.IBatisService;
import com.huawei.uflight.ibatis.impl.IBatisServiceImpl;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IRegistryChangeListener;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

public class Activator implements BundleActivator, ServiceTrackerCustomizer {

    private ServiceTracker registryTracker;
    private IExtensionRegistry registry;
    private IRegistryChangeListener extensionListener;
    private BundleContext context;

    @Override
    public void start(BundleContext otherContext) {
        System.setProperty("hibernate.bytecode.provider", "cglib");
        this.context = otherContext;
        // Passing this as the customizer routes tracker events to addingService and removedService
        // below.
        this.registryTracker = new ServiceTracker(context, IExtensionRegistry.class.getName(), this);
        registryTracker.open();
        context.registerService(IBatisService.class.getName(), new IBatisServiceImpl(), null);
    }

    @Override
    public void stop(BundleContext otherContext) {
        // Closing the tracker calls removedService for each tracked service, so the listener is
        // detached while context is still set; nulling context first would break that callback.
        this.registryTracker.close();
        this.registryTracker = null;
        this.context = null;
    }

    @Override
    public Object addingService(ServiceReference reference) {
        Object service = context.getService(reference);
        // Only the first registry is kept; any later one is still returned and tracked but gets no
        // listener.
        if (service instanceof IExtensionRegistry && registry == null) {
            registry = (IExtensionRegistry) service;
            extensionListener = new ExtensionListener();
            registry.addRegistryChangeListener(extensionListener, "com.huawei.uflight.persistent");
            ExtensionCache.getInstance().add(registry);
        }
        return service;
    }

    @Override
    public void removedService(ServiceReference reference, Object service) {
        if(null == service) {
            return;
        }
        // Services other than the captured registry are only released.
        if (service.equals(registry)) {
            ExtensionCache.getInstance().remove(registry);
            registry.removeRegistryChangeListener(extensionListener);
        }
        context.ungetService(reference);

    }

    @Override
    public void modifiedService(ServiceReference arg0, Object arg1) {
        // do nothing
    }

}
