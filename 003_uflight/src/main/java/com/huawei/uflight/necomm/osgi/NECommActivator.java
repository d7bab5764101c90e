package com.huawei.uflight.necomm.osgi;

import com.huawei.uflight.necomm.TECommunicationMgr;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * NECommActivator, which contains DEPLOYMENT MODE.
 */
public class NECommActivator implements BundleActivator {
    private static final String DEPLOYMENT_MODE = "deploymentMode";
    //deployment mode value for the integrated mode
    private static final String RUN_INTEGRATE = "integrated";
    
    BundleContext bc = null;
    TECommunicationMgr commMgr;

    public void start(BundleContext context) {
        this.bc = context;
        this.commMgr = TECommunicationMgr.instance();
    }

    public void stop(BundleContext context) {
        this.bc = null;
        this.commMgr.close();
    }
    
    /**
     * Check if integrated mode.
     * @return boolean - If integrated mode, then return true.
     */
    public static boolean isIntegratedMode() {
        String deployModeProp = System.getProperty(DEPLOYMENT_MODE);

        if (null == deployModeProp) {
            return false; // default in standalone mode
        }

        return RUN_INTEGRATE.equalsIgnoreCase(deployModeProp.trim());
    }
}
