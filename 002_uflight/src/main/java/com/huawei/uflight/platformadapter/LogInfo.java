/*
 * Holds one operation log record: several long and int identifiers, the operation description and
 * its object, a result and error code, a log type and group, and an extra description string. A
 * record is filled either all at once through the full constructor or field by field through the
 * public setters. Every field starts at zero or an empty string, so an unset record carries no
 * null text. The getters have package access, so only classes in this package can read a record
 * back.
 */
package com.huawei.uflight.platformadapter;

public class LogInfo {
    private long userID = 0;
    private long ipAddr = 0;
    private long osTID = 0;
    private long cmdID = 0;
    private String operateDesc = "";
    private String operateObject = "";
    private int otID = 0;
    private int result = 0;
    private int errorCode = 0;
    private int nLogType = 0;
    private int iLogGroupID = 0;
    private String decriptionExtendSno = "";
    
    /**
     * Leaves every field at its declared default, zero for numbers and an empty string for text,
     * for callers that fill the record through the setters.
     */
    public LogInfo() {

    }

    /**
     * Assigns all twelve fields in declaration order; string arguments are stored as given, so a
     * null passed here replaces the empty-string default.
     */
    public LogInfo(long userID, long ipAddr, long ostid, long cmdID,
                   String operateDesc, String operateObject, int otid,
                   int result, int errorCode, int logType, int logGroupID,
                   String decriptionExtendSno) {
        this.userID = userID;
        this.ipAddr = ipAddr;
        this.osTID = ostid;
        this.cmdID = cmdID;
        this.operateDesc = operateDesc;
        this.operateObject = operateObject;
        this.otID = otid;
        this.result = result;
        this.errorCode = errorCode;
        this.nLogType = logType;
        this.iLogGroupID = logGroupID;
        this.decriptionExtendSno = decriptionExtendSno;
    }

    /**
     * Package access, unlike the public setter below; the same split between package getters and
     * public setters holds for every field in the class.
     */
    long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    long getIpAddr() {
        return ipAddr;
    }

    public void setIpAddr(long ipAddr) {
        this.ipAddr = ipAddr;
    }

    long getOSTID() {
        return osTID;
    }

    public void setOSTID(long ostid) {
        this.osTID = ostid;
    }

    long getCmdID() {
        return cmdID;
    }

    public void setCmdID(long cmdID) {
        this.cmdID = cmdID;
    }

    String getOperateDesc() {
        return operateDesc;
    }

    public void setOperateDesc(String operateDesc) {
        this.operateDesc = operateDesc;
    }

    String getOperateObject() {
        return operateObject;
    }

    public void setOperateObject(String operateObject) {
        this.operateObject = operateObject;
    }

    int getOTID() {
        return otID;
    }

    public void setOTID(int otid) {
        this.otID = otid;
    }

    int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    int getNLogType() {
        return nLogType;
    }

    public void setNLogType(int logType) {
        this.nLogType = logType;
    }

    int getILogGroupID() {
        return iLogGroupID;
    }

    public void setILogGroupID(int logGroupID) {
        this.iLogGroupID = logGroupID;
    }

    String getDecriptionExtendSno() {
        return decriptionExtendSno;
    }

    public void setDecriptionExtendSno(String decriptionExtendSno) {
        this.decriptionExtendSno = decriptionExtendSno;
    }

}
