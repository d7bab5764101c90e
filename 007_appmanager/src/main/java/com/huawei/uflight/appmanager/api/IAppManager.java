/*
 * Service contract that Activator registers; it starts, stops and looks up apps by name or bundle,
 * reports state and deployment mode, and manages state-change listeners.
 */
package com.huawei.uflight.appmanager.api;

import java.util.List;

import org.osgi.framework.Bundle;

public interface IAppManager {

	 boolean startApp(String appName);
	 boolean stopApp(String appName);
	 AppEntity.AppState getAppState(String appName);
	 AppEntity getAppByName(String appName);
	 void addAppStateChangeListener(IAppStateChanageListener listener, String... appName);
	 void removeAppStateChangeListener(IAppStateChanageListener listener, String... appName);
	 DeploymentMode getDeploymentMode();
	 AppEntity getAppByBundle(Bundle bundle);
	 boolean isDebugMode();
	 List<AppEntity> getAllApps();
}
