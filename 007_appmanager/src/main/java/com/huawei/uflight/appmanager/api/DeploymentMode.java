/*
 * Two deployment kinds an app manager reports through getDeploymentMode.
 */
package com.huawei.uflight.appmanager.api;

public enum DeploymentMode {
	//集成部署
	integrated,
	//独立部署
	independent;
}
