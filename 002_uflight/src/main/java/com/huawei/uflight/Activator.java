/*
 * Starts and stops the OSGi bundle. start opens a ServiceTracker for EventAdmin. If an IAppManager
 * service can be obtained, start then looks up the process information for FRAME_APP and registers
 * EngineeringTask and SecurityManager with that process's TaskDispatcherMgr. The IAppManager and
 * the tracker are kept in static fields, so getAppMgr and getEventAdmin depend on start having run
 * first.
 */
package com.huawei.uflight;

import com.huawei.commextend.taskmgr.TaskDispatcherMgr;
import com.huawei.communicate.core.info.ProcessInfo;
import com.huawei.uflight.appmanager.api.IAppManager;
import com.huawei.uflight.communicate.util.CommunicateUtil;
import com.huawei.uflight.engineering.EngineeringTask;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.event.EventAdmin;
import org.osgi.util.tracker.ServiceTracker;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Activator implements BundleActivator {

    private static Logger log = LoggerFactory.getLogger(Activator.class);

    /**
     * Set by isExistAppMgr and read by getAppMgr; stop does not clear it.
     */
    private static Object appMgr = null;

    private BundleContext context;

    /**
     * Static so getEventAdmin needs no instance; it stays null until start runs.
     */
    private static ServiceTracker tracker;

    /**
     * The tracker is opened first, so getEventAdmin works even when the steps below return early
     * without registering any tasks.
     */
    public void start(BundleContext context) { //检测uflight容器当前存在的应用对象，一般在模块启动时
        this.context = context;
        tracker = new ServiceTracker(context, EventAdmin.class.getName(), null);
        tracker.open();

        if (isExistAppMgr()) {
            ProcessInfo procInfo = CommunicateUtil.getProcInfoByAppName("FRAME_APP");
            if (null == procInfo) {
                log.warn("The application not configrate process information, skip init taskMgr, the appName = FRAME_APP");
                return;
            }
            /** 注册任务处理类
             */
            TaskDispatcherMgr.getInstance(procInfo).registerTask(EngineeringTask.class);
            TaskDispatcherMgr.getInstance(procInfo)
                    .registerTask(com.huawei.uflight.platformadapter.SecurityManager.class);
        }
    }

    /**
     * Closes only the tracker; appMgr keeps its value.
     */
    public void stop(BundleContext context) {
        tracker.close();
    }

    /**
     * 通过bs中是否存在com.huawei.uflight.appmanager.api.IAppManager对象来判断应用是否在uflight容器中
     * 
     * @return 存在返回true, 否则false
     */
    private boolean isExistAppMgr() {
        ServiceReference reference =
                context.getServiceReference("com.huawei.uflight.appmanager.api.IAppManager");
        if (null == reference) {
            return false;
        }
        // getService can return null if the service went away after the lookup, and that case
        // yields false.
        appMgr = context.getService(reference);
        return null != appMgr ? true : false;
    }

    /**
     * Throws instead of returning null, so the EngineeringTask handlers fail with this message
     * when start found no IAppManager.
     */
    public static IAppManager getAppMgr() {
        if (null == appMgr) {
            throw new IllegalStateException(
                    "The AppMgr(com.huawei.uflight.appmanager.api.IAppManager) service is not found!");
        }
        return (IAppManager) appMgr;
    }
    
    /**
     * Returns null when no EventAdmin is currently tracked.
     */
    public static EventAdmin getEventAdmin(){
        return  (EventAdmin) tracker.getService();
    }


}
