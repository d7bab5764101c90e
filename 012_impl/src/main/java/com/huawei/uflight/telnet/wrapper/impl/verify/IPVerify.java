package com.huawei.uflight.telnet.wrapper.impl.verify;

/**
 * <br>
 * 功能简述: IPv4地址校验<br>
 */
public class IPVerify implements Verify {

    private static final String IP_PATTERN = "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean verify(String value) {
        // matches needs the whole string to fit, and a null value throws.
        return value.matches(IP_PATTERN);
    }

}
