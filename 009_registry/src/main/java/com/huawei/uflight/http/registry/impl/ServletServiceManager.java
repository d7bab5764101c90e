/*
 * Registers each contributed servlet. register collects the element's child elements as init
 * parameter name/value pairs, loads the servlet class by name, creates it with its no-argument
 * constructor and hands everything to the web container under the alias, with the contributor's
 * web context.
 */
package com.huawei.uflight.http.registry.impl;

import com.huawei.uflight.http.registry.RegistryActivator;

import java.util.Dictionary;
import java.util.Hashtable;

import javax.servlet.Servlet;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;

/**
 * 
 * 
 * class name:ServletServiceManager description:registers the servlets that
 * bundles contribute, with their init parameters
 *
 */
public class ServletServiceManager extends AliasServiceManager {

    public ServletServiceManager(IExtensionRegistry registry) {
        super(registry, Constants.SERVLET_EXTENSION_POINT);
    }

    @Override
    protected void register(String alias, IConfigurationElement configurationElement, WebContext context)
            throws Exception {
        // Hashtable rejects null keys and values, so a parameter missing either attribute throws
        // here, and added logs that as a failed registration.
        Dictionary<String, String> initParams = new Hashtable<String, String>();
        for (IConfigurationElement param : configurationElement.getChildren()) {
            initParams.put(param.getAttribute(Constants.NAME), param.getAttribute(Constants.VALUE));
        }
        // Class.forName uses the class loader of this class, so the servlet class must be visible
        // to this bundle.
        Class<?> cls = Class.forName(configurationElement.getAttribute(Constants.SERVLETCLASS));
        RegistryActivator.getWebContainer().registerServlet(alias, (Servlet) cls.newInstance(), initParams, context);
    }
}
