/*
 * Keeps one process-wide record of outgoing source messages and the sink messages tied to each,
 * and expires the sources that run out of time. Both directions are stored: srcMessageInfoMap maps
 * a source TEMessageUnit (message serial plus protocol type) to its TEMessageInfo (source message,
 * adapter, user data, timeout, sink list), and messageMap maps each sink unit back to its source
 * unit. The register and unregister methods update both maps under the instance lock. A timer
 * fires every 5 seconds, counts down each entry's timeout, and drops expired sources along with
 * their sinks, reporting an async error through the entry's adapter. As a TEInputDataReceiver it
 * also frames incoming bytes, asking registered validaters first and the QX communication manager
 * after them.
 */
package com.huawei.uflight.qxprotocol;

import com.huawei.uflight.necomm.IOStreamConvertor;
import com.huawei.uflight.necomm.TECommInfo;
import com.huawei.uflight.necomm.TEInputDataReceiver;
import com.huawei.uflight.qxprotocol.qx5adapter.TEQxCommuMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.LoggerFactory;

public final class TEAdapterManager implements TEInputDataReceiver
{

    /**
     * Holds the adapters passed to addProtocolAdapter; null arguments are never stored.
     */
    List protocolList = new ArrayList();

    /**
     * Reverse index from a sink unit to the source unit it belongs to; findSrcMsgUnit reads it.
     */
    Map messageMap = new HashMap();

    /**
     * Forward index from a source unit to its TEMessageInfo; the timeout sweep walks this map.
     */
    Map srcMessageInfoMap = new HashMap(); // store the multi source message

    /**
     * Asked in insertion order by checkMessageValid; the first validater that returns a positive
     * count decides the result.
     */
    private List<IMessageValidater> validaters = new ArrayList<IMessageValidater>();
    
    private static TEAdapterManager m_pInstance = null;
    
    Timer pMessageTimer = null;
    
    /**
     * Created when the field is initialised, so it already exists when the constructor calls init
     * to schedule it.
     */
    TimerTask messageTimerTask = new TimerTask()
     {
        @Override
        public void run() {
        	handleTimeOut();
        }
    };
    
    private TEAdapterManager(){
    	
    	init();
    }
    
    public void init()
    {        
        pMessageTimer = new Timer();
        // The first run comes after 5 s and later runs every 5 s, which is why handleTimeOut
        // subtracts 5 on each tick: iTimeOut is counted in seconds.
        pMessageTimer.schedule(messageTimerTask,
        		5000L, 5000L);
        
        return;
    }

    /**
     * Created lazily under the class lock, so one instance and one timer thread exist at most.
     */
    synchronized public static TEAdapterManager instance(){
    	
        if(null == m_pInstance){
        	m_pInstance = new TEAdapterManager();
        }
        
        return m_pInstance;
    }

    public void addProtocolAdapter(TEProtocolAdapter pProtocolAdapter)
    {
        if (null != pProtocolAdapter)
        {
            protocolList.add(pProtocolAdapter);
        }
    }

    public synchronized void registerMessageValidater(IMessageValidater validater)
    {
        if (null == validater)
        {
            throw new IllegalArgumentException("validater can not be null");
        }

        validaters.add(validater);
    }

    public synchronized void unregisterMessageValidater(IMessageValidater validater)
    {
        if (null == validater)
        {
            throw new IllegalArgumentException("validater can not be null");
        }

        validaters.remove(validater);
    }

