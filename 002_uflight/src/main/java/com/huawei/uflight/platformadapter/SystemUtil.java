/*
 * Derives installation paths and the configured language from environment variables and the JVM
 * working directory. getU2kConfPath and getUflightRootPath only build strings. getLanguage builds
 * a file path under OSS_ROOT, turns it into a URL with getURL, reads it as Java properties with
 * load and returns the imap.language entry.
 */
package com.huawei.uflight.platformadapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 项目名称：uflight
 * 类名称：SystemUtil
 * 描述：获取系统环境常量值.
 * 
 */

public final class SystemUtil {
    private static Logger logger = LoggerFactory.getLogger(SystemUtil.class);

    private SystemUtil() {
    }

    /**
     * @return U2K conf路径
     */
    public static String getU2kConfPath() {
        // If IMAP_ROOT is unset, getenv returns null and string concatenation yields the text
        // null, for example null/conf on a slash-separated system.
        return System.getenv("IMAP_ROOT") + File.separator + "conf";
    }

    /**
     * 取得运行路径（工作目录的上级目录）
     * @return 运行路径
     */
    public static String getUflightRootPath() {
        // A working directory of /opt/app/bin gives /opt/app/, keeping the trailing separator.
        String userDir = System.getProperty("user.dir");
        return getParentPath(userDir);
    }

    /**
     * Converts the name to a URL without checking that the file exists; only a malformed URL is
     * caught, logged and turned into null.
     */
    private static URL getURL(String configFilename) {
        File file = new File(configFilename);
        URL configURL = null;
        try {
            configURL = file.toURI().toURL();
        } catch (MalformedURLException ex) {
            logger.error("config failed, configFilename = " + configFilename,
                    ex);
            return null;
        }
        return configURL;
    }

    /**
     * A null URL from getURL passes through as null, while a read failure is logged and rethrown
     * as IllegalArgumentException.
     */
    private static Properties load(URL configURL) {
        if (null == configURL) {
            return null;
        }

        InputStream in = null;

        Properties properties = new Properties();
        try {
            in = configURL.openStream();
            properties.load(in);
        } catch (IOException ex) {
            logger.error("config failed, configURL = " + configURL, ex);
            throw new IllegalArgumentException(ex);
        } finally {
            // The stream is closed whether or not reading succeeded; a close failure is only
            // logged, so it does not replace the result or the exception already thrown.
            if (null != in) {
                try {
                    in.close();
                } catch (IOException ex) {
                    logger.error("close stream failed", ex);
                }
            }

        }
        return properties;
    }

    /**
     * 获取 U2K language 的值
     * @return 多语言的环境变量
     */
    public static String getLanguage() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(System.getenv("OSS_ROOT"))
              .append(File.separator).append("server")
              .append(File.separator).append("etc")
              .append(File.separator).append("ds")
              .append(File.separator).append("cfg").append(File.separator)
              .append("default.instance");

        URL url = getURL(buffer.toString());

        Properties properties = load(url);
        logger.info("The properties is :" + properties);
        // Returns null when the file has no imap.language entry; the stored value is cast to
        // String.
        return (String) properties.get("imap.language");
    }

    /**
     * Cuts the path just after its last separator; with no separator the index is -1 and the
     * result is the empty string, the same value returned for null or empty input.
     */
    private static String getParentPath(String userDir) {
        String path = "";
        if (userDir != null && !userDir.isEmpty()) {
            int index = userDir.lastIndexOf(File.separator);
            path = userDir.substring(0, index + 1);
            return path;
        }
        logger.debug("Get user's working derectory fail!userDir=" + userDir);

        return path;

    }
}
