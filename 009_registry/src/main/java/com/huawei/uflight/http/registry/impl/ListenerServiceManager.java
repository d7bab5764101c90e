/*
 * Registers servlet event listeners declared under the listener extension point. Additions and
 * removals are reported by a WebExtensionPointTracker between start and stop. Each declared
 * listener class is loaded by name, instantiated and registered in the contributor's web context
 * through the shared WebContainer. Unlike filters, listeners are not copied into another context.
 * Instances are kept per contributor so that removed unregisters all of them and drops the entry.
 */
package com.huawei.uflight.http.registry.impl;

import com.huawei.uflight.http.registry.RegistryActivator;
import com.huawei.uflight.http.registry.WebExtensionListener;
import com.huawei.uflight.http.registry.WebExtensionManager;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 
 * class name:ListenerServiceManager description:the ListenerServiceManager
 *
 */
public class ListenerServiceManager implements WebExtensionListener, WebExtensionManager {

    private static final Logger logger = LoggerFactory.getLogger(ListenerServiceManager.class);
    private WebExtensionPointTracker webExtensionPointTracker;

    /**
     * Holds the listeners per contributor; several extensions of one contributor add to the same
     * list.
     */
    private Map<IContributor, List<EventListener>> listernerMap = new HashMap<IContributor, List<EventListener>>();

    /**
     * listener manager
     * 
     * @param registry
     */
    public ListenerServiceManager(IExtensionRegistry registry) {
        webExtensionPointTracker = new WebExtensionPointTracker(registry, Constants.LISTENER_EXTENSION_POINT, this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.huawei.uflight.http.registry.WebExtensionManager#start()
     */
    @Override
    public void start() {
        webExtensionPointTracker.open();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.huawei.uflight.http.registry.WebExtensionManager#stop()
     */
    @Override
    public void stop() {
        webExtensionPointTracker.close();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.huawei.uflight.http.registry.WebExtensionListener#added(org.eclipse.
     * core.runtime.IExtension)
     */
    @Override
    public void added(IExtension extension) {
        IConfigurationElement[] elements = extension.getConfigurationElements();
        IContributor contributor = extension.getContributor();

        List<EventListener> listernerLst = listernerMap.get(contributor);
        if (null == listernerLst) {
            listernerLst = new ArrayList<EventListener>();
            listernerMap.put(contributor, listernerLst);
        }
        // All listeners of this extension go into the contributor's context, looked up once before
        // the loop.
        WebContext context = WebContextMgr.getWebContext(extension.getContributor());
        for (IConfigurationElement configurationElement : elements) {
            String listenerClass =
                    configurationElement.getAttribute(Constants.LISTENER);
            try {
                // A failure for one element, such as a missing class or a missing no-argument
                // constructor, is logged and the loop moves on to the next element.
                Class<EventListener> cls = (Class<EventListener>)Class.forName(listenerClass);
                EventListener eventlistener = cls.newInstance();
                RegistryActivator.getWebContainer().registerEventListener(eventlistener, context);
                // Added only after registration succeeded, so removed never unregisters a listener
                // that was not registered.
                listernerLst.add(eventlistener);
                logger.info("register objectAction success,listenerClass=" + listenerClass + ",webcontext="
                        + context.getContextName() + ",Bundle symbolicName=" + extension.getContributor().getName());
            } catch (Exception e) {
                logger.error("register objectAction failed,listenerClass=" + listenerClass, e);
            }

        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.huawei.uflight.http.registry.WebExtensionListener#removed(org.eclipse.
     * core.runtime.IExtension)
     */
    @Override
    public void removed(IExtension extension) {
        IContributor contributor = extension.getContributor();
        // Looks up the entry by equals on the contributor, unregisters each listener, removes the
        // entry, and stops at the first match.
        for (Iterator<Map.Entry<IContributor, List<EventListener>>> it = listernerMap.entrySet().iterator(); it.hasNext();) {
            Map.Entry<IContributor, List<EventListener>> entry = it.next();
            IContributor key = entry.getKey();
            if (key.equals(contributor)) {
                List<EventListener> listernerLst = entry.getValue();
                if (null != listernerLst) {
                    for (EventListener listerner : listernerLst) {
                        RegistryActivator.getWebContainer().unregisterEventListener(listerner);
                        logger.info("unregisterListerner, listenerClass=" + listerner.getClass().getName());
                    }

                }
                it.remove();
                break;
            }
        }

    }

}
