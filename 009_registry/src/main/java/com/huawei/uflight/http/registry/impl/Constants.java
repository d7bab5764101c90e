package com.huawei.uflight.http.registry.impl;

/**
 * 
 * 
 * class name:Constants description:the httpregistry constants
 *
 */
public class Constants {

    /**
     * the sleep time
     */
    public static final long SLEEP_TIME = 1000;

    /**
     * the servletExtentionPoint
     */
    public static final String SERVLET_EXTENSION_POINT = "com.huawei.uflight.http.registry.servlets";

    /**
     * the filterExtensionPoint
     */
    public static final String FILTER_EXTENSION_POINT = "com.huawei.uflight.http.registry.filter";

    /**
     * the jspExtensionPoint
     */
    public static final String JSP_EXTENSION_POINT = "com.huawei.uflight.http.registry.jsps";

    /**
     * the listenerExtensionPoint
     */
    public static final String LISTENER_EXTENSION_POINT = "com.huawei.uflight.http.registry.listeners";

    /**
     * the resourceExtensionPoint
     */
    public static final String RESOURCE_EXTENSION_POINT = "com.huawei.uflight.http.registry.resources";

    /**
     * the servletAlias
     */
    public static final String SERVLETALIAS = "alias";

    /**
     * the servletClass
     */
    public static final String SERVLETCLASS = "class";

    /**
     * the url
     */
    public static final String URL = "url";

    /**
     * the className
     */
    public static final String CLASSNAME = "classname";

    /**
     * the jspUrl
     */
    public static final String JSPURL = "jsp-name";

    /**
     * the listener class name
     */
    public static final String LISTENER = "listener-class";

    /**
     * the cmdCode
     */
    public static final String CMDCODE = "cmdcode";

    /**
     * the name
     */
    public static final String NAME = "name";

    /**
     * the value
     */
    public static final String VALUE = "value";

    /**
     * the bundle classpath symbol
     */
    public static final String BUNDLE_CLASSPATH_SYMBOL = "Bundle-ClassPath";

    /**
     * the java package dot symbol
     */
    public static final String JAVA_DOT_SYMBOL = "java.";

    /**
     * left slash symbol
     */
    public static final String LEFT_SLASH_SYMBOL = "/";

    /**
     * jar entry separator symbol
     */
    public static final String SIGH_LEFT_SLASH_SYMBOL = "!/";

    /**
     * jar protocol symbol
     */
    public static final String JAR_COLON_SYMBOL = "jar:";

    /**
     * jar file extension symbol
     */
    public static final String DOT_JAR_SYMBOL = ".jar";

    /**
     * comma symbol
     */
    public static final String COMMA_SYMBOL = ",";

    /**
     * dot symbol
     */
    public static final String DOT_SYMBOL = ".";

    /**
     * the WEB-INF path
     */
    public static final String WEBINF = "/WEB-INF/";

    /**
     * the html alias.
     */
    public static final String ALIAS = "alias";

    /**
     * the jsp base name
     */
    public static final String BASE_NAME = "base-name";

    /**
     * IR Mode
     */
    public static final String IR_MODE = "IRMode";

}
