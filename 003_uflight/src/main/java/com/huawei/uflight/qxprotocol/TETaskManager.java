package com.huawei.uflight.qxprotocol;

import com.huawei.uflight.necomm.TEMessageBlock;
import com.huawei.uflight.necomm.TEMessageQueue;
import com.huawei.uflight.necomm.TEThreadPool;
import com.huawei.uflight.qxprotocol.definitions.Operation;
import com.huawei.uflight.qxprotocol.qx5adapter.TEQx5Message;
import com.huawei.uflight.qxprotocol.qx5adapter.TEQx5ProtocolImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * TETaskManager, the dispatch manager of all tasks.
 * This class is used for message dispatching and 
 * notifying the blocking method.
 * TETaskManager is a singleton class.
 */
public final class TETaskManager
{
    private static TETaskManager taskManager = new TETaskManager();
    
    private static Logger log = LoggerFactory.getLogger(TETaskManager.class);
    
    private Map reportListenerMap;
    
    private Map reportCmdIDToOperationMap;
    
    private Map neStateMap;
    
    private Map neNMIDMap;
    
    private BlockingQueue<TEMessageBlock> responseQueue;
    
    private TEMessageQueue reportQueue;
    
    private Thread responseProcessThread; 
    
    private Thread reportProcessThread;
    
    private int retCode = 1090650120; 
    
    private String reason = "";
    
    private static TEThreadPool dispatchNEStatePool;
    
    /**
     * Get the singleton instance.
     *
     * @return the TETaskManager instance.
     */
    public static TETaskManager instance()
    {
        return taskManager;
    }

    /**
     * constructer
     */
    private TETaskManager()
    {
        reportListenerMap = new HashMap();
        reportCmdIDToOperationMap = new HashMap();
        neStateMap = new ConcurrentHashMap();
        neNMIDMap = new HashMap();
        responseQueue = new LinkedBlockingQueue<TEMessageBlock>();
        reportQueue = new TEMessageQueue(100000);
        responseProcessThread = null;
        reportProcessThread = null;
        init();
    }

    /**
     * initialize
     */
    public void init()
    {
        startResponsThread();
        reportProcessThread = new Thread(new Runnable()
        {
            public void run()
            {
            	log.info("The thread reportProcessThread has start!");
                while (true)
                {
                    TEMessageBlock msgBlock = deReportQueue();
                    TEQx5Message qxMsg = (TEQx5Message)msgBlock.getObj();

                    try
                    {
                        qxMsg.handleMessage();

                    }
                    catch(Exception e)
                    {
                    	log.info("the m_ulMessageSerial of qxMsg is " + qxMsg.ulMessageSerial); 
                        log.error("reportProcessThread", e);
                    }
                }

            }
        });
        reportProcessThread.setName("reportThread1");
        reportProcessThread.start();
        
        dispatchNEStatePool = new TEThreadPool(
                "NEStatusDispatchThreadPool", 10);
    }
    
    private void startResponsThread()
    {
        responseProcessThread = new Thread(new Runnable()
        {
            public void run()
            {
            	responseHandle();
            }
        });
        responseProcessThread.setName("responseThread1");
        responseProcessThread.start();
    }
    
    private void responseHandle()
    {
        log.info("The thread responseProcessThread1 has start!");
        while (true)
        {
            TEMessageBlock msgBlock = deResponseQueue();
            
            if(msgBlock != null)
            {
                TEQx5Message qxMsg = (TEQx5Message)msgBlock.getObj();
                try
                {
                    qxMsg.handleMessage();
                }
                catch(Exception e)
                {
                    log.info("handleMessage faile,the m_ulMessageSerial of qxMsg is " + qxMsg.ulMessageSerial, e);
                }
            }
        }
    }
    /**
     * enqueue the resonse message block
     * @param qxMsg
     */
    public void enResponseQueue(TEMessageBlock qxMsg)
    {
        if(!responseProcessThread.isAlive())
        {
            startResponsThread();
        }
        try
        {
            log.info("one msg is input in responseProcessThread, msg = " + qxMsg);
            responseQueue.put(qxMsg);
        }
        catch (InterruptedException e)
        {
            log.info("enResponseQueue fail , qxMsg =" + qxMsg, e);
        }
    }
    
