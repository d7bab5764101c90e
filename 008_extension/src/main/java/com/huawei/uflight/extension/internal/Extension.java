/*
 * Represents one extension contribution: the contributing plugin's id and version, the target
 * point id, and the DOM element holding its configuration. The element can be unmarshalled with
 * JAXB into an annotated class, either as the element itself or as its first child element.
 * Classes and bundle entries are resolved through the plugin's bundle, looked up by id and
 * version. JAXB contexts are built with the context class loader switched to this class's loader
 * and then restored.
 */
package com.huawei.uflight.extension.internal;

import com.huawei.uflight.extension.IExtension;
import com.huawei.uflight.extension.support.OSGiUtils;

import java.net.URL;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.osgi.framework.Bundle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 扩展信息
 */
public class Extension implements IExtension {

    private static Logger logger = LoggerFactory.getLogger(Extension.class);

    private final String pluginId;

    /**
     * Not set by the constructor; loadClass and getBundle pass both id and version to the helper,
     * so it must be set first.
     */
    private String pluginVersion;

    private String extendPointId;

    private String pluginRunPath;

    private Element content;

    public Extension(String pluginId, Element content) {
        this.pluginId = pluginId;
        this.content = content;
    }

    public String getPluginRunPath() {
        return pluginRunPath;
    }

    public void setPluginRunPath(String pluginRunPath) {
        this.pluginRunPath = pluginRunPath;
    }

    public String getPluginId() {
        return pluginId;
    }
    
    public Element getContent() {
        return content;
    }

    public void setContent(Element content) {
        this.content = content;
    }

    @Override
    public boolean isValid() {
        // An extension without a content element counts as invalid, and getExtensionObjectUnderExt
        // then returns null.
        return content != null;
    }

    public void setExtendPointId(String extendPointId) {
        this.extendPointId = extendPointId;
    }

    public String getExtendPointId() {
        return extendPointId;
    }

    public void setPluginVersion(String pluginVersion) {
        this.pluginVersion = pluginVersion;
    }

    public String getPluginVersion() {
        return pluginVersion;
    }

    /**
     * 根据类名加载该类并返回该类的实例.
     */
    public Object createExecutableExtension(String className) throws InstantiationException, IllegalAccessException,
            ClassNotFoundException {
        // Loads the class through the plugin's bundle and calls its no-argument constructor; a
        // class without one makes newInstance throw InstantiationException.
        Object obj = loadClass(className).newInstance();

        return obj;
    }

    /**
     * 将扩展信息Content节点解析为objClass的实例.
     * objClass必须带有@XmlRootElement或者@XmlType注解.
     */
    @SuppressWarnings("unchecked")
    public <T> T getExtensionObject(Class<T> objClass) {
        String sRootName = getXmlRootName(objClass);
        // The name is only checked for null here: a class with neither @XmlType nor
        // @XmlRootElement is rejected before any JAXB work.
        if (sRootName == null) {
            throw new IllegalArgumentException("Class should have annotation @XmlRootElement. class: {}"
                            + objClass.getName());
        }
        Unmarshaller u = null;

        try {
            JAXBContext jc = newContext(objClass);
            u = jc.createUnmarshaller();
        } catch (JAXBException e) {
            logger.error("Get JAXBContext error", e);
        }

        // A failed context or unmarshaller creation is logged above and then turned into this
        // exception.
        if (u == null) {
            throw new IllegalArgumentException("Unmarshaller is null");
        }
        Object obj = null;
        try {
            Element node = getContent();
            // Unmarshals the content element itself as objClass; on a JAXBException the error is
            // logged and null is returned.
            JAXBElement result = u.unmarshal(node, objClass);
            obj = result.getValue();
        } catch (JAXBException e) {
            logger.error("Unmarshal error", e);
        }
        return (T) obj;
    }

