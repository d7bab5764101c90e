/*
 * Collects the device's messages from a set command's response: each non-blank line, trimmed, in
 * its original order. An all-blank response gives an empty list.
 */
package com.huawei.uflight.telnet.wrapper.impl.parse;

import com.huawei.uflight.telnet.wrapper.ResponseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * <br> 功能简述: 设置命令返回解析，结果为设备给出的各条提示(去掉空行与首尾空白)<br>
 */
public class SetOperParse implements OperParse {

    @Override
    public List<String> parseStr(List<String> buffers) {
        List<String> messages = new ArrayList<String>();
        for (String line : buffers) {
            if (line.trim().length() > 0) {
                messages.add(line.trim());
            }
        }
        return messages;
    }

    @Override
    public ResponseResult.OperType getOperType() {
        return ResponseResult.OperType.SET;
    }

}
