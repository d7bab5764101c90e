/*
 * Tracks one exchange: a source message and its adapter, optional user bytes, a timeout and a list
 * of sink units, each keyed by serial and protocol type. The four-argument constructor seeds that
 * list from the given sink message instead of storing it, so sinkMessage stays null; callers then
 * add, remove and index units, bounded by the count.
 */
package com.huawei.uflight.tl1.internal;

import java.util.ArrayList;
import java.util.List;

public class TEMessageInfo {

    public TEMessage srcMessage;

    public TEMessage sinkMessage;

    private List<TEMessageUnit> sinkMessageList = new ArrayList<TEMessageUnit>();

    public byte[] pData;

    int iTimeOut;

    public TEMessageAdapter messageAdapter;

    public TEMessageInfo() {
        this.srcMessage = null;
        this.sinkMessage = null;
        this.pData = null;
        this.messageAdapter = null;
        this.iTimeOut = 60;
    }

    public TEMessageInfo(TEMessage pSource, TEMessageAdapter pMsgAdapter, TEMessage pSink, int nTimeOut) {
        this.srcMessage = pSource;
        this.messageAdapter = pMsgAdapter;
        this.iTimeOut = nTimeOut;
        pData = null;
        this.sinkMessage = null;
        if (null != pSink) {
            TEMessageUnit msgUnit = new TEMessageUnit();
            msgUnit.protocolType = pSink.getProtocolAdapter().getType();
            msgUnit.msgSerial = pSink.getMessageSerial();
            this.sinkMessageList.add(msgUnit);
        }
    }

    public void setUserData(byte[] pData) {
        this.pData = pData;
    }

    public void addSinkMessage(TEMessageUnit sinkMsgUnit) {
        this.sinkMessageList.add(sinkMsgUnit);
    }

    public void deleteSinkMessage(TEMessageUnit sinkMsgUnit) {
        // Removal matches by TEMessageUnit.equals, so it drops the first unit with the same serial
        // and type even when it is another instance, and does nothing if none matches.
        this.sinkMessageList.remove(sinkMsgUnit);
    }

    public int getSinkMessageCount() {
        return this.sinkMessageList.size();
    }

    public TEMessageUnit getSinkMsgUnit(int index) {
        return this.sinkMessageList.get(index);
    }

}
