/*
 * Registers the system user management service when the bundle starts, choosing the implementation
 * from the deployment mode reported by the application manager service. Independent mode uses the
 * local implementation, and on stop it releases the shared database template held by DaoHolder.
 * Any other mode uses the integrated implementation and also registers a SingleLoginMgr event
 * handler. The mode flag is set in start and read in stop, so start must run first.
 */
package com.huawei.uflight.security;

import com.huawei.uflight.appmanager.api.DeploymentMode;
import com.huawei.uflight.appmanager.api.IAppManager;
import com.huawei.uflight.security.singlelogin.SingleLoginMgr;
import com.huawei.uflight.security.sysusermgr.api.ISysUserMgr;
import com.huawei.uflight.security.sysusermgr.impl.UserMgrIndependencyImpl;
import com.huawei.uflight.security.sysusermgr.impl.UserMgrIntegrateImpl;

import java.util.Dictionary;
import java.util.Hashtable;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.event.EventHandler;

public class Activator implements BundleActivator {

    private BundleContext context;

    private ISysUserMgr userMgrService;

    /**
     * Set only in independent mode; stop reads it to decide whether the local database template is
     * released.
     */
    private boolean isIndependent = false;

    @Override
    public void start(BundleContext context) {

        this.context = context;

        // 注册系统用户管理接口服务
        registerUserMgrService();

    }

    private void registerUserMgrService() {
        ServiceReference reference = context.getServiceReference(IAppManager.class
                .getName());
        IAppManager appMgr = (IAppManager) context.getService(reference);
        // Any mode other than independent counts as integrated here.
        if (DeploymentMode.independent == appMgr.getDeploymentMode()) {
            isIndependent = true;
            userMgrService = new UserMgrIndependencyImpl();
        }
        else {
            userMgrService = new UserMgrIntegrateImpl();
            // 订阅事件
            Dictionary<String, String> d = new Hashtable<>();
            // The handler receives only events published on this topic; SingleLoginMgr then
            // filters further by event ID.
            d.put("event.topics", "com/huawei/uflight/platformadapter/security");
            context.registerService(EventHandler.class.getName(),
                    new SingleLoginMgr(), d);
        }
        // Registered under the interface name with no service properties, for both modes.
        context.registerService(ISysUserMgr.class.getName(), userMgrService,
                null);
    }

    @Override
    public void stop(BundleContext context) {
        if (isIndependent) {
            DaoHolder.closeDao();
        }
    }
}