    /**
     * Registers a source with its adapter and timeout. If the source serial and protocol type are
     * already registered, only non-null user data replaces the stored data; the stored adapter and
     * timeout are kept. Returns 0 in every case.
     */
    synchronized public int registerPrivateMessage(
    		TEMessage pSource, TEMessageAdapter pMsgAdapter, 
    		byte[] pUserData, int nTimeOut)
    {
        // The key is built from the message serial and the protocol type, so equal serials from
        // different protocols get separate entries.
        TEMessageUnit msgSrcUnit = new TEMessageUnit(
        		pSource.getMessageSerial(),
        		pSource.protocolInstance().getType());
        TEMessageInfo msgInfo = 
        	new TEMessageInfo(pSource, pMsgAdapter, null, nTimeOut);
        
        TEMessageInfo iter = 
        	(TEMessageInfo)srcMessageInfoMap.get(msgSrcUnit);
        
        if (iter != null)
        {        	
            if (null != pUserData)
            {
            	iter.setUserData(pUserData);
            }
            return 0;
        }
        
        msgInfo.pSrcMessage = pSource;
        msgInfo.pData = pUserData;
        srcMessageInfoMap.put(msgSrcUnit, msgInfo);
        
        return 0;
    }

    /**
     * Links a sink to its source. If the source has no entry yet, a bare TEMessageInfo is made
     * without an adapter, and on expiry it falls back to the default adapter in handleTimeOut.
     * Returns 0 in every case.
     */
    public int registerMessage(TEMessage pSource, TEMessage pSink)
    {
        TEMessageUnit msgSrcUnit = new TEMessageUnit(
        		pSource.getMessageSerial(), 
        		pSource.protocolInstance().getType());
        
        TEMessageUnit msgSinkUnit = new TEMessageUnit(
        		pSink.getMessageSerial(), 
        		pSink.protocolInstance().getType());

        synchronized (this)
        {
            TEMessageInfo iter = 
            	(TEMessageInfo)srcMessageInfoMap.get(msgSrcUnit);       

            if (iter == null)
            {
                LoggerFactory.getLogger(getClass()).info("Register null message adatper!");

                TEMessageInfo msgInfo = new TEMessageInfo();
                msgInfo.pSrcMessage = pSource;
                msgInfo.sinkMessageList.add(msgSinkUnit);
                srcMessageInfoMap.put(msgSrcUnit, msgInfo);
            }
            else
            {
                iter.addSinkMessage(msgSinkUnit);
            }

            // Registering the same sink under a second source overwrites this reverse link, but
            // the sink stays in the first source's sink list.
            messageMap.put(msgSinkUnit, msgSrcUnit);
        }
        
        return 0;
    }

    /**
     * Drops the reverse entry of each of the source's sinks and then the source itself, so no sink
     * still points at a removed source. Returns 0 whether or not the source was found.
     */
    public int unRegisterSourceMessage(TEMessage pSource)
    {
        TEMessageUnit msgSrcUnit =
                new TEMessageUnit(pSource.getMessageSerial(), pSource.protocolInstance().getType());

        synchronized (this)
        {
            TEMessageInfo map_iter = 
            	(TEMessageInfo)srcMessageInfoMap.get(msgSrcUnit);
            
            if (map_iter == null)
            {
                LoggerFactory.getLogger(getClass())
                .info("TEAdapterManager::UnRegisterSourceMessage, not found source message in map.\n");
                return 0;
            }
            else
            {
                // delete the sink messages in messageMap
                int size = map_iter.sinkMessageList.size();
                
                for (int i = 0; i < size; i++)
                {
                    TEMessageUnit messageUnitSink = 
                    	(TEMessageUnit)map_iter.sinkMessageList.get(i);

                    messageMap.remove(messageUnitSink);
                }

                srcMessageInfoMap.remove(msgSrcUnit);

                LoggerFactory.getLogger(getClass()).info("unRegister serial: " 
                		+ msgSrcUnit.ulMessageSerial);

                return 0;
            }
        }
    }

