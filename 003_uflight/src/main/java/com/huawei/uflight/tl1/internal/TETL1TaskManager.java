/*
 * Runs TL1 message handling as one eagerly created singleton. Two threads drain a response queue
 * and a report queue, calling handleMessage on each queued message. sendMessage sends a
 * TETL1FunSrvObjectMessage and, for any type but 2, blocks on the caller's interface object. It
 * returns once dispatchMessage or handleError sets messageInsignal and notifies, or once the timed
 * wait ends. Report listeners and their operations are kept in HashMaps keyed by command key, and
 * NE state listeners in a HashMap keyed by NE ID. Report and login notices run on the caller's
 * thread, while connect-state notices run on a 10-thread pool.
 */
package com.huawei.uflight.tl1.internal;

import com.huawei.uflight.necomm.TEMessageBlock;
import com.huawei.uflight.necomm.TEThreadPool;
import com.huawei.uflight.tl1.NEStateNoticeHandle;
import com.huawei.uflight.tl1.OperationResult;
import com.huawei.uflight.tl1.TL1NoticeHandler;
import com.huawei.uflight.tl1.tl1adapter.TETL1ProtocolAdapter;
import com.huawei.uflight.tl1.tl1operation.TL1Operation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Task manager of TL1.   
 */
// Task manager of TL1, which does:
//
// 1. response queue handler schedule
// Directly called by responseProcessThread.
//
// 2. report queue handler schedule
// Directly called by reportProcessThread.
//
// 3. report listener register/unregister
// Caller:report manager
//
// 4. ne login/state notice register/unregister
// Caller:send message
//
// 5. listener notice dispatcher
// Caller:response and report handle thread
//

public final class TETL1TaskManager {
  /** TL1响应报文分发线程. **/
  private Thread responseProcessThread = null;

  /** TL1告警分发线程. **/
  private Thread reportProcessThread = null;

  /**
   * Created when the class is initialised, so the constructor starts both threads and the pool at
   * that point.
   */
  private static TETL1TaskManager taskManager = new TETL1TaskManager();

  private static Logger logger = LoggerFactory
      .getLogger(TETL1TaskManager.class);

  /**
   * 通知报文注册监听器表.
   */
  private Map<String, List<TL1NoticeHandler>> reportListenerMap =
      new HashMap<String, List<TL1NoticeHandler>>();

  /**
   * 告警报文映射操作类表.
   */
  private Map<String, TL1Operation> reportCmdIDToOperationMap =
      new HashMap<String, TL1Operation>();

  /**
   * 网元连接和登录状态消息监听器监听器注册表.
   */
  private Map<Long, List<NEStateNoticeHandle>> neStateMap =
      new HashMap<Long, List<NEStateNoticeHandle>>();

  /**
   * 响应队列.
   */
  private BlockingQueue<TEMessageBlock> responseQueue =
      new LinkedBlockingQueue<TEMessageBlock>();

  /**
   * 告警队列.
   */
  private BlockingQueue<TEMessageBlock> reportQueue =
      new LinkedBlockingQueue<TEMessageBlock>();

  /*
   * 分发网元状态的线程池.
   * */
  private static TEThreadPool dispatchNEStatePool;

  /**
   * Returns the same instance on every call.
   */
  public static TETL1TaskManager getInstance() {
    return taskManager;
  }

  /**
   * 任务管理器-单例模式.
   */
  private TETL1TaskManager() {
    init();
  }

