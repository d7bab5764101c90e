package com.huawei.uflight.telnet.wrapper.impl.parse;

/**
 * <br> 功能简述: show run 模板的常量关键字节点，名称为关键字原文(相连的多个词合为一个)<br>
 */
class CParseNodeKey extends CParseNodeBase {

    CParseNodeKey(String key) {
        super(key);
    }
}
