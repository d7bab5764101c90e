/*
 * Stand-in for iMAP's path helper (com.huawei.wrap), written from its callers in uFlight.
 * Paths lie under the IMAP_ROOT environment variable (the working folder when it is unset).
 */
package com.huawei.wrap;

import java.io.File;

public final class WrapUtil {

    private WrapUtil() {
    }

    /** The iMAP installation root: $IMAP_ROOT, else the working folder. */
    public static String getAppRoot() {
        String root = System.getenv("IMAP_ROOT");
        return null == root ? System.getProperty("user.dir") : root;
    }

    /** A file of iMAP's configuration folder: $IMAP_CONFIG_PATH, else $IMAP_ROOT/etc/conf. */
    public static String getImapConfigPath(String fileName) {
        String dir = System.getenv("IMAP_CONFIG_PATH");
        if (null == dir) {
            dir = getAppRoot() + File.separator + "etc" + File.separator + "conf";
        }
        return dir + File.separator + fileName;
    }

    /** Base URL of iMAP's REST services: the system property ir.baseurl, else this machine. */
    public static String getIRBaseURL() {
        return System.getProperty("ir.baseurl", "http://127.0.0.1");
    }
}
