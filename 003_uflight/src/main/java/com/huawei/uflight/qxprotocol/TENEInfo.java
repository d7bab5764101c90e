/*
 * Tracks one network element's link over the QX5 protocol: it sends keepalive ("recycle") packets,
 * parses incoming packets and rebuilds multi-frame data, and runs the NMID port application. Each
 * send of an NE recycle packet raises nRecycleCount, and every received packet in handleQxPacket
 * resets it and marks the element connected; after more than three unanswered sends the element is
 * marked disconnected. State changes are passed to TETaskManager. Connection details and NMID port
 * status are held by TEQxCommuMgr in maps keyed by this object, so lookups depend on equals and
 * hashCode comparing only iNeId. Partly received packets wait in packetMap until they are complete
 * or deleteTimeOutPacket drops them.
 */
package com.huawei.uflight.qxprotocol;

import com.huawei.uflight.necomm.IOStreamConvertor;
import com.huawei.uflight.necomm.TECommConnection;
import com.huawei.uflight.necomm.TECommInfo;
import com.huawei.uflight.necomm.TECommunicationMgr;
import com.huawei.uflight.necomm.osgi.NECommActivator;
import com.huawei.uflight.qxprotocol.qx5adapter.QxFrameSet;
import com.huawei.uflight.qxprotocol.qx5adapter.TEQxCommuMgr;
import com.huawei.uflight.qxprotocol.qx5adapter.TEQxFrame;
import com.huawei.uflight.qxprotocol.qx5adapter.TEQxFrameHead;
import com.huawei.uflight.qxprotocol.qx5adapter.TEQxPacket;
import com.huawei.uflight.qxprotocol.qx5adapter.TEQxPacketHead;

import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description: The neinfo in network element.
 */

public class TENEInfo implements TECommConnection {
    /**
     * Stays -1 until setNEGateWay or the first type-0 packet, where neGateWayCompare sets it.
     */
    private volatile int neGateWay = -1; // 2:indirect connectivity 1:direct connectivity

    /**
     * Cycles through 101..116 in sendNMIDPacket and is sent as the one-byte body of the NMID
     * packet.
     */
    private volatile int nPortNo = 0;
    private int neCommType;
	/**
	 * Counts NE recycle sends since the last received packet; handleQxPacket sets it back to 0.
	 */
	private int nRecycleCount = 0;
    /**
     * The reverse of the value passed to connectStateChanged: an input of 0 stores 1, and any
     * other input stores 0.
     */
    private int connectState = 1;
	public long iNeId = 0;
    /**
     * The default version has 4 as its top byte.
     */
    private long neVersion = 0x04010000L;
    /**
     * The constructor sets this to false, so a new element starts out disconnected.
     */
    private volatile boolean bConnected = true;
    private boolean bNeIdValid = false;
    /**
     * Maps each packet serial (an Integer) to a QxFrameSet holding the frames received so far. An
     * entry is removed when its packet is complete or when deleteTimeOutPacket times it out.
     */
    private Map packetMap = new ConcurrentHashMap(); //<Integer, QxFrameSet>
	
    public TECommInfo commInfo = null;

    private static Logger logger = LoggerFactory.getLogger(TENEInfo.class);

    /**
     * commInfo may be null here; the send methods then look it up in TEQxCommuMgr's map, keyed by
     * this element.
     */
    public TENEInfo(long neID, TECommInfo commInfo) {
        iNeId = neID;
		nRecycleCount = 0;
		bConnected = false;
		bNeIdValid = false;
        this.commInfo = commInfo;
        nPortNo = 101;// port numbers start from 101
    }

