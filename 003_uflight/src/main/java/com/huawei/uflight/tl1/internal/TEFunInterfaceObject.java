/*
 * Carries a batch of TL1 operations for one target NE, together with a timeout, a message type and
 * a result. Integrity checks, responses and timeouts are passed on to an optional ResponseHandler.
 * Without a handler, every check passes and the response and timeout paths return -1.
 */
package com.huawei.uflight.tl1.internal;

import com.huawei.uflight.tl1.OperationResult;
import com.huawei.uflight.tl1.ResponseHandler;
import com.huawei.uflight.tl1.tl1operation.TL1Operation;

import java.util.List;

public class TEFunInterfaceObject {
    public List<TL1Operation> operationList = null;

    /**
     * Starts with a fixed code and empty text until setOperationReturn replaces it.
     */
    public OperationResult operResult = new OperationResult(1090650120, "");

    public byte msgType = NEInterfaceConstants.COMMAND_MESSAGE;

    private ResponseHandler responseReceiver;

    // Command timeout
    int timeOut = 0;

    // ID of the target NE
    long neID = 0;

    public boolean messageInsignal; // NOSONAR

    /**
     * Keeps the caller's list reference as given, so later changes the caller makes to that list
     * are visible through getData.
     */
    public TEFunInterfaceObject(long pNeID, ResponseHandler aReceiver, List<TL1Operation> pData, int pTimeOut) {
        operationList = pData;
        responseReceiver = aReceiver;
        timeOut = pTimeOut;
        neID = pNeID;
    }

    public List<TL1Operation> getData() {
        return operationList;
    }

    public void setData(List<TL1Operation> data) {
        this.operationList = data;
    }

    public OperationResult getOperationReturn() {
        return operResult;
    }

    public void setOperationReturn(OperationResult result) {
        this.operResult = result;
    }

    public boolean checkDataValid(List<TL1Operation> data, OperationResult result) {
        return responseReceiver == null ? true : responseReceiver.checkDataIntegrity(data, result);
    }

    /**
     * Returns the handler's own status code, or -1 when no handler was supplied.
     */
    public int handleResponse(List<TL1Operation> data, OperationResult result) {
        return responseReceiver != null ? responseReceiver.messageReceived(data, result) : -1;
    }

    public int handleTimeout() {
        return responseReceiver != null ? responseReceiver.timeout() : -1;
    }
}
