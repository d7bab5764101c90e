/*
 * Keeps one progress manager per app name and ties it to that app's process. The constructor
 * resolves the process info and registers the manager with the message proxy for the task-cancel
 * command code. Progress reports are handed to ProgBarASNUtil with that process info. Cancel
 * listeners are stored under a mission key; when a cancel request arrives, receiveMessage rebuilds
 * the key from the sender's header, calls the matching listeners and then answers with a success
 * response, so listeners must be added before the request arrives.
 */
package com.huawei.uflight.progressbar;

import com.huawei.communicate.core.MSGHead;
import com.huawei.communicate.core.MSGPacketExt;
import com.huawei.communicate.core.info.ProcessInfo;
import com.huawei.communicate.proxy.MSGHeadBuilder;
import com.huawei.communicate.proxy.MsgProxy;
import com.huawei.communicate.util.asn.AsnCoder;
import com.huawei.communicate.util.receive.ILiteReceiver;
import com.huawei.uflight.communicate.util.CommunicateUtil;
import com.huawei.uflight.progressbar.asn.AsnAbortMissionReq;
import com.huawei.uflight.progressbar.asn.AsnAbortMissionRsp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 进度条管理器
 * 
 */
public final class GuageMgr implements ILiteReceiver
{
	/**
	 * Cached managers keyed by app name; read and written only inside the synchronized
	 * getInstance.
	 */
	private static Map<String, GuageMgr> instanceMap = new HashMap<String, GuageMgr>();

	/**
	 * Listener lists per mission key; adding the same listener twice makes it run twice, and
	 * removal drops the whole list for a key.
	 */
	private Map<CancelListnerKey, List<TaskCanceledListener>> listeners = new HashMap<CancelListnerKey, List<TaskCanceledListener>>();

	/**
	 * 通知任务终端的命令码
	 */
	public static final int TECMDCODE_PROGRESS_TASK_CANCEL = 2129921;

	private Logger logger = LoggerFactory.getLogger(GuageMgr.class);

	private ProcessInfo procInfo;

	/**
	 * 私有构造器，请使用GuageMgr.getInstance方法得到实例
	 * @param appName mpa标识
	 */
	private GuageMgr(String appName)
	{
		this.procInfo = CommunicateUtil.getProcInfoByAppName(appName);
		// Registration runs in the constructor, so each instance returned by getInstance is
		// already registered with its process's proxy.
		addTaskCancelledListener();
	}

	/**
	 * 
	 * @param appName mpa标识
	 * @return 进度条管理器
	 */
	public static synchronized GuageMgr getInstance(String appName)
	{
		// A repeat call with the same app name returns the cached instance, so proxy registration
		// happens once per name.
		GuageMgr instance = instanceMap.get(appName);
		if(instance == null)
		{
			instance = new GuageMgr(appName);
			instanceMap.put(appName, instance);
		}
		return instance;
	}
	
	
	/**
	 * <p>
	 * 发送并行进度条信息
	 * </p>
	 * @param missionID 任务ID
	 * 
	 * @param prog
	 *            并行任务进度信息对象 <br/>
	 * @return boolean 发送成功返回 true,否则返回false。<br/>
	 * 		
	 */
	public boolean sendParalProgress(int missionID,ParallelTaskProgressInfo prog)
	{
		return ProgBarASNUtil.sendParalProgress(procInfo, missionID, prog);
	}

	/**
	 * <p>
	 * 发送进度条信息
	 * </p>
	 * @param missionID 任务ID
	 * @param prog 进度信息对象 <br/>
	 * @return boolean 发送成功返回 true,否则返回false。
	 */
	public boolean sendProgress(int missionID,TaskProgressInfo prog)
	{
		return ProgBarASNUtil.sendProgress(procInfo, missionID, prog);
	}
	
	
	/**
	 * <p>
	 * 添加任务取消监听者
	 * </p>
	 * @param key 任务相关key
	 * @param lstr 任务监听者
	 */
	public void addCancelListener(CancelListnerKey key,TaskCanceledListener lstr)
	{
		List<TaskCanceledListener> subListeners = listeners.get(key);
		if(subListeners == null)
		{
			subListeners = new ArrayList<TaskCanceledListener>();
			listeners.put(key, subListeners);
		}
		subListeners.add(lstr);
		logger.debug("Added a TaskCanceledListener " + lstr.getClass().getName() + " for missionID " + key);
	}
	
	/**
	 * <p>
	 * 任务取消监听者使用结束后，需要调用该方法，移除监听者。
	 * </p>
	 * @param key 任务相关key
	 */
	public void removeCancelListener(CancelListnerKey key)
	{
		// Removes every listener for the key at once; a key with no entry leaves the map
		// unchanged.
		listeners.remove(key);
		logger.debug("Removed TaskCanceledListeners for missionID "  + key);
	}
	
	private void addTaskCancelledListener()
	{
		MsgProxy.getProxyService(procInfo).addMessageListener(TECMDCODE_PROGRESS_TASK_CANCEL, this);
	}
	
	private void onTaskCancelled(CancelListnerKey key,AsnAbortMissionReq req)
	{
		TaskCancelledInfo info = new TaskCancelledInfo(req.missionID, req.forceKill, req.userID);
		List<TaskCanceledListener> subListeners = listeners.get(key);
		if(subListeners != null)
		{
			TaskCanceledListener listener = null;
			int size = subListeners.size();
			for(int i = 0; i < size; i++)
			{
				listener = subListeners.get(i);
				// Listeners run in the order they were added; the boolean each returns is only
				// logged and neither stops later listeners nor changes the response.
				boolean result = listener.onTaskCancelled(req.missionID, info);
				logger.info("Invoked one TaskCanceledListener's callback method with return value " + result);
			}
		}
	}
	
	@Override
	public boolean receiveMessage(MSGPacketExt packet)
	{
		AsnAbortMissionReq req = new AsnAbortMissionReq();
		AsnCoder.decode(packet, req);

		// The key takes the sender's module, handle and process ID from the message header plus
		// the mission ID from the request body, so it must equal the key the listener was
		// registered with.
		CancelListnerKey key = new CancelListnerKey();
		key.setModule(packet.mheader.senderModule);
		key.setProcHandle(packet.mheader.senderProcHandle);
		key.setProcID(packet.mheader.senderProcID);
		key.setMissionID(req.missionID.intValue());
		onTaskCancelled(key, req);
		
		// The response reports success whether or not any listener was found and whatever the
		// listeners returned.
		AsnAbortMissionRsp rsp = new AsnAbortMissionRsp();
		rsp.missionID = req.missionID;
		rsp.result.isSuccess = true;
		MSGHead msgHead = MSGHeadBuilder.convertToResoponseMSGHead(packet.mheader);
		MsgProxy.getProxyService(procInfo).sendResponseMessage(msgHead, rsp);
		
		return true;
	}

	@Override
	public void timeout(int cmdCode, Character cmdHandle)
	{
		logger.info("The command timeout,cmdCod:" + cmdCode);
	}

}
