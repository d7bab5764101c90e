/*
 * Result for one matched show run line: the ID of the command whose template matched, and that
 * template's variable values.
 */
package com.huawei.uflight.telnet.wrapper.impl.parse;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <br> 功能简述: show run 一行的解析结果：匹配的命令ID与各变量的值<br>
 */
public class CParseParams {
    private final String cmdID;

    /**
     * Insertion-ordered and handed out live, so putVars fills it in template order and callers see
     * the variables in that order.
     */
    private final Map<String, String> vars = new LinkedHashMap<String, String>();

    CParseParams(String cmdID) {
        this.cmdID = cmdID;
    }

    public String getCmdID() {
        return cmdID;
    }

    public Map<String, String> getVars() {
        return vars;
    }
}
