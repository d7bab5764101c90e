/*
 * Forwards operation log entries to the platform adapter by mapping each OperLogInfo onto its
 * LogInfo form, turning the dotted IPv4 location into a number. Querying is not supported in this
 * mode: queryLog logs a note and returns null.
 */
package com.huawei.uflight.security.operlogmgr.impl;

import com.huawei.uflight.platformadapter.EncapImapUtil;
import com.huawei.uflight.platformadapter.LogInfo;
import com.huawei.uflight.security.operlogmgr.api.FilterCondition;
import com.huawei.uflight.security.operlogmgr.api.IOperLogger;
import com.huawei.uflight.security.operlogmgr.api.OperLogInfo;

import java.util.List;

import org.slf4j.LoggerFactory;

public class OperLoggerIntegrateImpl implements IOperLogger {

    @Override
    public void writeLog(OperLogInfo logInfo) {
        // The last three constructor arguments are the same constants for every entry.
        LogInfo integrateLogInfo = new LogInfo(logInfo.getUserID(),
                convertIPToDecimal(logInfo.getLocation()), logInfo.getSid(),
                logInfo.getCmdID(), logInfo.getOperateDesc(),
                logInfo.getOperateObject(), logInfo.getTid(),
                logInfo.getResult(), logInfo.getErrCode(), 0, 0, null);
        EncapImapUtil.batchWriteLog(integrateLogInfo);
    }

    @Override
    public List<OperLogInfo> queryLog(FilterCondition filter) {
        LoggerFactory.getLogger(OperLoggerIntegrateImpl.class)
                .info("OperLoggerIntegrateImpl not implements getLog().");
        return null;
    }

    private long convertIPToDecimal(String addr) {
        try {
            String st[] = addr.split("[.]");
            long n1 = Integer.parseInt(st[0]);
            long n2 = Integer.parseInt(st[1]);
            long n3 = Integer.parseInt(st[2]);
            long n4 = Integer.parseInt(st[3]);
            // The shifts are done on long values, so a first octet of 128 or more stays positive
            // (192<<24 = 3221225472); the all-ones mask leaves the value unchanged.
            long ret = ~0L & (n1 << 24 | n2 << 16 | n3 << 8 | n4);
            return ret;
        }
        catch (Exception e) {
            LoggerFactory.getLogger(OperLoggerIntegrateImpl.class)
                    .error("ConvertIPToDecimal() error, addr=" + addr, e);
            return 0;
        }
    }
}