  /**
   * 初始化任务管理器.
   */
  private void init() {
    responseProcessThread = new Thread(new Runnable() {
      @Override
      public void run() {
        // The loop has no exit. Any exception from take or handleMessage, an interrupt included,
        // is logged and the loop goes on, so one bad message does not stop the thread.
        while (true) {
          try {
            TEMessageBlock msgBlock = responseQueue.take();
            // The block's payload must be a TEMessage; any other type throws ClassCastException,
            // which is logged.
            TEMessage tl1Msg = (TEMessage) msgBlock.getObj();
            tl1Msg.handleMessage();
          } catch (Exception e) {
            logger.error("Handle Response Message Error!", e);
          }
        }
      }
    });
    responseProcessThread.setName("responseThread1");

    // Reports get their own thread and queue, so slow report handling cannot hold up response
    // handling.
    reportProcessThread = new Thread(new Runnable() {
      @Override
      public void run() {
        while (true) {
          try {
            TEMessageBlock msgBlock = reportQueue.take();
            TEMessage tl1Msg = (TEMessage) msgBlock.getObj();
            tl1Msg.handleMessage();
          } catch (Exception e) {
            logger.error("Handle Report Message Error!", e);
          }
        }
      }
    });
    reportProcessThread.setName("reportThread1");

    // 启动线程
    responseProcessThread.start();
    reportProcessThread.start();
    
    //分发网元状态的线程池初始化。
    dispatchNEStatePool = new TEThreadPool(
        "TL1NEStatusDispatchThreadPool", 10);
  }

  /**
   * 将响应数据放入相应队列.
   * @param tl1Msg TL1消息块
   */
  public void putResponseQueue(TEMessageBlock tl1Msg) {
    // add on this unbounded queue does not block the producer; only the worker thread blocks, in
    // take.
    responseQueue.add(tl1Msg);
  }

  /**
   * 将告警数据放入相应队列.
   * @param tl1Msg TL1消息块
   */
  public void putReportQueue(TEMessageBlock tl1Msg) {
    reportQueue.add(tl1Msg);
  }


  /**
   * 将请求任务（命令类）下发，并将执行结果返回.
   * 
   * @param funInterObj 命令请求基类
   * @return 操作的结果
   */
  public OperationResult sendMessage(TEFunInterfaceObject funInterObj) {
    // A null input yields null rather than an OperationResult, so callers must check for it.
    if (funInterObj == null) {
      logger.warn("sendCommand(),the funInterObj is null.");
      return null;
    }

    TETL1FunSrvObjectMessage objMsg =
        new TETL1FunSrvObjectMessage(funInterObj);
    int ret = objMsg.sendMessage();
    // For type 2, ret from the send is the final result; every other type waits for a response
    // here.
    if (funInterObj.msgType != 2) {
      // Must lock the same object that dispatchCommand, dispatchCommandAndCheck and handleError
      // lock and notify. If the flag was already set before this point, no wait happens.
      synchronized (funInterObj) {
        while (!funInterObj.messageInsignal) {
          try {
            LoggerFactory.getLogger(getClass()).info(
                Thread.currentThread().getName() + " wait at lock "
                    + funInterObj);
            // Waits at most (timeOut + 2) seconds; for example, timeOut 10 gives 12000 ms.
            funInterObj.wait((funInterObj.timeOut + 2) * 1000L);
            // Once a wait returns, by notify or by timeout, the flag is forced true and the loop
            // ends. Only an interrupt skips this, so the thread waits again.
            funInterObj.messageInsignal = true;
          } catch (InterruptedException e) {
            LoggerFactory.getLogger(getClass()).error(
                "TETL1TaskManager::OperationResult", e);
          }
        }
      }

      // Read from the interface object, not from ret. After a timeout it is whatever operResult
      // held before.
      ret = funInterObj.operResult.retCode;
    }
    OperationResult opResult;
    logger.info(Thread.currentThread().getName() + " return operResult: " + ret);
    opResult = new OperationResult(ret);
    return opResult;
  }

  /**
   * 响应.
   * 
   * @param rsp rsp
   */
  public void dispatchMessage(TETL1FunSrvObjectMessage rsp) {
    // syncFlag comes from msgType. Type 1 just wakes the sender, type 3 validates the data first,
    // and any other type goes straight to handleResponse.
    if (rsp.syncFlag == 1) {
      dispatchCommand(rsp);
    } else if (rsp.syncFlag == 3) {
      dispatchCommandAndCheck(rsp);
    } else {
      dispatchRequest(rsp);
    }
  }

