package com.huawei.uflight.tl1;

import com.huawei.uflight.tl1.tl1operation.TL1Operation;

import java.util.List;

/**
 * ResponseHandler定义了命令执行正常返回的回调函数
 * 
 */

public interface ResponseHandler {
	/**
	 * 网元上报数据合法性检查回调方法
	 * 当网元上报的数据合法性未决时，
	 * 可以通过该方法及时通知报文处理模块处理后续的网元上报数据合法与非合法
	 * @param pOperationList  网元上报的数据
	 * @param pProtolReturn   返回命令数据合法性校验错误码
	 * @return true表示已经处理数据合法性，调用者不用继续处理数据合法性检查，否则继续数据合法性检查
	 */
    public boolean checkDataIntegrity(List<TL1Operation> pOperationList, OperationResult pProtolReturn);

	/**
     * 网元上报后处理接口
     * 该接口为命令执行结束后回调方法，执行类型可能成功也可能失败。
     * @param pExecutedOperationList  已下发的命令列表
     * @param pProtolReturn   返回命令下发错误码
     * @return u8 命令数据合法性校验错误码
     */
    public  byte messageReceived( List<TL1Operation> pExecutedOperationList, OperationResult pProtolReturn );
    
   /**
	 * 用户设置超时时长
     * @return int 用户设置超时时值
     */
    public  int timeout();

}