    /**
     * dequeue th response message block
     * @return TEMessageBlock
     */
    private TEMessageBlock deResponseQueue()
    {
        TEMessageBlock msg = null;
        try
        {
            msg = responseQueue.take();
            log.info("one msg is output in responseProcessThread, msg = " + msg);
        }
        catch (InterruptedException e)
        {
            log.info("deResponseQueue fail ", e);
        }
        return msg;
    }
    
    /**
     * enqueue the report message block
     * @param qxMsg
     */
    public void enReportQueue(TEMessageBlock qxMsg)
    {
        reportQueue.enqueue(qxMsg);
        log.info("one msg is input in reportProcessThread, queue capacity = "
                + reportQueue.getSize());
    }

    /**
     * dequeue the report message block
     * @return TEMessageBlock
     */
    public TEMessageBlock deReportQueue()
    {   

        TEMessageBlock mb = reportQueue.dequeue();
        log.info("one msg is output in reportProcessThread, queue capacity = "
                + reportQueue.getSize());
        
        return mb;
    }
    
    /**
     * Send message to network elements asynchronously.
     * 
     * @param funInterObj an object contains the information of the message
     * @return the result of handling the message
     */
    public int sendMessage(TEFunInterfaceObject funInterObj)
    {

        TEFunSrvObjectMessage objMsg = new TEFunSrvObjectMessage(funInterObj);
        return objMsg.handleMessage();
    }

    /**
     * Send command to network elements and wait for the result.
     * 
     * @param funInterObj an object contains the information of the command
     * @return operPesult  the result of command execute 
     */
    public OperationResult sendCommand(TEFunInterfaceObject funInterObj)
    {

        if(funInterObj == null)
        {
            return null;
        }

        TEFunSrvObjectMessage objMsg = new TEFunSrvObjectMessage(funInterObj);
        objMsg.syncHandleMessage();

        // wait notify when command execute has finished or time out
        synchronized(funInterObj)
        {
            while(!funInterObj.messageInsignal)
            {
                try
                {
                    log.info(Thread.currentThread().getName() + " wait at lock "
                            + funInterObj);
                    funInterObj.wait((funInterObj.timeOut + 2) * 1000L);
                    
                    // when wait time has arrived, break from while loop
                    funInterObj.messageInsignal = true;
                }
                catch(InterruptedException e)
                {
                    log.error("sendCommand() Error!", e);
                }
            }
        }

        // return command execute result
        log.info(Thread.currentThread().getName() + " return operResult: "
                + funInterObj);
        return funInterObj.operResult;

    }
    
    /**
     * Dispatch a response message according to its sync flag.
     * @param rs rs is TEFunSrvObjectMessage.
     */
	public void dispatchMessage(TEFunSrvObjectMessage rs)
	{
		if (rs.syncFlag == 1)// Synchronous command
		{
			dispatchCommand(rs);
		}
		else if (rs.syncFlag == 3)// Synchronous command & check
		{
			dispatchCommandAndCheck(rs);
		}
		else // Asynchronous request or command
		{
			dispatchRequest(rs);
		}

	}
    
    /**
     * Dispatch Request.
     * @param rs rs is  TEFunSrvObjectMessage.
     */
	public void dispatchRequest(TEFunSrvObjectMessage rs)
	{
		retCode = 0;
		rs.funInterfaceObject.operResult = new OperationResult(retCode,
				reason);
		rs.funInterfaceObject.handleResponse(rs.funInterfaceObject.operationList,
				rs.funInterfaceObject.operResult);
	}