  /**
   * 分发请求.
   * 
   * @param rsp rsp
   */
  private void dispatchRequest(TETL1FunSrvObjectMessage rsp) {
    // No lock is taken and no notify is sent on this path.
    rsp.funInterfaceObject.handleResponse(rsp.funInterfaceObject.operationList,
        rsp.funInterfaceObject.operResult);
  }

  /**
   * 直接分发返回命令，不需要具体检查.
   * 
   * @param rsp rsp
   */
  private void dispatchCommand(TETL1FunSrvObjectMessage rsp) {
    synchronized (rsp.funInterfaceObject) {
      rsp.funInterfaceObject.messageInsignal = true;
      // Overwrites any code already stored, so the sender always sees 0 on this path.
      rsp.funInterfaceObject.operResult = new OperationResult(0);

      logger.info(Thread.currentThread().getName() + " NotifyAll at lock "
          + rsp.funInterfaceObject);

      rsp.funInterfaceObject.notifyAll();
    }
  }

  /**
   * 分发命令，需要检查数据正确性.
   * 
   * @param rsp rsp
   */
  private void dispatchCommandAndCheck(TETL1FunSrvObjectMessage rsp) {
    // Validation runs before the lock is taken.
    boolean dataValid =
        rsp.funInterfaceObject.checkDataValid(
            rsp.funInterfaceObject.operationList,
            rsp.funInterfaceObject.operResult);

    // When the data is invalid, nothing is set and no notify is sent, so the sender returns only
    // when its timed wait ends.
    if (dataValid) {
      synchronized (rsp.funInterfaceObject) {
        rsp.funInterfaceObject.messageInsignal = true;
        rsp.funInterfaceObject.operResult = new OperationResult(0);
        // handleResponse runs under the lock and before notifyAll, so the waiter cannot resume
        // until it finishes.
        rsp.funInterfaceObject.handleResponse(
            rsp.funInterfaceObject.operationList,
            rsp.funInterfaceObject.operResult);

        logger.info(Thread.currentThread().getName() + " NotifyAll at lock "
            + rsp.funInterfaceObject);

        rsp.funInterfaceObject.notifyAll();
      }
    }
  }

  /**
   * 分发告警消息.
   * 
   * @param neID neID
   * @param oper oper
   */
  public void dispatchReportListener(long neID, TL1Operation oper) {
    String cmdKey = oper.getCmdKey();
    // Runs on the calling thread and calls handlers in registration order; a key with no list does
    // nothing.
    List<TL1NoticeHandler> listnerList = reportListenerMap.get(cmdKey);
    if (listnerList != null) {
      for (TL1NoticeHandler handler : listnerList) {
        handler.handleNotice(cmdKey, neID, oper);
      }
    }
  }

  /**
   * 注册TL1告警监听器.
   * 
   * @param oper oper
   * @param handle the corresponding handler
   */
  public void registerListener(TL1Operation oper, TL1NoticeHandler handle) {
    String cmdKey = oper.getCmdKey();
    List<TL1NoticeHandler> listnerList = reportListenerMap.get(cmdKey);
    // Registers the message adapter for the key on every call, not only on the first.
    TETL1ProtocolAdapter.getInstance().addMsgAdapter(cmdKey,
        TEMessageAdapter.getInstance());
    if (listnerList != null) {
      listnerList.add(handle);
    } else {
      listnerList = new ArrayList<TL1NoticeHandler>();
      listnerList.add(handle);
      reportListenerMap.put(cmdKey, listnerList);
    }

    // A later registration for the same key replaces the stored operation.
    reportCmdIDToOperationMap.put(cmdKey, oper);

    logger.info("register report listener success, cmdKey=" + cmdKey
        + ",handle=" + handle);
  }

