/*
 * Implements the registry service over a map of extension points that its bundle listener fills
 * and empties. start attaches the listener and scans installed bundles, and stop detaches it and
 * clears both points and listeners. Queries read the map and can unmarshal each extension's
 * content into a JAXB class.
 */
package com.huawei.uflight.extension.internal.registry;

import com.huawei.uflight.extension.ExtensionPoint;
import com.huawei.uflight.extension.IExtension;
import com.huawei.uflight.extension.IExtensionListener;
import com.huawei.uflight.extension.IExtensionRegistry;
import com.huawei.uflight.extension.support.OSGiUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.osgi.framework.BundleContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExtensionRegistrySupport implements IExtensionRegistry {
    private static final Logger logger = LoggerFactory.getLogger(ExtensionRegistrySupport.class);

    private final ConcurrentMap<String, ExtensionPoint> pointMap = new ConcurrentHashMap<String, ExtensionPoint>();

    private final ExtensionBundleListener bundleListener = new ExtensionBundleListener(pointMap);

    /**
     * Guarded by the synchronized start and stop, so repeated calls only log.
     */
    private boolean running = false;

    public ExtensionRegistrySupport() {
    }

    /**
     * 更新注册表
     * 
     * @param bundleContext
     */
    public synchronized void start(BundleContext bundleContext) {
        if(running) {
            logger.info("ExtensionRegistrySupport is already started.");
        } else {
            // The listener is attached before the scan, so a bundle that resolves during it is not
            // missed.
            bundleContext.addBundleListener(bundleListener);
            bundleListener.processBundles(bundleContext.getBundles());
            logger.info("Finished starting ExtensionRegistrySupport.");
            running = true;
        }
    }

    public synchronized void stop(BundleContext bundleContext) {
        if(running) {
            bundleContext.removeBundleListener(bundleListener);
            // Clearing points and listeners means a later start rebuilds everything from a fresh
            // scan.
            this.pointMap.clear();
            this.bundleListener.clear();
            logger.info("Finished stopping ExtensionRegistrySupport.");
            running = false;
        } else {
            logger.info("ExtensionRegistrySupport is already stopped.");
        }
    }

    @Override
    public Collection<IExtension> getExtensions(String point) {
        ExtensionPoint ept = getExtensionPoint(point);
        if(ept != null) {
            // A new flattened list each call; an unknown point gives an empty list.
            return ept.getExtensions();
        }
        logger.info("Can't find extensionPoint point = " + point);

        return new ArrayList<IExtension>(0);
    }

    /**
     * 获取由指定pluginId插件对由点号指定的扩展信息
     * 
     * @param pluginId插件的id
     * @param pluginVersion插件的版本
     * @param point如plugin.security.filter，全一致
     * @return
     */
    @Override
    public Collection<IExtension> getExtensions(String pluginId, String pluginVersion, String point) {
        ExtensionPoint ept = getExtensionPoint(point);
        if(ept != null) {
            // This can be the point's stored list for that plugin, not a copy.
            return ept.getExtension(pluginId, pluginVersion);
        }

        return new ArrayList<IExtension>(0);
    }

    /**
     * 根据点号路径获取ExtensionPoint对象, 已经包含源插件信息
     * 
     * @param point
     * @return
     */
    public ExtensionPoint getExtensionPoint(String point) {
        // Returns null for an unknown point, after logging it.
        ExtensionPoint ept = pointMap.get(point);
        if(ept == null) {
            logger.info("Can't find extensionPoint point = " + point);
        }

        return ept;
    }

    private <T> Collection<T> convertXmlObject(Collection<IExtension> exts, Class<T> objectClass) {
        List<T> result = new ArrayList<T>();
        T obj;
        for (IExtension oneExt : exts) {
            obj = oneExt.getExtensionObject(objectClass);
            // Extensions whose content fails to unmarshal come back as null and are dropped, so
            // the result can be shorter than the input.
            if (obj != null) {
                result.add(obj);
            }
        }
        return result;
    }

    @Override
    public <T> Collection<T> getExtensionObjects(String point, Class<T> objectClass) {
        Collection<IExtension> exts = getExtensions(point);

        return convertXmlObject(exts, objectClass);
    }
    
    @Override
    public <T> Collection<T> getExtensionObjects(String pluginId, String pluginVersion, String point, Class<T> objectClass) {
        Collection<IExtension> exts = getExtensions(pluginId, pluginVersion, point);
        
        return convertXmlObject(exts, objectClass);
    }

    @Override
    public void addExtensionListener(IExtensionListener listener) {
        bundleListener.addExtensionListener(listener);
    }

    @Override
    public void removeExtensionListener(IExtensionListener listener) {
        bundleListener.removeExtensionListener(listener);
    }

    @Override
    public Class<?> loadClass(String pluginId, String pluginVersion, String className) throws ClassNotFoundException {
        // Same lookup as Extension.loadClass, without needing an extension object.
        return OSGiUtils.getInstance().loadClass(pluginId, pluginVersion, className);
    }

}
