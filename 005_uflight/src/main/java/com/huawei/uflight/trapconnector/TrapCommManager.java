/*
 * Manages, per application process, the trap receiver connections and the routing of trap messages
 * into that process. One manager exists per process ID, cached in a static map. Each manager keeps
 * its receiver connections in a second static map under the same ID, so connect, reload and stop
 * calls for a process must go through that process's manager. The static query methods talk to the
 * fault service through the default process's message proxy. They check the transport result first
 * and then the error code inside the response. processMessage decodes a trap packet only to find
 * its target module, then passes the raw bytes to the process's task dispatcher.
 */
package com.huawei.uflight.trapconnector;

import com.huawei.commextend.taskmgr.TaskDispatcherMgr;
import com.huawei.communicate.core.ConnectManager;
import com.huawei.communicate.core.MSGHead;
import com.huawei.communicate.core.MSGPacketExt;
import com.huawei.communicate.core.info.ProcessInfo;
import com.huawei.communicate.proxy.MSGHeadBuilder;
import com.huawei.communicate.proxy.MsgProxy;
import com.huawei.communicate.util.asn.AsnCoder;
import com.huawei.uflight.communicate.util.CommunicateUtil;
import com.huawei.uflight.trapconnector.asn.AsnCltToSvrGetSnmpDevTrapReceiverBindReq;
import com.huawei.uflight.trapconnector.asn.AsnCltToSvrGetTrapServerReq;
import com.huawei.uflight.trapconnector.asn.AsnCltToSvrGetTrapServerResp;
import com.huawei.uflight.trapconnector.asn.AsnCltToSvrSetSnmpDevTrapReceiverBindReq;
import com.huawei.uflight.trapconnector.asn.AsnCltToSvrSnmpDevTrapReceiverBind;
import com.huawei.uflight.trapconnector.asn.AsnSendTrapStrc;
import com.huawei.uflight.trapconnector.asn.AsnSvrToCltSnmpDevTrapReceiverBind;
import com.huawei.uflight.trapconnector.asn.AsnSvrToCltSnmpDevTrapReceiverBindResp;
import com.huawei.uflight.trapconnector.asn.AsnTrapServerState;
import com.huawei.uflight.trapconnector.asn.AsniFMSError;
import com.huawei.uflight.trapconnector.core.TrapCommHandle;
import com.huawei.uflight.trapconnector.core.TrapMSGPacket;

import java.math.BigInteger;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Also acts as its own listener: the constructor registers the new instance in its listener table
 * for FAULT_CMD_SEND_NO_ALM_TRAP.
 */
public final class TrapCommManager implements ITrapMsgListener {
	private static Logger logger = LoggerFactory.getLogger(TrapCommManager.class);

	/**
	 * Maps a process ID to that process's connections. Keys compare by server IP and listen port
	 * only, so two infos with the same IP and port but different server IDs count as one receiver.
	 */
	private static Map<Character, Map<TrapReceiverInfo, TrapCommHandle>> connectionMap = new Hashtable<Character, Map<TrapReceiverInfo, TrapCommHandle>>();
	/**
	 * Holds one manager per process ID; getInstance fills it lazily and removeTrapComm empties it.
	 */
	private static Map<Character, TrapCommManager> instancesMap = new Hashtable<Character, TrapCommManager>();

	/**
	 * Per-instance table from command code to listeners. A code with no listeners has no entry
	 * rather than an empty Vector, because removal drops emptied entries.
	 */
	private Map<Integer, Vector<ITrapMsgListener>> listernerTable = new Hashtable<Integer, Vector<ITrapMsgListener>>();

	// 应用模块所对应的ProcessInfo的结构体
	private ProcessInfo procInfo;

	private TrapCommManager(final ProcessInfo procInfo) {
		this.procInfo = procInfo;
		// A new instance therefore always starts with exactly this one registration.
		addMessageListener(TrapConstant.CmdCode.FAULT_CMD_SEND_NO_ALM_TRAP, this);
	}