  /**
   * 注册网元连接和登录状态消息响应监听器.
   * 
   * @param neID 事件源网元编号
   * @param rspHandler rspHandler
   */
  public void registerNEStateListener(long neID,
      NEStateNoticeHandle rspHandler) {

    List<NEStateNoticeHandle> handleLst = neStateMap.get(neID);
    if (null == handleLst) {
      handleLst = new ArrayList<NEStateNoticeHandle>();
      neStateMap.put(neID, handleLst);
    }
    // Duplicates are not checked, so a handler registered twice is called twice.
    handleLst.add(rspHandler);
  }



  /**
   * 取消网元状态监听器注册.
   * 
   * @param neID neID
   * @param noticeHandle noticeHandle
   */
  public void unregisterNEStateListener(long neID, NEStateNoticeHandle noticeHandle) {
    if (neStateMap.containsKey(neID)) {
      // Removes one occurrence of the handler; an emptied list stays in the map.
      neStateMap.get(neID).remove(noticeHandle);
    }

  }
  
  public void unregisterNEStateListener(long neID) {
    if (neStateMap.containsKey(neID)) {
      // Drops every handler for this NE at once.
      neStateMap.remove(neID);
    }

  }


  /**
   * 分发连接状态消息.
   * 
   * @param neID neID
   * @param neConnectState neConnectState
   */
  public void dispatchNEState(final long neID, final boolean neConnectState) {
    // Handed to the pool so the caller does not block. The map is read when the task runs, so it
    // reflects registrations made after this call.
    Runnable task = new Runnable() {

      @Override
      public void run() {
        // A connected state maps to 1 and a disconnected state to 0.
        int neState = 1;
        List<NEStateNoticeHandle> handleLst = neStateMap.get(neID);
        if (neConnectState) {
          neState = 1;
        } else {
          neState = 0;
        }
        if (handleLst != null) {
          for (NEStateNoticeHandle handle : handleLst) {
            handle.handleNoticeNeStateChange(neID, neState);
          }
        }
      }

    };
    dispatchNEStatePool.runTask(task);
  }
  
  /**
   * 分发网元登录状态消息.
   * @param neID
   * @param neLoginState
   */
  public void dispatchNELoginState(int neID, boolean neLoginState){
    int neLogin = 1;
    // Map keys are boxed Long values, so the int ID must be widened first; an Integer key would
    // never match. This notice runs on the caller's thread, not the pool.
    List<NEStateNoticeHandle> rspHandler = neStateMap.get((long)neID);
    if (neLoginState) {
      neLogin = 1;
    } else {
      neLogin = 0;
    }
    if (rspHandler != null) {
      for (NEStateNoticeHandle handle : rspHandler) {
        // 调用套件的登录状态消息
          handle.handleNoticeNeLoginChange(neID, neLogin);
      }
    }
  }

  public TL1Operation getReportOperation(String cmdCode) {
    TL1Operation oper = reportCmdIDToOperationMap.get(cmdCode);
    if (oper != null) {
      // Returns a clone, so callers can fill it in without changing the registered template; an
      // unknown code gives null.
      return (TL1Operation) oper.clone();
    }
    return null;
  }

  /**
   * 删除TL1告警监听器.
   * 
   * @param oper oper
   */
  public void unRegisterListener(TL1Operation oper) {
    String cmdKey = oper.getCmdKey();
    // Drops every listener for the key, not only one.
    reportListenerMap.remove(cmdKey);
    TETL1ProtocolAdapter.getInstance().removeMsgAdaper(cmdKey);
    reportCmdIDToOperationMap.remove(cmdKey);

    logger.info("unregister report listener success, cmdKey=" + cmdKey);
  }

