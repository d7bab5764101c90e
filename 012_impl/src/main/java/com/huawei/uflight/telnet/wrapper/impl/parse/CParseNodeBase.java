/*
 * Template node named after a variable; CParseNodeKey reuses this class with keyword text as the
 * name.
 */
package com.huawei.uflight.telnet.wrapper.impl.parse;

/**
 * <br> 功能简述: show run 模板节点；本类即变量节点，名称为变量名<br>
 */
class CParseNodeBase {
    private final String strName;

    CParseNodeBase(String strName) {
        this.strName = strName;
    }

    String getStrName() {
        return strName;
    }
}
