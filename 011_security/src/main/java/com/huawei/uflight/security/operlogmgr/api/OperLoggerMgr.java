/*
 * Static entry point for operation logging that picks one IOperLogger when the class is first
 * initialised, based on the deployment mode reported by the application manager service. It then
 * forwards writeLog and queryLog to that logger. Independent mode stores entries in the local
 * database; otherwise entries go to the platform adapter and queries return null. The mode is read
 * only once, so a later change is not seen.
 */
package com.huawei.uflight.security.operlogmgr.api;

import com.huawei.uflight.appmanager.api.DeploymentMode;
import com.huawei.uflight.appmanager.api.IAppManager;
import com.huawei.uflight.security.operlogmgr.impl.OperLoggerIndependencyImpl;
import com.huawei.uflight.security.operlogmgr.impl.OperLoggerIntegrateImpl;

import java.util.List;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

public final class OperLoggerMgr {

    private static IOperLogger operLogger;

    static {

        // Requires the class to be loaded by a running OSGi bundle, with the application manager
        // service registered before first use.
        BundleContext context = FrameworkUtil.getBundle(OperLoggerMgr.class)
                .getBundleContext();
        ServiceReference reference = context.getServiceReference(IAppManager.class
                .getName());
        IAppManager appMgr = (IAppManager) context.getService(reference);
        if (DeploymentMode.independent == appMgr.getDeploymentMode()) {
            operLogger = new OperLoggerIndependencyImpl();
        }
        else {
            operLogger = new OperLoggerIntegrateImpl();
        }
    }

    private OperLoggerMgr() {
    }

    public static void writeLog(OperLogInfo logInfo) {
        operLogger.writeLog(logInfo);
    }

    public static List<OperLogInfo> queryLog(FilterCondition filter) {
        return operLogger.queryLog(filter);
    }
}
