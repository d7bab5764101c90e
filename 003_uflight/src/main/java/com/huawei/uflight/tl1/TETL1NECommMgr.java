/*
 * Acts as the single entry point through which callers send TL1 commands to network elements, open
 * and close connections, register listeners, and map logical IDs to element names. Sending first
 * checks the element's connection state through TETL1CommuMgr, and only a connected element's
 * command is handed to TETL1TaskManager; connection and listener calls are forwarded directly. Two
 * in-memory maps, ID to name and renamed name to original name, are each guarded by synchronizing
 * on the map itself.
 */
package com.huawei.uflight.tl1;

import com.huawei.uflight.tl1.internal.TEFunInterfaceObject;
import com.huawei.uflight.tl1.internal.TETL1CommuMgr;
import com.huawei.uflight.tl1.internal.TETL1TaskManager;
import com.huawei.uflight.tl1.tl1adapter.TETL1NEInfo;
import com.huawei.uflight.tl1.tl1operation.TL1Operation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.LoggerFactory;

/**
  * 封装和提供网元通信对外接口；建链、断链、命令下发等接口。
 */
public final class TETL1NECommMgr
{
    /**
     * Keyed by logical ID. Names need not be unique, and every access locks on this map.
     */
    private Map<Long, String> logicNEIDNameMap = null;
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and never returns
     * null.
     */
    private static TETL1NECommMgr instance = new TETL1NECommMgr();
    /**
     * Set and read without synchronization; a later registerCallHandle replaces the earlier
     * handler, and getHandle returns null until one is registered.
     */
    private ICallBackHandle chandle=null;
    /**
     * Maps a renamed element name to its name before renaming; putNENameNewToOldMap admits only
     * non-blank names on both sides.
     */
    private Map<String, String> neNameNewToOldMap;
    private  TETL1NECommMgr()
	{
        logicNEIDNameMap = new HashMap<Long, String>();
        neNameNewToOldMap =new HashMap<String, String>();
	}
    /**
	  * 获取TETL1NECommMgr单一实例
	  *@return TETL1NECommMgr单一实例
	**/
    public static TETL1NECommMgr getInstance()
	{
        return instance;
    }
    
    public void registerCallHandle(ICallBackHandle chandle)
    {
    	this.chandle = chandle;
    }
    
    public ICallBackHandle getHandle()
    {
    	return this.chandle;
    }
    
    /**
     * 发送消息
     *@param: logicNEID 网元逻辑ID
     *@param: operationList 执行的命令
     *@param: pRspHandler 获取通知函数接口
     *@param: execTimeOut 命令执行超时时间
     *@return OperationResult:返回命令到达网元是否成功，注意与网元是否确认执行成功是不一致的，
     *如需网元执行结果需要通过ResponseHandler获取
     */
    public OperationResult sendMessage(int logicNEID, List<TL1Operation> operationList, ResponseHandler pRspHandler, int execTimeOut)
    {
    	// The command object is built before the state check, so it is created even when the call
    	// ends in an error.
    	TEFunInterfaceObject cmdObj = new TEFunInterfaceObject(logicNEID, pRspHandler, operationList, execTimeOut);
    	//查询网元状态
    	TETL1NEInfo neInfo = TETL1CommuMgr.instance().getNEInfo(logicNEID);
    	
    	// Sends only when the element is registered with TETL1CommuMgr and its state is
    	// COMM_NORMAL.
    	if(null != neInfo && (neInfo.getConnectState() == TL1CommConstant.NECommStatus.COMM_NORMAL))
    	{
    		//发送命令
    		cmdObj.msgType = 2;
    		// msgType is 2 here whatever the handler, unlike sendCommand, which picks 1 or 3 from
    		// it.
    		return TETL1TaskManager.getInstance().sendMessage(cmdObj);
    	}
    	
    	LoggerFactory.getLogger(this.getClass()).warn("The neid(neid="+logicNEID+") not register or ne status is abort.");
    	// An unregistered or abnormal element yields a NESTATE_ERR result with an empty message,
    	// and nothing is queued.
    	OperationResult operResult = new OperationResult(TL1CommConstant.ErrorCode.NESTATE_ERR,"");
    	
    	return operResult;
    } 
    
