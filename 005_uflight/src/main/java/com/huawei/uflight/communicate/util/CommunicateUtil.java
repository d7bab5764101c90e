/*
 * Builds the Properties that the communication layer needs for one application or for the whole
 * environment. App lookups go through the app manager from CommunicateActivator and give null when
 * the app is absent or undeployed. Process IDs travel as chars in a ProcessInfo and come back out
 * as decimal strings. MDP and SSL settings come from imap.cfg, found through the IMAP_CONFIG_PATH
 * variable and reread on every call.
 */
package com.huawei.uflight.communicate.util;

import com.huawei.communicate.core.info.ProcessInfo;
import com.huawei.uflight.appmanager.api.AppEntity;
import com.huawei.uflight.appmanager.api.IntegratedAppEntity;
import com.huawei.uflight.communicate.osgi.CommunicateActivator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CommunicateUtil {
	private static final String IMAP_CONFIG_PATH_ENV = "IMAP_CONFIG_PATH";
	private static final String IMAP_ROOT_ENV = "IMAP_ROOT";
	private static final String OPTION_FILE_NAME = "option.xml";
	private static Logger log = LoggerFactory.getLogger(CommunicateUtil.class);
	
	private CommunicateUtil(){
		
	}

	public static String getAppPathByAppName(String appName) {
		AppEntity appEntity = CommunicateActivator.getAppMgr().getAppByName(appName);
		if (null == appEntity || AppEntity.AppState.undeployed == appEntity.getState()) {
			log.warn("The application not deploy, appName = " + appName);
			return null;
		}
		return appEntity.getAppPath();
	}

	public static ProcessInfo getProcInfoByAppName(String appName) {
		ProcessInfo procInfo = new ProcessInfo();

		// Requires the entity registered under this name to be an IntegratedAppEntity, or the cast
		// throws ClassCastException.
		IntegratedAppEntity appEntity = (IntegratedAppEntity) CommunicateActivator.getAppMgr().getAppByName(appName);
		if (null == appEntity || AppEntity.AppState.undeployed == appEntity.getState()) {
			log.warn("The application not deploy, appName = " + appName);
			return null;
		}
		// -1 表示未配置ProcID或ProcHandle
		if(-1 == appEntity.getProcID() || -1 == appEntity.getProcHandle()){
			log.warn("The application not config the processInfo, appName = " + appName);
			return null;
		}
		// The char cast keeps only the low 16 bits, so an ID of 65 is stored as the char with code
		// 65.
		procInfo.setProcID((char) appEntity.getProcID());
		procInfo.setProcHandle((char) appEntity.getProcHandle());
		return procInfo;
	}
	
	public static Properties getMDPProperties(){
		Properties mdpProperties = new Properties();
		Properties imapPro = getIMapProperties();
		
		if(null != imapPro){
			// Keys are renamed on the way out, so the MDPAddress value from imap.cfg is returned
			// under MDPIP.
			putIfNotNull(mdpProperties, "MDPIP", imapPro.getProperty("MDPAddress"));
			putIfNotNull(mdpProperties, "MDPPort", imapPro.getProperty("MDPTrustPort"));
			putIfNotNull(mdpProperties, "MDPSSLPort", imapPro.getProperty("MDPSSLPort"));
		}
		return mdpProperties;
	}
	
	public static Properties getProcessPro(String appName) {
		Properties processPro = new Properties();
		ProcessInfo procInfo = CommunicateUtil.getProcInfoByAppName(appName);
		if (null == procInfo) {
			return null;
		}
		// The int cast turns the char back into its numeric code, so ProcID 65 is stored as "65",
		// not "A".
		processPro.put("ProcID", "" + (int)procInfo.getProcID());
		processPro.put("ProcHandle", "" + (int)procInfo.getProcHandle());
		return processPro;
	}
	
	public static Properties getCommProperties() {
		Properties processPro = new Properties();
		// Get ssl mode
		Properties imapSecPro = getIMapProperties();
		// getIMapProperties returns an object on every path, so this call needs no null check; an
		// absent SSLMode key is simply left out.
		putIfNotNull(processPro, "SSLMode", imapSecPro.getProperty("SSLMode"));

		String imapRootEnv = System.getenv(IMAP_ROOT_ENV);
		// Builds the IMAP_ROOT/etc/ssl directory path with the platform separator; the option file
		// name is passed separately.
		String filePath =imapRootEnv+File.separatorChar+"etc"+File.separatorChar+"ssl"; 
		processPro.put("SSLCertFilePath", filePath);
		processPro.put("SSLOptionFileName",OPTION_FILE_NAME);
		return processPro;
	}
	
	/**
	 * Properties extends Hashtable, which rejects null values, so missing settings are skipped
	 * instead of stored.
	 */
	private static void putIfNotNull(Properties target, String key, String value) {
		if (null != value) {
			target.put(key, value);
		}
	}
	
	private static Properties getIMapProperties() {
		String imapEnv = System.getenv(IMAP_CONFIG_PATH_ENV);
		String imapFileName = "imap.cfg";
		String imapPath = imapEnv + File.separator + imapFileName;
		log.info("imap.cfg = "+imapPath  );
		
		Properties imapPro = new Properties();
		FileInputStream stream = null;
		try {
			stream = new FileInputStream(imapPath);
			imapPro.load(stream);
		} catch (FileNotFoundException e) {
			log.error("File not found.", e);
			return imapPro;
		} catch (IOException e1) {
			log.error("Load stream fail.", e1);
			return imapPro;
		}finally{
			try {
				if(null != stream){
					stream.close();
				}
				
			} catch (IOException e2) {
				log.error("Close Stream Fail!", e2);
			}
		}
		return imapPro;
	}
}
