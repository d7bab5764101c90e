package com.huawei.uflight.appmanager.util;

import com.huawei.uflight.appmanager.api.DeploymentMode;

/**
 * Utility class
 * 
 */

public final class AppManagerUtil {
	private static final String platformType = System
			.getProperty("platform");
	private static final String DEPLOYMENT_MODE = "deploymentMode";

	private AppManagerUtil() {

	}

	/**
	 * Get application deployment root directory
	 * 
	 * @return APP_ROOT if run under cloud environment, IMAP_ROOT otherwise
	 */
	public static String getAppRoot() {
		if ("cloud".equals(platformType)) {
			return System.getenv("APP_ROOT");
		} else {
			return System.getenv("IMAP_ROOT");
		}
	}

	/**
	 * @return true if run under cloud environment
	 */

	public static boolean isCloudSOPEnv() {
		return "cloud".equals(platformType);
	}

	/**
	 * @return true if deployment mode is integrated
	 */
	public static boolean isIntegratedDeployment() {
		String deployModeProp = System.getProperty(DEPLOYMENT_MODE);
		return null == deployModeProp ? false : DeploymentMode.integrated
				.toString().equalsIgnoreCase(deployModeProp.trim());
	}

}
