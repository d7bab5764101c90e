/*
 * Wraps a function-interface object as a message aimed at one network element, with that element's
 * id and version, a timeout and a serial number from the Qx5 protocol implementation. The
 * constructor takes all of these from the interface object. handleMessage passes the message to
 * the shared data adapter singleton, and any non-zero result unregisters the message from the
 * adapter manager. A result code can be stored and read back afterwards.
 */
package com.huawei.uflight.qxprotocol;

import com.huawei.uflight.qxprotocol.qx5adapter.TEQx5ProtocolImpl;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.LoggerFactory;

public class TEFunSrvObjectMessage extends TEMessage {
    public TEFunInterfaceObject funInterfaceObject = null;

    private TETargetId targetId = null;

    private long nResult = 0;

    public int syncFlag = 0;

    private List messageAdapterVec = new ArrayList();

    public TEFunSrvObjectMessage(TEFunInterfaceObject interObj) {
        // The 60000 timeout passed here is replaced a few lines below by the interface object's
        // own timeout.
        super(TEFunInterfaceProtocolAdapter.instance(), interObj.msgType, 60000, true, interObj.getTransFlag());
        targetId = new TETargetId(interObj.neID, interObj.version);
        this.messageAdapter = TEFunSrvDataQx5MessageAdapter.instance();
        setMessageAdapterVec(this.messageAdapter);
        this.timeOut = interObj.timeOut;
        // The overridden requireSerial below takes the serial from the Qx5 protocol singleton.
        requireSerial();
        funInterfaceObject = interObj;
        syncFlag = interObj.msgType;
    }

    public void setTargetId(TETargetId targeID) {
        targetId = targeID;
    }

    public TETargetId getTargetId() {
        return targetId;
    }

    public int syncHandleMessage() {
        return this.handleMessage();
    }

    @Override
    public int handleMessage() {
        TEFunSrvDataQx5MessageAdapter pMessageAdapter = (TEFunSrvDataQx5MessageAdapter)this.getMessageAdapter();
        if (pMessageAdapter == null) {
            LoggerFactory.getLogger(this.getClass()).info("TEFunSrvObjectMessage: Methode(handleMessage) NO messaeg adapter! ");
            return -98298;
        }

        // Whether the adapter writes a log follows the interface object's flag.
        int ret = pMessageAdapter.handleMessage(this, funInterfaceObject.isWriteLog());
        if (ret != 0) {
            // A failed send is unregistered so that the manager no longer tracks it.
            TEAdapterManager.instance().unRegisterSourceMessage(this);
        }
        return ret;
    }

    @Override
    public TEMessageAdapter getMessageAdapter() {
        return TEFunSrvDataQx5MessageAdapter.instance();
    }

    public List getMessageAdapterVec() {
        return messageAdapterVec;
    }

    public void setMessageAdapterVec(TEMessageAdapter messageAdapter) {
        // Appends without checking, so adding the same adapter twice stores it twice.
        messageAdapterVec.add(messageAdapter);
    }

    @Override
    public void requireSerial() {
        ulMessageSerial = TEQx5ProtocolImpl.instance().requireSerial();
    }

    @Override
    public long getMessageSerial() {
        return ulMessageSerial;
    }

    public long getNeId() {
        // Requires a non-null targetId.
        return targetId.getNeId();
    }

    public long getVersion() {
        return targetId.getVersion();
    }

    public void setResult(long error) {
        nResult = error;
    }

    public long getResult() {
        return nResult;
    }
}
