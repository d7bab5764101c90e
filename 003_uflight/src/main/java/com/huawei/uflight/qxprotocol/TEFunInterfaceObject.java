/*
 * Carries one request for an NE: the operations to send, the result slot, the wait mode, the
 * timeout, the NE id and an optional MsgHandler. initSerial sums the operations' command serials
 * into cmdSerial, and handleResponse and handleTimeout pass that value with the NE id to the
 * handler so it can match replies to requests. Without a handler, responses and timeouts are
 * ignored.
 */
package com.huawei.uflight.qxprotocol;

import com.huawei.uflight.qxprotocol.definitions.Operation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 要下发的数据对象
 *
 */
public class TEFunInterfaceObject {
    /**
     * 同步等待不校验
     */
    public static final byte SYNCHWAIT = 1;

    /**
     * 异步等待不校验
     */
    public static final byte ASYNCWAIT = 2;

    /**
     * 同步等待校验
     */
    public static final byte SYNCHWAITCHECK = 3;

    /**
     * 存放操作的列表
     */
    public List<Operation> operationList = null;

    /**
     * 操作的返回值
     */
    public OperationResult operResult = new OperationResult(1090650120, "");

    /**
     * Holds one of SYNCHWAIT, ASYNCWAIT or SYNCHWAITCHECK and defaults to SYNCHWAIT.
     */
    public byte msgType = SYNCHWAIT;

    public long version = 67174400L;  

    /**
     * Stays 0 until initSerial runs.
     */
    private int cmdSerial;

    private MsgHandler responseReceiver = null;

    public int timeOut = 0;

    public long neID = 0;

    private boolean transFlag = false;

    private boolean isWriteLog = true;

    private static Logger log = LoggerFactory
            .getLogger(TEFunInterfaceObject.class);
    /**
     * 是否在信号中进行发送
     */
    public boolean messageInsignal;

    /**
     * The int NE id is widened into the long neID; the handler calls cast it back to int.
     */
    public TEFunInterfaceObject(int pNeID, MsgHandler handler,List<Operation> dataList, int pTimeOut) {
        this.operationList = dataList;    	
        this.responseReceiver = handler;
        this.timeOut = pTimeOut;
        this.neID = pNeID;       
    }

    /**
     * Same as the other constructor, but also sets the sync flag, which getTransFlag reports as
     * true for sync and false for async.
     */
    public TEFunInterfaceObject(int pNeID, MsgHandler handler,List<Operation> dataList, int pTimeOut,
            boolean transFlag) {
        this.operationList = dataList;
        this.responseReceiver = handler;
        this.timeOut = pTimeOut;
        this.neID = pNeID;
        this.transFlag = transFlag;
    }

    /**
     * The serials are added to the current value, so a list with serials 3 and 5 gives 8 on the
     * first call and 16 on a second call. A null operationList throws NullPointerException.
     */
    public void initSerial() {

        for(Operation curOper : operationList)
        {    
        	cmdSerial += curOper.getCmdSerial();
        }
    }

    public int getSerial() {
        return this.cmdSerial;
    }

    public List<Operation> getData() {
        return operationList;
    }

    public void setData(List<Operation> data) {
        this.operationList = data;
    }

    public OperationResult getOperationReturn() {
        return this.operResult;
    }

    public void setOperationReturn(OperationResult result) {
        this.operResult = result;
    }

    /**
     * Returns true for any input without looking at the data or the result.
     */
    public boolean checkDataValid(List<Operation> data, OperationResult result){

        return true;
    }

    /**
     * The handler gets the data and result together with the NE id and cmdSerial; with no handler
     * the response is dropped, and only a call with a handler is logged.
     */
    public void handleResponse(List<Operation> data, OperationResult result) {
        if (responseReceiver != null) {
            log.info("async handleResponse,cmdSerial=  " + cmdSerial);
            responseReceiver.messageReceived((int) neID, data, result, cmdSerial);
        }

    }

    /**
     * The handler gets the NE id and cmdSerial, so it must match a timeout to its request by
     * serial.
     */
    public void handleTimeout() {
        if (responseReceiver != null) {
            responseReceiver.timeout((int) neID, cmdSerial);
        }
    }

    /**
     * 得到同步异步标志
     * 
     * @return boolean true 同步 false 异步
     */
    public boolean getTransFlag() {
        return transFlag;
    }

    /**
     * 
     * @param transFlag {@link #transFlag}
     *            true 同步 false 异步
     */
    public void setTransFlag(boolean transFlag) {
        this.transFlag = transFlag;
    }

    /**
     * 设置是否记录日志
     * 
     * @param isWriteLog {@link #isWriteLog} boolean true 记录日志 false 不记录日志
     */
    public void setWriteLog(boolean isWriteLog) {
        this.isWriteLog = isWriteLog;
    }

    public boolean isWriteLog() {
        return this.isWriteLog;
    }

}