	/**
	  * @Description: send ne recycle packet. After more than three recycles
	  *               without an answer the NE is marked as not connected.
	  */
    public boolean sendNERecyclePacket() {
		// The lookup is keyed by this object, so it finds any entry whose element has the same
		// iNeId.
		if(commInfo == null){
            Map commInfoMap = TEQxCommuMgr.instance().getCommuInfo();
            commInfo = (TECommInfo)commInfoMap.get(this);
        }

		// For comm type 2 no keepalive is sent, and the call reports success.
		if(commInfo.getCommType() == 2){
			return true;
		}

		boolean bConnectChange = false;
		// The counter goes up before the check, so the fourth call with no packet in between
		// raises it to 4. That call marks the element disconnected. False is returned only on the
		// call that changes it from connected; later calls send again and return true.
		nRecycleCount++;
		if (nRecycleCount > 3) {
		    LoggerFactory.getLogger(getClass()).info("the count of sendNERecyclePacket is over three, neid = "+iNeId);
            if (bConnected)
                bConnectChange = true;	
            bConnected = false;
		} 
		if (bConnectChange) {
			return false;
		}
		TEQxPacketHead head = new TEQxPacketHead();
		head.init();
        // The stored ID is mapped through TENECommMgr to the ID written into the head.
        int realNeid = TENECommMgr.getInstance().getNEID((int) iNeId);                
		// Only a bare type-2 packet head is sent, with no body.
		head.fillPacketHead(realNeid, 2);

        String str = IOStreamConvertor.getStringFromByteArray(head.getPacketHead());
        LoggerFactory.getLogger(getClass()).info("TENEInfo sendNERecyclePacket: Send NM Recycle Packet,neid = "+iNeId);
        LoggerFactory.getLogger(getClass()).info(str);
        // The result of sendUrgent is not checked, so the method returns true either way.
        TECommunicationMgr.instance().sendUrgent(commInfo, head.getPacketHead(),
                head.getQxPacketHeadSize());

		return true;
	}

	/**
	 * @Description: send ne link recycle packet, made of the QX5 packet head
	 *               followed by a frame head of frame type 5.
	*/
    public boolean sendNELinkPacket(TENEInfo neInfo) {
              
        if(commInfo == null){
            Map commInfoMap = TEQxCommuMgr.instance().getCommuInfo();
            commInfo = (TECommInfo)commInfoMap.get(this);
        }

		if(commInfo.getCommType() == 2){
			return true;
		}
		
		TEQxPacketHead packetHead = new TEQxPacketHead();
		packetHead.init();
        int realNeid = TENECommMgr.getInstance().getNEID((int) iNeId);               

		// A type-0 head whose length of 4 covers the frame head that follows it.
		packetHead.fillPacketHead(realNeid, 0);
		//QX5 Packet Head+Qx5 Frame Head
		packetHead.nLen = 4;
		
		TEQxFrameHead frameHead = new TEQxFrameHead();
		frameHead.init();

		frameHead.byAckFlag = 0;
		// Frame type 5, with no ack requested and frame serial 0.
		frameHead.byFrameType = 5;
		frameHead.byFrameSerial = 0;

        // The buffer holds the packet head followed by the first 4 bytes of the frame head.
        byte[] bufVec = new byte[packetHead.getQxPacketHeadSize()+4];
        System.arraycopy(packetHead.getPacketHead(),0,bufVec,0,
                packetHead.getQxPacketHeadSize());
        System.arraycopy(frameHead.getFrameHead(),0,bufVec,
                packetHead.getQxPacketHeadSize(),4);

		// debug
        String str = IOStreamConvertor.getStringFromByteArray(bufVec);
        LoggerFactory.getLogger(getClass()).info("send Link Recycle Packet.");
        LoggerFactory.getLogger(getClass()).info(str);
        int ret = TECommunicationMgr.instance().sendUrgent(commInfo,bufVec,bufVec.length);
		// A negative result from sendUrgent means the packet was not queued, so the method reports
		// failure.
		if (ret < 0) {
			LoggerFactory.getLogger(getClass()).info("link Recycle Packet does not put in comm.");
			return false;
		}

		return true;
		
	}

	
	/**
	 * @Description: send the NMID packet with the next port number.
	*/