    /**
     * 同步执行命令
     *
     *@param: logicNEID 网元逻辑ID
     *@param: pTL1Operation 执行的命令
     *@param: execTimeOut 命令执行超时时间
     *
     * @return OperationResult:返回命令到达网元是否成功，注意与网元是否确认执行成功是不一致的
     */
    public OperationResult sendCommand(int logicNEID, List<TL1Operation> pTL1Operation, int execTimeOut)
    {
    	// Passing a null handler makes the four-argument overload mark the command with msgType 1.
    	return  sendCommand(logicNEID, pTL1Operation, null, execTimeOut);
    }
    
    
    /**
     * 发送命令（同步或异步）。
     * pRspHandler为空则同步发送命令, pRspHandler为非空则异步执行
     *
     *@param: logicNEID 网元逻辑ID
     *@param: operationList 执行的命令
     *@param: pRspHandler 获取通知函数接口
     *@param: execTimeOut 命令执行超时时间
     *
     * @return OperationResult:返回命令到达网元是否成功，注意与网元是否确认执行成功是不一致的，
     *如需网元执行结果需要通过实现ResponseHandler的方式获取
     */
    public OperationResult sendCommand(final int logicNEID, final List<TL1Operation> operationList, final ResponseHandler pRspHandler, int execTimeOut)
    {
    	TEFunInterfaceObject cmdObj = new TEFunInterfaceObject(logicNEID, pRspHandler, operationList, execTimeOut);

    	//查询网元状态
    	TETL1NEInfo neInfo = TETL1CommuMgr.instance().getNEInfo(logicNEID);
    	
    	// The type depends only on the handler and is set before the state check: null gives 1,
    	// anything else gives 3.
    	if(null == pRspHandler) {
    		cmdObj.msgType = 1;
    	}
    	else {
    		cmdObj.msgType = 3;
    	}
    	
    	if(null != neInfo && (neInfo.getConnectState() == TL1CommConstant.NECommStatus.COMM_NORMAL)) {
    		return TETL1TaskManager.getInstance().sendMessage(cmdObj);
    	}

    	LoggerFactory.getLogger(this.getClass()).warn("The neid(neid="+logicNEID+") not register or ne status is abort.");
    	OperationResult operResult = new OperationResult(TL1CommConstant.ErrorCode.NESTATE_ERR,"");
    	
    	return operResult;
    }

    /** 注册网元逻辑id和网元名
     * @param 	newLogicNEID 网元逻辑ID
     * @param       NEName 网元名
     */
    public void putLogicNEIDName(long newLogicNEID,String NEName) {
        
        // A null name is stored as an empty string, so getLogicNEID(null) can later find it;
        // registering an existing ID overwrites its name.
        if (null == NEName) {
            NEName = "";
        }
        
        synchronized(logicNEIDNameMap) {
            logicNEIDNameMap.put(newLogicNEID, NEName);
           
        }
    }
    public String getTL1NEName(long tl1NEID) {
        String neName = null;
        synchronized(logicNEIDNameMap) {
            neName = logicNEIDNameMap.get(tl1NEID);
        }
        
        // The result is null for an ID that was never registered or has been deleted.
        if(null == neName) {
        	LoggerFactory.getLogger(this.getClass()).info("logicNEID not register, logicNEID = " + tl1NEID);
        }
        
        return neName;
    }
    
