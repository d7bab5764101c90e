/*
 * Manages Qx links to network elements through one lazily created instance. It keeps three maps:
 * NE info to communication info, logical NE id to NE info, and a per-port NMID apply status.
 * Outgoing messages are cut into frames of at most 908 data bytes, each led by a packet head and a
 * frame head. They are sent through TECommunicationMgr and cached by packet serial, so
 * resendPacket can send them again until deletePacket drops them. Incoming buffers pass through
 * checkMessageValid, which checks lengths, filters unregistered report commands, reassembles
 * frames through the NE info and routes complete 0x05 messages to the response or report queue.
 * Three timers started at construction drive periodic recycle, link and frame-timeout work over
 * the registered NEs.
 */
package com.huawei.uflight.qxprotocol.qx5adapter;

import com.huawei.uflight.necomm.IOStreamConvertor;
import com.huawei.uflight.necomm.TECommInfo;
import com.huawei.uflight.necomm.TECommunicationMgr;
import com.huawei.uflight.necomm.TEMessageBlock;
import com.huawei.uflight.necomm.osgi.NECommActivator;
import com.huawei.uflight.qxprotocol.QxNEConnectInfo;
import com.huawei.uflight.qxprotocol.SPacketWithHandle;
import com.huawei.uflight.qxprotocol.TEAdapterManager;
import com.huawei.uflight.qxprotocol.TENECommMgr;
import com.huawei.uflight.qxprotocol.TENEInfo;
import com.huawei.uflight.qxprotocol.TETaskManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.slf4j.LoggerFactory;

public class TEQxCommuMgr {
	
	/**
	 * Set only by instance(), which reads and writes it under the class lock.
	 */
	private static TEQxCommuMgr pInstance = null;

	/**
	 * Keyed by the TENEInfo object, so lookups rely on its equals and hashCode. Filled by
	 * registerCommu, which keeps the first commInfo stored for a key.
	 */
	private Map<TENEInfo,TECommInfo> neCommuInfoMap = new ConcurrentHashMap<TENEInfo,TECommInfo>();
	/**
	 * Keyed by logical NE id. Entries come from registerNEInfo, or are created in unwrapMessage
	 * for an NE first seen on receive.
	 */
	private Map<Long,TENEInfo> neInfoMap = new ConcurrentHashMap<Long,TENEInfo>();
	/**
	 * Maps a packet serial to the number of frames seen for a multi-frame report whose command key
	 * is not registered. Later frames of that packet are dropped until the count reaches the frame
	 * number.
	 */
	private Map<Integer,Integer> packSerialMap = new HashMap<Integer, Integer>();
	// NMID apply status per communication port
	
	public enum PORT_STATUS{
		/**
		 * createConect seeds UN_APPLY for a port seen for the first time. canSendMessage treats
		 * only APPLYEND as ready to send.
		 */
		UN_APPLY,
		APPLYING,
		APPLYFAIL,
		APPLYEND
    }
	/**
	 * Keyed by TECommInfo, so all NEs sharing one port share one status. Changed through
	 * setNeCommPortStatus and handed out whole by getCommPortMaps.
	 */
	private ConcurrentMap<TECommInfo,PORT_STATUS> neCommPortStatus =  new ConcurrentHashMap<TECommInfo,PORT_STATUS>();

	/**
	 * Raw-typed map of packet serial to the sent bytes and their handle. A later send under the
	 * same serial replaces the earlier entry.
	 */
	private Map packetMap = new ConcurrentHashMap<Integer, SPacketWithHandle>();

	/**
	 * Next packet serial. requireSerial hands out values from 0 to 65534.
	 */
	private int usPacketSerial = 0;
    private Timer pRecycleTimer = null;
    private Timer pLinkTimer = null;
    private Timer frameHandlerTimer = null;


	/**
	 * Timer periods in milliseconds: recycle every 36 s, frame-timeout sweep every 15 min, link
	 * every 60 s.
	 */
	public static final int QX_RECYCLE_INTERVAL = 36000;
	public static final int QXFRAME_KEEP_TIME_SLICE = 900000;
	public static final int QX_LINK_INTERVAL = 60000;
	public static final int QX_LOGIN_NORMAL = 0x6101;
	public static final int QX_LOGIN_FORCE = 0x6102;
	/**
	 * Command key that marks a version reply in checkMessageValid. handleQueryVersion sets the
	 * same value as the command key of its synthetic reply.
	 */
	public static final int QX4_DCN_CHECK = 0xFDDD;

	/**
	 * Outside integrated mode, every NE in neCommuInfoMap gets a recycle packet. In integrated
	 * mode, only the first entry the map iterator yields does.
	 */
	class RecycleTask extends TimerTask {

		public void run() {
			if (!NECommActivator.isIntegratedMode()) { // applied by the App;
				TEQxCommuMgr.this.recycleTimeHandler();
			} else {    // get the NEID by integrated with host;
				singleNETask();
			}
		}
	}

	/**
	 * Scheduled only when not in integrated mode.
	 */
	class LinkTimerTask extends TimerTask {

		public void run() {
			TEQxCommuMgr.this.linkTimeHandler();

		}
	}

	/**
	 * Sweeps timed-out frames of every NE in neInfoMap once per QXFRAME_KEEP_TIME_SLICE.
	 */
	class TEQxFrameHandleTimerTask extends TimerTask {

		public void run() {
			TEQxCommuMgr.this.recycleQxFrameHandler();
		}
	}


