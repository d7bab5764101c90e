package com.huawei.uflight.telnet.wrapper;

/**
 * <p>
 * Description: 命令响应结果
 * </p>
 */
public class ResponseResult {

    /**
     * 响应类型，对应响应描述中 response 的 type
     */
    public enum OperType {
        SET, GETTABLE, GETPROPERTY, SHOWRUN, CUSTOM
    }
}
