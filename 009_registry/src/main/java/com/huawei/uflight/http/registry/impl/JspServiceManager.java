/*
 * Registers servlet classes contributed through the JSP extension point with the web container. A
 * WebExtensionPointTracker calls added and removed as extensions appear and disappear; start opens
 * that tracker and stop closes it, so no callbacks arrive before start. For each configuration
 * element, added instantiates the class named by base-name, maps it to the jspurl (made absolute
 * with the contributor's root path), optionally adds an IR REST alias, and registers it under the
 * contributor's web context. removed unregisters by the same base-name.
 */
package com.huawei.uflight.http.registry.impl;

import com.huawei.uflight.http.registry.RegistryActivator;
import com.huawei.uflight.http.registry.WebExtensionListener;
import com.huawei.uflight.http.registry.WebExtensionManager;

import java.util.Arrays;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.servlet.Servlet;
import javax.servlet.jsp.JspFactory;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 
 * class name:JspServiceManager description:JspServiceManager
 *
 */
public class JspServiceManager implements WebExtensionListener, WebExtensionManager {

    private WebExtensionPointTracker webExtensionPointTracker;

    private static final Logger logger = LoggerFactory.getLogger(JspServiceManager.class);

    public JspServiceManager(IExtensionRegistry registry) {
        // The tracker gets this object as its listener; it tracks nothing until start opens it.
        webExtensionPointTracker = new WebExtensionPointTracker(registry, Constants.JSP_EXTENSION_POINT, this);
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
    public void added(final IExtension extension) {
        IConfigurationElement[] elements = extension.getConfigurationElements();
        // The web context and root path are resolved once per extension and shared by all of its
        // elements.
        WebContext context = WebContextMgr.getWebContext(extension.getContributor());
        String rootPath = WebUitl.getRootPath(extension.getContributor());
        for (IConfigurationElement configurationElement : elements) {
            // Starts as a one-element array holding null, so if an element fails before its URL is
            // known, the catch block logs [null].
            String[] jspUrls = new String[1];
            try {
                // Runs for every element, but it only installs a factory when no default factory
                // is set yet.
                setupJspFactory();
                String jspUrl = configurationElement.getAttribute(Constants.JSPURL);
                String className = configurationElement.getAttribute(Constants.BASE_NAME);
                // A missing base-name skips only this element; the loop goes on with the rest.
                if (null == className) {
                    logger.error("get base-name failed, base-name is null, jspurl=" + jspUrl);
                } else {
                    // A jspurl that does not start with Constants.LEFT_SLASH_SYMBOL is treated as
                    // relative to the contributor's root path. A null jspurl fails here and is
                    // caught below.
                    if (!jspUrl.startsWith(Constants.LEFT_SLASH_SYMBOL)) {
                        jspUrl = rootPath + jspUrl;
                    }
                    Dictionary<String, String> paramDictionary = new Hashtable<String, String>();
                    // The servlet name is the class name; removed passes the same base-name value
                    // to unregisterServlet.
                    paramDictionary.put("servlet-name", className);
                    // Loading, instantiating or casting can fail; each of these is caught below
                    // and only drops this element.
                    Class<?> clazz = Class.forName(className);
                    Servlet paramServlet = (Servlet) clazz.newInstance();
                    // IR mode is the boolean system property Constants.IR_MODE. When it is set,
                    // for example, "/a/b.jsp" (with no "/uflight/") gains the second alias
                    // "/rest/a/b.jsp".
                    if (Boolean.getBoolean(Constants.IR_MODE)) {
                        String restUrl = RegistryUtils.getInstance().getIRUrl(jspUrl);
                        if (restUrl != null && !restUrl.trim().isEmpty()) {
                            jspUrls = new String[] {jspUrl, restUrl};
                            logger.info("register class resource success, jspurl = [" + restUrl
                                    + "],webcontext=" + context.getContextName() + ",Bundle symbolicName="
                                    + extension.getContributor().getName() + ", class name=" + className);
                        } else {
                            jspUrls = new String[] {jspUrl};
                        }
                    } else {
                        jspUrls = new String[] {jspUrl};
                    }
                    // All aliases in jspUrls are registered for one servlet instance in a single
                    // call.
                    RegistryActivator.getWebContainer().registerServlet(paramServlet, jspUrls, paramDictionary,
                            context);
                    logger.info("register class resource success, jspurl = " + Arrays.toString(jspUrls)
                            + ",webcontext=" + context.getContextName() + ",Bundle symbolicName="
                            + extension.getContributor().getName() + ", class name=" + className);
                }
            } catch (Exception e) {
                // Any failure for one element is logged with its URL(s); the other elements are
                // still processed.
                logger.error("register objectAction failed,jspurl=" + Arrays.toString(jspUrls), e);
            }
        }

    }

    /**
     * 
     * initialize the JspFactory
     * 
     */
    private void setupJspFactory() {
        try {
            // A factory is installed only when none is set, so a factory already present is kept.
            // The Jasper implementation is loaded by name, and failures are logged, not thrown, so
            // added carries on.
            if (null == JspFactory.getDefaultFactory()) {
                Class clz = Class.forName("org.apache.jasper.runtime.JspFactoryImpl");
                if (clz != null) {
                    JspFactory.setDefaultFactory((JspFactory) clz.newInstance());
                }
            }
        } catch (Exception e) {
            logger.error("setupJspFactory failed! can not create instance for "
                    + "org.apache.jasper.runtime.JspFactoryImpl!", e);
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
        // Each element is unregistered by its base-name; the jspurl is read only for the log line.
        IConfigurationElement[] elements = extension.getConfigurationElements();
        for (IConfigurationElement configurationElement : elements) {
            String jspurl = configurationElement.getAttribute(Constants.JSPURL);
            RegistryActivator.getWebContainer().unregisterServlet(configurationElement.getAttribute(Constants.BASE_NAME));
            logger.info("unregisterJsp, jspurl=" + jspurl);
        }
    }

}