	public static TrapCommManager getInstance(String appName) {
		// Resolves the application name to its ProcessInfo; if none results, the overload below
		// logs an error and returns null.
		ProcessInfo procInfo = CommunicateUtil.getProcInfoByAppName(appName);
		return getInstance(procInfo);
	}

	public static TrapCommManager getInstance(final ProcessInfo procInfo) {
		if (null == procInfo) {
			logger.error("The processInfo is null! ");
			return null;
		}
		// The first call for a process ID creates and stores the manager; later calls return the
		// same object.
		TrapCommManager instance = instancesMap.get(procInfo.getProcID());
		if (null == instance) {
			instance = new TrapCommManager(procInfo);
			instancesMap.put(procInfo.getProcID(), instance);
		}
		return instance;
	}

	public int startClient(final List<TrapReceiverInfo> trapSvrInfos) {
		// A null or empty list is reported as FAIL without touching any connection.
		if (null == trapSvrInfos || trapSvrInfos.isEmpty()) {
			logger.warn("Not fount trap server!");
			return TrapConstant.ErrorCode.FAIL;
		}

		// The return value of each addTrapConnector call is not used; once the list is non-empty
		// the method returns SUCCESS.
		for (TrapReceiverInfo trapSvrInfo : trapSvrInfos) {
			addTrapConnector(trapSvrInfo);
		}

		return TrapConstant.ErrorCode.SUCCESS;
	}

	public int stopClient() {
		// The map is taken out of connectionMap before its handles are closed, so a later
		// addTrapConnector starts a fresh map for this process instead of reusing this one.
		Map<TrapReceiverInfo, TrapCommHandle> handleMap = connectionMap.remove(procInfo.getProcID());
		// Nothing was ever connected for this process, which still counts as success.
		if (null == handleMap) {
			return TrapConstant.ErrorCode.SUCCESS;
		}
		Collection<TrapCommHandle> commHandles = handleMap.values();
		for (TrapCommHandle commHandle : commHandles) {
			commHandle.close();
			commHandles = null;
		}
		handleMap.clear();
		return TrapConstant.ErrorCode.SUCCESS;
	}

	public int addTrapConnector(TrapReceiverInfo trapSvrInfo) {
		// The per-process handle map is created on first use and then shared by every later add,
		// remove, reload and stop call for this process.
		Map<TrapReceiverInfo, TrapCommHandle> handleMap = connectionMap.get(procInfo.getProcID());
		if (null == handleMap) {
			handleMap = new HashMap<TrapReceiverInfo, TrapCommHandle>();
			connectionMap.put(procInfo.getProcID(), handleMap);
		}

		// Duplicates are found with TrapReceiverInfo.equals, so a second info with the same IP and
		// listen port but another server ID returns FAIL.
		if (handleMap.containsKey(trapSvrInfo)) {
			logger.info("The trapreceiver connector has been exist, trapreceiver info:" + trapSvrInfo.toString());
			return TrapConstant.ErrorCode.FAIL;
		}

		TrapCommHandle commHandle = new TrapCommHandle();
		// The handle is stored before connect. If connect throws, the handle stays registered, the
		// error is only logged, and SUCCESS is returned; removeTrapConnector or stopClient still
		// closes it later.
		handleMap.put(trapSvrInfo, commHandle);
		try {
			commHandle.connect(trapSvrInfo, procInfo.getProcID());
		} catch (Exception e) {
			logger.error("Connect trapreceiver fail, trapreceiver info:" + trapSvrInfo.toString(), e);
		}
		return TrapConstant.ErrorCode.SUCCESS;
	}

	public int removeTrapConnector(TrapReceiverInfo trapSvrInfo) {
		Map<TrapReceiverInfo, TrapCommHandle> handleMap = connectionMap.get(procInfo.getProcID());
		// An unknown receiver, or a process with no connections at all, yields FAIL.
		if (null == handleMap || !handleMap.containsKey(trapSvrInfo)) {
			logger.info("The trapreceiver connector not exist, trapreceiver info:" + trapSvrInfo.toString());
			return TrapConstant.ErrorCode.FAIL;
		}

		TrapCommHandle commHandle = handleMap.remove(trapSvrInfo);
		if (null != commHandle) {
			commHandle.close();
		}
		return TrapConstant.ErrorCode.SUCCESS;
	}