    /**
     * Removes the sink from its source's list and from the reverse map. The source entry stays
     * even when its sink list becomes empty, and stays until it is unregistered or times out.
     */
    synchronized public int unRegisterSinkMessage(TEMessage pSinkMsg)
    {
        TEMessageUnit msgSinkUnit =
                new TEMessageUnit(pSinkMsg.getMessageSerial(), pSinkMsg.protocolInstance().getType());

        TEMessageUnit msgIter = 
        	(TEMessageUnit)messageMap.get(msgSinkUnit);

        if (msgIter == null)
        {
            LoggerFactory.getLogger(getClass())
            .info("TEAdapterManager::UnRegisterSinkMessage, not found sink message in map table.\n");
            return 0;
        }
        else
        {
            TEMessageInfo infoIter = 
            	(TEMessageInfo)srcMessageInfoMap.get(msgIter);
            if (infoIter != null)
            {
            	infoIter.deleteSinkMessage(msgSinkUnit);
            }
            else
            {
                LoggerFactory.getLogger(getClass())
                .info("TEAdapterManager::UnRegisterSinkMessage, not found sink message in source.\n");
            }
        }

        messageMap.remove(msgSinkUnit);

        return 0;
    }

    /**
     * These find, erase and insert helpers each take the lock separately, so a caller that chains
     * several of them gets no atomicity across the calls.
     */
    synchronized public TEMessageUnit findSrcMsgUnit(TEMessageUnit sinkMsgUnit)
    {
        TEMessageUnit unitIt = 
        	(TEMessageUnit)messageMap.get(sinkMsgUnit);
        
        return unitIt;
    }

    synchronized public TEMessageInfo findSrcMsgInfo(TEMessageUnit srcMsgUnit)
    {
        TEMessageInfo infoIt = 
        	(TEMessageInfo)srcMessageInfoMap.get(srcMsgUnit);
        
        return infoIt;
    }

    synchronized public void eraseFromUnitMap(TEMessageUnit unitIt)
    {
        messageMap.remove(unitIt);
    }

    synchronized public void eraseFromInfoMap(TEMessageUnit infoIt)
    {
        srcMessageInfoMap.remove(infoIt);
    }

    synchronized public void insertToInfoMap(TEMessageUnit unit, TEMessageInfo info)
    {
        srcMessageInfoMap.put(unit, info);
    }

    synchronized public void insertToUnitMap(TEMessageUnit key, TEMessageUnit value)
    {
    	messageMap.put(key, value);
    }

    /**
     * Runs on the timer thread while holding the instance lock, so registration calls wait until
     * the sweep ends.
     */
    private void handleTimeOut()
    {
        synchronized (this)
        {
        	// Iterating over a shallow clone lets the loop remove entries from srcMessageInfoMap
        	// without a ConcurrentModificationException. The TEMessageInfo values are shared, so
        	// the decrement below changes the live entries.
        	HashMap messageInfoMap = (HashMap)((HashMap)srcMessageInfoMap).clone();
            Set entries = messageInfoMap.entrySet();
            
            for (Iterator iter = entries.iterator(); iter.hasNext();)
            {
                Map.Entry entry = (Map.Entry) iter.next();
                TEMessageInfo info = (TEMessageInfo) entry.getValue();
                TEMessageUnit srcUnit = (TEMessageUnit) entry.getKey();
                               
                TEMessage pSrcMessage = info.pSrcMessage;

                // Entries without a source message are skipped before the countdown, so their
                // timeout never falls and they stay until they are removed explicitly.
                if (null == pSrcMessage)
                {
                    LoggerFactory.getLogger(getClass())
                    .info("TEAdapterManager HandleTimeOut: Warning, Pointer is NULL! \n ");
                    continue;
                }

                // Expiry happens one tick after the value goes negative. For example, a timeout of
                // 12 becomes 7, 2 and then -3 on the first three ticks and is removed on the
                // fourth, after about 20 s.
                if (info.iTimeOut < 0)
                {
                    LoggerFactory.getLogger(getClass())
                    .info("TEAdapterManager HandleTimeOut: Del msg.");    
                    
                    // for a source message
                    // ,we'll find all its sink messages
                    int size = info.sinkMessageList.size();
                    for (int i = 0; i < size; i++)
                    {
                        TEMessageUnit msgUnit = 
                        	(TEMessageUnit)info.sinkMessageList.get(i);
                        messageMap.remove(msgUnit);
                    }

                    TEMessageAdapter pMessageAdapter = info.pMessageAdapter;
                    byte[] pUserData = info.pData;

                    // The adapter and user data are read before the entry is removed so that the
                    // error callback still has them.
                    srcMessageInfoMap.remove(srcUnit);
                                        
                    if (pMessageAdapter==null) {
                        
                        LoggerFactory.getLogger(getClass())
                        .info("handle timeout Remove serial: " 
                        		+ srcUnit.ulMessageSerial);
                        
                    	pMessageAdapter = 
                    	       TEFunSrvDataQx5MessageAdapter.instance();
                    }

                    // The callback gets error code 1 and runs on the timer thread while the
                    // manager lock is held.
                    pMessageAdapter.handleAsyncError(
                    		pSrcMessage, 
                    		pUserData, 
                    		1);                    
                }

                // This also runs for an entry removed just above, which no longer belongs to
                // either map.
                info.iTimeOut -= 5;
            }
        }
    }

