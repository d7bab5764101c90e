package com.huawei.uflight.http.registry.impl;

import com.huawei.uflight.http.registry.RegistryActivator;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;

/**
 * 
 * 
 * class name:ResourceManager description:registers the static resources that
 * bundles contribute: an alias and the folder of the bundle it maps to
 *
 */
public class ResourceManager extends AliasServiceManager {

    public ResourceManager(IExtensionRegistry registry) {
        super(registry, Constants.RESOURCE_EXTENSION_POINT);
    }

    @Override
    protected void register(String alias, IConfigurationElement configurationElement, WebContext context)
            throws Exception {
        RegistryActivator.getWebContainer().registerResources(alias,
                configurationElement.getAttribute(Constants.NAME), context);
    }
}
