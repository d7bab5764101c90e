/*
 * Works out this machine's fixed and floating server addresses and whether it listens on all IPs.
 * The local host name comes from the setting.cfg properties file (getSettingCfg). getHostInfo then
 * parses sysconfigure.xml and collects the param elements of the hostInfo entry whose name matches
 * that host name, ignoring case. The ListenAllIp value is fetched over REST from the setting
 * service instead of from a file. Failures are written to the framework log and come back as an
 * empty Properties or a null value, not as exceptions.
 */
package com.huawei.uflight.appmanager.impl.runtime;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.communicate.core.IRWebClient;
import com.huawei.communicate.core.IRWebResponse;
import com.huawei.uflight.appmanager.Activator;
import com.huawei.wrap.WrapUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.osgi.framework.log.FrameworkLogEntry;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SysConfigUtil {

    /**
     * Both paths are resolved once, when the class loads; whether each file exists is checked
     * again on every call.
     */
    private static final String SETTING_PATH = WrapUtil.getImapConfigPath("setting.cfg");

    private static final String SYSCONFIG_PATH = WrapUtil.getImapConfigPath("sysconfigure.xml");

    public static final String LOCAL_HOST = "localhost";

    public static final String PRIMARY_HOST = "primaryhost";

    private static final String LISTEN_ALL_IP = "ListenAllIp";

    /**
     * This is the JSON field name read from the setting service response. It repeats the path
     * hard-coded in the request URL in getSettingProListenAllIp, so the two must change together.
     */
    private static final String LISTENALLIP_KEY = "/imap/common/setting_cfg/global/" + LISTEN_ALL_IP;

    /**
     * fixedServerName
     */
    private static final String FIXED_SERVER_NAME = "fixedServerName";

    /**
     * floatServerName
     */
    private static final String FLOAT_SERVER_NAME = "floatServerName";

    private SysConfigUtil() {
    }

    /**
     * Get the configed IP for 'localHost' from sysconfigure.xml
     * 
     * @return configed IP
     */
    public static String getLocalFloatIP() {
        // setting.cfg is read from disk on every call; nothing is cached.
        Properties settingCfg = getSettingCfg();
        String localHostName = settingCfg.getProperty(LOCAL_HOST);
        // If setting.cfg is missing or has no localhost key, the method returns null without
        // opening sysconfigure.xml.
        if (null == localHostName) {
            return null;
        }
        // This is null when the host has no hostInfo entry or no floatServerName param, because
        // getHostInfo returns empty Properties rather than null.
        return getHostInfo(localHostName).getProperty(FLOAT_SERVER_NAME);
    }

    /**
     * Get fixed IP
     * 
     * @return fix IP
     */
    public static String getLocalFixIP() {
        Properties settingCfg = getSettingCfg();
        String localHostName = settingCfg.getProperty(LOCAL_HOST);
        if (null == localHostName) {
            return null;
        }
        // This follows the same lookup as getLocalFloatIP but reads the fixedServerName param.
        return getHostInfo(localHostName).getProperty(FIXED_SERVER_NAME);
    }

    // Listening on all IPs is on unless the ListenAllIp setting is "disable".
    public static boolean isListenAllIp() {
        String listenAllIP = getSettingProListenAllIp();
        // Worked cases: a failed fetch gives null, which yields true; "DISABLE" yields false;
        // "enable" yields true.
        return !(null != listenAllIP &&
                "disable".equalsIgnoreCase(listenAllIP));
    }

    public static String getSettingProListenAllIp() {
        // The path in this URL must match LISTENALLIP_KEY, because the response is read as a JSON
        // object keyed by that full path.
        String url = WrapUtil.getIRBaseURL() + "/rest/settingservice/params/imap/common/setting_cfg/global/ListenAllIp";
        Map<String,String> header = new HashMap<String, String>(1) ;
        header.put("Content-Type", "application/json");
        String result;
        try {
            IRWebResponse response = IRWebClient.get(url,header);
            // Only status 200 is parsed. Any other status is logged at ERROR level, and the method
            // then returns null.
            if (response.getStatusLine().getStatusCode() == 200) {
                result = response.getContent();
                ObjectMapper mapper = new ObjectMapper();
                // If the key is missing, get returns null, and the resulting NullPointerException
                // is caught below and logged at INFO level, so the method returns null. textValue
                // also returns null for a value that is not a string.
                return mapper.readTree(result).get(LISTENALLIP_KEY).textValue();
            } else {
                FrameworkLogEntry entry =
                        new FrameworkLogEntry("org.eclipse.osgi", FrameworkLogEntry.ERROR, 0, "getSettingProListenAllIp failed,status code:" + response.getStatusLine().getStatusCode(), 0, null, null);
                Activator.getFrameworkLog().log(entry);
            }
        } catch (Exception e) {
            FrameworkLogEntry entry =
                    new FrameworkLogEntry("org.eclipse.osgi", FrameworkLogEntry.INFO, 0, "getSettingProListenAllIp failed", 0, e, null);
            Activator.getFrameworkLog().log(entry);
        }
        return null;
    }

    public static Properties getSettingCfg() {
        Properties settingCfg = new Properties();
        // A missing file gives back empty Properties, so every getProperty call on the result
        // returns null.
        File file = new File(SETTING_PATH);
        if (!file.exists()) {
            FrameworkLogEntry entry =
                    new FrameworkLogEntry("org.eclipse.osgi", FrameworkLogEntry.INFO, 0, "Setting.cfg not found.", 0, null, null);
            Activator.getFrameworkLog().log(entry);
            return settingCfg;
        }

        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            // If loading fails, the error is logged and the Properties object is still returned
            // instead of an exception being thrown.
            settingCfg.load(stream);
        } catch (Exception e) {
            FrameworkLogEntry entry =
                    new FrameworkLogEntry("org.eclipse.osgi", FrameworkLogEntry.ERROR, 0, "Get Setting.cfg error.", 0, e, null);
            Activator.getFrameworkLog().log(entry);
        } finally {
            // The stream is closed in finally, so it is released even when load throws. A close
            // error is logged and not rethrown.
            try {
                if (null != stream) {
                    stream.close();
                }
            } catch (IOException e) {
                FrameworkLogEntry entry =
                        new FrameworkLogEntry("org.eclipse.osgi", FrameworkLogEntry.ERROR, 0, "Close stream error.", 0, e, null);
                Activator.getFrameworkLog().log(entry);
            }
        }

        return settingCfg;
    }

    /**
     * Get parts of the sysconfigure
     * 
     * @param hostName host name
     * @return server name and IP info
     */
    private static Properties getHostInfo(String hostName) {
        // Empty Properties come back for a null host name, a missing file or a parse error.
        Properties properties = new Properties();

        File sysConfXML = new File(SYSCONFIG_PATH);

        if ((null != hostName) && sysConfXML.exists()) {
            try {
                DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                // Turning off DOCTYPE declarations and external entities stops the parser from
                // pulling in external content named by the file.
                builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                DocumentBuilder dbBuilder = builderFactory.newDocumentBuilder();

                Document doc = dbBuilder.parse(sysConfXML);
                NodeList hostInfoList = doc.getElementsByTagName("hostInfo");
                String paramName = null;
                String paramValue = null;
                int size = hostInfoList.getLength();
                for (int i = 0; i < size; i++) {
                    Element element = (Element) hostInfoList.item(i);
                    String name = element.getAttribute("name");
                    // getAttribute returns an empty string, not null, for a missing attribute, so
                    // a hostInfo with no name never matches. The match ignores case, so
                    // "PrimaryHost" matches "primaryhost".
                    if ((null != name) && hostName.equalsIgnoreCase(name)) {
                        NodeList paramLst = element.getElementsByTagName("param");
                        int len = paramLst.getLength();
                        for (int j = 0; j < len; j++) {
                            Element param = (Element) paramLst.item(j);
                            paramName = param.getAttribute("name");
                            // Only the first child node's value is taken. An empty param is
                            // skipped, and a param whose first child is an element is also
                            // skipped, because that node's value is null.
                            if (null != param.getFirstChild()) {
                                paramValue = param.getFirstChild().getNodeValue();
                                if (null != paramValue) {
                                    properties.put(paramName, paramValue);
                                }
                            }
                        }
                        // Only the first matching hostInfo is used; any later entry with the same
                        // name is ignored.
                        break;
                    }
                }
            } catch (Exception e) {
                // A parse failure is logged, and the empty Properties are returned.
                FrameworkLogEntry entry =
                        new FrameworkLogEntry("org.eclipse.osgi", FrameworkLogEntry.ERROR, 0, "Reader sysconfigure.xml Error.", 0, e,
                                null);
                Activator.getFrameworkLog().log(entry);
            }
        } else {
            // 或文件异常，打印异常日志
            FrameworkLogEntry entry =
                    new FrameworkLogEntry("org.eclipse.osgi", FrameworkLogEntry.INFO, 0, "sysconfigure not found.", 0, null, null);
            Activator.getFrameworkLog().log(entry);
        }
        return properties;
    }

}
