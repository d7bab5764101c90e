package com.huawei.uflight.tl1;

import com.huawei.uflight.tl1.tl1operation.TL1Operation;

/**
 * 网元上报通知处理器接口
 * TL1NoticeHandler定义的上报处理接口函数，网元所有上报通知通过此接口函数方式通知回调者
 */
public interface TL1NoticeHandler {
    /**
     * 网元上报提示通知函数.
     *
     * @param: ReportName 网元名
     * @param: DCNLNEID 网元逻辑ID
     * @param: NoticeOperation 上报操作TL1命令格式
     */
	public void handleNotice(String ReportName, long  DCNLNEID, TL1Operation NoticeOperation);

}
