/*
 * Holds optional filters for operation log queries and turns the non-null ones into the body of an
 * HQL where clause. Each set field adds "field op 'value' and ", with time bounds formatted by
 * DateUtil and string values having their quotes doubled. The trailing "and" is cut off at the
 * end, and null is returned when no field is set.
 */
package com.huawei.uflight.security.operlogmgr.api;

import com.huawei.uflight.security.operlogmgr.util.DateUtil;

import java.util.Date;

public class FilterCondition {

    private Date startTime;

    private Date endTime;

    private String userName;

    private String location;

    private String operateName;

    private String operateObject;

    private String operateResult;

    /**
     * Example: with userName "o'k" and operateResult "0" set, the builder holds "userName='o''k'
     * and operateResult='0' and ". Cutting at the last "and" gives "userName='o''k' and
     * operateResult='0' ". Every clause ends in " and ", so the last "and" found is always the
     * final separator.
     */
    public String getConditionStr() {
        StringBuilder condition = new StringBuilder();
        // Both bounds are inclusive. Times are compared as text in "yyyy-MM-dd HH:mm:ss.SSS" form,
        // the same form the writer stores, and for four-digit years that text sorts in time order.
        if (null != getStartTime()) {
            condition.append(
                    "operateTime" + ">='"
                            + DateUtil.getDateStr(getStartTime()) + "' and ");
        }
        if (null != getEndTime()) {
            condition.append(
                    "operateTime" + "<='"
                            + DateUtil.getDateStr(getEndTime()) + "' and ");
        }
        // String fields match by exact equality; an empty string still adds a clause comparing
        // against ''.
        if (null != getUserName()) {
            condition.append("userName" + "='" + escape(getUserName()) + "'"
                    + " and ");
        }

        if (null != getLocation()) {
            condition.append("location" + "='" + escape(getLocation()) + "'"
                    + " and ");
        }

        if (null != getOperateName()) {
            condition.append("operateName" + "='"
                    + escape(getOperateName()) + "'" + " and ");
        }

        if (null != getOperateObject()) {
            condition.append("operateObject" + "='"
                    + escape(getOperateObject()) + "'" + " and ");
        }

        if (null != getOperateResult()) {
            condition.append("operateResult" + "='"
                    + escape(getOperateResult()) + "'" + " and ");
        }

        if (0 != condition.length()) {
            String conditionStr = condition.toString();
            return conditionStr.substring(0, conditionStr.lastIndexOf("and"));
        }
        // Null means no condition, and the local log query then returns every entry.
        return null;
    }

    // Doubles single quotes so a value stays inside its HQL string literal
    private static String escape(String value) {
        return value.replace("'", "''");
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getOperateName() {
        return operateName;
    }

    public void setOperateName(String operateName) {
        this.operateName = operateName;
    }

    public String getOperateObject() {
        return operateObject;
    }

    public void setOperateObject(String operateObject) {
        this.operateObject = operateObject;
    }

    public String getOperateResult() {
        return operateResult;
    }

    public void setOperateResult(String operateResult) {
        this.operateResult = operateResult;
    }

}
