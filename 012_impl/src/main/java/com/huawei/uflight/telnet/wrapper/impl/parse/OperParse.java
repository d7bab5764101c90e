package com.huawei.uflight.telnet.wrapper.impl.parse;

import com.huawei.uflight.telnet.wrapper.ResponseResult;

import java.util.List;

/**
 * <br> 功能简述: 命令返回字符串解析<br>
 */
public interface OperParse {

    /**
     * 功能描述: 把命令返回的各行解析成结果<br>
     *
     * @param buffers 返回的各行
     * @return 解析结果
     */
    List<?> parseStr(List<String> buffers);

    ResponseResult.OperType getOperType();
}
