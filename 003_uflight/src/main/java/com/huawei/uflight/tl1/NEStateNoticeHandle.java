package com.huawei.uflight.tl1;

/**
 * 供网元状态变化后的通知接口。
 */
public interface NEStateNoticeHandle 
{

   /**
    * 网元状态变化通知函数
    * 当网元状态从正常状态变为异常状态或从异常状态变为正常状态时，系统会调用该函数
    * @param[in] ulReportID  网元ID
    * @param[in] ulNEState   网元状态:NECommStatus.COMM_NORMAL(网元正常)NECommStatus.COMM_ABNORMAL(网元状态异常)，
     */
    public void handleNoticeNeStateChange(long ulReportID, int ulNEState);

    /**
     * 网元登录状态变化通知函数
     * 当网元登录状态从正常状态变为异常状态或从异常状态变为正常状态时，系统会调用该函数
     * @param[in] ulReportID  网元ID
     * @param[in] ulNEState   登录状态:NELogStatus.LOG_NORMAL(正常)NELogStatus.LOG_ABNORMAL(异常)，
     */
    public void handleNoticeNeLoginChange(long ulReportID, int ulNEState);


}