	public static int getTrapSvrInfos(List<TrapReceiverInfo> trapSrvInfos) {
		AsnCltToSvrGetTrapServerReq req = new AsnCltToSvrGetTrapServerReq();
		req.iUserID = 100;
		AsnCltToSvrGetTrapServerResp rsp = new AsnCltToSvrGetTrapServerResp();
		// Sent through the default process's proxy, not through this class's procInfo; the proxy
		// fills rsp and returns a transport-level result.
		int result = MsgProxy.getProxyService(ConnectManager.getDefaultProcessInfo()).sendMessage(
				getMsgHead(TrapConstant.CmdCode.FAULT_CMD_CLT_TO_SVR_GET_ALL_TRAPRECEIVER_INFO_REQ), req, rsp);
		if (result != TrapConstant.ErrorCode.SUCCESS) {
			logger.error("getTrapSvrInfos() failed, result = " + result);
			return result;
		}

		// A transport success can still carry a server error code, which is returned unchanged.
		int bigErrorCode = rsp.errorCode.lError.intValue();
		if (bigErrorCode != TrapConstant.ErrorCode.SUCCESS) {
			logger.error("getTrapSvrInfos() failed, result = " + bigErrorCode);
			return bigErrorCode;
		}

		AsnTrapServerState pAsnServerInfo = null;
		// Each server state becomes a new TrapReceiverInfo appended to the caller's list. The list
		// is not cleared first, so a repeated call adds the same servers again.
		Iterator trapServerStatItr = rsp.lstTrapServerState.iterator();
		TrapReceiverInfo srvInfo = null;
		while (trapServerStatItr.hasNext()) {
			srvInfo = new TrapReceiverInfo();
			pAsnServerInfo = (AsnTrapServerState) trapServerStatItr.next();
			srvInfo.setCServerIP(new String(pAsnServerInfo.sTrapServer.strServerIP));
			srvInfo.setCServerName(new String(pAsnServerInfo.sTrapServer.strServerName));
			srvInfo.setCServerNotes(new String(pAsnServerInfo.sTrapServer.strServerNotes));
			srvInfo.setIDefaultFlag(pAsnServerInfo.sTrapServer.lDefaultFlag.intValue());
			srvInfo.setIRunFlag(pAsnServerInfo.sTrapServer.lRunFlag.intValue());
			srvInfo.setIServerID(pAsnServerInfo.sTrapServer.lServerID.intValue());
			srvInfo.setIServerLstPort(pAsnServerInfo.sTrapServer.lListenPort.intValue());
			srvInfo.setIServerUdpPort(pAsnServerInfo.sTrapServer.lServerUdpPort.intValue());
			// Run status comes from the outer state record, not from the server sub-structure like
			// the other fields.
			srvInfo.setIRunStatus(pAsnServerInfo.lState.intValue());
			trapSrvInfos.add(srvInfo);
		}
		return TrapConstant.ErrorCode.SUCCESS;
	}

