/*
 * Carries the user ID, session ID and token string that a successful login returns, which a logout
 * request later copies back field by field.
 */
package com.huawei.uflight.platformadapter;

/**
 * 
 * 
 * 项目名称：uflight
 * 类名称：SMToken 鉴权信息
 *
 */
public class SMToken {

    private long userID;
    private long sessionID;
    private String strToken;
    public SMToken(long userID, long sessionID, String strToken) {
        this.userID = userID;
        this.sessionID = sessionID;
        this.strToken = strToken;
    }
    /**
     * Joins the three fields as name=value lines separated by newlines with no trailing newline;
     * for userID 5, sessionID 9 and token abc the result is userID=5, then sessionID=9, then
     * strToken=abc on three lines.
     */
    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("userID=").append(userID).append("\n");
        strBuilder.append("sessionID=").append(sessionID).append("\n");
        strBuilder.append("strToken=").append(strToken);
        return strBuilder.toString();
    }
    public long getUserID() {
        return userID;
    }
    public void setUserID(long userID) {
        this.userID = userID;
    }
    public long getSessionID() {
        return sessionID;
    }
    public void setSessionID(long sessionID) {
        this.sessionID = sessionID;
    }
    public String getStrToken() {
        return strToken;
    }
    public void setStrToken(String strToken) {
        this.strToken = strToken;
    }
    
    
}