	/**
	 * Builds a frame with no payload in reply to a received one. The given head objects are
	 * modified in place: the old source becomes the destination and the source becomes 0. It
	 * writes 16 bytes of packet head fields and 10 bytes of frame head fields, so the two size
	 * methods must add up to at least 26 bytes or arraycopy throws.
	 */
	public void sendCommandFrame(TENEInfo handle,TEQxPacketHead packetHead, TEQxFrameHead frameHead, int ucMode) {
		byte[] dataByte = new byte[packetHead.getQxPacketHeadSize() + frameHead.getTypeSize()];
	
		packetHead.ulDstAddr = packetHead.ulSrcAddr;
		packetHead.ulSrcAddr = 0;
		// The length covers only the frame head, since no data follows it.
		packetHead.nLen = frameHead.getTypeSize();

		int nOffset = 0;
		System.arraycopy(IOStreamConvertor.int2Bytes((int) packetHead.ulDstAddr), 0, dataByte, nOffset, 4);
		nOffset += 4;
		System.arraycopy(IOStreamConvertor.int2Bytes((int) packetHead.ulSrcAddr), 0, dataByte, nOffset, 4);
		nOffset += 4;
		System.arraycopy(IOStreamConvertor.unsignedShort2Bytes(packetHead.nType), 0, dataByte, nOffset, 2);
		nOffset += 2;
		System.arraycopy(IOStreamConvertor.unsignedShort2Bytes(packetHead.nLen), 0, dataByte, nOffset, 2);
		nOffset += 2;
		System.arraycopy(IOStreamConvertor.int2Bytes((int) packetHead.ulReserved), 0, dataByte, nOffset, 4);
		nOffset += 4;

		// The ack flag is 0 and the frame type is the caller's mode. sendMessage uses 255 as the
		// ack flag for outgoing data frames instead.
		frameHead.byAckFlag = 0x00;
		frameHead.byFrameType = (short)ucMode;

		frameHead.nPacketSerial = frameHead.nPacketSerial;
		System.arraycopy(new byte[] { (byte) frameHead.byAckFlag }, 0, dataByte, nOffset, 1);
		nOffset++;
		System.arraycopy(new byte[] { (byte) frameHead.byFrameType }, 0, dataByte, nOffset, 1);
		nOffset++;
		System.arraycopy(IOStreamConvertor.unsignedShort2Bytes(frameHead.nPacketSerial), 0, dataByte, nOffset, 2);
		nOffset += 2;
		System.arraycopy(new byte[] { (byte) frameHead.byFrameSerial }, 0, dataByte, nOffset, 1);
		nOffset++;
		System.arraycopy(new byte[] { (byte) frameHead.byFrameNum }, 0, dataByte, nOffset, 1);
		nOffset++;
		System.arraycopy(IOStreamConvertor.unsignedShort2Bytes(frameHead.nDataLen), 0, dataByte, nOffset, 2);
		nOffset += 2;
		System.arraycopy(IOStreamConvertor.unsignedShort2Bytes(frameHead.nCheckSum), 0, dataByte, nOffset, 2);
		nOffset += 2;


		
		String str =  IOStreamConvertor.getStringFromByteArray(dataByte);   
		LoggerFactory.getLogger(getClass()).info("TEQxCommuMgr sendCommandFrame: send ack data and req data.");
		LoggerFactory.getLogger(getClass()).info(str);
		
		// Sent on the NE's own commInfo rather than one looked up in neCommuInfoMap. The
		// sendUrgent result is ignored and nothing is cached for resend.
		TECommunicationMgr.instance().sendUrgent(handle.commInfo, dataByte, frameHead.getTypeSize() + packetHead.getQxPacketHeadSize() );
		
		
	}

	/**
	 * The first run of each timer comes one full period after construction. pLinkTimer stays null
	 * in integrated mode.
	 */
	private void init()
	{
		usPacketSerial = 0;
        pRecycleTimer = new Timer();
        RecycleTask recycleTask = new RecycleTask();
        pRecycleTimer.schedule(recycleTask, QX_RECYCLE_INTERVAL, QX_RECYCLE_INTERVAL);
        if(!NECommActivator.isIntegratedMode()) //applied by the APP
        {
        	pLinkTimer = new Timer();
            LinkTimerTask linkTask = new LinkTimerTask();
            pLinkTimer.schedule(linkTask, QX_LINK_INTERVAL, QX_LINK_INTERVAL);
        }

		frameHandlerTimer = new Timer();
		TEQxFrameHandleTimerTask frameTask = new TEQxFrameHandleTimerTask();
		frameHandlerTimer.schedule(frameTask, QXFRAME_KEEP_TIME_SLICE, QXFRAME_KEEP_TIME_SLICE);

		neCommuInfoMap.clear();
		neInfoMap.clear();

	}	


	
	/**
	 * Private, so instances come only from instance().
	 */
	private TEQxCommuMgr() {		
		init(); 
	}
	
    /**
     * Synchronized on the class, so concurrent first calls create one instance and one set of
     * timers.
     */
    public synchronized  static TEQxCommuMgr instance()
	{
    	if (pInstance == null)
        {
            pInstance = new TEQxCommuMgr();
    	}		
		return pInstance;	
	}
    
