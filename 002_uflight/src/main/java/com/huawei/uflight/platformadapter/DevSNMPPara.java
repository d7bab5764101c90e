/*
 * Holds the SNMP settings for one device as plain fields, each read and written through its own
 * getter and setter with no checks, so any int value or null string can be stored. toString
 * renders every field on its own line but prints fixed asterisks in place of the two passwords.
 */
package com.huawei.uflight.platformadapter;

public class DevSNMPPara {
	private int iDevID; // 设备ID
	private int iVersion; // SNMP 版本
	/**
	 * Community string for read requests; strSetCommunity below is the one for write requests.
	 */
	private String strGetCommunity;
	private String strSetCommunity;
	private int iPortNum; // 端口号
	private int iStatPollInterval; // 状态扫描间隔
	private int iConfPollInterval; // 配置扫描间隔
	private int usTimeout; // 等待对方应答的超时时间
	private int usRetries; // 请求重传次数
	/**
	 * Kept as an int, not a boolean; what a given value means is left to the code that reads it.
	 */
	private int usGetBulkFlag; // 是否支持GetBulk
	/**
	 * Non-repeaters and max-repetitions counts for GetBulk requests, stored as given with no range
	 * check.
	 */
	private int usNonRepeatCnt;
	private int usMaxRepeatCnt;
	private String strUserName; // SNMP v3用户名
	/**
	 * Further SNMP v3 identifiers, kept as plain strings with no format check.
	 */
	private String strContextName;
	private String strContextID;
	private String strEngineID;
	/**
	 * An int code; which value stands for which algorithm is decided by the code that reads it.
	 */
	private int usAuthProtocal; // 验证算法
	private String strAuthPwd; // 验证密码
	/**
	 * Same int-code scheme as usAuthProtocal, paired with strPrivPwd.
	 */
	private int usPrivProto; // 加密算法
	private String strPrivPwd; // 加密密码
	private String strLocation;

	/**
	 * The getters and setters below only read or write the matching field; none validates its
	 * input, and strings are stored by reference.
	 */
	public int getIDevID() {
		return iDevID;
	}

	public int getIVersion() {
		return iVersion;
	}

	public String getStrGetCommunity() {
		return strGetCommunity;
	}

	public String getStrSetCommunity() {
		return strSetCommunity;
	}

	public int getIPortNum() {
		return iPortNum;
	}

	public int getIStatPollInterval() {
		return iStatPollInterval;
	}

	public int getIConfPollInterval() {
		return iConfPollInterval;
	}

	public int getUsTimeout() {
		return usTimeout;
	}

	public int getUsRetries() {
		return usRetries;
	}

	public int getUsGetBulkFlag() {
		return usGetBulkFlag;
	}

	public int getUsNonRepeatCnt() {
		return usNonRepeatCnt;
	}

	public int getUsMaxRepeatCnt() {
		return usMaxRepeatCnt;
	}

	public String getStrUserName() {
		return strUserName;
	}

	public String getStrContextName() {
		return strContextName;
	}

	public String getStrContextID() {
		return strContextID;
	}

	public String getStrEngineID() {
		return strEngineID;
	}

	public int getUsAuthProtocal() {
		return usAuthProtocal;
	}

	public String getStrAuthPwd() {
		return strAuthPwd;
	}

	public int getUsPrivProto() {
		return usPrivProto;
	}

	public String getStrPrivPwd() {
		return strPrivPwd;
	}

	public String getStrLocation() {
		return strLocation;
	}

	public void setIDevID(int iDevID) {
		this.iDevID = iDevID;
	}

	public void setIVersion(int iVersion) {
		this.iVersion = iVersion;
	}

	public void setStrGetCommunity(String strGetCommunity) {
		this.strGetCommunity = strGetCommunity;
	}

	public void setStrSetCommunity(String strSetCommunity) {
		this.strSetCommunity = strSetCommunity;
	}

	public void setIPortNum(int iPortNum) {
		this.iPortNum = iPortNum;
	}

	public void setIStatPollInterval(int iStatPollInterval) {
		this.iStatPollInterval = iStatPollInterval;
	}

	public void setIConfPollInterval(int iConfPollInterval) {
		this.iConfPollInterval = iConfPollInterval;
	}

	public void setUsTimeout(int usTimeout) {
		this.usTimeout = usTimeout;
	}

	public void setUsRetries(int usRetries) {
		this.usRetries = usRetries;
	}

	public void setUsGetBulkFlag(int usGetBulkFlag) {
		this.usGetBulkFlag = usGetBulkFlag;
	}

	public void setUsNonRepeatCnt(int usNonRepeatCnt) {
		this.usNonRepeatCnt = usNonRepeatCnt;
	}

	public void setUsMaxRepeatCnt(int usMaxRepeatCnt) {
		this.usMaxRepeatCnt = usMaxRepeatCnt;
	}

	public void setStrUserName(String strUserName) {
		this.strUserName = strUserName;
	}

	public void setStrContextName(String strContextName) {
		this.strContextName = strContextName;
	}

	public void setStrContextID(String strContextID) {
		this.strContextID = strContextID;
	}

	public void setStrEngineID(String strEngineID) {
		this.strEngineID = strEngineID;
	}

	public void setUsAuthProtocal(int usAuthProtocal) {
		this.usAuthProtocal = usAuthProtocal;
	}

	public void setStrAuthPwd(String strAuthPwd) {
		this.strAuthPwd = strAuthPwd;
	}

	public void setUsPrivProto(int usPrivProto) {
		this.usPrivProto = usPrivProto;
	}

	public void setStrPrivPwd(String strPrivPwd) {
		this.strPrivPwd = strPrivPwd;
	}

	public void setStrLocation(String strLocation) {
		this.strLocation = strLocation;
	}

	@Override
	public String toString() {
		// Every field after the first starts with a newline, so the result has one line per field,
		// for example "iDevID:5\niVersion:2..."; a null string field is appended as "null".
		StringBuffer temp = new StringBuffer();
		temp.append("iDevID:").append(iDevID);
		temp.append("\niVersion:").append(iVersion);
		temp.append("\nstrGetCommunity:").append(strGetCommunity);
		temp.append("\nstrSetCommunity:").append(strSetCommunity);
		temp.append("\niPortNum:").append(iPortNum);
		temp.append("\niStatPollInterval:").append(iStatPollInterval);
		temp.append("\niConfPollInterval").append(iConfPollInterval);
		temp.append("\nusTimeout:").append(usTimeout);
		temp.append("\nusRetries:").append(usRetries);
		temp.append("\nusGetBulkFlag:").append(usGetBulkFlag);
		temp.append("\nusNonRepeatCnt:").append(usNonRepeatCnt);
		temp.append("\nusMaxRepeatCnt:").append(usMaxRepeatCnt);
		temp.append("\nstrUserName:").append(strUserName);
		temp.append("\nstrContextName:").append(strContextName);
		temp.append("\nstrContextID:").append(strContextID);
		temp.append("\nstrEngineID:").append(strEngineID);
		temp.append("\nusAuthProtocal:").append(usAuthProtocal);
		// Both passwords are replaced by the same six asterisks whatever their value or length,
		// even when null, so this output never shows them or their length.
		temp.append("\nstrAuthPwd:").append("******");
		temp.append("\nusPrivProto:").append(usPrivProto);
		temp.append("\nstrPrivPwd:").append("******");
		temp.append("\nstrLocation:").append(strLocation);
		return temp.toString();
	}
}