  /**
   * 注销指定的监听器.
   * 
   * @param oper oper
   * @param handle the corresponding handler
   */
  public void unRegisterListener(TL1Operation oper, TL1NoticeHandler handle) {
    String cmdKey = oper.getCmdKey();
    List<TL1NoticeHandler> listenList = reportListenerMap.get(cmdKey);
    if (handle != null && listenList != null) {
      listenList.remove(handle);
      // The adapter and operation are removed only when the last handler goes; the empty list
      // stays in the map.
      if (listenList.isEmpty()) {
        TETL1ProtocolAdapter.getInstance().removeMsgAdaper(cmdKey);
        reportCmdIDToOperationMap.remove(cmdKey);
      }
      logger.info("unregister report listener success, cmdKey=" + cmdKey
          + ",handle=" + handle);
    } else {
      // With a null handle or no list, the adapter and operation are removed, but any existing
      // listener list is kept.
      TETL1ProtocolAdapter.getInstance().removeMsgAdaper(cmdKey);
      reportCmdIDToOperationMap.remove(cmdKey);
      logger.info("unregister report listener success, cmdKey=" + cmdKey
          + ",handle=" + handle);
    }


  }


  /**
   * 错误处理，根据请求类型，发出通知的处理请求和命令。.
   * 
   * @param pMessage 消息体
   * @param pUserData user data
   * @param errCode 错误代码
   */
  public void handleError(TEMessage pMessage, byte[] pUserData, int errCode) {
    logger.info("HandleError(), the errorCode is :" + errCode);

    // Only messages of this class are handled; all others are just logged.
    if (!(pMessage instanceof TETL1FunSrvObjectMessage)) {
      return;
    }

    TETL1FunSrvObjectMessage rsp =
        (TETL1FunSrvObjectMessage) pMessage;


    // Type 1 clears the operation list, stores the error code and wakes the sender.
    if (rsp.syncFlag == 1) {
      synchronized (rsp.funInterfaceObject) {
        rsp.funInterfaceObject.operationList = null;
        rsp.funInterfaceObject.operResult = new OperationResult(errCode);
        rsp.funInterfaceObject.messageInsignal = true;
        logger.info(Thread.currentThread().getName() + "NotifyAll at lock "
            + rsp.funInterfaceObject);

        rsp.funInterfaceObject.notifyAll();
      }
    } else if (rsp.syncFlag == 3) {
      synchronized (rsp.funInterfaceObject) {
        // Type 3 keeps the operation list, stores the error code, wakes the sender, and then calls
        // handleTimeout while still holding the lock.
        rsp.funInterfaceObject.operResult = new OperationResult(errCode);
        rsp.funInterfaceObject.messageInsignal = true;
        logger.info(Thread.currentThread().getName() + "NotifyAll at lock "
            + rsp.funInterfaceObject);

        rsp.funInterfaceObject.notifyAll();
        rsp.funInterfaceObject.handleTimeout();
      }

    } else {
      // Other types have no waiting sender, so only handleTimeout is called.
      rsp.funInterfaceObject.handleTimeout();
    }
    // Runs for every branch of this message class, after the waiter has been handled.
    TEAdapterManager.getInstance().unRegisterSinkMessage(pMessage);
  }



  /**
   * print all the info of TETL1TaskManager for debug.
   */
  @Override
  public String toString() {
    // Builds a debug snapshot of the sizes and contents of both queues and all three maps, one
    // line each.
    String linesep = System.getProperty("line.separator");

    StringBuffer sb = new StringBuffer();
    sb.append("responseQueue size:");
    sb.append(responseQueue.size());
    sb.append(linesep);
    sb.append(responseQueue.toString());
    sb.append(linesep);

    sb.append("reportQueue size:");
    sb.append(reportQueue.size());
    sb.append(linesep);
    sb.append(reportQueue.toString());
    sb.append(linesep);

    sb.append("reportListenerMap size:");
    sb.append(reportListenerMap.size());
    sb.append(linesep);
    sb.append(reportListenerMap.toString());
    sb.append(linesep);
    
    sb.append("reportCmdIDToOperationMap size:");
    sb.append(reportCmdIDToOperationMap.size());
    sb.append(linesep);
    sb.append(reportCmdIDToOperationMap.toString());
    sb.append(linesep);

    sb.append("neStateMap size:");
    sb.append(neStateMap.size());
    sb.append(linesep);
    sb.append(neStateMap.toString());
    sb.append(linesep);

    return sb.toString();
  }

}
