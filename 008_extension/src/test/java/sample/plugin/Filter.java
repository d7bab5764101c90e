package sample.plugin;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/** A plugin's JAXB bean; the tests pack it into a bundle they build. */
@XmlRootElement(name = "filter")
@XmlAccessorType(XmlAccessType.FIELD)
public class Filter {
    /**
     * With FIELD access JAXB binds these private fields directly, so the bean needs no setters.
     */
    @XmlAttribute
    private String name;

    /**
     * The XML attribute is named "class", which is a Java keyword, so the field takes another
     * name.
     */
    @XmlAttribute(name = "class")
    private String className;

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }
}
