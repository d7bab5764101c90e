/*
 * Turns a resource string into a URL. A string with a URL protocol is parsed directly; anything
 * else is looked up on this class's class path with one leading slash removed, so /telnet/a.xml
 * becomes telnet/a.xml. Null comes back when the resource is not found.
 */
package com.huawei.uflight.telnet;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * <p>
 * Description: 描述文件的资源定位。带协议的串(file:, jar:, bundleresource: ...)按URL取；
 * 其余按本bundle类路径上的资源名取(如 telnet/sample/requests-common.xml)
 * </p>
 */
public final class ResourceProtocol {

    private ResourceProtocol() {
    }

    public static URL getURL(String resource) {
        try {
            return new URL(resource);
        } catch ( MalformedURLException e ) {
            String name = resource.startsWith("/") ? resource.substring(1) : resource;
            return ResourceProtocol.class.getClassLoader().getResource(name);
        }
    }
}
