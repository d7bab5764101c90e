package com.huawei.uflight.telnet.wrapper.impl.verify;

/**
 * <br> 功能简述: 参数校验<br>
 */
public interface Verify {
    /**
     * 功能描述: 参数校验<br>
     *
     * @param value 需要校验的参数
     * @return 校验是否通过
     */
    boolean verify(String value);
}