    /**
     * Dispach Command.
     * @param rs rs is TEFunSrvObjectMessage.
     */
	public void dispatchCommand(TEFunSrvObjectMessage rs)
	{
		synchronized (rs.funInterfaceObject)
		{
			rs.funInterfaceObject.messageInsignal = true;
			retCode = 0;
			rs.funInterfaceObject.operResult = new OperationResult(retCode,
					reason);
			log.info(Thread.currentThread().getName()
					+ " NotifyAll at lock " + rs.funInterfaceObject);
			rs.funInterfaceObject.notifyAll();
		}

	}
    
    /**
     * Dispach Command with data validation.
     * @param rs rs is TEFunSrvObjectMessage.
     */
	public void dispatchCommandAndCheck(TEFunSrvObjectMessage rs)
	{
		boolean dataValid = rs.funInterfaceObject.checkDataValid(rs.funInterfaceObject.operationList,
				rs.funInterfaceObject.operResult);
		if (dataValid)
		{
			synchronized (rs.funInterfaceObject)
			{
				rs.funInterfaceObject.messageInsignal = true;
				rs.funInterfaceObject.notifyAll();
			}
		}
	}
    
    /**
     * dispatch ReportListener
     * @param neID neID is given NE 
     * @param cmd cmd is Operation
     */
    public void dispatchReportListener(long neID, Operation cmd)
    {
    	int cmdKey = cmd.getCmdid();
        ArrayList listnerList = (ArrayList)reportListenerMap.get(cmdKey);
        
        if(listnerList == null || listnerList.isEmpty())
        {
            return;
        }
        
        for(int i = listnerList.size() - 1; i >= 0; i--)
        {
            NoticeHandler handler = (NoticeHandler)listnerList.get(i);
            int tmpNEID = (int)neID;
            
            tmpNEID = TENECommMgr.getInstance().getLogicNEID(tmpNEID);
            
            handler.handleNotice(cmdKey, tmpNEID, cmd);
        }
    }
        
    /**
     * registerListener
     * @param oper oper is command that needed to be registered
     * @param handle handle is NoticeHandler
     */
    public void registerListener(Operation oper, NoticeHandler handle)
    {
        int cmdCode = oper.getCmdid();
        ArrayList listnerList = (ArrayList)reportListenerMap.get(cmdCode);
        
        TEQx5ProtocolImpl.instance().addQx5ReportCmdAdapter(cmdCode,
                TEFunSrvDataQx5MessageAdapter.instance());
                
        if(listnerList != null)
        {
            listnerList.add(handle);
        }
        else
        {
            listnerList = new ArrayList();
            listnerList.add(handle);
            reportListenerMap.put(cmdCode, listnerList);
        }

        reportCmdIDToOperationMap.put(cmdCode, oper);
    }
    

    
    /**
     * Register NE state listener.
     * 
     * @param neID  Network element ID
     * @param rspHandler rspHandler is NEStateNoticeHandle
     */
    public void registerNEStateListener(int neID , NEStateNoticeHandle rspHandler)
    {
        if(!neStateMap.containsKey(neID))
        {
            neStateMap.put(neID,rspHandler);
        }
    }
    
    /**
     * Un-Register NE state listener
     * 
     * @param neID  Network element ID
     */
    public void unregisterNEStateListener(int neID)
    {
        if (neStateMap.containsKey(neID))
            neStateMap.remove(neID);
    }

    /**
     * Register NE NMID listener.
     * 
     * @param neID  Network element ID
     * @param rspHandler Response handler
     */
    public void registerNENMIDListener(int neID, NENMIDHandle rspHandler)
    {
        neNMIDMap.put(neID, rspHandler);
    }
    
    /**
     * Un-Register NE NMID listener
     * 
     * @param neID  Network element ID
     */
    public void unregisterNENMIDListener(int neID)
    {
        if (neNMIDMap.containsKey(neID))
            neNMIDMap.remove(neID);
    }

