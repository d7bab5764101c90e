/*
 * Operation log record. The public constructor fills every field except id and operateTime, and
 * setOperateTime adds the time afterwards. The protected constructor leaves every field at its
 * default, so only subclasses and this package can make an empty record.
 */
package com.huawei.uflight.security.operlogmgr.api;

/**
 * 操作日志; 独立部署时由OperLogInfo.hbm.xml映射到安全数据库, 集成部署时转为iMAP的LogInfo
 */
public class OperLogInfo {

    private long id;

    private long userID;

    private String userName;

    private String location;

    private long sid;

    private long cmdID;

    private String operateName;

    private String operateObject;

    private int tid;

    private int operateResult;

    private int errCode;

    private String operateTime;

    protected OperLogInfo() {
    }

    public OperLogInfo(long userID, String userName, String location, long sid,
            long cmdID, String operateName, String operateObject, int tid,
            int operateResult, int errCode) {
        this.userID = userID;
        this.userName = userName;
        this.location = location;
        this.sid = sid;
        this.cmdID = cmdID;
        this.operateName = operateName;
        this.operateObject = operateObject;
        this.tid = tid;
        this.operateResult = operateResult;
        this.errCode = errCode;
    }

    public long getUserID() {
        return userID;
    }

    public String getLocation() {
        return location;
    }

    public long getSid() {
        return sid;
    }

    public long getCmdID() {
        return cmdID;
    }

    /**
     * The description returned is the operateName given to the constructor.
     */
    public String getOperateDesc() {
        return operateName;
    }

    public String getOperateObject() {
        return operateObject;
    }

    public int getTid() {
        return tid;
    }

    /**
     * Returns the operateResult given to the constructor.
     */
    public int getResult() {
        return operateResult;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }
}
