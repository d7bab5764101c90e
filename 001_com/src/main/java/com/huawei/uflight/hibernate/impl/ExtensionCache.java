/*
 * Keeps one shared list of extension registries and finds the mapping resources that bundles
 * contributed for a given database name. Registries are added and removed as they come and go.
 * getMappings walks every registry that is currently held and keeps only the mapping elements
 * whose database name attribute matches. It resolves each resource in the bundle that contributed
 * it, or through this class's loader when no OSGi framework is running. A resource that can't be
 * found is logged and skipped, so the result holds only mappings that resolved.
 */
package com.huawei.uflight.hibernate.impl;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @spec 持久化扩展点(命名空间com.huawei.uflight.persistent)的注册表; 各bundle在这里为数据库贡献映射文件:
 *       &lt;mapping dbName="..." resource="..."/&gt;, resource在贡献者bundle中查找
 */
public final class ExtensionCache {

    public static final String NAMESPACE = "com.huawei.uflight.persistent";

    public static final String EXTENSION_POINT = NAMESPACE + ".mapping";

    public static final String DB_NAME = "dbName";

    private static final String RESOURCE = "resource";

    private static final Logger log = LoggerFactory.getLogger(ExtensionCache.class);

    private static final ExtensionCache INSTANCE = new ExtensionCache();

    /**
     * Copy-on-write, so getMappings can iterate over a snapshot while other threads add or remove
     * registries.
     */
    private List<IExtensionRegistry> registries = new CopyOnWriteArrayList<IExtensionRegistry>();

    private ExtensionCache() {
    }

    public static ExtensionCache getInstance() {
        return INSTANCE;
    }

    public void add(IExtensionRegistry registry) {
        registries.add(registry);
    }

    public void remove(IExtensionRegistry registry) {
        registries.remove(registry);
    }

    /**
     * @spec 为数据库dbName贡献的映射文件
     */
    public List<URL> getMappings(String dbName) {
        List<URL> mappings = new ArrayList<URL>();
        for (IExtensionRegistry registry : registries) {
            for (IConfigurationElement element : registry.getConfigurationElementsFor(EXTENSION_POINT)) {
                // A null dbName matches no element, so the result is empty. An element without the
                // attribute never matches either, because equals(null) is false.
                if (null != dbName && dbName.equals(element.getAttribute(DB_NAME))) {
                    String resource = element.getAttribute(RESOURCE);
                    // The resource is looked up by the contributor's name. That name must equal
                    // the symbolic name of an installed bundle, or the lookup returns null.
                    URL url = getResource(element.getContributor().getName(), resource);
                    if (null == url) {
                        log.warn("mapping " + resource + " of " + element.getContributor().getName() + " not found");
                    } else {
                        mappings.add(url);
                    }
                }
            }
        }
        return mappings;
    }

    /**
     * 在贡献者bundle中查找资源; 不在OSGi中运行时用本类的ClassLoader
     */
    private URL getResource(String contributor, String resource) {
        // getBundle returns null when this class wasn't loaded by an OSGi bundle, as in a plain
        // JVM test. The contributor is then ignored and the resource is read from this class's own
        // classpath.
        Bundle self = FrameworkUtil.getBundle(ExtensionCache.class);
        if (null == self) {
            return ExtensionCache.class.getClassLoader().getResource(resource);
        }
        // Takes the first bundle whose symbolic name matches. If no installed bundle has that
        // name, the result is null, and getMappings logs it as not found.
        for (Bundle bundle : self.getBundleContext().getBundles()) {
            if (contributor.equals(bundle.getSymbolicName())) {
                return bundle.getResource(resource);
            }
        }
        return null;
    }
}
