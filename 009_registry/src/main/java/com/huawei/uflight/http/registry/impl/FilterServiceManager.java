package com.huawei.uflight.http.registry.impl;

import com.huawei.uflight.http.registry.RegistryActivator;
import com.huawei.uflight.http.registry.WebExtensionListener;
import com.huawei.uflight.http.registry.WebExtensionManager;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.Filter;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 
 * class name:FilterServiceManager description:FilterServiceManager
 *
 */
public class FilterServiceManager implements WebExtensionListener, WebExtensionManager {

    private static final Logger logger = LoggerFactory.getLogger(FilterServiceManager.class);

    private WebExtensionPointTracker webExtensionPointTracker;

    /**
     * One list per contributor, shared by all of that contributor's extensions; removed drops the
     * whole list at once.
     */
    private Map<IContributor, List<Filter>> filterMap = new HashMap<IContributor, List<Filter>>();
    /**
     * Static, so once any instance registers the default filter, no other instance does until its
     * removal resets this flag.
     */
    private static volatile boolean isRegTalcFilter = false;
    private static final String TALC_FILTER = "com.huawei.uflight.view.filter.TalcSrvTrackerFilter";

    /**
     * filter manager
     * 
     * @param registry
     */
    public FilterServiceManager(IExtensionRegistry registry) {
        webExtensionPointTracker = new WebExtensionPointTracker(registry, Constants.FILTER_EXTENSION_POINT, this);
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
        IContributor contributor = extension.getContributor();
        List<Filter> filterList = filterMap.get(contributor);
        if (null == filterList) {
            filterList = new ArrayList<Filter>();
            filterMap.put(contributor, filterList);
        }
        IConfigurationElement[] elements = extension.getConfigurationElements();
        Dictionary<String, String> initParamsFilter = new Hashtable<String, String>();
        WebContext context = WebContextMgr.getWebContext(extension.getContributor());
        String rootPath = WebUitl.getRootPath(extension.getContributor());
        // Compares the context name to WEB_APP without regard to case. Because addFilter catches
        // its own failures, the flag is set even when registration failed. The default filter goes
        // into this contributor's list, so it leaves when this contributor is removed.
        if(isRegTalcFilter == false && (!"WEB_APP".equalsIgnoreCase(context.getContextName()))) {
            logger.info("register filter: default Talc");
            // register default TalcSrvTrackerFilter
            String url = "/*";
            String className = TALC_FILTER;
            addFilter(extension, url, className, initParamsFilter, context, filterList);
            isRegTalcFilter = true;
        }
        for (IConfigurationElement configurationElement : elements) {
            String url = configurationElement.getAttribute(Constants.SERVLETALIAS);
            String className = configurationElement.getAttribute(Constants.SERVLETCLASS);
            if (!url.startsWith(Constants.LEFT_SLASH_SYMBOL)) {
                url = rootPath + url;
            }
            // A fresh table for each element keeps one filter's init parameters from reaching the
            // next.
            initParamsFilter = new Hashtable<String, String>();
            IConfigurationElement[] param = configurationElement.getChildren();
            for (IConfigurationElement configurationElementChildren : param) {
                String paramName = configurationElementChildren.getAttribute(Constants.NAME);
                String paramValue = configurationElementChildren.getAttribute(Constants.VALUE);
                // Hashtable rejects null keys and values, so a child element without name or value
                // throws out of added rather than being caught in addFilter.
                initParamsFilter.put(paramName, paramValue);
            }
            addFilter(extension, url, className, initParamsFilter, context, filterList);
        }

    }

    /**
     * Registers one instance, and a second one for WEB_APP when needed, adding each to filterList
     * right after its registration succeeds. Any failure is logged and the remaining steps are
     * skipped.
     */
    private void addFilter(IExtension extension, String url, String className, Dictionary initParamsFilter, WebContext context,
            List<Filter> filterList) {
        try {
            // Loaded through Class.forName with this class's loader; newInstance requires an
            // accessible no-argument constructor.
            Class<Filter> cls = (Class<Filter>) Class.forName(className);
            Filter registryFilter = cls.newInstance();
            String[] urls = RegistryUtils.getInstance().getUrls(url);
            RegistryActivator.getWebContainer().registerFilter(registryFilter,
                    urls, null, initParamsFilter, context);
            logger.info("register filter success, url=" + url + "className=" + className + ",webcontext=" + context.getContextName()
                    + ",Bundle symbolicName=" + extension.getContributor().getName());
            filterList.add(registryFilter);

            if(!(context.getContextName().equalsIgnoreCase("WEB_APP"))) {
                // A separate instance is needed for the second context. It is registered under the
                // name className plus "@WEB_APP" with the raw url as its only pattern, not the
                // URLs derived at the step above.
                Filter registryFilter2 = cls.newInstance();
                RegistryActivator.getWebContainer().registerFilter(registryFilter2, className + "@WEB_APP",
                            new String[] {url}, null, initParamsFilter, null,
                            WebContextMgr.getAppContext("WEB_APP"));
                logger.info(
                       "register filter success, url=" + url + "className=" + className + ",webcontext=" + "WEB_APP"
                            + ",Bundle symbolicName=" + extension.getContributor().getName());
                // Kept in the same list so removal unregisters both copies.
                filterList.add(registryFilter2);
            }
        } catch (Exception e) {
            // If only the WEB_APP step fails, the first instance stays registered and listed.
            logger.error("register objectAction failed,classname=" + className, e);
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
        // Finds the entry by equals on the contributor, unregisters every filter in its list, and
        // removes the entry. A contributor with no entry is left unchanged.
        for (Iterator<Map.Entry<IContributor, List<Filter>>> it = filterMap.entrySet().iterator(); it.hasNext();) {
            Map.Entry<IContributor, List<Filter>> entry = it.next();
            IContributor key = entry.getKey();
            if (key.equals(contributor)) {
                List<Filter> filterList = entry.getValue();
                if (null != filterList) {
                    for (Filter filter : filterList) {
                        RegistryActivator.getWebContainer().unregisterFilter(filter);
                        logger.info("unregisterFilter, FilterClassName=" + filter.getClass().getName());
                        if (TALC_FILTER.equals(filter.getClass().getName())) {
                            // Lets the next added call register the default filter again; either
                            // copy of it resets the flag.
                            isRegTalcFilter = false;
                        }
                    }

                }
                it.remove();
                break;
            }
        }

    }
    
}
