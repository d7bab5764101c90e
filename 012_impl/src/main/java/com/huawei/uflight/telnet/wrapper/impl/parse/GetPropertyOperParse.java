/*
 * Pulls named properties out of response lines. The constructor compiles the pattern of each
 * property element under the mapping element, case-insensitively. parseStr then tests every line
 * against each property that has no value yet and keeps capture group 1 of the first match. The
 * result is always a one-element list holding the name-to-value map, so callers read index 0 even
 * when nothing matched.
 */
package com.huawei.uflight.telnet.wrapper.impl.parse;

import com.huawei.uflight.telnet.wrapper.ResponseResult;
import com.huawei.uflight.telnet.wrapper.impl.TelnetException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.dom4j.Element;

/**
 * <br> 功能简述: 属性返回解析。mapping 下每个 &lt;property name="…" pattern="…"/&gt;：
 * 第一个匹配该模式的行，其第1组为该属性的值；结果为一个 名称-值 表<br>
 */
public class GetPropertyOperParse implements OperParse {
    /**
     * Insertion-ordered, so properties are tried in document order; a repeated name replaces the
     * earlier pattern but keeps its original position.
     */
    private Map<String, Pattern> properties = new LinkedHashMap<String, Pattern>();

    public GetPropertyOperParse(Element mapElement) {
        Perl5Compiler compiler = new Perl5Compiler();
        Iterator<?> iter = mapElement.elementIterator("property");
        while (iter.hasNext()) {
            Element element = (Element) iter.next();
            String name = element.attributeValue("name");
            try {
                this.properties.put(name, compiler.compile(element.attributeValue("pattern"),
                        Perl5Compiler.CASE_INSENSITIVE_MASK));
            } catch (MalformedPatternException e) {
                // A malformed pattern aborts construction; the message names the property that
                // failed.
                throw new TelnetException(-101, "fail to getPropertyParse " + name + ": " + e.getMessage());
            }
        }
    }

    @Override
    public List<Map<String, String>> parseStr(List<String> buffers) {
        Map<String, String> values = new LinkedHashMap<String, String>();
        Perl5Matcher matcher = new Perl5Matcher();
        for (String line : buffers) {
            for (Map.Entry<String, Pattern> entry : this.properties.entrySet()) {
                // The containsKey check makes the first matching line win: lines "Version 1" then
                // "Version 2" against pattern "version (\d+)" give the value 1, because the second
                // line is skipped.
                if (!values.containsKey(entry.getKey()) && matcher.contains(line, entry.getValue())) {
                    values.put(entry.getKey(), matcher.getMatch().group(1));
                }
            }
        }
        List<Map<String, String>> result = new ArrayList<Map<String, String>>(1);
        result.add(values);
        return result;
    }

    @Override
    public ResponseResult.OperType getOperType() {
        return ResponseResult.OperType.GETPROPERTY;
    }

}
