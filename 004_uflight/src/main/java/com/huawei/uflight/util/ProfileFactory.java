package com.huawei.uflight.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;

import org.slf4j.LoggerFactory;

/**
 * ProfileFactory crete a table of FileDesc Object by fileName
 *         for tables look up
 */

final class ProfileFactory {
	// 存储着配置文件路径和该配置文件对应的操作对象的对应关系
	private static Hashtable fileTable = new Hashtable();

	private ProfileFactory() {
	}

	/**
	 * get a FileDesc Object corresponding to a url
	 * 
	 * @param url
	 *            a configuration file url
	 * @return FileDescObject corresponding to the url
	 *         if the file can not be read, null returned
	 */
	public static synchronized FileDescObject getFileDescObject(URL url) {
		String fileName = url.getFile();
		FileDescObject fileObject = (FileDescObject) fileTable.get(fileName);
		if (null != fileObject)
			return fileObject;

		fileObject = new FileDescObject();
		InputStream in = null;
		try {
			in = url.openStream();
		} catch (IOException e) {
			LoggerFactory.getLogger(ProfileFactory.class)
					.error("Open Stream Error!", e);
		}
		if (fileObject.initialize(in) == false) {
			fileObject = null;
			return null;
		} else
			fileTable.put(fileName, fileObject);
		return fileObject;
	}

	public static synchronized FileDescObject getFileDescObjectEx(
			String fileName) {
		FileDescObject fileObject = (FileDescObject) fileTable.get(fileName);
		return fileObject;
	}

	/**
	 * access a profile and return a property by the area,descobject and
	 * property
	 * 
	 * @param url
	 *            profile url
	 * @param areaDescName
	 *            area part name of profile
	 * @param descName
	 *            describe unit name of area
	 * @param propertyName
	 * @return property value, null if fail
	 */
	public static String getStringProperty(URL url, String areaDescName,
			String descName, String propertyName) {

		FileDescObject file = getFileDescObject(url);
		if (file == null)
			return null;
		return getProperty(file, areaDescName, descName, propertyName);
	}

	private static String getProperty(FileDescObject file,
			String areaDescName, String descName, String propertyName) {		
		AreaDescObject areaObject = file.getAreaDescObject(areaDescName);
		if (null == areaObject)
			return null;
		return areaObject.getStringPropertyvalue(descName, propertyName);
	}
}
