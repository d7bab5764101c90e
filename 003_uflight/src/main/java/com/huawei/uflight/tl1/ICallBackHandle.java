package com.huawei.uflight.tl1;

/**
 * 日志过滤回调接口
 */
public interface ICallBackHandle
{
	
    /**
     *日志过滤
     *日志过滤使用，日志类库会首先将该条日志传到当前函数，
     *当前函数调用者调用完毕后，如果返回true，则该条日志被过滤，
     *如果false，则过滤动作由日志类库来完成。
     *@param pLogMessage     日志的输出内容
     *@return bool 是否过滤
     */
    public  boolean isFileterLog(String pLogMessage);
    
 }
