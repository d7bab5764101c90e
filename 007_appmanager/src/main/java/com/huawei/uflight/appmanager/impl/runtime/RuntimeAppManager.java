/*
 * Keeps a registry of the apps for one runtime instance, built from the .cfg files in an
 * instance-specific config directory, and starts or stops them while telling state-change
 * listeners before and after each change. scanApps builds a fresh map and swaps it in under the
 * write lock, and cacheApp carries already-started entities over so their running state survives a
 * rescan. init scans and then starts the auto-start apps in start-level order. startApp rescans
 * before its lookup, and stopApp rescans after a successful stop. Lookups hold the read lock, and
 * an unknown name gives an undeployed entity instead of null.
 */
package com.huawei.uflight.appmanager.impl.runtime;

import com.huawei.uflight.appmanager.Activator;
import com.huawei.uflight.appmanager.api.AppEntity;
import com.huawei.uflight.appmanager.api.AppEntity.AppState;
import com.huawei.uflight.appmanager.api.DeploymentMode;
import com.huawei.uflight.appmanager.impl.AbstractAppManager;
import com.huawei.uflight.appmanager.util.AppManagerUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.eclipse.osgi.framework.log.FrameworkLogEntry;
import org.osgi.framework.Bundle;

public class RuntimeAppManager extends AbstractAppManager {

    /**
     * System property read once, when the field is initialised; its value names the per-instance
     * config subdirectory.
     */
    private static final String INSTANCE_PROPERTIES = "instanceName";

    /**
     * Map from app name to entity, replaced as a whole at the end of each successful scan instead
     * of being edited in place.
     */
    private Map<String, AppEntity> cachedApps = new HashMap<String, AppEntity>();

    /**
     * Read lock guards lookups and the auto-start collection; write lock guards the map swap and
     * cacheApp.
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    private String instanceName = System.getProperty(INSTANCE_PROPERTIES);

    private static final String IS_BIND_IP = "isBindIP";

    /**
     * Fails fast: without instanceName no config directory path can be formed, so the error is
     * logged to the framework log and then thrown.
     */
    public RuntimeAppManager() {
        if (null == instanceName) {
            IllegalArgumentException ex = new IllegalArgumentException("instanceName must be configed as JVM options");
            FrameworkLogEntry entry =
                    new FrameworkLogEntry("org.eclipse.osgi", FrameworkLogEntry.ERROR, 0, "", 0, ex, null);
            Activator.getFrameworkLog().log(entry);
            throw ex;
        }
    }

    @Override
    public void init() {
        scanApps();
        startDefaultApps();
    }

    /**
     * With instanceName "a" and working dir "/w", independent mode gives "/w/bin/a"; any other
     * mode gives "<appRoot>/etc/oss_cfg/uflightapp/a".
     */
    private String getInstanceConfigDir() {
        if (DeploymentMode.independent == getDeploymentMode()) {
            return getWorkingDir() + File.separator + "bin" + File.separator + instanceName;
        }

        return AppManagerUtil.getAppRoot() + File.separator + "etc" + File.separator + "oss_cfg" + File.separator
                + "uflightapp" + File.separator + instanceName;
    }

    /**
     * Auto-start apps are collected under the read lock, but the lock is released before any app
     * is started. The result of each start is ignored, so one failing app does not stop the rest.
     */
    void startDefaultApps() {
        lock.readLock().lock();

        List<AppEntity> defaultStartApps = new ArrayList<AppEntity>();
        try {
            Iterator<AppEntity> iter = cachedApps.values().iterator();
            while (iter.hasNext()) {
                AppEntity app = iter.next();
                if (app.isAutoStart()) {
                    defaultStartApps.add(app);
                }
            }
        } finally {
            lock.readLock().unlock();
        }

        if (defaultStartApps.isEmpty()) {
            return;
        }

        // Ascending start level, so an app at level 1 starts before one at level 5.
        Collections.sort(defaultStartApps, new Comparator<AppEntity>() {
            @Override
            public int compare(AppEntity o1, AppEntity o2) {
                return o1.getStartLevel() - o2.getStartLevel();
            }
        });

        for (AppEntity app : defaultStartApps) {
            doStartApp(app);
        }

    }

