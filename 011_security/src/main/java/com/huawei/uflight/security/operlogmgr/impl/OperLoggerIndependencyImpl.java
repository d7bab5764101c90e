/*
 * Stores and queries operation log entries in the local database through the shared template from
 * DaoHolder. Each call first checks that the template has not been released by closeDao; if it
 * has, the call logs a warning, then drops the write or returns null from the query. Database
 * errors are logged and not thrown, so callers see only a dropped write or a null result.
 */
package com.huawei.uflight.security.operlogmgr.impl;

import com.huawei.uflight.hibernate.template.HibernateTemplateException;
import com.huawei.uflight.security.DaoHolder;
import com.huawei.uflight.security.operlogmgr.api.FilterCondition;
import com.huawei.uflight.security.operlogmgr.api.IOperLogger;
import com.huawei.uflight.security.operlogmgr.api.OperLogInfo;
import com.huawei.uflight.security.operlogmgr.util.DateUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OperLoggerIndependencyImpl implements IOperLogger {

    private Logger logger = LoggerFactory.getLogger(OperLoggerIndependencyImpl.class);

    @Override
    public void writeLog(OperLogInfo logInfo) {
        if (null == DaoHolder.getDao()) {
            logger.warn(
                    "dao is closed ,operlog will not be record, logInfo = " + logInfo);
            return;
        }
        // The time is stamped here in DateUtil's format, replacing any caller-set value;
        // FilterCondition compares against this same text form.
        logInfo.setOperateTime(DateUtil.getDateStr(null));
        try {
            DaoHolder.getDao().insert(logInfo);
        }
        catch (HibernateTemplateException e) {
            logger.error("write operlog failed, logInfo = " + logInfo, e);
        }
    }

    @Override
    public List<OperLogInfo> queryLog(FilterCondition filter) {
        if (null == DaoHolder.getDao()) {
            logger.warn("dao is closed ,will return null, filter = " + filter);
            return null;
        }
        // The HQL names the entity by its fully qualified class name; with no filter, or a filter
        // with no field set, every entry is returned.
        String hsql = "from " + OperLogInfo.class.getName();
        if (null != filter) {
            String conditionStr = filter.getConditionStr();
            if (null != conditionStr && !conditionStr.trim().isEmpty()) {
                hsql = hsql + " where " + conditionStr;
            }
        }

        try {
            // No parameters are bound, because the filter values are already inlined in the
            // condition string.
            return DaoHolder.getDao().queryListByHql(hsql, null);
        }
        catch (HibernateTemplateException e) {
            logger.error("query operlog failed, hsql = " + hsql, e);
            return null;
        }
    }
}
