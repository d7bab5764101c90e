/*
 * Brings up the extension registry when the bundle starts. It initialises the shared OSGi helper,
 * starts a registry that scans bundles and listens for changes, and publishes it as the registry
 * service. Stopping reverses this and then closes the helper's services.
 */
package com.huawei.uflight.extension.internal.osgi;

import com.huawei.uflight.extension.IExtensionRegistry;
import com.huawei.uflight.extension.internal.registry.ExtensionRegistrySupport;
import com.huawei.uflight.extension.support.OSGiUtils;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class ExtensionActivator implements BundleActivator {
    
    /**
     * Non-null while the registry is published; it keeps a second start from creating another
     * registry.
     */
    private ServiceRegistration serviceReg = null;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void start(BundleContext context) throws Exception {
        /*
         * 初始化bundleContext
         0.Initialize the bundleContext.
        */
        OSGiUtils.getInstance().init(context);
        
        /*
         * 注册ExtensionManager extension管理器
         0.Register the ExtensionManager extension manager.
        */
        if(serviceReg == null) {
            // The helper is initialised first because the registry's bundle scan asks it whether
            // each bundle is a fragment.
            ExtensionRegistrySupport registry = new ExtensionRegistrySupport();
            registry.start(context);
            serviceReg = context.registerService(IExtensionRegistry.class.getName(), registry, null);
        }
    }

    public void stop(BundleContext context) throws Exception {
        if(serviceReg != null) {
            // Fetched back through the service reference so it can stop listening and clear its
            // state before unregistering.
            ExtensionRegistrySupport registry = (ExtensionRegistrySupport)context.getService(serviceReg.getReference());
            registry.stop(context);            
            serviceReg.unregister();
            serviceReg = null;
        }
        
        OSGiUtils.getInstance().closeServices();
    }


}
