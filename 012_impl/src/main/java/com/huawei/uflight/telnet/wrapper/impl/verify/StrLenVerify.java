/*
 * Accepts a string whose length lies in an inclusive "min-max" range; for example, "2-4" passes
 * "ab" and "abcd" but fails "a".
 */
package com.huawei.uflight.telnet.wrapper.impl.verify;

/**
 * <br>
 * 功能简述: parameter length校验<br>
 */
public class StrLenVerify implements Verify {
    /**
     * 字符串长度，最小值
     */
    private int minLen;

    /**
     * 字符串长度，最大值
     */
    private int maxLen;

    /**
     * 功能描述: 长度验证构造<br>
     *
     * @param range 长度范围，格式为"最小值-最大值"
     */
    public StrLenVerify(String range) {
        String[] parameRange = range.split("-");
        this.minLen = Integer.parseInt(parameRange[0]);
        this.maxLen = Integer.parseInt(parameRange[1]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean verify(String value) {
        // A null value throws NullPointerException here instead of returning false.
        return value.length() >= this.minLen && value.length() <= this.maxLen;
    }

}