   /**
     * Dispatch ne state
     * @param neID NE ID
     * @param neConnectState  true:connected
     */
    public void dispatchNEState(final int neID, final boolean neConnectState)
    {
    	
        Runnable task = new Runnable(){			
			public void run()
			{
		    	int neState = 1;
		       
		    	NEStateNoticeHandle rspHandler = (NEStateNoticeHandle)neStateMap.get(neID);
		        
		        if(neConnectState == false)
		        {
		            neState = 0;
		        }
		        
		        if(rspHandler != null)
		        {
		        	rspHandler.handleNoticeNeStateChange(neID, neState);
		        }	
		        
			}
		};
        
        dispatchNEStatePool.runTask(task);
        
    }

    /**
     * Dispatch ne NMID
     * @param neID NE ID
     * @param succToApplyNMID   true:NE NMID apply success
     */
    public void dispatchNENMIDState(int neID, boolean succToApplyNMID)
    {
        NENMIDHandle rspHandler = (NENMIDHandle) neNMIDMap.get(neID);

        if (rspHandler != null)
        {
            rspHandler.handleNoticeNeNMID(neID, succToApplyNMID);
        }
    }

    /**
     * Get report operation
     * @param cmdCode given command code
     * @return Operation Operation
     */
    public Operation getReportOperation(int cmdCode)
    {
        Operation oper = (Operation)reportCmdIDToOperationMap.get(cmdCode);
        return (Operation)oper.clone();
    }
    
    /**
     * unRegisterListener
     * @param oper given command
     * @param handle 
     */
    public void unRegisterListener(Operation oper, NoticeHandler handle)
    {
        if(oper == null)
        {
            return;
        }
        
        int cmdCode = oper.getCmdid();
        ArrayList listenList = (ArrayList)reportListenerMap.get(cmdCode);
        
        if((handle != null) && (listenList != null) && (!listenList.isEmpty()))
        {
            listenList.remove(handle);
            
            if(listenList.isEmpty())
            {
                TEQx5ProtocolImpl.instance().deleteQx5ReportCmdAdapter(cmdCode);
                reportCmdIDToOperationMap.remove(cmdCode);
            }
        }
        
    }
    
    /**
     * Get NE NMID
     *
     * @return Map Get all NEs NMID
     */
    public Map getNMIDMap()
    {
        return (Map) ((HashMap)neNMIDMap).clone();
    }
    
    /**
     * handle message out
     * @param pMessage  pMessage is TEMessage
     * @param pUserData byte
     * @param ErrCode int
     */
    public void handleOut(TEMessage pMessage, byte[] pUserData, int ErrCode)
    {
    	
    	if(pMessage instanceof TEFunSrvObjectMessage)
    	{
    		TEFunSrvObjectMessage rs = (TEFunSrvObjectMessage)pMessage;

            if(rs.syncFlag == 1) // Synchronous command
            {    
            	synchronized(rs.funInterfaceObject)
                {
                    rs.funInterfaceObject.operationList = null;
                    
                    retCode = 1090650120;
                    rs.funInterfaceObject.operResult = new OperationResult(retCode, reason);
                    rs.funInterfaceObject.messageInsignal = true;
                    
                    log.info(Thread.currentThread().getName() + "NotifyAll at lock "
                            + rs.funInterfaceObject);
                    rs.funInterfaceObject.notifyAll();
                }
            }
            else if(rs.syncFlag == 3) // Synchronous command & check
            {
            	synchronized(rs.funInterfaceObject)
                {
                    rs.funInterfaceObject.messageInsignal = true;
                    rs.funInterfaceObject.notifyAll();
                    rs.funInterfaceObject.handleTimeout();
                }
            }
            else // Asynchronous command or request
            {
            	 rs.funInterfaceObject.handleTimeout();
            }
    	
    	}
    }

    /**
     * determines whether a cmdKey has validate reportHandle
     * @param cmdKey given command
     * @return
     */
    public boolean isCmdKeyRegregisted(int cmdKey)
    {
    	return reportCmdIDToOperationMap.containsKey(cmdKey);
    }
}