    @Override
    public boolean startApp(String appName) {
        scanApps();

        AppEntity app = getAppByName(appName);
        if ((AppState.stoped == app.getState()) && isExistApp(app)) {
            return doStartApp(app);
        }

        return false;
    }

    /**
     * Pre-listeners get the intended target state, started. Post-listeners run only on success and
     * get the state the app reports after start, not the intended one.
     */
    private boolean doStartApp(AppEntity app) {
        AppState oldState = app.getState();
        notifyPreStateChgListeners(app, oldState, AppState.started);
        boolean result = app.start();

        if (result) {
            notifyPostStateChgListeners(app, oldState, app.getState());
        }
        return result;
    }

    @Override
    public AppEntity getAppByName(String appName) {
        if (null == appName) {
            throw new IllegalArgumentException("appName can not be null");
        }

        lock.readLock().lock();
        try {
            return cachedApps.containsKey(appName) ? cachedApps.get(appName) : AppEntityFactory
                    .createUndeployedAppEntity(appName, getDeploymentMode());
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public boolean stopApp(String appName) {

        AppEntity app = getAppByName(appName);
        // A successful stop is followed by a rescan, and because cacheApp keeps only started
        // entities, the stopped entity is replaced by one freshly built from its cfg file.
        if ((AppState.started == app.getState()) && app.canStop()) {
            boolean result = doStopApp(getAppByName(appName));
            if (result) {
                scanApps();
            }
            return result;
        }

        return false;
    }

    private boolean doStopApp(AppEntity app) {
        AppState oldState = app.getState();
        notifyPreStateChgListeners(app, oldState, AppState.stoped);
        boolean result = app.stop();
        if (result) {
            notifyPostStateChgListeners(app, oldState, app.getState());
        }

        return result;
    }

    /**
     * If the directory is missing or cannot be listed, the current cache stays as it is. Otherwise
     * every matching file is parsed into a new map that replaces the cache at the end.
     */
    void scanApps() {
        String appPath = getInstanceConfigDir();
        File configDir = new File(appPath);
        if (!configDir.exists() || !configDir.isDirectory()) {
            FrameworkLogEntry entry =
                    new FrameworkLogEntry("org.eclipse.osgi", FrameworkLogEntry.ERROR, 0, "Any app configed"
                            + appPath, 0, null, null);
            Activator.getFrameworkLog().log(entry);
            return;
        }

        FrameworkLogEntry appPathEntry =
                new FrameworkLogEntry("org.eclipse.osgi", FrameworkLogEntry.INFO, 0, "Instance configDir is"
                        + appPath, 0, null, null);
        Activator.getFrameworkLog().log(appPathEntry);

        File[] configFiles = configDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                // The extension check ignores case, so "App.CFG" is accepted; subdirectories are
                // skipped.
                return file.isFile() && file.getName().toLowerCase(Locale.getDefault()).endsWith(".cfg");
            }
        });

        if (configFiles == null) {
            return;
        }

