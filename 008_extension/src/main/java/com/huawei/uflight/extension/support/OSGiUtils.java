/*
 * Singleton that finds a bundle by symbolic name and exact version in the bundle context given to
 * init, and loads a class through that bundle. init must run before getBundle or loadClass, and
 * closeServices clears the context again.
 */
package com.huawei.uflight.extension.support;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.Version;

/**
 * 按插件id(symbolic name)和版本查找bundle并加载其中的类
 */
public class OSGiUtils {
    private static final OSGiUtils instance = new OSGiUtils();

    private volatile BundleContext bundleContext;

    private OSGiUtils() {
    }

    public static OSGiUtils getInstance() {
        return instance;
    }

    public void init(BundleContext context) {
        this.bundleContext = context;
    }

    public void closeServices() {
        this.bundleContext = null;
    }

    public boolean isFragment(Bundle bundle) {
        return bundle.getHeaders("").get(Constants.FRAGMENT_HOST) != null;
    }

    public Bundle getBundle(String symbolicName, String version) {
        // The match is exact: asking for 1.0 matches a bundle at 1.0.0 but not 1.0.1, and the
        // first match in getBundles order wins.
        Version wanted = Version.parseVersion(version);
        for(Bundle bundle : bundleContext.getBundles()) {
            if(symbolicName.equals(bundle.getSymbolicName()) && bundle.getVersion().equals(wanted)) {
                return bundle;
            }
        }
        return null;
    }

    public Class<?> loadClass(String symbolicName, String version, String className) throws ClassNotFoundException {
        Bundle bundle = getBundle(symbolicName, version);
        if(bundle == null) {
            // A missing bundle is reported as ClassNotFoundException, so callers handle one
            // exception type for both cases.
            throw new ClassNotFoundException(className + ": no bundle " + symbolicName + " " + version);
        }
        return bundle.loadClass(className);
    }
}
