package com.huawei.uflight.http.registry.impl;

import com.huawei.uflight.http.registry.WebExtensionListener;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IRegistryEventListener;

/**
 * 
 * 
 * class name:WebExtensionPointTracker description:tracks the extensions of one
 * extension point and tells the listener which are added and removed
 *
 */
public class WebExtensionPointTracker implements IRegistryEventListener {

    private IExtensionRegistry registry;

    private String pointId;

    private WebExtensionListener listener;

    private Set<IExtension> extensions = new HashSet<IExtension>();

    public WebExtensionPointTracker(IExtensionRegistry registry, String pointId, WebExtensionListener listener) {
        this.registry = registry;
        this.pointId = pointId;
        this.listener = listener;
    }

    /**
     * start tracking: the extensions already there are added first
     */
    public synchronized void open() {
        registry.addListener(this, pointId);
        IExtensionPoint point = registry.getExtensionPoint(pointId);
        if (null != point) {
            added(point.getExtensions());
        }
    }

    /**
     * stop tracking: the tracked extensions are removed (those whose contributor is already gone
     * from the registry are left: their removal event comes no more)
     */
    public synchronized void close() {
        registry.removeListener(this);
        for (IExtension extension : extensions) {
            if (extension.isValid()) {
                listener.removed(extension);
            }
        }
        extensions.clear();
    }

    @Override
    public synchronized void added(IExtension[] addedExtensions) {
        for (IExtension extension : addedExtensions) {
            if (extensions.add(extension)) {
                listener.added(extension);
            }
        }
    }

    @Override
    public synchronized void removed(IExtension[] removedExtensions) {
        for (IExtension extension : removedExtensions) {
            if (extensions.remove(extension)) {
                listener.removed(extension);
            }
        }
    }

    @Override
    public void added(IExtensionPoint[] extensionPoints) {
    }

    @Override
    public void removed(IExtensionPoint[] extensionPoints) {
    }
}
