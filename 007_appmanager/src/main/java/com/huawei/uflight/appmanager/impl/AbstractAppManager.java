/*
 * Provides the shared base for app managers. It reads the deployment mode and debug flag from JVM
 * system properties, keeps a registry of app state listeners, and passes state changes on to those
 * listeners. A subclass such as DebugAppManager calls notifyPreStateChgListeners before each
 * transition and notifyPostStateChgListeners after it. Each registered listener is wrapped in
 * AppStateChangeListenerProxy, which can filter events by one app name. A read-write lock guards
 * the listener list: add and remove take the write lock, and notifications take the read lock, so
 * notifications never overlap a change to the list.
 */
package com.huawei.uflight.appmanager.impl;

import com.huawei.uflight.appmanager.Activator;
import com.huawei.uflight.appmanager.api.AppEntity;
import com.huawei.uflight.appmanager.api.AppEntity.AppState;
import com.huawei.uflight.appmanager.api.DeploymentMode;
import com.huawei.uflight.appmanager.api.IAppManager;
import com.huawei.uflight.appmanager.api.IAppStateChanageListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.eclipse.osgi.framework.log.FrameworkLogEntry;

/**
 * app管理器基类，{@link IAppManager}的实现
 * 
 * <br>
 */
public abstract class AbstractAppManager implements IAppManager
{
    private static final String DEPLOYMENT_MODE = "deploymentMode";

    /**
     * Holds only AppStateChangeListenerProxy instances, because removal casts every element to
     * that type.
     */
    private List<IAppStateChanageListener> appStateListeners = new ArrayList<IAppStateChanageListener>();

    /**
     * The read lock cannot be upgraded to the write lock, so a listener callback that calls add or
     * remove on the same thread would block while its own read lock is held.
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * 初始化
     */
    public void init()
    {
        
    }
    
    protected String getWorkingDir()
    {
        return System.getProperty("user.dir");
    }

    @Override
    public AppState getAppState(String appName)
    {
        // The state comes from whatever entity the subclass's getAppByName resolves; in
        // DebugAppManager an unknown name reports the service app's state.
        return getAppByName(appName).getState();
    }

    @Override
    public DeploymentMode getDeploymentMode()
    {
        String deployModeProp = System.getProperty(DEPLOYMENT_MODE);
        // Only a value equal to "integrated" after trimming and ignoring case selects integrated
        // mode. For example, " Integrated " gives integrated, while a missing property, "" or any
        // other text falls back to independent.
        boolean isIntegratedDeployment = (null == deployModeProp ? false
                : DeploymentMode.integrated.toString().equalsIgnoreCase(deployModeProp.trim()));

        return isIntegratedDeployment ? DeploymentMode.integrated : DeploymentMode.independent;
    }

    @Override
    public void addAppStateChangeListener(IAppStateChanageListener listener,
            String... appName)
    {
        lock.writeLock().lock();
        try
        {
            // The proxy constructor throws IllegalArgumentException on a null listener. That
            // exception is caught below and logged as a warning, so nothing is added.
            appStateListeners.add(new AppStateChangeListenerProxy(listener, appName));
        }
        catch (Exception e)
        {
            FrameworkLogEntry entry = new FrameworkLogEntry(
                    "org.eclipse.osgi",
                    FrameworkLogEntry.WARNING,
                    0,
                    "exception occured when addAppStateChangeListener",
                    0,
                    e,
                    null);

            Activator.getFrameworkLog().log(entry);
        }finally{
            lock.writeLock().unlock();
        }
    }