    public int sendNMIDPacket(int usCmdId) {
        TEQxCommuMgr instance = TEQxCommuMgr.instance();
        Map commInfoMap = instance.getCommuInfo();
        // Unlike the other senders, this reads commInfo from the map again on every call.
        commInfo = (TECommInfo)commInfoMap.get(this);

        // Returns 0 for comm type 2. applyNMIDPacket counts that as success, so the port status
        // stays APPLYING.
        if(commInfo.getCommType() == 2){
            return 0;
        }

        TEQxPacketHead packetHead = new TEQxPacketHead();
        packetHead.init();       
        // The NE address is 0 and the packet type is usCmdId; nLen 1 covers the single port byte.
        packetHead.fillPacketHead(0L, usCmdId);
        packetHead.nLen = 1;
        // The port is advanced before it is used, so a new element first applies for 102. After
        // 116 it becomes 117, which is over the limit and resets to 101.
        nPortNo ++;

        if (nPortNo > 116) {
            nPortNo = 101;
        }

        // The head fields are written in order at fixed offsets: destination at 0, source at 4,
        // type at 8, length at 10 and reserved at 12. The port byte goes at offset 16.
        int nOffset = 0;
        byte[] nmidPacket = new byte[packetHead.getQxPacketHeadSize() + 1];
        byte[] tmpByte = IOStreamConvertor.int2Bytes((int)packetHead.ulDstAddr);
        System.arraycopy(tmpByte, 0, nmidPacket, nOffset, 4);
        nOffset += 4;
        tmpByte = IOStreamConvertor.int2Bytes((int)packetHead.ulSrcAddr);
        System.arraycopy(tmpByte, 0, nmidPacket, nOffset, 4);
        nOffset += 4;
        tmpByte = IOStreamConvertor.unsignedShort2Bytes(packetHead.nType);
        System.arraycopy(tmpByte, 0, nmidPacket, nOffset, 2);
        nOffset += 2;
        tmpByte = IOStreamConvertor.unsignedShort2Bytes(packetHead.nLen);
        System.arraycopy(tmpByte, 0, nmidPacket, nOffset, 2);
        nOffset += 2;
        tmpByte = IOStreamConvertor.int2Bytes((int)packetHead.ulReserved);
        System.arraycopy(tmpByte, 0, nmidPacket, nOffset, 4);
        nOffset += 4;
        tmpByte = new byte[1];
        // The port range 101..116 fits in one byte without change.
        tmpByte[0] = (byte) nPortNo;
        System.arraycopy(tmpByte, 0, nmidPacket, nOffset, 1);
        nOffset += 1;


        String str = IOStreamConvertor.getStringFromByteArray(nmidPacket);
        LoggerFactory.getLogger(getClass()).info("sendNMIDPacket: "+str);

        return TECommunicationMgr.instance().sendUrgent(commInfo,nmidPacket,20000);

    }
	
	/**
	 * Handles a QX5 frame: data frames are collected per packet serial until all
	 * frames of the packet have arrived, then the reassembled data is returned.
	 *
	 * @param handle the ne info the frame belongs to
	 * @param packet the received packet
	 * @return the reassembled data, or an empty array if there is none yet
	 */

    public byte[] handleQxFrame(TENEInfo handle, TEQxPacket packet) {
        byte[] nullBytes = new byte[0];
        TEQxFrame pFrame = new TEQxFrame();
        // A nonzero result means the frame could not be parsed, so nothing is returned.
        int ret = pFrame.readFromStream(packet.dataBufVec);
        logger.info("TENEInfo handleQxFrame :the data packet putted in data packet set.");
        if (ret != 0) {
            LoggerFactory.getLogger(getClass()).info("TENEInfo handleQxFrame: (Error) Frame read from stream "+ ret);
            return nullBytes;
        }

        // Only frame types 0, 1 and 3 are handled; any other type returns an empty array.
        switch (pFrame.m_FrameHead.byFrameType) {
            case 0:
                //Check the checksum of the frame.
                if(handle.neCommType == 2){
                    int usCheckSum = TEQxCommuMgr.instance().calCheckSum(pFrame.m_BufVec, 0, pFrame.m_FrameHead.nDataLen);
                    if (pFrame.m_FrameHead.nCheckSum != usCheckSum) {
                        LoggerFactory.getLogger(getClass()).info("TENEInfo handleQxFrame: Check sum err! ");
						TEQxCommuMgr.instance().sendCommandFrame(handle, packet.packetHead, pFrame.m_FrameHead, 3);
						return nullBytes;
					}
                }

                int usPacketSerial = pFrame.m_FrameHead.nPacketSerial;
                short ucFrameSerial = pFrame.m_FrameHead.byFrameSerial;
                // Frames are grouped by packet serial, and the first frame of a serial creates its
                // set.
                QxFrameSet pFrameSet = (QxFrameSet) packetMap.get(usPacketSerial);
                if ( pFrameSet != null) {
                    pFrameSet.insert(ucFrameSerial, pFrame);
                } else {
                    pFrameSet = new QxFrameSet();
                    pFrameSet.insert(ucFrameSerial,pFrame);
                    packetMap.put(usPacketSerial, pFrameSet);
                }

                
                // The packet is complete when the number of frames held equals the frame count in
                // the current frame's head. For example, with a count of 3 and two frames held, 2
                // ≠ 3 gives an empty array; the third frame makes it 3 and the data is returned.
                int receiverFrameNum = pFrameSet.getTotalFrameNum();

                logger.info("receiverFrame packetSerial is "+pFrame.m_FrameHead.byFrameSerial
							+",  datasize  is "+pFrame.m_FrameHead.nDataLen);
				logger.info("receiverFrameNum is "+receiverFrameNum+", Total framenum is "+ pFrame.m_FrameHead.byFrameNum);
                if (receiverFrameNum != pFrame.m_FrameHead.byFrameNum) {
                    logger.info("TENEInfo handleQxFrame: data Packet is not over");
                    return nullBytes;
                }
                //Now receive all packet is over
                packetMap.remove(Integer.valueOf(usPacketSerial));
                // An ack flag of 255 asks for an answer, so command code 1 is sent once the whole
                // packet is in.
                if (pFrame.m_FrameHead.byAckFlag == 255) {
                    LoggerFactory.getLogger(getClass()).info("TENEInfo handleQxFrame: send ack frame.");
                    TEQxCommuMgr.instance().sendCommandFrame(handle, packet.packetHead, pFrame.m_FrameHead, 1);
                }
                return pFrameSet.getAllData();
            
            // Frame type 1 removes that packet serial from TEQxCommuMgr's send queue and then
            // replies with code 1.
            case 1:
                // delete the packet in send queue.
                TEQxCommuMgr.instance().deletePacket(pFrame.m_FrameHead.nPacketSerial);
                TEQxCommuMgr.instance().sendCommandFrame(handle,packet.packetHead,pFrame.m_FrameHead,1);
                break;
                
            case 3:
                //re-send the packet.
                TEQxCommuMgr.instance().resendPacket(pFrame.m_FrameHead.nPacketSerial);
                break;
        }
        
        return nullBytes;
    }

