/*
 * Turns show-run output lines into parse results. The constructor reads each "Command" child of
 * the XML element into id/expression pairs in document order, and each parseStr call hands that
 * list and the lines to a new ParseProcess.
 */
package com.huawei.uflight.telnet.wrapper.impl.parse;

import com.huawei.uflight.telnet.wrapper.ResponseResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

/**
 * <br> 功能简述: showrun返回字符串解析<br>
 */
public class ShowRunParse implements OperParse {
    /**
     * Filled only in the constructor and only read afterwards; empty when the element has no
     * Command children.
     */
    private List<StructCliCmdID> commandList;

    public ShowRunParse(Element mapElement) {
        commandList = new ArrayList<StructCliCmdID>();
        Iterator<?> iterElements = mapElement.elementIterator("Command");
        while (iterElements.hasNext()) {
            Element element = (Element) iterElements.next();
            StructCliCmdID cliCmdId = new StructCliCmdID();
            cliCmdId.setStrCmdID(element.attributeValue("id"));
            // dom4j gives null for a missing id attribute, and trimming keeps XML indentation out
            // of the expression.
            cliCmdId.setStrExpression(element.getTextTrim());
            this.commandList.add(cliCmdId);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see com.huawei.uflight.telnet.wrapper.impl.parse.OperParse#parseStr(java.util.List)
     */
    @Override
    public List<CParseParams> parseStr(List<String> buffers) {
        ParseProcess templ = new ParseProcess(this.commandList);
        return templ.doParse(buffers);
    }

    /**
     * {@inheritDoc}
     *
     * @see com.huawei.uflight.telnet.wrapper.impl.parse.OperParse#getOperType()
     */
    @Override
    public ResponseResult.OperType getOperType() {
        return ResponseResult.OperType.SHOWRUN;
    }

}
