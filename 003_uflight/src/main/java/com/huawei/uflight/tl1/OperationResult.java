/*
 * Pairs the numeric result code of an executed command with a text description.
 */
package com.huawei.uflight.tl1;

/**
 * 命令执行结果
 *
 */
public class OperationResult {

    public int retCode=0;
    
    //本次操作执行结果描述
    public String reason = null;
    
    /**
     * Sets reason to an empty string, so single-argument results never carry a null reason.
     */
    public OperationResult(int pRetCode) {
        reason = "";
        retCode = pRetCode;
    }
    
    public OperationResult(int pRetCode ,String pReason ) {
        reason = pReason;
        retCode = pRetCode;
    }
    

}