    @Override
    public void removeAppStateChangeListener(IAppStateChanageListener listener,
            String... appName)
    {
        lock.writeLock().lock();
        try
        {
            Iterator<IAppStateChanageListener> iter = appStateListeners.iterator();
            while (iter.hasNext())
            {
                AppStateChangeListenerProxy proxy = (AppStateChangeListenerProxy) iter
                        .next();
                // Every matching registration is removed, not just the first, so a listener added
                // several times goes away in one call.
                if (proxy.isSame(listener, appName))
                {
                    iter.remove();
                }
            }
        }
        catch (Exception e)
        {
            FrameworkLogEntry entry = new FrameworkLogEntry(
                    "org.eclipse.osgi",
                    FrameworkLogEntry.WARNING,
                    0,
                    "exception occured when removeAppStateChangeListener",
                    0,
                    e,
                    null);
            Activator.getFrameworkLog().log(entry);
        }finally{
            lock.writeLock().unlock();
        }
    }

    protected void notifyPreStateChgListeners(AppEntity app, AppState oldState,
            AppState newState)
    {
        lock.readLock().lock();
        for (IAppStateChanageListener listener : appStateListeners)
        {
            // Each listener is called in its own try block, so an exception from one is logged and
            // the remaining listeners are still notified.
            try
            {
                listener.preStateChanged(app, oldState, newState);
            }
            catch (Exception ex)
            {
                FrameworkLogEntry entry = new FrameworkLogEntry(
                        "org.eclipse.osgi",
                        FrameworkLogEntry.WARNING,
                        0,
                        "exception occured when notify app state change",
                        0,
                        ex,
                        null);

                Activator.getFrameworkLog().log(entry);
            }
        }
        lock.readLock().unlock();
    }

    protected void notifyPostStateChgListeners(AppEntity app, AppState oldState,
            AppState newState)
    {
        lock.readLock().lock();
        for (IAppStateChanageListener listener : appStateListeners)
        {
            try
            {
                listener.postStateChanged(app, oldState, newState);
            }
            catch (Exception ex)
            {
                FrameworkLogEntry entry = new FrameworkLogEntry(
                        "org.eclipse.osgi",
                        FrameworkLogEntry.WARNING,
                        0,
                        "exception occured when notify app state change",
                        0,
                        ex,
                        null);

                Activator.getFrameworkLog().log(entry);
            }
        }
        lock.readLock().unlock();
    }

    @Override
    public boolean isDebugMode()
    {
        // True only when the debug property is "true" ignoring case; an absent property or any
        // other value gives false.
        return Boolean.valueOf(System.getProperty("debug"));
    }

    /**
     * Stored in the list in place of the caller's listener. Removal therefore matches through
     * isSame rather than through equals on the stored object.
     */
    private class AppStateChangeListenerProxy implements IAppStateChanageListener
    {
        private IAppStateChanageListener listener;

        private String appName;

        public AppStateChangeListenerProxy(IAppStateChanageListener listener,
                String... appName)
        {
            if (null == listener)
            {
                throw new IllegalArgumentException("listener is null");
            }

            this.listener = listener;
            // Only the first name in the varargs is kept. With no name given, appName stays null
            // and the proxy receives events for every app.
            if (0 != appName.length)
            {
                this.appName = appName[0];
            }
        }

        @Override
        public void preStateChanged(AppEntity app, AppState oldState, AppState newState)
        {
            // The name match ignores case, so a filter of "web_app" receives events for WEB_APP.
            if (null == appName || appName.equalsIgnoreCase(app.getAppName()))
            {
                listener.preStateChanged(app, oldState, newState);
            }

        }

        @Override
        public void postStateChanged(AppEntity app, AppState oldState, AppState newState)
        {
            if (null == appName || appName.equalsIgnoreCase(app.getAppName()))
            {
                listener.postStateChanged(app, oldState, newState);
            }
        }

        public boolean isSame(IAppStateChanageListener listener, String... appName)
        {
            // The listener is compared by reference. With no name, any registration of that
            // listener matches, filtered or not. With a name, only a registration filtered on that
            // name matches: removing (l, "A") leaves an unfiltered registration of l, since
            // equalsIgnoreCase(null) is false.
            boolean isSame = this.listener == listener;
            if (0 == appName.length)
            {
                return isSame;
            }
            return isSame && appName[0].equalsIgnoreCase(this.appName);
        }

    }
}
