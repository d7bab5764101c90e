package com.huawei.uflight.http.registry.impl;

import com.huawei.uflight.appmanager.api.AppEntity;
import com.huawei.uflight.http.registry.RegistryActivator;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IContributor;
import org.osgi.framework.Bundle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 
 * class name:WebContextMgr description:one web context per app; apps may
 * start before the registry listens, so a context asked for is made
 *
 */
public final class WebContextMgr {

    private static final Logger logger = LoggerFactory.getLogger(WebContextMgr.class);

    private static Map<String, WebContext> appContextMap = new HashMap<String, WebContext>();

    private WebContextMgr() {
    }

    /**
     * the web context of the app that the contributing bundle belongs to; a
     * bundle of no app has a context of its own
     * 
     * @param contributor
     *            the contributing bundle
     * @return the web context
     */
    public static WebContext getWebContext(IContributor contributor) {
        Bundle[] bundles = RegistryActivator.getPackageAdmin().getBundles(contributor.getName(), null);
        Bundle bundle = null == bundles ? null : bundles[0];
        AppEntity app = null == bundle ? null : RegistryActivator.getAppMgr().getAppByBundle(bundle);
        WebContext context = getAppContext(null == app ? contributor.getName() : app.getAppName());
        if (null != bundle) {
            context.addBundle(bundle);
        }
        return context;
    }

    /**
     * 
     * @param appName
     *            the app name
     * @return the web context of the app
     */
    public static synchronized WebContext getAppContext(String appName) {
        WebContext context = appContextMap.get(appName);
        if (null == context) {
            context = new WebContext(appName);
            appContextMap.put(appName, context);
            logger.info("add webcontext, app=" + appName);
        }
        return context;
    }

    /**
     * 
     * @param appName
     *            the app that starts
     */
    public static void addAppContext(String appName) {
        getAppContext(appName);
    }

    /**
     * 
     * @param appName
     *            the app that stopped
     */
    public static synchronized void removeAppContext(String appName) {
        appContextMap.remove(appName);
        logger.info("remove webcontext, app=" + appName);
    }
}
