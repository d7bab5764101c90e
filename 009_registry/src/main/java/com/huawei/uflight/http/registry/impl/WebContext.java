package com.huawei.uflight.http.registry.impl;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.osgi.framework.Bundle;
import org.osgi.service.http.HttpContext;

/**
 * 
 * 
 * class name:WebContext description:the http context of an app: its resources
 * are found in the bundles that contribute to it
 *
 */
public class WebContext implements HttpContext {

    private String contextName;

    private CopyOnWriteArrayList<Bundle> bundles = new CopyOnWriteArrayList<Bundle>();

    public WebContext(String contextName) {
        this.contextName = contextName;
    }

    /**
     * 
     * @return the context name: the app name
     */
    public String getContextName() {
        return contextName;
    }

    /**
     * add a contributing bundle
     * 
     * @param bundle
     *            the bundle
     */
    void addBundle(Bundle bundle) {
        bundles.addIfAbsent(bundle);
    }

    @Override
    public boolean handleSecurity(HttpServletRequest request, HttpServletResponse response) throws IOException {
        return true;
    }

    @Override
    public URL getResource(String name) {
        for (Bundle bundle : bundles) {
            URL url = getResource(bundle, name);
            if (null != url) {
                return url;
            }
        }
        return null;
    }

    /**
     * find the resource on the bundle class path: in the bundle and in the jars
     * it embeds
     */
    private static URL getResource(Bundle bundle, String name) {
        String path = name.startsWith(Constants.LEFT_SLASH_SYMBOL) ? name.substring(1) : name;
        String classPath = bundle.getHeaders().get(Constants.BUNDLE_CLASSPATH_SYMBOL);
        for (String entry : (null == classPath ? Constants.DOT_SYMBOL : classPath).split(Constants.COMMA_SYMBOL)) {
            entry = entry.split(";")[0].trim();
            if (Constants.DOT_SYMBOL.equals(entry)) {
                URL url = bundle.getEntry(path);
                if (null != url) {
                    return url;
                }
            } else if (entry.endsWith(Constants.DOT_JAR_SYMBOL) && null != bundle.getEntry(entry)) {
                try {
                    URL url = new URL(Constants.JAR_COLON_SYMBOL + bundle.getEntry(entry)
                            + Constants.SIGH_LEFT_SLASH_SYMBOL + path);
                    url.openStream().close();
                    return url;
                } catch (IOException e) {
                    // not in this jar
                }
            }
        }
        return null;
    }

    @Override
    public String getMimeType(String name) {
        return null;
    }
}
