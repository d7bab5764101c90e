package com.huawei.uflight.http.registry.impl;

import org.eclipse.core.runtime.IContributor;

/**
 * 
 * 
 * class name:WebUitl description:the web paths of a contributor
 *
 */
public final class WebUitl {

    private WebUitl() {
    }

    /**
     * the root path that the relative urls of a contributor lie under: /contributor name/
     * 
     * @param contributor
     *            the contributing bundle
     * @return the root path
     */
    public static String getRootPath(IContributor contributor) {
        return Constants.LEFT_SLASH_SYMBOL + contributor.getName() + Constants.LEFT_SLASH_SYMBOL;
    }

    /**
     * the urls of an alias: a relative alias lies under the contributor's root path
     * 
     * @param contributor
     *            the contributing bundle
     * @param alias
     *            the alias
     * @return the urls
     */
    static String[] getUrls(IContributor contributor, String alias) {
        if (!alias.startsWith(Constants.LEFT_SLASH_SYMBOL)) {
            alias = getRootPath(contributor) + alias;
        }
        return RegistryUtils.getInstance().getUrls(alias);
    }
}
