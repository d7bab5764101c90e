/*
 * Keeps the shared map of extension points in step with bundles. When a bundle resolves, its
 * extension file is parsed and its points merged into the map; when it unresolves, its extensions
 * are removed from every point. Each change becomes an event of deltas grouped by point id, sent
 * to registered listeners that watch all points or one. processBundles lets the owning registry
 * catch up on bundles already present.
 */
package com.huawei.uflight.extension.internal.registry;

import com.huawei.uflight.extension.ExtensionDelta;
import com.huawei.uflight.extension.ExtensionEvent;
import com.huawei.uflight.extension.ExtensionPoint;
import com.huawei.uflight.extension.IExtension;
import com.huawei.uflight.extension.IExtensionListener;
import com.huawei.uflight.extension.support.OSGiUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.SynchronousBundleListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExtensionBundleListener implements SynchronousBundleListener {
    private static final Logger logger = LoggerFactory.getLogger(ExtensionBundleListener.class);

    /**
     * Shared with the owning registry, which reads it for lookups and clears it on stop.
     */
    private final ConcurrentMap<String, ExtensionPoint> pointMap;

    /**
     * Copy-on-write, so firing can iterate while listeners are added or removed from other
     * threads.
     */
    private final CopyOnWriteArrayList<IExtensionListener> listenerList;

    public ExtensionBundleListener(ConcurrentMap<String, ExtensionPoint> pointMap) {
        this.pointMap = pointMap;
        this.listenerList = new CopyOnWriteArrayList<IExtensionListener>();
    }

    public void bundleChanged(BundleEvent event) {
        // Only RESOLVED and UNRESOLVED matter; other bundle events such as STARTED are ignored.
        switch (event.getType()) {
        case BundleEvent.RESOLVED:
            addBundle(event.getBundle());
            break;
        case BundleEvent.UNRESOLVED:
            removeBundle(event.getBundle());
            break;
        }
    }

    private boolean isBundleResolved(Bundle bundle) {
        // OSGi bundle states are bit flags, so this tests for any state at or past resolved;
        // INSTALLED and UNINSTALLED bundles go to removeBundle.
        return (bundle.getState() & (Bundle.RESOLVED | Bundle.STARTING | Bundle.STOPPING | Bundle.ACTIVE)) != 0;
    }

    public void processBundles(Bundle[] bundles) {
        for(int i = 0; i < bundles.length; i++) {
            Bundle bundle = bundles[i];
            if(isBundleResolved(bundle)) {
                addBundle(bundle);
            } else {
                removeBundle(bundle);
            }
        }
    }

    private String getExtensionFileName() {
        return "META-INF/uflight/extension.xml";
    }

    private void addBundle(Bundle bundle) {
        // Fragments are skipped and contribute no points.
        if(OSGiUtils.getInstance().isFragment(bundle)) {
            logger.info("The bundle is fragment:" + bundle + " Ignore it");
            return;
        }

        final String fileName = getExtensionFileName();

        // 扩展点文件不在类路径中, 而在META-INF下, getEntry可以获取跟入口下的其它文件
        URL extensionURL = bundle.getEntry(fileName);

        if(extensionURL == null) {
            return;
        }

        InputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(extensionURL.openStream());
        } catch (IOException ex) {
            logger.error("bundle is " + bundle.getSymbolicName(), ex);
        }

        // A failed open is logged above and ends here, leaving the map unchanged.
        if(inputStream == null) {
            logger.info("The inputStream is null:" + extensionURL);
            return;
        }

        try {
            logger.info("Start to parse the bundle:" + bundle);
            PluginXMLFile xmlFile = new PluginXMLFile(bundle.getSymbolicName(), bundle.getVersion().toString());
            // 解析
            xmlFile.loadFromFile(inputStream, fileName);
            // 获取点号并注册
            List<ExtensionPoint> pointList = xmlFile.getExtensionPoints();
            for(ExtensionPoint point : pointList) {
                logger.info("registerExtensionPoint: " + point);
                registerExtensionPoint(point);
            }
        } catch (Exception ex) {
            logger.error(bundle + ex.getMessage());
        }
    }

    private void registerExtensionPoint(ExtensionPoint extensionPoint) {
        Collection<IExtension> extensions = extensionPoint.getExtensions();
        ExtensionPoint search = pointMap.get(extensionPoint.getId());
        // The first point with an id is stored as is, and a later one only adds its extensions to
        // the stored point: if bundles A and B both declare p, B's extensions join A's object. The
        // event is fired either way, even with no extensions.
        if(search == null) {
            pointMap.put(extensionPoint.getId(), extensionPoint);
        } else if(!extensions.isEmpty()) {
            search.addExtension(extensions);
        }
        ExtensionEvent event = getExtensionEvent(extensions, ExtensionDelta.ADDED);
        fireExtensionEvent(event);
    }

    private void removeBundle(Bundle bundle) {
        // Extensions are matched by the bundle's symbolic name and version; the points themselves
        // stay in the map even when left empty.
        List<IExtension> extensionList = new ArrayList<IExtension>();

        final String bundleId = bundle.getSymbolicName();
        for(Map.Entry<String, ExtensionPoint> entry : this.pointMap.entrySet()) {
            ExtensionPoint search = entry.getValue();
            String version = bundle.getVersion().toString();
            List<IExtension> removedList = search.removeExtension(bundleId, version);
            if(removedList != null) {
                extensionList.addAll(removedList);
                logger.info("Remove extension(s):" + removedList);
            }
        }

        ExtensionEvent event = getExtensionEvent(extensionList, ExtensionDelta.REMOVED);
        fireExtensionEvent(event);
    }

    private ExtensionEvent getExtensionEvent(Collection<IExtension> extensionList, int kind) {
        // Groups by target point id: e1 and e2 for p1 and e3 for p2 give {p1:[e1,e2], p2:[e3]},
        // each wrapped as a delta of the given kind.
        Map<String, List<ExtensionDelta>> deltaMap = new HashMap<String, List<ExtensionDelta>>();

        for(IExtension extension : extensionList) {
            String pointId = extension.getExtendPointId();
            List<ExtensionDelta> deltaList;
            if(deltaMap.containsKey(pointId)) {
                deltaList = deltaMap.get(pointId);
            } else {
                deltaList = new ArrayList<ExtensionDelta>();
                deltaMap.put(pointId, deltaList);
            }
            deltaList.add(new ExtensionDelta(kind, extension));
        }

        return new ExtensionEvent(deltaMap);
    }

    /*********************************************************************/
    /***************** Related funcions for IExtensionListener ***********/
    /*********************************************************************/
    /**
     * 添加扩展点监听器
     */
    public void addExtensionListener(IExtensionListener listener) {
        if(listenerList.addIfAbsent(listener)) {
            logger.info("Finished adding the listener:" + listener);
        } else {
            logger.info("The listener is already existed:" + listener);
        }
    }

    /**
     * 删除扩展点监听器
     */
    public void removeExtensionListener(IExtensionListener listener) {
        if(listenerList.remove(listener)) {
            logger.info("Finished removing the listener:" + listener);
        } else {
            logger.info("The listener is not existed:" + listener);
        }
    }

    public void clear() {
        this.listenerList.clear();
    }

    private void fireExtensionEvent(ExtensionEvent event) {
        List<IExtensionListener> invalidList = new ArrayList<IExtensionListener>();
        for(IExtensionListener listener : this.listenerList) {
            String point = listener.getExtensionPointId();
            // A listener with no point gets the whole event, even when it holds no deltas.
            if(point == null) {
                try {
                    listener.notify(event);
                } catch (Exception ex) {
                    logger.error("", ex);
                    // A listener that throws is dropped after the loop, so it receives no later
                    // events.
                    invalidList.add(listener);
                }
            } else {
                ExtensionDelta[] deltas = event.getExtensionDeltas(point);
                // A point listener is called only when its point changed, with a new event holding
                // just that point's deltas.
                if(deltas.length > 0) {
                    Map<String, List<ExtensionDelta>> deltaMap = new HashMap<String, List<ExtensionDelta>>(1);
                    deltaMap.put(point, Arrays.asList(deltas));

                    try {
                        listener.notify(new ExtensionEvent(deltaMap));
                    } catch (Exception ex) {
                        logger.error("", ex);
                        invalidList.add(listener);
                    }
                }
            }
        }

        for(IExtensionListener listener : invalidList) {
            if(listenerList.remove(listener)) {
                logger.info("Finished removing the listener:" + listener);
            }
        }
    }

}
