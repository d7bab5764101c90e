/*
 * Eagerly created singleton that builds URL aliases from system properties. It expands a {PROC_ID}
 * placeholder from the "procid" property and, in IR mode, derives a second "/rest"-prefixed alias;
 * getUrls combines both steps.
 */
package com.huawei.uflight.http.registry.impl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 
 * class name:RegistryUtils description:RegistryUtils
 *
 */
public class RegistryUtils {
    private static final Logger LOGGER =
            LoggerFactory.getLogger(RegistryUtils.class);
    private static final String PROP_ROOT_URL = "rootURL";

    private static RegistryUtils ourInstance = new RegistryUtils();

    public static RegistryUtils getInstance() {
        return ourInstance;
    }

    private RegistryUtils() {
    }

    /**
     * Example: with procid=7, "/x/{PROC_ID}" becomes "/x/7"; with IR mode off the result is
     * ["/x/7"], and with it on it is ["/x/7", "/rest/x/7"].
     */
    String[] getUrls(String alias) {
        LOGGER.info("Enter method:getUrls " + alias);
        alias = execVar(alias);
        String[] urls = null;

        String irAlias = getIRUrl(alias);
        if (irAlias != null && !irAlias.trim().isEmpty()) {
            urls = new String[] {alias, irAlias};
            LOGGER.info("add IR alias:" + irAlias);
        } else {
            urls = new String[] {alias};
        }

        return urls;
    }

    private String execVar(String alias) {
        // If the placeholder is present but procid is unset or blank, a RuntimeException naming
        // the alias is thrown. Otherwise every occurrence is replaced with the trimmed id.
        if (alias.indexOf("{PROC_ID}") != -1) {
            String procID = System.getProperty("procid");
            if (procID == null || procID.trim().isEmpty()) {
                throw new RuntimeException(String.format("registry %s failed.get process id failed.",alias));
            }
            alias = alias.replaceAll("\\{PROC_ID\\}", procID.trim());
        }
        return alias;
    }

    boolean isIRMode() {
        return Boolean.getBoolean(Constants.IR_MODE);
    }

    public String getIRUrl(String alias) {
        if (!isIRMode()) {
            // An empty string, not null, means there is no IR alias; callers test for blank.
            return "";
        }

        // An alias containing "/uflight/" is placed under the rootURL property: with rootURL "/r",
        // "/uflight/a" gives "/rest/r/uflight/a". Without rootURL, there is no alias.
        if (alias.contains("/uflight/")) {
            String rootURL = System.getProperty(PROP_ROOT_URL);
            if (rootURL != null && !rootURL.trim().isEmpty()) {
                return "/rest" + rootURL + alias;
            } else {
                return "";
            }
        } else {
            return "/rest" + alias;
        }
    }
}
