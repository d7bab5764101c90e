/*
 * Returns the response lines untouched, copied into a new list, and reports CUSTOM so that the
 * caller parses the lines itself.
 */
package com.huawei.uflight.telnet.wrapper.impl.parse;

import com.huawei.uflight.telnet.wrapper.ResponseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * <br> 功能简述: 自定义返回解析，原样给出各行，由调用者自行解析<br>
 */
public class CustomOperParse implements OperParse {

    @Override
    public List<String> parseStr(List<String> buffers) {
        return new ArrayList<String>(buffers);
    }

    @Override
    public ResponseResult.OperType getOperType() {
        return ResponseResult.OperType.CUSTOM;
    }

}
