/*
 * Contract for writing one operation log entry and querying entries by a filter.
 */
package com.huawei.uflight.security.operlogmgr.api;

import java.util.List;

public interface IOperLogger {

    void writeLog(OperLogInfo logInfo);

    List<OperLogInfo> queryLog(FilterCondition filter);
}
