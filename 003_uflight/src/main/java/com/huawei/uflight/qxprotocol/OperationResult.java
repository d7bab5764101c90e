/*
 * Mutable holder pairing a numeric return code with optional reason text; the constructor
 * overwrites both defaults.
 */
package com.huawei.uflight.qxprotocol;

public class OperationResult {

    //返回码
    public int retCode = 0;
    //错误原因
    public String reason = null;

    public OperationResult(int pRetCode, String pReason) {
        reason = pReason;
        retCode = pRetCode;
    }
}
