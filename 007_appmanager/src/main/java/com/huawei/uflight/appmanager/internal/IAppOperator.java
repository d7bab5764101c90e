package com.huawei.uflight.appmanager.internal;

import com.huawei.uflight.appmanager.api.AppEntity;

import org.osgi.framework.Bundle;

/**
 * Interface for bundle app operator.
 */
public interface IAppOperator {
    /**
     * Starts application
     * @param app - application
     * @return true if application has been successfully started, false otherwise
     */
    boolean startApp(AppEntity app);
    /**
     * Stops application
     * @param app - application
     * @return true if application has been successfully stopped, false otherwise
     */
    boolean stopApp(AppEntity app);
    /**
     * Undeploys application
     * @param app - application
     * @return true if application has been successfully undeployed, false otherwise
     */
    boolean undeployApp(AppEntity app);
    /**
     * Installs application bundles
     * @param app - application
     * @param bundleURIList - locations of the bundles to be installed
     * @return list of Bundle's which has been successfully installed
     */
    Bundle[] installBundle(AppEntity app, String[] bundleURIList);
    /**
     * Uninstalls application bundles
     * @param app - application
     * @param bundles - bundles to be uninstalled
     * @return true if bundles have been successfully uninstalled, false otherwise
     */
    boolean uninstallBundle(AppEntity app, Bundle[] bundles);
}
