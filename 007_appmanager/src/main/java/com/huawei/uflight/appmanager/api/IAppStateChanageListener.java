/*
 * Callbacks that receive an app entity with its new and old states around a state change.
 */
package com.huawei.uflight.appmanager.api;

public interface IAppStateChanageListener {

	void preStateChanged(AppEntity appInfo, AppEntity.AppState newState, AppEntity.AppState oldState);
	
	void postStateChanged(AppEntity appInfo, AppEntity.AppState newState, AppEntity.AppState oldState);
}