	/**
	 * Returns how many bytes the caller may consume. -2 means too few bytes or an unreadable head;
	 * -1 means an oversized packet or a message that throws while parsing; a positive value is the
	 * packet length, returned even when the packet is dropped or ignored. The buffer is always
	 * read from index 0, and offset only enters the completeness test. Example: a 16-byte head
	 * with nLen 30 gives a length of 46, so size 40 at offset 0 returns -2 and size 46 goes on.
	 */
	public  int checkMessageValid(byte[] bufVec, int offset, long size)
	{		
		TEQxPacketHead packetHead = new TEQxPacketHead();		
		int packetHeadLength = packetHead.getQxPacketHeadSize();
		/**
		 * no Increase offset
		 * no Operate neid 
		 */
		if(size <= packetHeadLength)
		{
			LoggerFactory.getLogger(getClass()).info("MESSAGE_LENGTH_LESS: packetHeadLength= "+packetHeadLength+",offset: "+offset+",size: "+size);
			// A buffer no longer than the head alone cannot hold a full packet.
			return -2;
		}
		packetHead.init();		
		
		int iRet = packetHead.readFromStream(bufVec);
		if(iRet != 0)
		{
			LoggerFactory.getLogger(getClass()).info("TEQxCommuMgr checkMessageValid: Get packet head error :"+iRet);
			return -2;
		}
		// Physical source address, used later for the version reply and as the decoded message's
		// NE id.
		long neId = packetHead.ulSrcAddr;
		
		int usPacketLen = packetHeadLength + packetHead.nLen;
		// More than 934 bytes in one packet is rejected with -1 rather than waiting for more data.
		if ( usPacketLen>934 )
		{
			LoggerFactory.getLogger(getClass()).info(" TEQxCommuMgr checkMessageValid: Packet data exceed: "+usPacketLen);
			return -1;
		}

		if (offset + size < usPacketLen )
		{
			return -2;
		}


		/*
		   checkReportCmdCode: for report command
		   false: command dropped
		   true: cmd valid
		*/
		if(!checkReportCmdCode(bufVec,size)){
			// if report command is invalid, remove packet
			 LoggerFactory.getLogger(TEQxCommuMgr.class).info("TEQxCommuMgr checkMessageValid: cmdCode isn't registered, PacketLen = "+ usPacketLen);
			// A dropped packet still reports its length so the caller moves past it.
			return usPacketLen;
		}
		// Copies at most one packet from the front of bufVec. If the buffer holds more than one
		// packet, only the first is handled here.
		int bufsize =usPacketLen<bufVec.length?usPacketLen:bufVec.length;
		byte[] dataByte = new byte[bufsize];
		System.arraycopy(bufVec, 0, dataByte, 0,bufsize);
		String logCmdStr =  IOStreamConvertor.getStringFromByteArray(dataByte);
	   /**
		 * only print 0x01,0x02,0x04,and 20 bytes frames;
		 */
		if(dataByte[9]!=1&&dataByte[9]!=2&&dataByte[9]!=4&&usPacketLen!=20){
			LoggerFactory.getLogger(getClass()).info("TEQxCommuMgr checkMessageValid: data frame");
		    LoggerFactory.getLogger(getClass()).info("RecvQxData,data size is"+dataByte.length);
		}
		else{
			LoggerFactory.getLogger(getClass()).info("TEQxCommuMgr checkMessageValid: NM Recycle,NE Recycle,NMID Resend");
			LoggerFactory.getLogger(getClass()).info(logCmdStr);
		}
		
		
		TEQxPacket packet = new TEQxPacket();
		//resume and combine the packet into frames
		int dataLen = packet.readFromStream(dataByte);
		if(dataLen<0)
		{
			LoggerFactory.getLogger(getClass()).info("TEQxCommuMgr checkMessageValid:  Packet error!");
			return -2;
		}
		
		// The NE's reassembly returns null until a whole message is available.
		byte[] msgVec = unwrapMessage(packet);
		
		if(msgVec==null)
		{
			 LoggerFactory.getLogger(TEQxCommuMgr.class).info("TEQxCommuMgr checkMessageValid: finish wraping message, but not have message frame.");
		}
        
		// Only messages whose first byte is 0x05 are decoded. Anything else just consumes the
		// packet length.
		if(msgVec != null && msgVec.length > 0 && msgVec[0] == 0x05)
		{	
			// A message longer than 10 bytes with QX4_DCN_CHECK at offset 8 is a version reply and
			// bypasses Qx5 decoding.
			if (msgVec.length > 10
					&& TEQxCommuMgr.QX4_DCN_CHECK== IOStreamConvertor.readUnsignedShort(msgVec, 8)) {
				handleQueryVersion((int) neId, msgVec);
				return usPacketLen;
			}

			TEQx5Message pmsg = new  TEQx5Message(false);
			pmsg.setNEID(neId);
			int ret =-1;
			
		
			try {
				ret = pmsg.initMessage(msgVec);
			} catch (Exception e) {
				// A parse exception returns -1 even though the whole packet is present.
				return -1;
			}

			// Received bytes are logged unless a command in the message is on the filter list.
			if (isWriteLog(pmsg.getQx5CommandList()))
			{
				LoggerFactory.getLogger(getClass()).info("RecvData is"+logCmdStr);
			}
			// An initMessage result of 1 consumes the packet and queues nothing.
			if (1 == ret)
			{
			    return usPacketLen;
			}
			// A result of -98284 skips queuing and falls through to the final log. Every other
			// result queues the message.
			if (-98284 != ret)
			{
				
				// Type 3 messages go to the report queue; all other types go to the response
				// queue.
				if(pmsg.getType() != 3){// not report message
					TEMessageBlock msgBlock = new TEMessageBlock(pmsg);
					TETaskManager.instance().enResponseQueue(msgBlock);
				}else{
					// if report command is invalid, don't put in quene
					List<TEQx5Command> cmds = pmsg.getQx5CommandList();
					// A report is queued only when its first command has a report adapter.
					if(!cmds.isEmpty() &&cmds.get(0).getReportMessageAdapter()!=null){
						TEMessageBlock msgBlock = new TEMessageBlock(pmsg);
						TETaskManager.instance().enReportQueue(msgBlock);							
					}else{
						LoggerFactory.getLogger(getClass()).info("message isn't registered in list, will not put in quene");
					}
				}				
				return usPacketLen;
			}
			LoggerFactory.getLogger(getClass()).info("TEQxCommuMgr checkMessageValid: Qx message inner parameter is wrong.");

		}	
		LoggerFactory.getLogger(getClass()).info("TEQxCommuMgr checkMessageValid: Get Data Length "+usPacketLen);
		return usPacketLen;
	}

