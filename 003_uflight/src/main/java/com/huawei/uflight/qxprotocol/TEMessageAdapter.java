package com.huawei.uflight.qxprotocol;

import java.util.List;

public class TEMessageAdapter
{ 
    
    protected TEProtocolAdapter m_pSrcProtocol = null;   // 命令请求方协议
    protected TEProtocolAdapter m_pSinkProtocol = null;  // 命令响应方协议
    
    /**
     * 构造函数
     *
     */
    public TEMessageAdapter(){}	

    /**
     * 带参构造函数
     * 
     * @param pSrcProtocol  -- 命令请求方
     * @param pSinkProtocol -- 命令响应方
     */
    public TEMessageAdapter( TEProtocolAdapter pSrcProtocol,  
                             TEProtocolAdapter pSinkProtocol )
    {
    	m_pSrcProtocol = pSrcProtocol;
    	m_pSinkProtocol = pSinkProtocol;
    }
    
    public boolean canTranslate(TEMessage pMessage)
    {
        return false;
    }
    
    /**
     * 任务工厂消息适配注册管理函数, 协议转换管理注册到TEAdapterManager中。
     * 
     * @param pSource -- 源消息指针
     * @param pSink   -- 目的消息指针
     */
	public int registerMessage(TEMessage pSource, TEMessage pSink)
	{        
        return TEAdapterManager.instance().registerMessage(pSource, pSink);
	}
    
    /**
     * 注册私有消息处理接口。
     * 
     * @param pMessag －－标识唯一的号
     */
	public int registerPrivateMessage( TEMessage pMessag, 
                                       TEMessageAdapter pMsgAdapter, 
                                       byte[] pUserData, int nTimeOut)
	{      
        return TEAdapterManager.instance().registerPrivateMessage(pMessag, pMsgAdapter, 
                                                                  pUserData, nTimeOut);
	}
    
    /**
     * 异步消息处理错误回调函数，通知用户处理失败
     *
     * @param pMessage -- 异步消息指针
     * @param pUserData -- 用户数据
     * @param ErrCode -- 错误码
     * 
     * @return 0
     */
	public int handleAsyncError(TEMessage pMessage, byte[] pUserData, int ErrCode)
	{
       TETaskManager.instance().handleOut( pMessage, pUserData, ErrCode );      
       return 0;
	}

	/**
     * 应答消息回调处理
     * 
     * @param pMessage --应答消息号
     * @param pSrcMessage -- 应答对应的原请求消息指针
     * @return 0: 处理成功， 非0表示处理失败
     */
	public int handleResponse(TEMessage pMessage, TEMessage pSrcMessage, 
                              byte[] pUserData, boolean bLastFlag)
	{				
        return -1;
	}
    
    /**
     * 上报数据处理接口
     * 
     * @param pMessage -- 上报消息指针
     * @return 0 success; other failed
     */
	public int handleReport(TEMessage pMessage)
	{	    
       return 0;
	}
    
    public int handleReportCommand(long lNeID, TECommand cmd)
    {
        return 0;
    }
    
    public int handleReportCommand(long lNeID, List commandList)
    {
        return 0;
    }
}