    /**
     * A validater that returns zero or less, or throws, is passed over. When no validater claims
     * the data, TEQxCommuMgr's count is returned if it is zero or more, -2 or -3 becomes -2, and
     * any other negative becomes -1. For example, a manager result of -3 yields -2.
     */
    @Override
    public int checkMessageValid(byte[] data, int offset, int size, TECommInfo commInfo)
    {
        // Locks the validater list rather than the manager, so framing input does not wait on the
        // timeout sweep or on registration.
        synchronized(validaters)
        {
            //validate the message first.
            for (IMessageValidater validater : validaters)
            {
                try
                {
                    int count = validater.checkMessageValid(data,offset,size, commInfo);
                    if (count <= 0)
                    {
                        continue;
                    }
                    
                    LoggerFactory.getLogger(getClass())
                    .info("Message valid for " + validater + ",receive count is " + count);
                    
                    return count;
                    
                }
                catch(Exception ex)
                {
                    LoggerFactory.getLogger(getClass()).error("Exception occured while check message ,validater = "
                                    + validater.getClass().getName(), ex);
                    continue;
                }
            }
        }//synchronized

        int count=0;
        count = TEQxCommuMgr.instance().checkMessageValid(data, offset, size);
        
        if (count >= 0){    
            return count;
        }
        else if(count == -3 || count == -2){  
            
            LoggerFactory.getLogger(getClass())
            .info("TEAdapterManager :Message valid for protocol, but data not enough!  Attention!!!! " + count);
            
            return -2;
        }
        else{          

            LoggerFactory.getLogger(getClass())
            .info("TEAdapterManager: Message not valid for protocol!  Attention  " + count);
            
            return -1;
        } 
    }

    @Override
    public int getMaxPacketLength() 
    {    	
    	return 0x3a6;     	
    }

    /**
     * getFrameLength reads its 16-bit length at offset 10, which lies inside this 16-byte header.
     */
    @Override
    public int getHeadLength() 
    {    	
    	return 16;     	
    }
    
    @Override
    public int getFrameLength(byte[] buffer) 
    {
        // The length is read as unsigned, so it ranges from 0 to 65535.
        int frameLen = IOStreamConvertor.readUnsignedShort(buffer, 10);
        return frameLen;
    }
    
    /**
     * Sends one fixed sample buffer through checkMessageValid with null comm info. Creating the
     * singleton starts a non-daemon Timer thread, so the JVM keeps running after main returns.
     */
    public static void main(String[] args) {
    	
    	m_pInstance = TEAdapterManager.instance();
    	
    	byte[] bufVec = {(byte)0x81,0x09,0x10,0x12,(byte)0xff,(byte)0xff
    			,(byte)0xff,(byte)0xff,0x02,0x00,0x03,0x00,0x00,0x00
    			,0x00,0x04,0x03,0x03,0x03};
    	
    	m_pInstance.checkMessageValid(bufVec, 0, bufVec.length, null);
    	
    	return;
    }
    
}