	public static int getTrapReceiverBindMap(int userID, List<TrapReceiverBindInfo> bindInfos) {
		AsnCltToSvrGetSnmpDevTrapReceiverBindReq req = new AsnCltToSvrGetSnmpDevTrapReceiverBindReq();
		req.iUserID = BigInteger.valueOf(userID);

		AsnSvrToCltSnmpDevTrapReceiverBindResp rsp = new AsnSvrToCltSnmpDevTrapReceiverBindResp();
		int result = MsgProxy.getProxyService(ConnectManager.getDefaultProcessInfo())
				.sendMessage(getMsgHead(TrapConstant.CmdCode.FAULT_CMD_CLT_TO_SVR_GET_SNMPDEV_TR_BIND_REQ), req, rsp);
		// The response error code replaces the transport result only when the transport succeeded,
		// so result holds whichever stage failed first.
		if (result == TrapConstant.ErrorCode.SUCCESS) {
			result = rsp.errorCode.lError.intValue();
		}

		if (result != TrapConstant.ErrorCode.SUCCESS) {
			logger.info("getTrapReciverBindMap() fail, errorCode = " + result);
			return result;
		}

		// Each item becomes a (device ID, receiver ID) pair appended to bindInfos; result is
		// SUCCESS by this point.
		int size = rsp.lstItem.size();
		for (int i = 0; i < size; i++) {
			AsnSvrToCltSnmpDevTrapReceiverBind asnBind = (AsnSvrToCltSnmpDevTrapReceiverBind) rsp.lstItem.get(i);
			bindInfos.add(new TrapReceiverBindInfo(asnBind.lSnmpDevID.intValue(), asnBind.lTrapReceiverID.intValue()));
		}
		return result;
	}

	public static int setTrapReceiverBindMap(int userID, List<TrapReceiverBindInfo> bindInfos) {
		// With nothing to bind, no request is sent and SUCCESS is returned.
		if (null == bindInfos || bindInfos.isEmpty()) {
			logger.info("Not found trapreceiver bind info.");
			return TrapConstant.ErrorCode.SUCCESS;
		}
		AsnCltToSvrSetSnmpDevTrapReceiverBindReq req = new AsnCltToSvrSetSnmpDevTrapReceiverBindReq();
		req.iUserID = userID;
		// Every pair is copied into one request, so all bindings go to the server in a single
		// message.
		for (TrapReceiverBindInfo bindInfo : bindInfos) {
			AsnCltToSvrSnmpDevTrapReceiverBind asnBind = new AsnCltToSvrSnmpDevTrapReceiverBind();
			asnBind.lSnmpDevID = BigInteger.valueOf(bindInfo.getNeid());
			asnBind.lTrapReceiverID = BigInteger.valueOf(bindInfo.getTrapReceiverID());
			req.lstItem.add(asnBind);
		}

		AsniFMSError rsp = new AsniFMSError();
		int result = MsgProxy.getProxyService(ConnectManager.getDefaultProcessInfo())
				.sendMessage(getMsgHead(TrapConstant.CmdCode.FAULT_CMD_CLT_TO_SVR_SET_SNMPDEV_TR_BIND_REQ), req, rsp);
		// A transport failure is returned directly; otherwise the server's own error code is the
		// result.
		if (result != TrapConstant.ErrorCode.SUCCESS) {
			return result;
		}
		return rsp.lError.intValue();
	}

	private static MSGHead getMsgHead(int cmdID) {
		// Only the command code varies; the ProcessInfo and task-manager values are fixed
		// constants, so all three static queries use the same header apart from the command.
		MSGHead head = MSGHeadBuilder.buildMSGHead(cmdID,
				new ProcessInfo((char) TrapConstant.FAULT_PROCESS_ID, (char) 0),
				(byte) TrapConstant.FAULT_TASKMGR_ID, '\0');
		return head;
	}

	/**
	 * 增加消息监听器
	 * 
	 * @param cmdCode
	 *            命令码
	 * @param listener
	 *            消息监听器
	 */
	public void addMessageListener(int cmdCode, ITrapMsgListener listener) {
		Vector<ITrapMsgListener> listeners = listernerTable.get(cmdCode);
		// The first listener for a code creates the Vector. Later listeners are added only if not
		// already present by equals, so registering twice has no effect.
		if (listeners == null) {
			listeners = new Vector<ITrapMsgListener>();
			listeners.addElement(listener);
			listernerTable.put(cmdCode, listeners);
		} else if (!listeners.contains(listener)) {
			listeners.addElement(listener);
		}
	}