    /**
     * 将扩展信息Content下的第一个元素子节点解析为objClass的实例.
     * objClass必须带有@XmlRootElement或者@XmlType注解.
     */
    @SuppressWarnings("unchecked")
    public <T> T getExtensionObjectUnderExt(Class<T> objClass) {
        String sRootName = getXmlRootName(objClass);
        if (sRootName == null) {
            throw new IllegalArgumentException("Class should have annotation @XmlRootElement. class: {}"
                            + objClass.getName());
        }
        
        Unmarshaller u = null;
        
        try {
            JAXBContext jc = newContext(objClass);
            u = jc.createUnmarshaller();
        } catch (JAXBException e) {
            logger.error("Get JAXBContext error", e);
        }

        if (u == null) {
            throw new IllegalArgumentException("Unmarshaller is null");
        }
        Object obj = null;
        try {
            if (this.isValid()) {
                NodeList oNodeList = this.getContent().getChildNodes();
                int cnt = oNodeList.getLength();
                for (int i = 0; i < cnt; i++) {
                    // Text, comment and other non-element children are skipped; only the first
                    // element child is unmarshalled and returned, and null results when there is
                    // none.
                    if (Node.ELEMENT_NODE == oNodeList.item(i).getNodeType()) {
                        JAXBElement result = u.unmarshal(oNodeList.item(i), objClass);
                        obj = result.getValue();

                        return (T) obj;
                    }
                }
            }
        } catch (JAXBException e) {
            logger.error("Unmarshal error", e);
        }

        return (T) obj;
    }

    /**
     * JDK 17 has no JAXB of its own: the runtime embedded in this bundle is found through the context class loader,
     * whatever loader the calling thread has.
     */
    private static JAXBContext newContext(Class<?> objClass) throws JAXBException {
        Thread thread = Thread.currentThread();
        ClassLoader loader = thread.getContextClassLoader();
        thread.setContextClassLoader(Extension.class.getClassLoader());
        try {
            return JAXBContext.newInstance(objClass);
        } finally {
            // Restored in finally, so the caller's loader comes back even when newInstance throws.
            thread.setContextClassLoader(loader);
        }
    }

    private String getXmlRootName(Class<?> objectClass) {
        String sRootName = null;
        // @XmlType is checked before @XmlRootElement; for either, the JAXB default marker
        // ##default yields the simple class name, so a class Foo with a bare @XmlRootElement gives
        // Foo.
        final XmlType aXmlType = objectClass.getAnnotation(XmlType.class);
        if (aXmlType != null) {
            if (aXmlType.name().equals("##default")) {
                sRootName = objectClass.getSimpleName();
            } else {
                sRootName = aXmlType.name().trim();
            }
        } else {
            final XmlRootElement aRootName = objectClass.getAnnotation(XmlRootElement.class);
            if (aRootName == null) {
                return null;
            }
            if (aRootName.name().equals("##default")) {
                sRootName = objectClass.getSimpleName();
            } else {
                sRootName = aRootName.name().trim();
            }
        }
        return sRootName;
    }

    public Class<?> loadClass(String className) throws ClassNotFoundException {
        return OSGiUtils.getInstance().loadClass(pluginId, pluginVersion, className);
    }

    public Bundle getBundle() {
        return OSGiUtils.getInstance().getBundle(pluginId, pluginVersion);
    }

    @Override
    public String toString() {
        // The content element is left out of the text.
        StringBuilder builder = new StringBuilder("{");
        builder.append("pluginId=").append(pluginId).append(", ");
        builder.append("extendPointId=").append(extendPointId).append(", ");
        builder.append("pluginVersion=").append(pluginVersion).append(", ");
        builder.append("pluginRunPath=").append(pluginRunPath);
        builder.append("}");
        return builder.toString();
    }
    
    public URL getEntry(String path) {
        // Reads a path relative to the plugin bundle's root, not through its class path.
        return getBundle().getEntry(path);
    }

}