        // If creating an entity throws, that app is left out of the new map and disappears from
        // the cache after the swap, even if it was running. A failure later on, such as while
        // loading properties, leaves the app cached.
        Map<String, AppEntity> tmpCache = new HashMap<String, AppEntity>();
        // Any cfg whose isBindIP value, trimmed and lower-cased, is not "true" turns binding off
        // for the whole scan. " TRUE " keeps it on, "no" turns it off, and an absent property
        // changes nothing.
        boolean isBindIP = true;
        for (File appConfig : configFiles) {
            FileInputStream in = null;
            try {
                AppEntity app = AppEntityFactory.createAppEntity(appConfig, getDeploymentMode(), getWorkingDir());
                cacheApp(app, tmpCache);
                // The file is read a second time as plain Properties only to get the isBindIP
                // flag.
                Properties cfgProp = new Properties() ;
                in = new FileInputStream(appConfig) ;
                cfgProp.load(in);
                String isBindIPEnable = cfgProp.getProperty(IS_BIND_IP);
                if ((null != isBindIPEnable) && (!isBindIPEnable.trim().toLowerCase().equals("true"))) {
                    isBindIP = false;
                }
            } catch (Exception ex) {
                FrameworkLogEntry entry =
                        new FrameworkLogEntry("org.eclipse.osgi", FrameworkLogEntry.WARNING, 0, ex.getMessage(), 0, ex,
                                null);
                Activator.getFrameworkLog().log(entry);
            } finally {
                try {
                    if (null != in) {
                        in.close();
                    }
                } catch (IOException e) {
                    FrameworkLogEntry entry =
                            new FrameworkLogEntry("org.eclipse.osgi", FrameworkLogEntry.WARNING, 0,
                                    "Close stream fail!, cfgFile is:" + appConfig.getPath(), 0, e,
                                    null);
                    Activator.getFrameworkLog().log(entry);
                }
            }
        }

        // The property is set only while it is unset, so once one scan sets it, later scans leave
        // it alone. A null float IP leaves it unset.
        if ( (null == System.getProperty("org.ops4j.pax.web.listening.addresses")) && isBindIP) {
            // Unless listening addresses are already set, bind the web server to the local float IP.
            String floatIP = "";
            if (AppEntityFactory.isU2000()) {
                FrameworkLogEntry entry =
                        new FrameworkLogEntry("org.eclipse.osgi", FrameworkLogEntry.INFO, 0, "AppEntityFactory : isU2000", 0, null,
                                null);
                Activator.getFrameworkLog().log(entry);
                floatIP = "127.0.0.1";
            } else {
                floatIP = SysConfigUtil.getLocalFloatIP();
            }
            if (null != floatIP) {
                System.setProperty("org.ops4j.pax.web.listening.addresses", floatIP);
            }
        }
        
        // The swap is a single reference assignment, so readers see either the old map or the new
        // one.
        lock.writeLock().lock();
        try {
            cachedApps = tmpCache;
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Takes the write lock even though it only reads cachedApps and writes the local map. If two
     * cfg files share an app name, the file handled later overwrites the earlier one in the new
     * map.
     */
    private void cacheApp(AppEntity app, Map<String, AppEntity> cache) {

        lock.writeLock().lock();
        try {
            if (cachedApps.containsKey(app.getAppName())) {
                AppEntity cachedApp = cachedApps.get(app.getAppName());
                if (AppState.started == cachedApp.getState()) {
                    cache.put(app.getAppName(), cachedApp);
                } else {
                    cache.put(app.getAppName(), app);
                }
            } else {
                cache.put(app.getAppName(), app);
            }

        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public AppEntity getAppByBundle(Bundle bundle) {
        if (null == bundle) {
            throw new IllegalArgumentException("bundle can not be null");
        }

        lock.readLock().lock();
        try {
            for (AppEntity app : cachedApps.values()) {
                String[] locations = app.getBundleLocations();
                if ((null == locations) || (0 == locations.length)) {
                    continue;
                }

                for (String tmp : locations) {
                    if (bundle.getLocation().equalsIgnoreCase(tmp)) {
                        return app;
                    }
                }
            }
        } finally {
            lock.readLock().unlock();
        }

        return null;
    }

    /**
     * Checks only that the path exists, not whether it is a file or a directory.
     */
    private boolean isExistApp(AppEntity app) {
        File file = new File(app.getAppPath());
        return file.exists();
    }

    @Override
    public List<AppEntity> getAllApps() {
        lock.readLock().lock();
        try {
            return new ArrayList<AppEntity>(cachedApps.values());
        } finally {
            lock.readLock().unlock();
        }
    }
}