	/**
	 * Returns false to drop a report whose command key is not registered, and also every later
	 * frame of that multi-frame packet. Serial, frame serial and frame count are read at bytes 18
	 * to 21, and the key at byte 36. Example: frame 0 of a 3-frame packet with serial 7 and an
	 * unregistered key stores 7→1. Frames 1 and 2 raise the count to 2 and 3, and at 3 the entry
	 * is removed. All three frames return false.
	 */
	private boolean checkReportCmdCode (byte[] bufVec, long datasize)
	{
		// Buffers shorter than 26 bytes are never filtered.
		if(datasize>=26)
		{
			/**
			 * Packet serial, frame serial, frame count and command code
			 * are read from fixed offsets of the received buffer.
			 */
			int packSerial = IOStreamConvertor.readUnsignedShort(bufVec, 18);
			int frameSerial =(short)IOStreamConvertor.readUnsignedByte(bufVec[20]);
			int frameNum =(short)IOStreamConvertor.readUnsignedByte(bufVec[21]);
			int cmdCodeOffset = 36;
			if(frameSerial == 0)
			{
				// The key occupies bytes 36 and 37. This test requires at least 39 bytes.
				if(bufVec.length > cmdCodeOffset + 2)
				{
					int cmdCode = IOStreamConvertor.readUnsignedShort(bufVec, cmdCodeOffset);
					// Key 28497 is never filtered, even when unregistered.
					if (TEQx5Command.isReportCommand(cmdCode) && 28497 != cmdCode
							&& !TETaskManager.instance().isCmdKeyRegregisted(cmdCode))
					{
						// A single-frame packet needs no tracking, since no frames follow it.
						if (frameNum > 1) {
							packSerialMap.put(packSerial, 1);
						}
						LoggerFactory.getLogger(TEQxCommuMgr.class).info("TEQxCommuMgr checkMessageValid: cmdKey isn't registered, cmdKey = " + cmdCode + ", packSerial = " + packSerial);
						return false;
					}
					else
					{
						// A first frame that passes the filter clears any entry still held under
						// the same serial, which can recur once serials wrap.
						if(packSerialMap.containsKey(packSerial))
						{
							packSerialMap.remove(packSerial);
						}
					}
				}
			}
			// A later frame whose serial is not tracked falls through and returns true.
			if(frameSerial > 0)
			{
				if(packSerialMap.containsKey(packSerial))
				{
					int recievedFrameCount = packSerialMap.get(packSerial);
					packSerialMap.put(packSerial, ++recievedFrameCount);
					LoggerFactory.getLogger(TEQxCommuMgr.class).info("TEQxCommuMgr checkMessageValid: frameSerial has been removed, packSerial = " + packSerial + ", frameSerial = " + frameSerial+ ", frameNum = " +frameNum);
					if(recievedFrameCount == frameNum)
					{
						LoggerFactory.getLogger(TEQxCommuMgr.class).info("TEQxCommuMgr checkMessageValid: packSerial has been removed, packSerial = " + packSerial + ", frameSerial = " + frameSerial+ ", frameNum = " +frameNum);
						packSerialMap.remove(packSerial);
					}
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Stores the version from bytes 0 to 3 of the message on the NE found by logical id. It then
	 * answers a synthetic command carrying the serial from bytes 4 to 7 through handleResponse,
	 * addressed by the physical id.
	 */
	private void handleQueryVersion(int phneid, byte[] msgVec) {

		int neId = TENECommMgr.getInstance().getLogicNEID(phneid);
		TENEInfo neInfo = neInfoMap.get((long) neId);
		long ulNeVersion = IOStreamConvertor.readUnsignedInt(msgVec, 0);

		neInfo.setNEVersion(ulNeVersion);

		/************************************
		 * disposal command query NE VERSION.
		 * ******************************/
		TEQx5Message pmsg = new TEQx5Message(false);
		TEQx5Command pCmd = new TEQx5Command(2);

		long serial = IOStreamConvertor.readUnsignedInt(msgVec, 4); //serial
		pCmd.setSerial(serial); // set Serial Num

		pCmd.setAckMode(0);
		pCmd.setCommandKey(0xFDDD);
		pCmd.setExecResult(37916);
		pCmd.setResultData(16,
				2, msgVec);

		pmsg.handleResponse(ulNeVersion, phneid, pCmd);
	}


	
	/**
	 * Returns false as soon as any command key is in the filter set. An empty list gives true.
	 */
	boolean isWriteLog(List<TEQx5Command> qxCmdList){
		HashSet<Integer> filterSet = TENECommMgr.getInstance().getFilterLogCmds();
		for(TEQx5Command qxCmd : qxCmdList){
			if (filterSet.contains(qxCmd.getCommandKey())) {
				return false;
			}
		}
		return true;
	}

    /**
     * Applies for the next packet serial number.
     */
    public synchronized long requireSerial()
    {
        long ulSerial = 0;

        // wrap the serial count at the protocol maximum
        if (usPacketSerial == 65535)
        {
            // Example: when the counter reaches 65535 it resets first, so 0 is returned and the
            // counter becomes 1.
            usPacketSerial = 0;
        }
        // Post-increment: the current value is returned and the next call gets one more.
        ulSerial = (usPacketSerial++);

        return ulSerial;
    }
    

    /**
     * Sums the unsigned bytes of the given range as checksum.
     */
	public int calCheckSum(byte[] data, int nOffset, int nDataLen)
	{
		// The sum is a plain int that is never truncated here. Example: bytes 3, 5 and 7 give 15.
		int usSum = 0;

		int beginIndex = nOffset;
		int endIndex = nOffset + nDataLen;
		// A zero or negative length logs an error and returns 0.
		if (beginIndex >= endIndex)
		{
			LoggerFactory.getLogger(getClass()).error("calCheckSum fault, nOffset is "+nOffset +
					",nDataLen is "+nDataLen);
			return usSum;
		}

		int dataNum = 0;
		for (int i = beginIndex; i < endIndex; i++)
		{
			dataNum = IOStreamConvertor.readUnsignedByte(data[i]);
			usSum += dataNum;
		}

		return usSum;
	}
	/**
	 * Splits the message into Qx frames and sends it to the NE.
	 */
 	public int sendMessage(TENEInfo handle,byte[] pBuf, long ulDataLen, boolean isWriteLog)
	{
		// All frames share one packet serial from requireSerial. Example: 2000 bytes give two full
		// 908-byte frames and a last frame of 184, so 3 frames, the last with nDataLen 184. More
		// than 255 full frames, for example 256 × 908 bytes, returns -5 before anything is built.
		long ulNeId = handle.iNeId;
		// The comm info is looked up by the handle's logical id and supplies both the comm type
		// and the send target.
		TECommInfo commInfo = getCommInfo(ulNeId);
		int ucPacketNum = 0;
		int ulDataOffset = 0;
		int ulMsgOffset = 0;
		int usLastPacketLen = 0;

		TEQxPacketHead packetHead = new TEQxPacketHead();
		TEQxFrameHead frameHead = new TEQxFrameHead();
		packetHead.init();
		frameHead.init();
		int maxFrameSize = 908;
		usLastPacketLen = (int) ulDataLen % maxFrameSize;
		if (ulDataLen / maxFrameSize > 255)
		{
			LoggerFactory.getLogger(getClass()).info("TEQxCommuMgr SendMessage Qx packet overflow, length : "+ulDataLen);
			return -5;
		}
		ucPacketNum = (int) ulDataLen / maxFrameSize + ((usLastPacketLen > 0) ? 1 : 0);
		// The packet head carries the id that getNEID returns, while the lookups above use the
		// logical id.
		ulNeId = TENECommMgr.getInstance().getNEID((int) ulNeId);
		packetHead.fillPacketHead(ulNeId, 0);
		//frame head
		frameHead.byAckFlag = 255;
		frameHead.byFrameType = 0;
		frameHead.byFrameSerial = 0;
		frameHead.byFrameNum = (short)ucPacketNum;
		frameHead.nCheckSum = 0;
		frameHead.nDataLen = 908;
		long packetSerial = requireSerial();
		frameHead.nPacketSerial = (int) packetSerial;

		packetHead.nLen = 908
				+ frameHead.getTypeSize();
		// One packet head and one frame head per frame, plus the data itself.
		long totalLen = ucPacketNum * (packetHead.getQxPacketHeadSize() + frameHead.getTypeSize()) + ulDataLen;

		byte[] msgVec = new byte[(int) totalLen];
		//fill the information of each packet
		for (int i = 0; i < ucPacketNum; i++)
		{
			int usFrameLen = 908;
			// Only the last frame can be short. When the length is an exact multiple of 908, every
			// frame keeps 908.
			if (i == ucPacketNum - 1 && usLastPacketLen != 0)
			{
				packetHead.nLen = usLastPacketLen + frameHead.getTypeSize();
				frameHead.nDataLen = usLastPacketLen;
				usFrameLen = usLastPacketLen;
			}
			frameHead.byFrameSerial = (short)i;

			// CRC check
			int commType = commInfo.getCommType();
			TECommInfo handleCommInfo = handle.commInfo;
			// The checksum is filled only for comm type 2, which buildCommInfo produces from input
			// type 3, the only type given serial parameters. Each frame gets the sum of its own
			// data slice; other types keep 0.
			if(commType == 2 )
			{
				int usCheckSum = calCheckSum(pBuf, ulDataOffset, usFrameLen);
				frameHead.nCheckSum = usCheckSum;
			}

			int headSize = packetHead.getQxPacketHeadSize();
			// Both heads are serialised again for each frame, so the per-frame changes to nLen,
			// nDataLen, frame serial and checksum take effect.
			System.arraycopy(packetHead.getPacketHead(), 0, msgVec, ulMsgOffset, headSize);
			ulMsgOffset += headSize;
			headSize = frameHead.getTypeSize();
			System.arraycopy(frameHead.getFrameHead(), 0, msgVec, ulMsgOffset, headSize);
			ulMsgOffset += headSize;
			System.arraycopy(pBuf, ulDataOffset, msgVec, ulMsgOffset, usFrameLen);
			ulMsgOffset += usFrameLen;
			ulDataOffset += usFrameLen;
		}

		int ret = 0;
		long neVersion = IOStreamConvertor.readUnsignedInt(pBuf, 0);
		// When the first four bytes of pBuf read as 67174400, the frames are not sent.
		// sendLoginMessage builds and sends its own buffer instead, and ret stays 0.
		if(neVersion == 67174400L){
			sendLoginMessage(handle, commInfo, msgVec, frameHead.nPacketSerial);
		}
		else
		{
			if(isWriteLog)
			{
				String str = IOStreamConvertor.getStringFromByteArray(msgVec);
				LoggerFactory.getLogger(getClass()).info("TEQxCommuMgr SendMessage Send Qx5 Command Start:");
				LoggerFactory.getLogger(getClass()).info(str);
				LoggerFactory.getLogger(getClass()).info("TEQxCommuMgr SendMessage Send Qx5 Command End.");
			}
			else{
				LoggerFactory.getLogger(getClass()).info("Send Qx5 Command,neid is "+handle.iNeId+" nephy id is "+ulNeId);
			}
			
			
			// The sendUrgent result is returned to the caller. A negative value is only logged,
			// and the message is cached for resend either way.
			ret = TECommunicationMgr.instance().sendUrgent(commInfo, msgVec, msgVec.length);
			if(ret<0)
			{
				LoggerFactory.getLogger(getClass()).info("TEQxCommuMgr SendMessage\u00a3\u00ba Data not put in comm queue.");
			}

			SPacketWithHandle PacketData = new SPacketWithHandle();
			PacketData.handle = handle;
			PacketData.msg = msgVec;

			addQxPacket(frameHead.nPacketSerial, PacketData);
		}

		return ret;
	}

	/**
	 * Sends a Qx4 login command built from the Qx5 message to query the NE version.
	 */
	private void sendLoginMessage(TENEInfo handle, TECommInfo commInfo, byte[] msgVec, int packetSerial) {

		// Builds a fixed 65-byte Qx4 login buffer. It starts with the first 10 bytes of the Qx5
		// buffer, a parameter length of 49 (65 minus the 16 bytes before the body) and a zero
		// reserved word. The body holds the serial from bytes 18 to 21 and four bytes from 30 to
		// 33 of the Qx5 buffer, surrounded by constant bytes.
		String str = IOStreamConvertor.getStringFromByteArray(msgVec);
		LoggerFactory
				.getLogger(getClass())
				.info("start send qx4 command To query neVersion");

		int nOffset = 0;
		byte[] msgQ4Vec = new byte[65];
		/*************************************
		 * 1.PacketHeadQx5
		 ***************************************/
		System.arraycopy(msgVec, 0, msgQ4Vec, nOffset, 10);
		nOffset += 10;

		/**************************************
		 * 2.frameHeadQx4
		 **************************************/
		int paraLen = 49;
		byte[] tmpByte = IOStreamConvertor
				.unsignedShort2Bytes(paraLen);
		System.arraycopy(tmpByte, 0, msgQ4Vec, nOffset, 2);
		nOffset += 2;

		int reserved = 0;
		tmpByte = IOStreamConvertor.int2Bytes(reserved);
		System.arraycopy(tmpByte, 0, msgQ4Vec, nOffset, 4);
		nOffset += 4;
		/**************************************
		 * 2.frameHeadQx4 end
		 **************************************/

		/**************************************
		 * 3.REQUIRE_LOGIN_QX4
		 **************************************/
		// 3.1 ulUserSerialNO 
		tmpByte = new byte[]{0x00, 0x00};
		System.arraycopy(tmpByte, 0, msgQ4Vec, nOffset, 2);
		nOffset += 2;

		//copy ulSerial
		System.arraycopy(msgVec, 18, msgQ4Vec, nOffset, 4);
		nOffset += 4;

		// 3.3 ulPKCS8KeyCrytoLen, length of the encrypted part
		tmpByte =  new byte[]{0x00, 0x27}; // 39
		System.arraycopy(tmpByte, 0, msgQ4Vec, nOffset, 2);
		nOffset += 2;

		// ulReserve
		tmpByte =  new byte[]{0x00, 0x00};
		System.arraycopy(tmpByte, 0, msgQ4Vec, nOffset, 2);
		nOffset += 2;


		// caPKCS8KeyCrypto, encrypted part
		tmpByte =  new byte[]{0x04, 0x01,0x00,0x00};
		System.arraycopy(tmpByte, 0, msgQ4Vec, nOffset, 4);
		nOffset +=4;

		System.arraycopy(msgVec, 30, msgQ4Vec, nOffset,4);
		nOffset +=4;

		tmpByte =  new byte[]{(byte)0xfd, (byte)0xdd, (byte)0xcc, (byte)0xcc,
				(byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF,
				(byte)0x00, (byte)0x01, (byte)0x00, (byte)0x00,
				(byte)0x04};	
		System.arraycopy(tmpByte, 0, msgQ4Vec, nOffset, 13);
		nOffset +=13;

		tmpByte =  new byte[]{(byte)0x00, (byte)0x00,
				(byte)0x00,(byte)0x00,(byte)0x00};	
		System.arraycopy(tmpByte, 0, msgQ4Vec, nOffset, 5);
		nOffset +=5;

		tmpByte =  new byte[]{(byte)0x00};	
		// Bytes after offset 52 are never written and stay zero. They still fall inside the
		// checksummed range.
		System.arraycopy(tmpByte, 0, msgQ4Vec, nOffset, 1);

		// For comm type 2, the two reserve bytes at 24 and 25 receive the sum of the 39 bytes from
		// offset 26 to the end, the same 39 declared at bytes 22 and 23.
		if(2 == commInfo.getCommType()){  // calc the checkSum of crc
			tmpByte = new byte[39];
			System.arraycopy(msgQ4Vec, 26, tmpByte, 0,
					tmpByte.length);
			int num = calCheckSum(tmpByte, 0, tmpByte.length);
			tmpByte = IOStreamConvertor.unsignedShort2Bytes(num);
			// set checkSum value
			System.arraycopy(tmpByte, 0, msgQ4Vec, 24,2);
		}

		str = IOStreamConvertor
				.getStringFromByteArray(msgQ4Vec);
		LoggerFactory
				.getLogger(getClass())
				.info("TEQxCommuMgr sendLoginMessage:Send QX4 login CommandData Start:");
		LoggerFactory.getLogger(getClass())
				.info(str);
		LoggerFactory.getLogger(getClass())
				.info("TEQxCommuMgr sendLoginMessage:Send QX4 login CommandData End.");

		int ret = TECommunicationMgr.instance().sendUrgent(commInfo, msgQ4Vec, msgQ4Vec.length);
		if(ret < 0)
		{
			LoggerFactory.getLogger(getClass()).info("TEQxCommuMgr sendLoginMessage\u00a3\u00baQX4 login CommandData not put in comm queue.");
		}

		SPacketWithHandle PacketData = new SPacketWithHandle();
		PacketData.handle = handle;
		PacketData.msg = msgQ4Vec;

		// Cached under the Qx5 packet serial, so resendPacket sends this Qx4 buffer.
		addQxPacket(packetSerial, PacketData);
}

/**
 * Checks whether the NMID has been applied for the NE, applying it if not.
 */
public boolean canSendMessage(TENEInfo neInfo)
{
    // An NE that already holds an NMID passes at once. Otherwise an apply is started with a 100 ms
    // wait, and the result is true only if the port status became APPLYEND within that time.
    if (neInfo.isSuccToApplyNMID())
    {
        return true;
    }

    TECommInfo commInfo = neCommuInfoMap.get(neInfo);
    if(null==commInfo)
    {
        LoggerFactory.getLogger(getClass()).info("TEQxCommuMgr canSendMessage: NE OF GENE is not exit! neid = "+neInfo.iNeId);
        return false;
    }
    neInfo.applyNMIDPacket();
    try {
		Thread.sleep(100);
	} catch (InterruptedException e) {
		LoggerFactory.getLogger(getClass()).info("canSendMessage fail", e);
		
	}
   return PORT_STATUS.APPLYEND.equals(neCommPortStatus.get(commInfo));


}

public void setNeCommPortStatus(TENEInfo neInfo, PORT_STATUS status)
{
	// An NE with no registered comm info is ignored.
	TECommInfo info =  neCommuInfoMap.get(neInfo);
	if(info !=null){
		neCommPortStatus.put(info, status);
	}

}

public PORT_STATUS getNeCommPortStatus(TENEInfo neInfo)
{
	// Returns null both for an unknown NE and for a port with no status yet.
	TECommInfo info =  neCommuInfoMap.get(neInfo);
	if(info !=null){
		return neCommPortStatus.get(info);
	}
    return null;

}

public  ConcurrentMap<TECommInfo,PORT_STATUS>  getCommPortMaps()
{
	// Returns the live map rather than a copy, so changes made by callers affect this manager.
	return neCommPortStatus;
}

private byte[] unwrapMessage(TEQxPacket packet)
{
	long 
	srcNeId = packet.packetHead.ulSrcAddr;
	// Incoming packets carry the physical id, which is turned into the logical id that keys
	// neInfoMap.
	int neID = TENECommMgr.getInstance().getLogicNEID((int) srcNeId);

	LoggerFactory.getLogger(getClass()).info("phy neId is"+srcNeId +" ,logic NEID is"+neID);
    TENEInfo itNeInfo = neInfoMap.get((long)neID);
    // An NE first seen on receive is created with null comm info and stored only in neInfoMap. The
    // recycle and link timers skip it, while the frame-timeout sweep still covers it.
    if(itNeInfo == null)
	{
        itNeInfo = new TENEInfo(neID,null);
        neInfoMap.put((long)neID, itNeInfo);
        LoggerFactory.getLogger(getClass()).info("TEQxCommuMgr unwrapMessage: sendNMIDPacket");
		LoggerFactory.getLogger(getClass()).info("TEQxCommuMgr UnwrapMessage,Ne  CommuInfo not exist! "+packet.packetHead.ulSrcAddr);
	}

	byte[]	msgVec = itNeInfo.handleQxPacket(packet);

	return msgVec;
}


private void addQxPacket(int serial, SPacketWithHandle data)
{
	// Guarded by the map itself, the same lock that deletePacket and resendPacket take.
	synchronized(packetMap)
	{
		packetMap.put( serial, data);
	}
}

public void deletePacket(int serial)
{

	synchronized(packetMap)
	{
		packetMap.remove(serial);
	}
}

/**
 * Reads the cached entry under the lock and sends outside it. An unknown serial does nothing. The
 * sendUrgent result is not checked.
 */
public void resendPacket(int serial)
{
	SPacketWithHandle packHandle = null;
	synchronized(packetMap)
	{
		packHandle =(SPacketWithHandle) packetMap.get(serial);
	}

	if(null != packHandle)
	{
		String str = IOStreamConvertor.getStringFromByteArray(packHandle.msg);
		LoggerFactory.getLogger(getClass()).info("TEQxCommuMgr resendPacket\u00a3\u00ba");
		LoggerFactory.getLogger(getClass()).info(str);

		TECommunicationMgr.instance().sendUrgent(packHandle.handle.commInfo,packHandle.msg,packHandle.msg.length);
	}
}

/**
 * Order: seed the port status, register the NE in both maps, then connect. Nothing is undone when
 * connect returns nonzero. In integrated mode a successful connect reports state 0 to the NE.
 */
private synchronized int createConect(TENEInfo neInfo,TECommInfo commInfo)
{   
	if(!neCommPortStatus.containsKey(commInfo))
	{
		neCommPortStatus.put(commInfo, PORT_STATUS.UN_APPLY);
	}
	
	registerCommu(commInfo, neInfo);
	registerNEInfo(neInfo);
	LoggerFactory.getLogger(getClass()).info("TEQxCommuMgr createConect: Connect NE Start:neID ="+neInfo.iNeId);
	int result = TECommunicationMgr.instance().connect(commInfo, neInfo,TEAdapterManager.instance());

	if(result != 0)
	{
		LoggerFactory.getLogger(getClass()).info("TEQxCommuMgr createConect: No Succeed");
	}
	else
	{
		LoggerFactory.getLogger(getClass()).info("TEQxCommuMgr createConect: Connect NE Succeed.");
		//When connected, modify the status
		if(NECommActivator.isIntegratedMode())
		{
			neInfo.connectStateChanged(0);		
		}
	}

	return result;
}

/**
 * The version is set only when connectInfo reports it as valid.
 */
public int createConect(QxNEConnectInfo connectInfo)
{
	TECommInfo commInfo = buildCommInfo(connectInfo.getPort(),connectInfo.getIpAddress(),
			connectInfo.getCommType(),connectInfo.getBaudrate());

	TENEInfo neInfo = new TENEInfo(connectInfo.getLogicNeID(),commInfo); 
	if(connectInfo.isValidVersion())
	{
		neInfo.setNEVersion(connectInfo.getNeVersion());
	}

	return createConect(neInfo,commInfo);
}


/**
 * Maps external types 1, 2, 3 and 4 to 0, 1, 2 and 4; any other value passes through unchanged.
 * Only type 3 gets serial parameters, a single baudrate pair, and only when a baudrate is given.
 */
private TECommInfo buildCommInfo (int port,String ipAddress, int commType ,String baudrate )
{
	String[][] serialParams = null;
	switch(commType)
	{
	case 1:
		commType = 0;     	            		
		break;
	case 2:
		commType = 1;
		break;
	case 3:                             		
		commType = 2;
		if(null != baudrate)
		{
			serialParams = new String[][]{{"baudrate" , String.valueOf(baudrate)}};
		}
		break;
	case 4:        
		commType = 4;
		break;
	default:
		break;
	}

	TECommInfo commInfo = new TECommInfo(commType,ipAddress,port,serialParams);
	return commInfo;
}

/**
 * Returns 0 in every case, including an unknown NE or missing comm info. unregisterCommu finds the
 * NE through neInfoMap, so it must run before unregisterNEInfo removes that entry.
 */
public synchronized int closeConnect(long neID,int port,String ipAddress, int commType )
{
	TENEInfo neInfo = neInfoMap.get(neID);
	if(null == neInfo)
	{
		LoggerFactory.getLogger(getClass()).warn("TEQXCommuMgr closeConnect: neInfo is not eixt, neID = " + neID);
		return 0;
	}

	TECommInfo commInfo = neCommuInfoMap.get(neInfo);
	if(commInfo == null)
	{
		LoggerFactory.getLogger(getClass()).warn("TEQXCommuMgr closeConnect: neInfo is not eixt, neID = " + neID);
		return 0;
	}

	TECommunicationMgr.instance().close(commInfo, neInfo, true);

	unregisterCommu(neID);
	unregisterNEInfo(neID);

	return 0;
}

/**
 * Closes the old link and drops its comm entry. The neInfoMap entry stays until createConect
 * replaces it with a new TENEInfo under the same id. No baudrate is passed, so a rebuilt serial
 * link gets no serial parameters.
 */
public synchronized boolean refreshConnect(long neID,int port, String ipAddress, int commType)
{
	LoggerFactory.getLogger(getClass()).info("refreshConnect, neID = " + neID,"port = "+port+"ipAddress ="+ipAddress+"commType="+commType);
	TENEInfo neInfo = neInfoMap.get(neID);
	if(null == neInfo)
	{
		LoggerFactory.getLogger(getClass()).info("refreshConnect: neInfo is not eixt, neID = " + neID);
		return false;
	}

	TECommInfo commInfo = neCommuInfoMap.get(neInfo);
	if(commInfo == null)
	{
		LoggerFactory.getLogger(getClass()).info("refreshConnect: neCommuInfo is not eixt, neID = " + neID);
		return false;
	}

	TECommunicationMgr.instance().close(commInfo, neInfo, true);
	unregisterCommu(neID);

	TECommInfo newCommInfo = buildCommInfo(port, ipAddress, commType, null);
	TENEInfo newNeInfo = new TENEInfo(neID,newCommInfo);

	int result = createConect(newNeInfo,newCommInfo);
	if(result != 0)
	{
		LoggerFactory.getLogger(getClass()).info("refreshConnect fail");
		return false;
	}
	return true;
}

/**
 * The first registration for an NE wins. Returns 0 whether or not anything was stored.
 */
public synchronized int registerCommu(TECommInfo commInfo, TENEInfo neInfo)
{
	if(neCommuInfoMap.containsKey(neInfo))
	{
		LoggerFactory.getLogger(getClass()).info("TEQXCommuMgr registerNEInfo: CommInfo Is exit.");
		return 0;
	}

	neCommuInfoMap.put(neInfo,commInfo);    
	return 0;
}

public synchronized void registerNEInfo(TENEInfo neInfo)
{
	neInfoMap.put(neInfo.iNeId, neInfo); 
	LoggerFactory.getLogger(getClass() ).info("registerNEInfo, neID=" + neInfo.iNeId);
}

/**
 * Finds the NE by id in neInfoMap, then removes its comm entry.
 */
public synchronized int unregisterCommu(long neId)
{
	TENEInfo neInfo = getNECommuInfo(neId); 

	neCommuInfoMap.remove(neInfo);

	return 0;
}

public synchronized void unregisterNEInfo(long neId)
{
	neInfoMap.remove(neId);
}

public Map<TENEInfo,TECommInfo> getCommuInfo()
{
	return neCommuInfoMap;
}


/**
 * Iterates neInfoMap, which includes NEs created on receive. A ConcurrentHashMap iterator
 * tolerates entries changing during the loop.
 */
public void recycleQxFrameHandler()
{
	Set entries =  neInfoMap.entrySet(); 

    Iterator iter = entries.iterator(); 
    
   while(iter.hasNext()) {
	  Map.Entry entry = (Map.Entry) iter.next();
	  TENEInfo neInfo = (TENEInfo) entry.getValue();
	  neInfo.deleteTimeOutPacket();
   }
}

 /**
  * With no registered NEs this does nothing.
  */
 private void singleNETask(){
	Set entries =  neCommuInfoMap.entrySet(); 
	Iterator iter = entries.iterator(); 
	if (iter.hasNext()) {
		Map.Entry entry = (Map.Entry) iter.next();
		TENEInfo neInfo = (TENEInfo) entry.getKey();
		if (!neInfo.sendNERecyclePacket()) {
			LoggerFactory.getLogger(getClass()).info("sendNERecyclePacket fail");
			
		}
	}
}

/**
 * A failed recycle send is only logged, and the entry stays registered.
 */
public void recycleTimeHandler()
{
	Set entries =  neCommuInfoMap.entrySet(); 

    Iterator iter = entries.iterator(); 
    
   while(iter.hasNext()) {
	  Map.Entry entry = (Map.Entry) iter.next();
	  TENEInfo neInfo = (TENEInfo) entry.getKey();
	  
      if(!neInfo.sendNERecyclePacket())
      {
          LoggerFactory.getLogger(getClass()).info("TEQxCommuMgr.RecycleTimeHandler, unreg commuinfo.");
      }
   }
}

/**
 * NEs holding an NMID are collected first and sent link packets in a second pass, so no sending
 * happens during map iteration. A failed send is only logged.
 */
public void linkTimeHandler()
{
	ArrayList<TENEInfo> tmpCommuInfolist = new ArrayList<TENEInfo>();
	Set entries =  neCommuInfoMap.entrySet(); 

    Iterator iter = entries.iterator(); 
    
   
   while(iter.hasNext()) {
	  Map.Entry entry = (Map.Entry) iter.next();
	  TENEInfo neInfo = (TENEInfo) entry.getKey();
	  if(neInfo.isSuccToApplyNMID())
      {
		  tmpCommuInfolist.add(neInfo); 
      }
   }
    
    for(int index = 0; index < tmpCommuInfolist.size(); index++)
    {
        TENEInfo neInfo = tmpCommuInfolist.get(index);
        if(!neInfo.sendNELinkPacket(neInfo))
        {
            long neID = neInfo.iNeId;
            LoggerFactory.getLogger(getClass()).info("TEQxCommuMgr::LinkTimeHandler, unreg commuinfo 0x" + neID);
        }
    }

}

/**
 * Logs and returns null when the id is unknown.
 */
public TENEInfo getNECommuInfo(long ulGNeId)
{
    TENEInfo neInfo =  neInfoMap.get(ulGNeId);
	if(neInfo == null)
	{
		LoggerFactory.getLogger(getClass()).info("TEQxCommuMgr getNECommuInfo: No GateWay NE, ulGNeId="+ulGNeId);
		return null;
	}
	return neInfo;
}


/**
 * Returns null when the NE is unknown or has no comm info registered.
 */
public TECommInfo getCommInfo(long ulGNeId)
{
    TENEInfo neInfo = getNECommuInfo(ulGNeId);
    if(neInfo == null)
    {
        return null;
    }
    TECommInfo commInfo = neCommuInfoMap.get(neInfo);
    return commInfo;
}

}
