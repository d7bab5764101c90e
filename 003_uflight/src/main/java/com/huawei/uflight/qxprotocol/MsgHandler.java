package com.huawei.uflight.qxprotocol;

import com.huawei.uflight.qxprotocol.definitions.Operation;

import java.util.List;

/**
 * The abstract class provide a function to handle received message
 */
public interface MsgHandler {

   public void messageReceived(int sinkType, List<Operation> operList, OperationResult result , int transacID) ;
   
   public void timeout(int sinkType, int transacID) ;
}
