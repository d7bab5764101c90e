/*
 * Bundles a source message with its adapter, timeout, raw user data and the sink messages linked
 * to it. Each sink is held as a TEMessageUnit of protocol type and serial rather than as the
 * message object.
 */
package com.huawei.uflight.qxprotocol;

import java.util.ArrayList;
import java.util.List;

public class TEMessageInfo {

	public TEMessage pSrcMessage;
    List sinkMessageList = new ArrayList();     //记录说message serial唯一性
	public TEMessage pSinkMessage;
	public byte[] pData;
	int iTimeOut;
	public TEMessageAdapter pMessageAdapter;

	public TEMessageInfo() {
		pSrcMessage = null;
		pSinkMessage = null;
		pData = null;
		pMessageAdapter = null;
		iTimeOut = 60000;
	}

	public TEMessageInfo(TEMessage pSource, TEMessageAdapter pMsgAdapter,
			TEMessage pSink, int nTimeOut) {
		pSrcMessage = pSource;
		pMessageAdapter = pMsgAdapter;
		iTimeOut = nTimeOut;
		pData = null;
		pSinkMessage = null;
        // A null sink leaves the list empty. Otherwise only the sink's identity is stored, and
        // pSinkMessage stays null.
        if (null != pSink)
        {
            TEMessageUnit msgUnit = new TEMessageUnit();
            msgUnit.protocolType = pSink.protocolInstance().getType();
            msgUnit.ulMessageSerial = pSink.getMessageSerial();
            sinkMessageList.add(msgUnit);
        }
	}

	public void setUserData(byte[] pData) {
		this.pData = pData;
	}
    
    public void addSinkMessage(TEMessageUnit sinkMsgUnit)
    {
        sinkMessageList.add(sinkMsgUnit);
    }
    
    public void deleteSinkMessage(TEMessageUnit sinkMsgUnit)
    {
        // Removes the first entry that is equal by serial and protocol type. If no such unit is
        // present, the list is left unchanged.
        sinkMessageList.remove(sinkMsgUnit);
    }
    
    public int getSinkMessageCount()
    {
        int nSize = sinkMessageList.size();
        return nSize;
    }
}