    /**
     * 删除TL1NEID
     *
     *@param: logicNEID 网元逻辑ID
     */
    public void deleteTL1NEID(long logicNEID)
    {
        synchronized (logicNEIDNameMap) {
            // Removing an ID that is not present changes nothing.
            logicNEIDNameMap.remove(logicNEID);
        }
    }
    /** 根据网元名获取网元逻辑id
     * @param      neName 网元名
     * @return     逻辑id，未找到返回-1
     */
    public int getLogicNEID(String neName) {
        
        if (null == neName) {
            // Null is searched as an empty string, matching how putLogicNEIDName stores a null
            // name.
            neName = "";
        }
        
        synchronized(logicNEIDNameMap) {
            
            Set<Map.Entry<Long, String>> set = logicNEIDNameMap.entrySet() ;
            Iterator<Map.Entry<Long, String>> itr = set.iterator() ;
            // Linear scan under the lock; when several IDs share a name, the one returned depends
            // on HashMap iteration order.
            while(itr.hasNext()) {
                Map.Entry<Long, String> entry = itr.next() ;
                if(neName.equals(entry.getValue())) {
                    // intValue keeps only the low 32 bits of the key, so ID 4294967297 comes back
                    // as 1.
                    return entry.getKey().intValue();
                }
            }
        }
        
        return -1;
    }
    
    /**
     * 根据网元名获取网元逻辑id（忽略大小写）
     *
     *@param: reportNEName 网元名
     *@return long 逻辑id，未找到返回-1
     */
    public long getLogicReportNEID(String reportNEName)
    {
        synchronized (logicNEIDNameMap) {
            
            Set<Map.Entry<Long, String>> set = logicNEIDNameMap.entrySet() ;
            Iterator<Map.Entry<Long, String>> itr = set.iterator() ;
            while(itr.hasNext()) {
                Map.Entry<Long, String> entry = itr.next() ;
                // Matches ignoring case, so "NE-A" finds an entry stored as "ne-a"; reportNEName
                // must not be null, because the method is called on it.
                if(reportNEName.equalsIgnoreCase(entry.getValue())) 
                {
                    // The key is cut to int and then widened back to long, so only IDs within int
                    // range are returned unchanged.
                    return entry.getKey().intValue();
                }
            }
        }
        
        return -1;
    }
    
    
    /**
     * 使用TL1管道，创建网管到网元的链接
     *@param:  ulNeId        网元id
     *@param:  ulPort        端口号
     *@param:  strIP         网元的ip地址(ipv4格式)串口通信时值为串口号
     *@param:  ulProtocolId  通信协议号
     *
     *@return: 创建链接结果代码
     */
    public int createConect(long ulNeId, int ulPort, String strIP, int ulProtocolId)
    {
        // Delegates with a null baudrate.
        return createConect(ulNeId, ulPort, strIP, ulProtocolId, null);
    }
    
    public int createConect(long ulNeId, int ulPort, String strIP, int ulProtocolId, String baudrate)
    {
        // Connection handling lives in TETL1CommuMgr, and its result code is passed back
        // unchanged.
        return TETL1CommuMgr.instance().createConect(ulNeId, ulPort, strIP, ulProtocolId, baudrate);
    }
    
    /**
     * 关闭网元链接接口
     *
     *@param: ulNeId 网元id
     *@param: ulPort 端口号
     *@param: strIP 网元的ip地址
     *@param: ulProtocolId 通信协议号
     * 
     * @return int 释放结果代码
     */
    public int closeConnect(long ulNeId, int ulPort, String strIP, int ulProtocolId)
    {
        return TETL1CommuMgr.instance().closeConnect(ulNeId, ulPort, strIP, ulProtocolId);
    }
    
    /**
     * 刷新原有链接
     *
     *@param: ulConHandlerId 网元id
     *@return bool true成功，false失败
     */
    public boolean refreshConnect(long ulConHandlerId, int ulPort, String strIP, int ulProtocolId)
    {
        return TETL1CommuMgr.instance().refreshConnect(ulConHandlerId, ulPort, strIP, ulProtocolId);
    }
    
