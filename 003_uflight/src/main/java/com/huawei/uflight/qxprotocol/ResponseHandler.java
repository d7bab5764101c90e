package com.huawei.uflight.qxprotocol;

import com.huawei.uflight.qxprotocol.definitions.Operation;

import java.util.List;

public interface ResponseHandler {

    /*
     * A message is received successfully 
     */
    byte messageReceived(List<Operation> responseOperList, OperationResult result);
    
    /*
     * Rid handler from lock because of timeout 
     */
    int timeout();
     
    boolean checkDataIntegrity(List<Operation> para1, OperationResult para2);
}
