/*
 * AppEntity subtype that adds nothing; its constructor forwards every argument unchanged, yet
 * AppEntity.equals never matches it against a plain AppEntity.
 */
package com.huawei.uflight.appmanager.api;

import com.huawei.uflight.appmanager.internal.IAppOperator;

public class IntegratedAppEntity extends AppEntity{

	public IntegratedAppEntity(String appName,String appPath, boolean isAutoStart, int startLevel, IAppOperator operator) {
		super(appName,appPath, isAutoStart,startLevel, operator);
	}

}