    /**
     * 注册上报回调接口
     *
     *@param: oper TL1命令
     *@param: rspHandler 获取通知函数接口
     */
    public void registerListener(TL1Operation oper, TL1NoticeHandler rspHandler)
    {
        // TETL1TaskManager keeps the listener registrations; this class only forwards the calls.
        TETL1TaskManager.getInstance().registerListener(oper, rspHandler);
    }
    /**
     * 取消注册上报回调接口函数，该函数取消所有注册过和该TL1Operation名称相同的回调
     *
     *@param: oper TL1命令格式
     */
    public void unregisterListener(TL1Operation oper)
    {
        TETL1TaskManager.getInstance().unRegisterListener(oper);
    }
    /**
     * 取消注册上报回调接口函数，该函数取消所有注册过和该TL1命令名称相同且在rspHandler中的注册信息
     *
     *@param oper TL1命令格式
     *@param rspHandler 获取通知函数接口
     */
    public void unregisterListener(TL1Operation oper, TL1NoticeHandler rspHandler){
        
        TETL1TaskManager.getInstance().unRegisterListener(oper, rspHandler);
    }
    
    /**
     * 注册网元状态变化回调通知
     *
     *@param: ulNEID 网元逻辑ID
     *@param: rspHandler 获取通知函数接口
     */
    public void registerNEStateListener(long ulNEID, NEStateNoticeHandle rspHandler)
    {
        TETL1TaskManager.getInstance().registerNEStateListener(ulNEID, rspHandler);
    }
    
    /**
     * 取消网元状态变化注册通知
     *
     *@param: ulNEID 网元逻辑ID
     *@param: rspHandler 获取通知函数接口
     */
    public void unregisterNEStateListener(long ulNEID, NEStateNoticeHandle rspHandler)
    {
        TETL1TaskManager.getInstance().unregisterNEStateListener(ulNEID, rspHandler);
    }
    
    /**
     * 取消该网元的状态变化注册通知
     *
     *@param: ulNEID 网元逻辑ID
     */
    public void unregisterNEStateListener(long ulNEID)
    {
        TETL1TaskManager.getInstance().unregisterNEStateListener(ulNEID);
    }
    /** 缓存改名后的网元名和改名前的网元名
    * @param newNeName 真实的网元名
    * @param oldNeName 初始化的网元名
    * @throws IllegalArgumentException:newNeName为空或null
    * @throws IllegalArgumentException:oldNeName为空或null
    */
    public void putNENameNewToOldMap(String newNeName,String oldNeName) {
        
        // trim() makes a name of only spaces count as empty, but the name is stored untrimmed, so
        // " NE1 " keeps its spaces.
        if (null == newNeName||"".equals(newNeName.trim())) {
        	LoggerFactory.getLogger(this.getClass()).info("putNENameNewToOldMap(), newNeName is null or empty");
            throw new IllegalArgumentException("newNeName should not be null or empty");
        }
        if (null == oldNeName||"".equals(oldNeName.trim())) {
        	LoggerFactory.getLogger(this.getClass()).info("putNENameNewToOldMap(), oldNeName is null or empty");
            throw new IllegalArgumentException("oldNeName should not be null or empty");
        }
        
        synchronized(neNameNewToOldMap) {
            // If the new name is already present, the latest old name overwrites the earlier one.
            neNameNewToOldMap.put(newNeName, oldNeName);
           
        }
    }
    
    /** 根据改名后的网元名获取改名前的网元名
    * @param newNENameKey 真实的网元名
    * @return 改名前的网元名
    */
    public String getOldNENameByNew(String newNENameKey) {
        String oldName = null;
        synchronized(neNameNewToOldMap) {
            oldName = neNameNewToOldMap.get(newNENameKey);
        }
        
        // A name with no mapping yields null, logged at info level.
        if(oldName == null) {
            LoggerFactory.getLogger(this.getClass()).info("getOldNENameByNew(), from neNameNewToOldMap value\u00a3\u00baoldNeName=null,by key:newNeName = "+newNENameKey);
        }
        
        return oldName;
    }
    
    /** 删除网元名的缓存
    * @param newNeName 真实的网元名
    */
    public void deleteNENameNewToOld(String newNeName) {
        synchronized(neNameNewToOldMap) {
            // Removing an absent name changes nothing.
            neNameNewToOldMap.remove(newNeName);
        }
    }
}
