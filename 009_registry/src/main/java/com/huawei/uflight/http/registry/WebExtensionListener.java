package com.huawei.uflight.http.registry;

import org.eclipse.core.runtime.IExtension;

/**
 * 
 * 
 * class name:WebExtensionListener description:the WebExtensionListener
 * interface for extension listener
 *
 */
public interface WebExtensionListener {

    /**
     * add extension
     * 
     * @param extension
     *            the extension
     */
    void added(IExtension extension);

    /**
     * remove extension
     * 
     * @param extension
     *            the extension
     */
    void removed(IExtension extension);
}
