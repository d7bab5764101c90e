/*
 * Unchecked exception that carries a numeric error code along with its message;
 * GetPropertyOperParse throws it with code -101 when a property pattern cannot be compiled.
 */
package com.huawei.uflight.telnet.wrapper.impl;

/**
 * <p>
 * Description: telnet描述处理异常
 * </p>
 */
public class TelnetException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final int errorCode;

    public TelnetException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }
}
