/*
 * Provides app management for debug mode, using four fixed app entities built from JVM system
 * properties. The entities are created while the manager is constructed, as plain or integrated
 * entities depending on the deployment mode, and each carries the whole system property set. init
 * registers an OSGi framework listener that starts all four apps once the framework reports
 * STARTED. Lookups match the three framework app names case-insensitively and send every other
 * name, and every bundle, to the service app. Start and stop wrap the entity call in pre and post
 * listener notifications.
 */
package com.huawei.uflight.appmanager.impl.debug;

import com.huawei.uflight.appmanager.api.AppEntity;
import com.huawei.uflight.appmanager.api.AppEntity.AppState;
import com.huawei.uflight.appmanager.api.DeploymentMode;
import com.huawei.uflight.appmanager.api.IntegratedAppEntity;
import com.huawei.uflight.appmanager.impl.AbstractAppManager;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkEvent;
import org.osgi.framework.FrameworkListener;
import org.osgi.framework.FrameworkUtil;

/**
 * 调试模式下的AppManager
 * <br>
 */
public class DebugAppManager extends AbstractAppManager
{

    private static final String APP_NAME = "AppName";

    private static final String PROC_ID = "ProcID";

    private static final String PROC_HANDLE = "ProcHandle";

    /**
     * Fixed process info given to FRAME_APP in integrated mode; the other apps take theirs from
     * the ProcID and ProcHandle properties.
     */
    private static final int FRAME_PROC_ID = 4005;

    private static final int FRAME_PROC_HANDLE = 1;

    private AppEntity coreApp = createApp("CORE_APP");

    private AppEntity webApp = createApp("WEB_APP");

    private AppEntity frameApp = createApp("FRAME_APP");

    /**
     * The service app's name comes from the AppName system property. These initializers run during
     * construction, so the deployment mode and working directory are read at that point, not in
     * init.
     */
    private AppEntity serviceApp = createApp(System.getProperty(APP_NAME));

    @Override
    public void init()
    {
        // getBundle returns null when the class was not loaded by an OSGi bundle; in that case no
        // listener is added and no app starts automatically.
        if (FrameworkUtil.getBundle(DebugAppManager.class) != null)
        {
            FrameworkUtil.getBundle(DebugAppManager.class).getBundleContext()
                    .addFrameworkListener(new FrameworkListener()
                            {
                                @Override
                                public void frameworkEvent(FrameworkEvent event)
                                {
                                    if (event.getType() == FrameworkEvent.STARTED)
                                    {
                                        // Fixed start order: core, web, frame, then the service
                                        // app. Each start sends its own pre and post
                                        // notifications.
                                        startApp("CORE_APP");
                                        startApp("WEB_APP");
                                        startApp("FRAME_APP");
                                        startApp(System.getProperty(APP_NAME));
                                    }
                                }
                            });
        }
    }

    private AppEntity createApp(String appName)
    {
        AppEntity app;
        // Both kinds of entity use the working directory as path, auto start true, start level 4
        // and no operator; only the integrated kind also gets process info.
        if (DeploymentMode.independent == getDeploymentMode())
        {
            app = new AppEntity(appName,
                    getWorkingDir(),
                    true,
                    4,
                    null);
        }
        else
        {
            IntegratedAppEntity iapp = new IntegratedAppEntity(appName,
                    getWorkingDir(),
                    true,
                    4,
                    null);
            setProcInfo(iapp);
            app = iapp;
        }

        app.setAppPropertis(System.getProperties());
        return app;
    }

    private void setProcInfo(IntegratedAppEntity app)
    {
        if ("FRAME_APP".equalsIgnoreCase(app.getAppName()))
        {
            app.setProcID(FRAME_PROC_ID);
            app.setProcHandle(FRAME_PROC_HANDLE);
        }
        else
        {
            String procID = System.getProperty(PROC_ID);
            if (null != procID)
            {
                // A non-numeric ProcID or ProcHandle throws NumberFormatException, which escapes
                // createApp and makes construction of the manager fail. A missing property just
                // skips that setter.
                app.setProcID(Integer.parseInt(procID));
            }

            String procHandle = System.getProperty(PROC_HANDLE);
            if (null != procHandle)
            {
                app.setProcHandle(Integer.parseInt(procHandle));
            }
        }

    }

    @Override
    public AppEntity getAppByBundle(Bundle bundle)
    {
        // The bundle argument is not inspected; every bundle maps to the service app.
        return serviceApp;
    }

    @Override
    public AppEntity getAppByName(String appName)
    {
        if ("CORE_APP".equalsIgnoreCase(appName))
        {
            return coreApp;
        }
        else if ("WEB_APP".equalsIgnoreCase(appName))
        {
            return webApp;
        }
        else if ("FRAME_APP".equalsIgnoreCase(appName))
        {
            return frameApp;
        }

        // Any other name, including null, resolves to the service app.
        return serviceApp;
    }

    @Override
    public boolean startApp(String appName)
    {
        AppEntity app = getAppByName(appName);
        // The pre notification carries the state read before start, and the post notification is
        // sent after app.start() returns. The method returns true whatever the entity does.
        notifyPreStateChgListeners(app, app.getState(), AppState.started);
        app.start();
        notifyPostStateChgListeners(app, app.getState(), AppState.started);
        return true;
    }

    @Override
    public boolean stopApp(String appName)
    {
        AppEntity app = getAppByName(appName);
        notifyPreStateChgListeners(app, app.getState(), AppState.stoped);
        app.stop();
        notifyPostStateChgListeners(app, app.getState(), AppState.stoped);
        return true;
    }

    @Override
    public List<AppEntity> getAllApps()
    {
        // A new list is built on each call, in the order core, frame, web, service, so callers can
        // change it without touching the manager's fields.
        List<AppEntity> apps = new ArrayList<AppEntity>();
        apps.add(coreApp);
        apps.add(frameApp);
        apps.add(webApp);
        apps.add(serviceApp);

        return apps;
    }

}
