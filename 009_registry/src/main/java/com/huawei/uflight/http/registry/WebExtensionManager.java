package com.huawei.uflight.http.registry;

/**
 * 
 * 
 * class name:WebExtensionManager description:the
 * interface for web extension Manager
 *
 */
public interface WebExtensionManager {

    /**
     * start the manager
     */
    void start();

    /**
     * stop the manager
     */
    void stop();
}