    public byte[] handleQxPacket(TEQxPacket packet) {

        byte[] nullBytes = new byte[0];
		boolean bConnectChange = false;

		// Any received packet counts as proof of a live link. The state is dispatched only on the
		// change from disconnected to connected.
		if (!bConnected) {
			bConnected = true;
			bConnectChange = true;
		}
		nRecycleCount = 0;
		if (bConnectChange ) {
            logger.error("The neid(neid="+iNeId+") bConnectChange is handleQxPacket");
            TETaskManager.instance().dispatchNEState((int)iNeId,bConnected);
        }

        switch (packet.packetHead.nType) {
            // For data packets the gateway mode is worked out again from the addresses before the
            // frames are handled.
            case 0:
                long ulDstAddr = packet.packetHead.ulDstAddr;
                long ulSrcAddr = packet.packetHead.ulSrcAddr;
                neGateWayCompare(ulDstAddr, ulSrcAddr);
                return handleQxFrame(this, packet);
            case 1:
                //NE Recycle process, answer with the packet head sent back.
                packet.packetHead.ulDstAddr = packet.packetHead.ulSrcAddr;
				packet.packetHead.ulSrcAddr = 0;	 
				// The head is written with the same field layout as in sendNMIDPacket.
				int nOffset = 0;
				//------------------------------------------------------------------------//
				byte[] packetHead = new byte[packet.packetHead.getQxPacketHeadSize()];	
				byte[] tmpByte = IOStreamConvertor.int2Bytes((int)packet.packetHead.ulDstAddr);
				System.arraycopy(tmpByte, 0, packetHead, nOffset, 4);
				nOffset += 4;
				//------------------------------------------------------------------------//
				tmpByte = IOStreamConvertor.int2Bytes((int)packet.packetHead.ulSrcAddr);
				System.arraycopy(tmpByte, 0, packetHead, nOffset, 4);
				nOffset += 4;
				//------------------------------------------------------------------------//				
				tmpByte = IOStreamConvertor.unsignedShort2Bytes(packet.packetHead.nType);
				System.arraycopy(tmpByte, 0, packetHead, nOffset, 2);
				nOffset += 2;
				//------------------------------------------------------------------------//
				tmpByte = IOStreamConvertor.unsignedShort2Bytes(packet.packetHead.nLen);
				System.arraycopy(tmpByte, 0, packetHead, nOffset, 2);
				nOffset += 2;
				//------------------------------------------------------------------------//
				tmpByte = IOStreamConvertor.int2Bytes((int)packet.packetHead.ulReserved);
				System.arraycopy(tmpByte, 0, packetHead, nOffset, 4);
				String str = IOStreamConvertor.getStringFromByteArray(packetHead);
				LoggerFactory.getLogger(getClass()).info("TENEInfo handleQxPacket: send ne recycle frame.");
                LoggerFactory.getLogger(getClass()).info(str);

                int ret = TECommunicationMgr.instance().sendUrgent(commInfo, packetHead, 20000);
				// Only a positive result is logged; a failed send is not reported.
				if(ret > 0){
					LoggerFactory.getLogger(getClass()).info("TENEInfo handleQxPacket\u00a3\u00ba ne recycle frame");
                }

                return nullBytes;
            // A type-2 packet needs no answer, but it has already refreshed the connection state
            // above.
            case 2:
                //link Recycle process,do nothing. 
       			LoggerFactory.getLogger(getClass()).info("TENEInfo handleQxPacket\u00a3\u00ba Received NM Recycle Frame, so the network is working.");

                break;
            case 103:
            {
                // The first 4 bytes of the body hold the unsigned result of an NMID request.
                long ulRsp = IOStreamConvertor.readUnsignedInt(packet.dataBufVec,0);
                switch ((int) ulRsp) {
                    case 0:
                        LoggerFactory.getLogger(getClass()).info("Succeed NMID: " + this.nPortNo 
                                            + "  neid = " + iNeId);					
                        // On success the port is marked APPLYEND, and the NMID state is dispatched
                        // on a new thread instead of the receiving one.
                        TEQxCommuMgr.instance().setNeCommPortStatus(this,TEQxCommuMgr.PORT_STATUS.APPLYEND);
                        new Thread(new Runnable() {
                            public void run() {
                                TETaskManager.instance().dispatchNENMIDState((int) iNeId, true);
                            }
                        }).start();
                        LoggerFactory.getLogger(getClass()).info("TENEInfo handleQxPacket: send NMID to NE  Succeed!, neid = "+iNeId);
                        break;
                    // Codes 1 to 4 make the element apply again with the next port. For example, a
                    // rejection at port 105 leads to a request for 106. The status is left as it
                    // was.
                    case 1:
                    case 2:
                    case 3:
				    case 4:
                        LoggerFactory.getLogger(getClass()).info("Failed NMID: " + this.nPortNo 
									+ "  neid = " + iNeId);	
						LoggerFactory.getLogger(getClass()).info("TENEInfo handleQxPacket :the port is used, please send the NMID packet ,code = " + ulRsp);
						sendNMIDPacket(104);
                        break;

                    // Any other code is only logged.
                    default:
                        LoggerFactory.getLogger(getClass()).info("TENEInfo handleQxPacket :other error -5");
				        return nullBytes;
                }

                return nullBytes;
            }

            // Type 100 is ignored.
            case 100:
                //do nothing.
                break;
            default :
                LoggerFactory.getLogger(getClass()).info("TENEInfo handleQxPacket Qx5 Packet type:other error "+packet.packetHead.nType);
    
		}

		return nullBytes;

    }

