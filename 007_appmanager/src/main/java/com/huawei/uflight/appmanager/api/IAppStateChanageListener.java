/*
 * Listener callbacks, each receiving an app entity together with its old and new state.
 */
package com.huawei.uflight.appmanager.api;

public interface IAppStateChanageListener {

	void preStateChanged(AppEntity appInfo, AppEntity.AppState oldState, AppEntity.AppState newState);
	
	void postStateChanged(AppEntity appInfo, AppEntity.AppState oldState, AppEntity.AppState newState);
}
