/*
 * Tracks one network element's TL1 link: its connection state, a keep-alive countdown, and
 * multi-frame messages that are still being assembled. Incoming frames enter through insertFrame,
 * which routes them by message type either to a response map keyed by ctag or to an autonomous map
 * keyed by the first atag. combinateData then appends each frame until the accumulated data
 * reports itself full. refreshFrame ages the pending entries and drops those whose keep time runs
 * out. refreshNEInfo sends a probe message to each connected NE. Connection-state changes are
 * translated and forwarded to the task manager.
 */
package com.huawei.uflight.tl1.tl1adapter;

import com.huawei.uflight.necomm.TECommConnection;
import com.huawei.uflight.necomm.TECommInfo;
import com.huawei.uflight.tl1.internal.TETL1TaskManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TETL1NEInfo implements TECommConnection {

    /**
     * A fresh or reset keep time of 180 reaches 0 on the third decKeepTime call, because each call
     * subtracts the interval: 180→120→60→0.
     */
    private static final int COMMUINFO_LIFE = 180;
    private static final int COMMUINFO_INTERVAL = 60;
	private static Logger logger = LoggerFactory.getLogger(TETL1NEInfo.class);
    /**
     * Holds partial type-1 (response) frames keyed by ctag; the map on the next line holds type-2
     * frames keyed by their numeric first atag. Only incomplete messages stay in either map.
     */
    private Map<Long ,TETL1Data> rspMsgMap = new HashMap<Long ,TETL1Data>();
    private Map<Long ,TETL1Data> autoMsgMap = new HashMap<Long ,TETL1Data>();
	
	//this keep time of connection;
    private int keepTime = 0;

	// record the neID
    private long neID = 0;
    
    // connect state
    private int connectState = 0;
    
    public int getConnectState() {
        return this.connectState;
    }

    /**
     * The first frame for a key becomes the accumulator and is stored; later frames are appended
     * to it. Once the data is full, its entry is removed and the data returned; null means the
     * message is still waiting for frames. A single frame that is already full is stored and
     * removed at once.
     */
    private TETL1Data combinateData(Map<Long ,TETL1Data> frameMap ,long key ,TETL1Data pFrame) {
        TETL1Data tl1data = frameMap.get(key);

        if (null == tl1data) {
            tl1data = pFrame;
            frameMap.put(key ,pFrame);
        } else {
            tl1data.appendTL1Data(pFrame);
        }

        if (tl1data.getFull()) {
            frameMap.remove(key);
            return tl1data;
        }

        logger.info(
                    "The message not full, ctag=" + pFrame.getCtag());

        return null;
    }

    public TETL1NEInfo(long neID) {
		
			this.neID = neID;
			this.keepTime = COMMUINFO_LIFE;			
		
    }
	
    public void refreshFrame() {
		String str1 = "The TL1 response message frame timeout,The ctag is:";
		refreshInfo(rspMsgMap,str1);
        String str2 = "The TL1 response message frame timeout,The command code is:";
		refreshInfo(autoMsgMap,str2);	
		return;
    }
    /**
     * Iterates over a copy of the key set, so the map itself is not iterated while messages are
     * sent. setMsgVect adopts msgList by reference, so the input message added afterwards still
     * ends up in tl1message. Every NE gets a message built, but it is sent only when its state is
     * 1 (connected).
     */
    public static void refreshNEInfo(Map<TETL1NEInfo ,TECommInfo> msgMap) {
        TETL1NEInfo neInfo = null;
        Iterator<TETL1NEInfo> iter = new ArrayList<TETL1NEInfo>(msgMap.keySet()).iterator();
		TETL1NEInfo key = null;
        
        while (iter.hasNext()) {
			key = iter.next();
            neInfo = key;
			TETL1Message tl1message = new TETL1Message();
			List<TETL1NeMsg> msgList = new ArrayList<TETL1NeMsg>();
			tl1message.setMsgVect(msgList,true);
			TETL1InputMessage inputmsg = new TETL1InputMessage();
			inputmsg.setCmdCode("XXX");			
			inputmsg.setNEID(neInfo.neID);
			msgList.add(inputmsg);
			
			if(neInfo.getConnectState() == 1)
			{
 
				TETL1ProtocolAdapter.getInstance().sendMessage(tl1message);
				
			}
			
        }
        return;
    }

    /**
     * Calls each entry's decKeepTime once per pass. Entries that reach zero or below are logged
     * with fmt plus their ctag and removed through the iterator, which keeps the loop valid while
     * the map shrinks.
     */
    public void refreshInfo(Map<Long ,TETL1Data> msgMap,String fmt) {
        TETL1Data pData = null;

        Iterator<Map.Entry<Long ,TETL1Data>> iter = 
            msgMap.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry<Long ,TETL1Data> iterObj = iter.next();

			pData = iterObj.getValue();

            if (pData.decKeepTime() <= 0) {
				logger.info(fmt + pData.getCtag());
                iter.remove();
            }
        }
        return;
    }

    /**
     * Type 1 uses the ctag as key; once a response is complete and its comments contain "LOGIN NOT
     * ACTIVE", the task manager is told this NE is logged out, with neID narrowed to int. Type 2
     * parses the first atag as a long, so a non-numeric atag throws NumberFormatException here.
     * Any other type is logged and yields null.
     */
    TETL1Data insertFrame(TETL1Data pFrameData) {
        long atagNum = 0;
        long ctag = 0;
		TETL1Data teTL1Data;

        switch (pFrameData.getMsgType()) {
        case 1:
            ctag = pFrameData.getCtag();
			teTL1Data = combinateData(rspMsgMap ,ctag ,pFrameData);
			if(null != teTL1Data)
			{	
				if(teTL1Data.getCommentVct().contains("LOGIN NOT ACTIVE"))
				{
			        TETL1TaskManager.getInstance().dispatchNELoginState((int)neID ,false);
				}
			}
			return teTL1Data;

        case 2:
            atagNum = Long.parseLong(pFrameData.getAtagVct().get(0));
			return combinateData(autoMsgMap ,atagNum ,pFrameData);
        }

        logger.info("Unkonw Message, the msgType = " + 
            pFrameData.getMsgType());
        return null;
    }
	
	
    /**
     * Returns the remaining keep time after subtracting one interval; resetKeepTime restores the
     * full life of 180.
     */
    public int decKeepTime() {
        keepTime -= COMMUINFO_INTERVAL;
		return keepTime;
	}    
    public void resetKeepTime(){
        keepTime = COMMUINFO_LIFE;
    }

    /**
     * The incoming code is inverted: 0 means connected and is stored as state 1; any other value
     * is stored as 0. The log line prints the raw incoming code, not the stored state.
     */
    public void connectStateChanged(int connectState) {

        boolean bConnected ;

        if (0 == connectState) {
            this.connectState = 1;
            bConnected = true;

        } else {
            this.connectState = 0;
            bConnected = false;

        }
        TETL1TaskManager.getInstance().dispatchNEState(this.neID,bConnected);        

        logger.info("NE(neid=" + this.neID +
                ") STATE: " + connectState);
    }

    public String toString() {
        
      StringBuffer sb = new StringBuffer();
      String linesep = System.getProperty("line.separator");
      
      sb.append("neID:");
      sb.append(this.neID);
      sb.append(linesep);
      sb.append("connstate:");
      sb.append(this.getConnectState());
      sb.append(linesep);
      sb.append(linesep);
	  
      sb.append("m_rspMsgMap size:");
      sb.append(this.rspMsgMap.size());
      sb.append(linesep);
      sb.append(this.getMapInfo(rspMsgMap)); 
      sb.append(linesep);
	 
      sb.append("m_autoMsgMap size:");
      sb.append(this.autoMsgMap.size());
      sb.append(linesep);
      sb.append(this.getMapInfo(autoMsgMap));    
      sb.append(linesep);
	 
      return sb.toString();
    }
    
    /**
     * Writes one header line per entry with its tag, followed by that entry's own toString.
     */
    private String getMapInfo(Map<Long, TETL1Data> map)
    {
        String linesep = System.getProperty("line.separator");
        long tagid = 0;
        TETL1Data tl1data = null;
        
        Iterator<Map.Entry<Long, TETL1Data>> iter = map.entrySet()
            .iterator();
        
        StringBuffer sb = new StringBuffer();
        
        while (iter.hasNext())
        {
            Map.Entry<Long, TETL1Data> iterObj = iter.next();
            tagid = iterObj.getKey().longValue();
            tl1data = iterObj.getValue();
            sb.append("tagid:").append(tagid).append("\t").append("tl1Data Message:").append(linesep);
            sb.append(tl1data.toString());
        }
        return sb.toString();            
    }
    public long getNeID() {
        return this.neID;
    }
}