    public boolean isSuccToApplyNMID(){
        // In integrated mode NMID counts as applied, and the port status is not checked.
        if(isIntegratedMode()){
            return true;
        }
        return TEQxCommuMgr.instance().getNeCommPortStatus(this).equals(TEQxCommuMgr.PORT_STATUS.APPLYEND);
    }

    public void setNEVersion(long neVersion) {
        this.neVersion = neVersion;
    }

    public long getNEVersion() {
        return neVersion;
    }

    /**
     * Only the low 24 bits of each address are compared. For example, 0x01000005 and 0x02000005
     * both become 0x000005, which gives 1 (direct). The addresses 0x05 and 0x06 differ, which
     * gives 2 (indirect).
     */
    private void neGateWayCompare(long ulDstAddr, long ulSrcAddr) {

        ulDstAddr = ulDstAddr & 0x00FFFFFF;
        ulSrcAddr = ulSrcAddr & 0x00FFFFFF;
		
		if (ulDstAddr == ulSrcAddr) {
			neGateWay = 1;
		} else {
			neGateWay = 2;
		}
    }
    public void setNEGateWay(int neGateWay) {
       this.neGateWay = neGateWay;
    }
	
    public int getNEGateWay() {        
        return neGateWay;
    }

    /**
     * An input of 0 means connected and any other value means disconnected. The method is
     * synchronized, so the state and port status change together. It dispatches the state at the
     * end even when nothing changed.
     */
    public synchronized void connectStateChanged(int connectState) {        
        if (connectState == 0) {
            this.connectState = 1;
			bConnected = true;
        }
        else {
            this.connectState = 0;
            TEQxCommuMgr.PORT_STATUS status = TEQxCommuMgr.instance().getNeCommPortStatus(this);

			// Dropping APPLYEND back to UN_APPLY makes the next connection apply for NMID again.
			if(TEQxCommuMgr.PORT_STATUS.APPLYEND.equals(status)){
				TEQxCommuMgr.instance().setNeCommPortStatus(this,TEQxCommuMgr.PORT_STATUS.UN_APPLY);
                LoggerFactory.getLogger(getClass()).info("setNeCommPortStatus is UN_APPLY , neid is "+iNeId);
		
			}

            bConnected = false;
        }
        if (connectState == 0) {
            LoggerFactory.getLogger(getClass()).info("this neid state is CONNECTED,neid ="+iNeId );		
            if(!isSuccToApplyNMID()){
                TEQxCommuMgr.PORT_STATUS status = TEQxCommuMgr.instance().getNeCommPortStatus(this);
                logger.info("start send nmid , neid = "+iNeId+"port status is "+status);
				// Only UN_APPLY and APPLYFAIL start an application, so a request already in
				// APPLYING is not sent twice.
				if(TEQxCommuMgr.PORT_STATUS.UN_APPLY.equals(status) ||
						TEQxCommuMgr.PORT_STATUS.APPLYFAIL.equals(status))
				{
					applyNMIDPacket();
				}
            }
        } else {
            LoggerFactory.getLogger(getClass()).info("this neid state is no CONNECTED,neid ="+iNeId);
        }
        TETaskManager.instance().dispatchNEState((int)iNeId,bConnected);
    }

