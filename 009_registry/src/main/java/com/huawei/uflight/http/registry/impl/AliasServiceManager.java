/*
 * Base for services that register what is contributed to one extension point under URL aliases.
 * The tracker made in the constructor is opened by start and closed by stop, and it calls added
 * and removed as extensions come and go. added resolves the contributor's web context, turns each
 * element's alias into URLs and passes each one to the subclass's register, remembering the URLs
 * that succeed for each contributor. removed unregisters the remembered URLs of that contributor
 * from the web container.
 */
package com.huawei.uflight.http.registry.impl;

import com.huawei.uflight.http.registry.RegistryActivator;
import com.huawei.uflight.http.registry.WebExtensionListener;
import com.huawei.uflight.http.registry.WebExtensionManager;

import java.util.ArrayList;
import java.util.HashMap;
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
 * class name:AliasServiceManager description:registers what is contributed to
 * an extension point under aliases, and unregisters the aliases of a
 * contributor when its extension goes away
 *
 */
public abstract class AliasServiceManager implements WebExtensionListener, WebExtensionManager {

    private static final Logger logger = LoggerFactory.getLogger(AliasServiceManager.class);

    private WebExtensionPointTracker webExtensionPointTracker;

    /**
     * Only URLs that registered are recorded, so removed unregisters just those. The map has no
     * locking of its own; the tracker calls added and removed from its synchronized methods.
     */
    private Map<IContributor, List<String>> aliasMap = new HashMap<IContributor, List<String>>();

    protected AliasServiceManager(IExtensionRegistry registry, String pointId) {
        webExtensionPointTracker = new WebExtensionPointTracker(registry, pointId, this);
    }

    @Override
    public void start() {
        webExtensionPointTracker.open();
    }

    @Override
    public void stop() {
        webExtensionPointTracker.close();
    }

    @Override
    public void added(IExtension extension) {
        IContributor contributor = extension.getContributor();
        // A contributor with several extensions shares one list, so its URLs build up across them.
        List<String> aliasList = aliasMap.get(contributor);
        if (null == aliasList) {
            aliasList = new ArrayList<String>();
            aliasMap.put(contributor, aliasList);
        }
        WebContext context = WebContextMgr.getWebContext(contributor);
        for (IConfigurationElement configurationElement : extension.getConfigurationElements()) {
            String alias = configurationElement.getAttribute(Constants.ALIAS);
            try {
                // A failure ends this element's loop: its earlier URLs stay registered and its
                // later ones are skipped, while the next element is still tried.
                for (String url : WebUitl.getUrls(contributor, alias)) {
                    register(url, configurationElement, context);
                    aliasList.add(url);
                    logger.info("register success, alias=" + url + ",webcontext=" + context.getContextName()
                            + ",Bundle symbolicName=" + contributor.getName());
                }
            } catch (Exception e) {
                logger.error("register failed, alias=" + alias + ",Bundle symbolicName=" + contributor.getName(), e);
            }
        }
    }

    /**
     * register the contribution of a configuration element under an alias
     * 
     * @param alias
     *            the alias
     * @param configurationElement
     *            the configuration element
     * @param context
     *            the web context of the contributor
     * @throws Exception
     *             the registration failed
     */
    protected abstract void register(String alias, IConfigurationElement configurationElement, WebContext context)
            throws Exception;

    @Override
    public void removed(IExtension extension) {
        // Every URL recorded for the contributor, from any of its extensions, is unregistered and
        // the entry is dropped.
        List<String> aliasList = aliasMap.remove(extension.getContributor());
        if (null != aliasList) {
            for (String alias : aliasList) {
                RegistryActivator.getWebContainer().unregister(alias);
                logger.info("unregister, alias=" + alias);
            }
        }
    }
}
