package com.huawei.uflight.util;

import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ResourceManager {
	private static Logger logger = LoggerFactory
			.getLogger(ResourceManager.class);

	private ResourceManager() {
	}

	// cached string resource area object and the file it is loaded from
	private static String sStringResourceFileName = "";

	private static String sStringAreaObjectName = "";

	private static AreaDescObject stringAreaObject = null;

	/**
	 * 
	 * @param url
	 * @param areaName
	 * @param key
	 * @param bClear
	 *            whether to clear the cached area object after reading
	 * @return value, or the key itself if not found
	 */
	public static synchronized String getString(URL url, String areaName,
			String key, boolean bClear) {
		String sValue;

		try {
			//use the cached area object if the file and area are the same
			if (sStringResourceFileName != null
					&& sStringResourceFileName.equals(url.getFile())
					&& sStringAreaObjectName != null
					&& sStringAreaObjectName.equals(areaName)
					&& null != stringAreaObject) {
				String sValue1 = stringAreaObject.getStringPropertyvalue(key,
						"value");
				return (sValue1 == null) ? key : sValue1;
			}

			sStringResourceFileName = url.getFile();
			sStringAreaObjectName = areaName;

			FileDescObject fileDescObject = ProfileFactory
					.getFileDescObject(url);
			if (null == fileDescObject) {
				stringAreaObject = null;
				return key;
			}

			stringAreaObject = fileDescObject.getAreaDescObject(areaName);

			if (null == stringAreaObject) {
				logger.info("Get areaObject:string_resource from "
						+ url.getFile() + " fail!");
				return key;
			}

			sValue = stringAreaObject.getStringPropertyvalue(key, "value");

			if (bClear) {
				sStringAreaObjectName = "";
				stringAreaObject = null;
			}

		} catch (Exception e) {
			logger.error("parse the xml file failed! areaName:" + areaName
					+ " key:" + key, e);
			return key;
		}

		return (sValue == null) ? key : sValue;
	}

	/**
	 * get the string of the key from the string_resource area
	 * 
	 * @param url
	 * @param key
	 * @return value, or the key itself if not found
	 */
	public static String getString(URL url, String key) {

		return getString(url, "string_resource", key, false);
	}

	/**
	 * 
	 * @param url
	 * @param areaName
	 * @param key
	 * @return value, or the key itself if not found
	 */
	public static String getString(URL url, String areaName, String key) {
		return getString(url, areaName, key, false);
	}

	public String getErrorInfo(URL url, int errorCode) {
		return getString(url, String.valueOf(errorCode));
	}

	/**
	 * get command information about command code
	 * 
	 * @param url
	 * @param cmdCode
	 * @return command information
	 */
	public String getCmdInfo(URL url, int cmdCode) {
		return getString(url, String.valueOf(cmdCode));
	}
}