	/**
	 * 删除消息监听器
	 * 
	 * @param cmdCode
	 * @param listener
	 */
	public void removeMessageListener(int cmdCode, ITrapMsgListener listener) {
		Vector<ITrapMsgListener> listeners = listernerTable.get(cmdCode);
		if (listeners != null) {
			listeners.removeElement(listener);
			// Dropping the emptied Vector keeps getListener returning null for codes that have no
			// listeners.
			if (listeners.isEmpty()) {
				listernerTable.remove(cmdCode);
			}
		}
	}

	/**
	 * 删除某一个命令码的所有的监听器
	 * 
	 * @param cmdCode
	 */
	public void removeMessageListener(int cmdCode) {
		Vector<ITrapMsgListener> listeners = listernerTable.get(cmdCode);
		if (listeners != null) {
			// Elements are cleared before the entry is removed, so a Vector a caller got earlier
			// from getListener also becomes empty.
			listeners.removeAllElements();
			listernerTable.remove(cmdCode);
		}
	}

	/**
	 * 获取某一个命令码对应的监听器
	 * 
	 * @param cmdCode
	 */
	public List<ITrapMsgListener> getListener(int cmdCode) {
		// Returns the table's own Vector, not a copy, or null when the code has none; changing it
		// changes the registrations.
		return listernerTable.get(cmdCode);
	}

	/**
	 * 解码Trap消息并转发给本应用的任务分发器
	 * 
	 * @param msg
	 */
	@Override
	public void processMessage(TrapMSGPacket msg) {
		AsnSendTrapStrc sendTrapStrc = new AsnSendTrapStrc();

		// The payload is decoded only to read the receiver module ID; if decoding fails, the
		// packet is logged and dropped.
		if (!AsnCoder.deserialize(msg.getData(), sendTrapStrc)) {
			logger.error("TrapMsgPacket decode error.");
			return;
		}

		// Header fields are copied from the packet's own header; receiverModule is the decoded
		// module ID narrowed to a byte.
		MSGHead head = new MSGHead();
		head.cmdCode = msg.getCmdCode();
		head.contentLength = msg.getMheader().getContentLen();
		head.senderProcIP = msg.getMheader().getSendIP();
		head.senderProcID = (char) msg.getMheader().getSendProcID();
		head.receiverModule = sendTrapStrc.ulRecvModuleID.byteValue();

		// The undecoded payload is forwarded with the original content length to the dispatcher of
		// this manager's process.
		MSGPacketExt msgPacketExt = new MSGPacketExt(head, msg.getData(), msg.getMheader().getContentLen());
		TaskDispatcherMgr.getInstance(procInfo).receiveMessage(msgPacketExt);
	}

	public int notifyReloadBC(String condition) {
		int ret = TrapConstant.ErrorCode.SUCCESS;
		// A process with no connections is logged and reported as SUCCESS.
		Map<TrapReceiverInfo, TrapCommHandle> handleMap = connectionMap.get(procInfo.getProcID());
		if (null == handleMap) {
			logger.warn("The application not connect trapreceiver, the procInfo=" + procInfo);
			return ret;
		}
		Collection<TrapCommHandle> commHandles = handleMap.values();
		// ret is overwritten on each handle, so only the last result in map iteration order is
		// returned; for example, results FAIL then SUCCESS yield SUCCESS.
		for (TrapCommHandle commHandle : commHandles) {
			ret = commHandle.notifyReloadNBC(condition);
		}
		return ret;
	}

	public static void removeTrapComm(String appName) {
		ProcessInfo procInfo = CommunicateUtil.getProcInfoByAppName(appName);
		if (null == procInfo) {
			logger.info("The processInfo is null, skip remove trap communication. ");
			return;
		}
		// The manager leaves the cache before stopClient closes its connections. If no manager was
		// cached, connectionMap is left as it is.
		TrapCommManager commMgr = instancesMap.remove(procInfo.getProcID());
		if (null != commMgr) {
			commMgr.stopClient();
			commMgr = null;
		}
	}
}// end TrapCommManager
