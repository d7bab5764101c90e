/*
 * Wraps operation lists for a network element into a TEFunInterfaceObject, copies the element's
 * version from TEQxCommuMgr, and hands the object to TETaskManager when the element's connect
 * state is 1; otherwise it logs and returns an error code or OperationResult. Through a lazily
 * created shared instance it also keeps three Hashtables: logical-to-physical IDs, the reverse,
 * and logical ID to charset name. putLogicNEID, deleteNEID and getLogicNEID keep these in step.
 * Connection setup, closing, refresh and listener registration are passed straight to TEQxCommuMgr
 * or TETaskManager.
 */
package com.huawei.uflight.qxprotocol;

import com.huawei.uflight.necomm.TECommInfo;
import com.huawei.uflight.qxprotocol.definitions.Operation;
import com.huawei.uflight.qxprotocol.qx5adapter.TEQxCommuMgr;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TENECommMgr 
{
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static TENECommMgr instance = null;
	
	 /**
	  * Keyed by logical NE ID with the physical ID as value; phyID2LoginIDMap holds the same pairs
	  * reversed, and both are written and removed together.
	  */
	 private Map<Long,Long> logicID2PhyIDMap = new Hashtable<Long, Long>();
	    
	 /**
	  * A key of 0 is treated by getLogicNEID as a placeholder binding that is moved to the first
	  * unmatched physical ID asked for.
	  */
	 private Map<Long,Long> phyID2LoginIDMap = new Hashtable<Long, Long>();
	 
     /**
      * Charset names keyed by logical ID; removed by deleteNEID and carried over when getLogicNEID
      * rebinds a placeholder.
      */
     private Map<Long,String> charsetMap = new Hashtable<Long, String>();
     
     
     /**
      * Command codes collected through addFilterLogCmds and handed out by getFilterLogCmds.
      */
     private HashSet<Integer> filterLogCmds = new HashSet<Integer>();
	 
    private Logger log = LoggerFactory.getLogger(TENECommMgr.class);
	/**
	 * Synchronized so two threads making the first call cannot each create an instance.
	 */
	public static synchronized TENECommMgr getInstance() 
	{
		if (null == instance) 
		{
			instance = new TENECommMgr();
		}
		return instance;
	}
	
    /**
     * Message path with msgType 2 that returns an int rather than an OperationResult: a negative
     * code on failure, else the object's serial.
     */
    public int sendMessage(final int neID, List<Operation> operationList, MsgHandler handler, int timeOut)
    {
        final TEFunInterfaceObject funObj = new TEFunInterfaceObject(neID, 
                 handler, operationList, timeOut);
        TENEInfo neInfo = TEQxCommuMgr.instance()
                  .getNECommuInfo(neID);
          // When the element is unknown, version keeps whatever the constructor set.
          if (neInfo != null) {
              
              funObj.version = neInfo.getNEVersion();
          }
          funObj.msgType = 2;
          int retCode  = 0;
          // An unknown element or a connect state other than 1 gives -10 without contacting
          // TETaskManager.
          if(neInfo!=null&&neInfo.getConnectState()==1)
          {
              retCode = TETaskManager.instance().sendMessage(funObj);
          }
          else
          {
              log.error("The neid(neid=" + neID+ ") not register or ne status is abort.");
              retCode = -10;
          }
          // Negative results from either branch are returned as they are; a non-negative result is
          // replaced by funObj's serial.
          if(retCode<0)
          {
              return retCode ;
          }
          return  funObj.getSerial();        
    }
	/**
	 * 下发命令
	 * 
	 * @param neID
	 * @param operList
	 * @return
	 */
	public OperationResult sendCommand(int neID, List<Operation> operList,
			int timeOut) 
	{
		// Passing a null handler makes buildFunObject choose msgType 1.
		return sendCommand(neID, operList, null, timeOut);
	}
	
	public OperationResult sendCommandNoLog(int neID, List<Operation> operList,
            int timeOut) 
    {
        // Same object as the plain send, but with writeLog switched off before the shared private
        // send.
        TEFunInterfaceObject funObj = buildFunObject(neID, operList, null, timeOut);
        funObj.setWriteLog(false);
        return sendCommand(funObj);
    }
	public OperationResult sendCommand(int neID, List<Operation> operationList,
			int timeOut,boolean transFlag) 
	{
		return sendCommand(neID, operationList, null, timeOut, transFlag);
	}
	
	public OperationResult sendCommand(int neID, List<Operation> operList,
			MsgHandler rspHandler, int timeOut,boolean transFlag)
	{
		// Built inline rather than through buildFunObject because only this constructor takes
		// transFlag; the version and state checks below repeat the private sendCommand.
		TEFunInterfaceObject funObj = new TEFunInterfaceObject(neID,
				rspHandler, operList, timeOut,transFlag);
		TENEInfo neInfo = TEQxCommuMgr.instance()
				.getNECommuInfo(neID);
		if (neInfo != null) {
			
			funObj.version = neInfo.getNEVersion();
		}

		// msgType is 1 without a response handler and 3 with one.
		if (null == rspHandler) {
			funObj.msgType = 1;
		} else {
			funObj.msgType = 3;
		}
		if(neInfo!=null&&neInfo.getConnectState()==1)
		{
			return TETaskManager.instance().sendCommand(funObj);
		}
		log.error("The neid(neid=" + neID+ ") not register or ne status is abort.");
		// Failure is reported through this result code with empty text instead of an exception.
		OperationResult operResult = new OperationResult(1090617361,"");
		return operResult ;
		
	}
		public OperationResult sendCommand(int neID, List<Operation> operList,
			MsgHandler rspHandler, int timeOut) 
	{
		// The version is not set here; the private sendCommand fills it in just before sending.
		TEFunInterfaceObject funObj = buildFunObject(neID, operList, rspHandler, timeOut);
		return sendCommand(funObj);
	}

	private TEFunInterfaceObject buildFunObject(int neID, List<Operation> operList,
            MsgHandler rspHandler, int timeOut) 
    {
        // The four-argument constructor is used, so no transFlag is passed.
        TEFunInterfaceObject funObj = new TEFunInterfaceObject(neID,
                rspHandler, operList, timeOut);
      
        if (null == rspHandler) {
            funObj.msgType = 1;
        } else {
            funObj.msgType = 3;
        }
        return funObj;
    }

    /**
     * Shared send path: the version is looked up, and the object reaches TETaskManager only when
     * connect state is 1.
     */
    private OperationResult sendCommand(TEFunInterfaceObject funObj)
    {
        TENEInfo neInfo = TEQxCommuMgr.instance()
        .getNECommuInfo(funObj.neID);
        if (neInfo != null) {
            
            funObj.version =  neInfo.getNEVersion();
        }
        if(neInfo!=null&&neInfo.getConnectState()==1)
		{
	        return TETaskManager.instance().sendCommand(funObj);
		}
		log.error("The neid(neid=" + funObj.neID+ ") not register or ne status is abort.");
		OperationResult operResult = new OperationResult(1090617361,"");
		return operResult ;
        
    }
	
	/**
	 * Both directions are written together. To move a logical ID to a new physical ID, remove it
	 * with deleteNEID first, as getLogicNEID does.
	 */
	public void putLogicNEID(long neID, long logicNEID) {
        
        logicID2PhyIDMap.put(logicNEID, neID);
        phyID2LoginIDMap.put(neID, logicNEID);
        log.info("put neID and LogicNEID map, the " +
                 "neID="+neID +",logicNEID="+logicNEID);
    }
    public void putCharset(long logicNEID, String charsetName)
    {
  
        charsetMap.put(logicNEID, charsetName);
        log.info("put LogicNEID and charsetName map, the logicNEID="+logicNEID+
                ",charsetName="+charsetName);
    }
    
	/**
	 * 根据NEID获取网元ID
	 * 
	 * @param logicNEID 网元的neid
	 * @return 返回网元ID  -1 表示获取不到网元ID
	 */
	public int getNEID(long logicNEID)
	{
	    // Returns -1 for an unmapped logical ID; a found physical ID is narrowed from long to int.
	    Long phyID =  logicID2PhyIDMap.get(logicNEID);
        
        log.info("getNEID logicNEID = "+logicNEID+"phyID NEID = "+phyID);
	    
	    if(phyID == null)
	    {
	        return -1;
	    }
	    return phyID.intValue();
	}
	
	public void deleteNEID(long logicNEID)
	{
	    // Removing by logical ID gives the physical ID needed to clear the reverse entry; an
	    // unknown ID only leads to the charset removal and the log.
	    Long phyID = logicID2PhyIDMap.remove(logicNEID);
	    if (phyID != null)
	    {
	        phyID2LoginIDMap.remove(phyID);
	    }
	    charsetMap.remove(logicNEID);
	    
        log.info("delete LogicNEID, the logicNEID="+logicNEID);
	}
	
    /**
     * 根据网元ID获取逻辑网元ID；未找到时取网元ID为0的映射并改绑到该网元ID
     * @param neID
     * @return 逻辑网元ID，-1 表示获取不到
     */
    public int getLogicNEID(int neID)
    {
        // The cast is needed because the keys are Long; an Integer key would never be equal to
        // them.
        Long logicNEID = phyID2LoginIDMap.get((long)neID);
        if(logicNEID!=null)
        {
            return logicNEID.intValue();
        }
        else
        {
            // Placeholder rebind example: 0→7 is stored and getLogicNEID(42) finds no entry for
            // 42. It takes 7, removes the 0↔7 pair, stores 42↔7, restores 7's charset and returns
            // 7. Later calls for 42 hit the first lookup directly.
            logicNEID = phyID2LoginIDMap.get(0L);
            if(logicNEID!=null)
            {
                // Read before deleteNEID, because deleteNEID also clears the charset entry.
                String charsetName = charsetMap.get(logicNEID);
                deleteNEID(logicNEID);
                putLogicNEID(neID, logicNEID);
                if(charsetName!=null)
                {
                    putCharset(logicNEID, charsetName);
                }
                return logicNEID.intValue();
            }
            else
            {
                return -1;
            }
        }
    }
    
    
	/**
     * 创建连接
     * 
     * @param connectInfo 建链参数
     * @return
     */
    public int createConect(QxNEConnectInfo connectInfo)
    {
        return TEQxCommuMgr.instance().createConect(connectInfo);
    }

    /**
     * 建链
     * 
     * @param logicNeID 逻辑网元ID
     * @param port 数据配置端口号
     * @param ipAddress IP地址或者串口号
     * @param commType 连接类型
     * @return
     */
    public int createConect(long logicNeID, int port, String ipAddress, int commType)
    {
        // Fills a connect-info object and reuses the single-argument overload.
        QxNEConnectInfo connectInfo = new QxNEConnectInfo();
        connectInfo.setLogicNeID(logicNeID);
        connectInfo.setPort(port);
        connectInfo.setIpAddress(ipAddress);
        connectInfo.setCommType(commType);
        
        return createConect(connectInfo);
    }
    
    /**
     * 配置RS232参数的建链
     * @param logicNeID 逻辑网元ID
     * @param port 数据配置端口号
     * @param ipAddress IP地址或者串口号
     * @param commType 连接类型
     * @param baudrate  波特率为baudrate
     */
    public int createConect(long logicNeID, int port, String ipAddress, int commType , String baudrate)
    {
        QxNEConnectInfo connectInfo = new QxNEConnectInfo();
        connectInfo.setLogicNeID(logicNeID);
        connectInfo.setPort(port);
        connectInfo.setIpAddress(ipAddress);
        connectInfo.setCommType(commType);
        // Same as the four-argument overload, plus the baud rate setting.
        connectInfo.setBaudrate(baudrate);
        return createConect(connectInfo);
    }
	
    /**
     * 关闭链接
     * @param neID
     * @param port
     * @param ipAddress
     * @param commType
     * @return
     */
    public int closeConnect(long neID,int port,String ipAddress,int commType)
    {
        log.info("closeConnect :logicNEID="+neID+",ipAddress="+ipAddress+",port="+port +"commType="+commType);
        return TEQxCommuMgr.instance().closeConnect(neID, port, ipAddress, commType);
    }
    
    /**
     * 刷新连接
     * @param neID
     * @param port
     * @param ipAddress
     * @param commType
     * @return
     */
    public boolean refreshConnect(long neID,int port,String ipAddress,int commType)
    {
        return TEQxCommuMgr.instance().refreshConnect(neID, port, ipAddress, commType);
    }
    /**
     * 获取网元版本号
     * @param neID
     * @return
     */
    public int getNeVersion(long neID)
    {
        // Fallback returned when TEQxCommuMgr has no information for the element.
        int neVersion= 0x04010000;
        
        TENEInfo neInfo = TEQxCommuMgr.instance().getNECommuInfo(neID);
        if (neInfo == null) {
				LoggerFactory.getLogger(this.getClass()).info("TEQxCommuMgr getNECommuInfo: No GateWay NE");
			return neVersion;
		}
        
        // The stored version is narrowed to int.
        neVersion = (int) neInfo.getNEVersion();
        return neVersion;
    }
    /**
     * 注册数据监听
     * @param oper
     */
    public void registerListener(Operation oper, NoticeHandler rspHandler)
    {
    	TETaskManager.instance().registerListener(oper, rspHandler);
    }
    /**
     * 取消数据监听
     * @param oper
     */
    public void unregisterListener(Operation oper, NoticeHandler rspHandler)
    {
    	TETaskManager.instance().unRegisterListener(oper, rspHandler);
    }
    /**
	 * 注册网元状态监听
	 * @param neID
	 * @param rspHandler
	 */
    public void registerNEStateListener(int neID, NEStateNoticeHandle rspHandler)
    {
    	TETaskManager.instance().registerNEStateListener(neID, rspHandler);
    }
    
    /**
	 * 取消网元状态监听
	 * @param neID
	 */
    public void unregisterNEStateListener(int neID)
    {
    	TETaskManager.instance().unregisterNEStateListener(neID);
    }
    /**
	 * 注册网元状态NMID监听
	 * @param neID
	 * @param rspHandler
	 */
    public void registerNENMIDListener(int neID, NENMIDHandle rspHandler)
    {
    	TETaskManager.instance().registerNENMIDListener(neID, rspHandler);;
    }
    
    /**
	 * 取消网元状态NMID监听
	 * @param neID
	 */
    public void unregisterNENMIDListener(int neID)
    {
    	TETaskManager.instance().unregisterNENMIDListener(neID);
    }
    
    /**
     * 获取链接信息
     * @param neID
     * @return
     */
    public TECommInfo getCommInfo(int neID) 
    {
    	return TEQxCommuMgr.instance().getCommInfo(neID);
    }
    
    /**
     * 获取网元通信字符集
     * @param logicNEID
     * @return charsetName
     */
    String getNECharset(long logicNEID)
    {
        // Returns null when no charset was registered for the logical ID.
        return charsetMap.get(logicNEID);
    }
    /**
    * 根据网元ID获取网关ID
    * @param logicNEID
    * @return
    */
    public int getNEGateWay(long logicNEID)
    {
        // Returns -1 when TEQxCommuMgr has no entry; otherwise the element's gateway value.
        TENEInfo neInfo = TEQxCommuMgr.instance().getNECommuInfo(logicNEID);
        if (neInfo == null) {
            LoggerFactory.getLogger(this.getClass()).info("TEQxCommuMgr getNECommuInfo: No GateWay NE");
            return -1;
        }
        return neInfo.getNEGateWay();
    }

    
    public synchronized void addFilterLogCmds(HashSet<Integer> flogCmds)
    {
        // A null set is ignored, and repeated codes collapse because the target is a HashSet.
        if(flogCmds!=null)
        {
            filterLogCmds.addAll(flogCmds);
        }
    }
    

    public HashSet<Integer> getFilterLogCmds()
    {
        // Returns the live set itself, so changes made through it affect this manager's contents.
        return filterLogCmds;
    }
}
