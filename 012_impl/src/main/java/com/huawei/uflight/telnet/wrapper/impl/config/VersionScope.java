/*
 * Matches a version string against a comma-separated scope in which "*" accepts any version, a
 * trailing "*" means a prefix match, and any other entry must be equal.
 */
package com.huawei.uflight.telnet.wrapper.impl.config;

/**
 * <p>
 * Description: 版本范围
 * </p>
 * 
 */
public class VersionScope {
    private static final String WILD_CARD = "*";

    private static final String SPLIT_CHAR = ",";

    private String[] scopes;

    public VersionScope(String versionScopeStr) {
        this.scopes = versionScopeStr.split(SPLIT_CHAR);
    }

    /**
     * Entries are checked in order and the first match ends the loop. Example: scope "V1R2*,V3"
     * matches "V1R2C01" and "V3", but not "V3C1". Entries are not trimmed, so " V3" never equals
     * "V3".
     */
    public boolean isMatch(String version) {
        boolean matchResult = false;
        for ( String matchStr : this.scopes ) {
            if ( matchStr.equals(WILD_CARD) ) {
                matchResult = true;
            } else if ( matchStr.endsWith(WILD_CARD) ) {
                matchResult = version.startsWith(matchStr.substring(0, matchStr.length() - 1));
            } else {
                matchResult = matchStr.equals(version);
            }

            if ( matchResult ) {
                break;
            }
        }
        return matchResult;
    }

    public static boolean isMatch(String beMatchedScope, String version) {
        VersionScope scope = new VersionScope(beMatchedScope);
        return scope.isMatch(version);
    }
}