	public void applyNMIDPacket()
	{
        // The status is set to APPLYING before sending, which stops a concurrent connect from
        // starting a second request. A negative send result sets APPLYFAIL so the next connect
        // tries again. APPLYEND is set only when handleQxPacket gets result code 0.
        TEQxCommuMgr.instance().setNeCommPortStatus(this,TEQxCommuMgr.PORT_STATUS.APPLYING);
		int retcode = sendNMIDPacket(104);
		if(retcode <0){
			TEQxCommuMgr.instance().setNeCommPortStatus(this,TEQxCommuMgr.PORT_STATUS.APPLYFAIL);
            LoggerFactory.getLogger(getClass()).info("send NMID to NE fail ! neid = "+iNeId + "ret code = "+retcode);
		}
		
	}

    public int getConnectState() {
        return connectState;
    }

    /**
     * Equality and the hash both use only iNeId, so different objects for the same element find
     * the same entries in TEQxCommuMgr's maps.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof TENEInfo)) {
            return false;
        }

        return this.iNeId  == ((TENEInfo)obj).iNeId;
    }

    public int hashCode() {
        int result = 17;        
        result = 37 * result + (int)iNeId;
        return result;
    }

    private boolean isIntegratedMode() {
        return NECommActivator.isIntegratedMode();
    }

    /**
     * Drops partly received packets whose first frame arrived 30 minutes (1,800,000 ms) or more
     * ago. Removing entries while iterating is allowed by ConcurrentHashMap's weakly consistent
     * iterator.
     */
    public void deleteTimeOutPacket(){
        Set<Map.Entry> entries = packetMap.entrySet();
        Date arriveDate = new Date();
        for(Map.Entry entry:entries){
            QxFrameSet packet = (QxFrameSet)(entry.getValue());
            long interval = System.currentTimeMillis() - packet.getFirstFrameArriveTime();
            if(interval >= 30 * 60 * 1000){
                arriveDate.setTime(packet.getFirstFrameArriveTime());
                LoggerFactory.getLogger(getClass()).info(
                    "remove timeout packet from packetMap :"
                    + "packetSerial = " + entry.getKey()
                    + "; first frame of the packet arrived at " + arriveDate
                    + "; timeout = " + 1800L + "(s)");
                packetMap.remove(entry.getKey());
            }
        }
    }
}
