package com.huawei.uflight.telnet.wrapper.impl;

import java.util.regex.Pattern;

/**
 * <p>
 * Description: telnet描述工具
 * </p>
 */
public final class TelnetUtil {

    /**
     * 命令中的参数 {name}，show run 模板中的变量也用此写法
     */
    public static final Pattern PARAM_PATTERN = Pattern.compile("\\{\\w+\\}");

    private TelnetUtil() {
    }

    public static boolean strIsWithParam(String str) {
        return PARAM_PATTERN.matcher(str).find();
    }

    /**
     * 把描述中的转义串 \r \n \t 换成控制字符
     */
    public static String replaceSpecialStr(String str) {
        return str.replace("\\r", "\r").replace("\\n", "\n").replace("\\t", "\t");
    }
}
