/*
 * Parses a plugin descriptor XML stream, checks that the root element's local name equals the name
 * given to the constructor, and turns each direct extension child of the root into an Extension
 * grouped by its point attribute. loadFromFile must succeed before getExtensionPoints is called,
 * since it sets the root and run path that the grouping reads. Subclasses supply the plugin id and
 * version that are stamped on every extension.
 */
package com.huawei.uflight.extension.support;

import com.huawei.uflight.extension.ExtensionPoint;
import com.huawei.uflight.extension.internal.Extension;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * 插件的xml描述文件: 根元素下的每个&lt;extension point="..."&gt;元素是对该点号的一条扩展信息
 */
public abstract class AppXMLFile {
    private static final String EXTENSION = "extension";

    private static final String POINT = "point";

    /**
     * Compared with the local name only, so a namespace prefix on the root does not affect the
     * check.
     */
    private final String rootName;

    private Element root;

    /**
     * Parent folder of the descriptor path, e.g. "META-INF/uflight/extension.xml" gives
     * "META-INF/uflight"; a bare file name gives null.
     */
    private String runPath;

    public AppXMLFile(String rootName) {
        this.rootName = rootName;
    }

    public abstract String getId();

    public abstract String getVersion();

    public void loadFromFile(InputStream inputStream, String fileName) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Without namespace awareness getLocalName returns null, so both the root check and
            // the extension-name check would fail.
            factory.setNamespaceAware(true);
            Element element = factory.newDocumentBuilder().parse(inputStream).getDocumentElement();
            // On a wrong root, root and runPath keep their earlier values.
            if(!rootName.equals(element.getLocalName())) {
                throw new IOException(fileName + ": root element is " + element.getLocalName() + ", not " + rootName);
            }
            this.root = element;
            this.runPath = new File(fileName).getParent();
        } catch (ParserConfigurationException | SAXException e) {
            // Parser failures reach the caller as IOException prefixed with the file name; the
            // finally block closes the stream on every path.
            throw new IOException(fileName + ": " + e.getMessage(), e);
        } finally {
            inputStream.close();
        }
    }

    public List<ExtensionPoint> getExtensionPoints() {
        Map<String, ExtensionPoint> points = new LinkedHashMap<String, ExtensionPoint>();
        // Only direct children are scanned: text, comments and nested extension elements are
        // skipped.
        for(Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
            if(node.getNodeType() != Node.ELEMENT_NODE || !EXTENSION.equals(node.getLocalName())) {
                continue;
            }
            Element element = (Element) node;
            String pointId = element.getAttribute(POINT);
            Extension extension = new Extension(getId(), element);
            extension.setPluginVersion(getVersion());
            extension.setExtendPointId(pointId);
            extension.setPluginRunPath(runPath);

            // A LinkedHashMap keeps points in order of first appearance, and extensions naming the
            // same point share one ExtensionPoint; two extensions on two points, as in the test's
            // FILTER_XML, give two points with one extension each.
            ExtensionPoint point = points.get(pointId);
            if(point == null) {
                point = new ExtensionPoint(pointId);
                points.put(pointId, point);
            }
            point.addExtension(extension);
        }
        return new ArrayList<ExtensionPoint>(points.values());
    }
}
