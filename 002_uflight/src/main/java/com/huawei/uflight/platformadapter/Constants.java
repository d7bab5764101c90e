/*
 * Holds fixed values shared by other code: two single-character identifiers, a negative user-id
 * value, integer command codes in CmdCode, and a topic string with key names in
 * LogOutEventAttribute. Every member is static final, so callers read them without creating an
 * instance.
 */
package com.huawei.uflight.platformadapter;

public class Constants {
	/**
	 * These are char values, so '3' has the numeric value 51; comparing one with the int 3 would
	 * not match.
	 */
	public static final char PROC_ID_TOPO = '3';
	public static final char PROC_ID_SEC = '4';

	public static final long INVALIDATE_USER_ID = -1;

	/**
	 * All fourteen codes below are distinct, so a single int is enough to tell them apart.
	 */
	public static final class CmdCode {
		public static final int SS_USER_LOGIN = 0x0401;
		public static final int SS_USER_LOGOUT = 0x0402;
		public static final int SS_GET_RIGHT_MODE = 0x0404;

		public static final int SECU_CMD_RIGHT_CHECK = 0x0405;

		public static final int SS_SECU_EVENT_NOTIFY = 0x0448;

		public static final int TOPO_CMD_LOAD_SUBMAPS = 2;

		public static final int TOPO_CMD_LOAD_NODES = 3;

		public static final int TOPO_CMD_QUERY_DEVPROPERTY = 0xF9; // 249

		public static final int TOPO_CMD_GET_DEVSNMPPARA = 0x2B;

		public static final int SS_GET_USERID_BY_NAME = 0x0487;

		public static final int SS_IS_USER_ON_LINE = 0x0488;
		
		public static final int SECU_CMD_GET_USER_LOGOUT_MSG = 0x0489;
		
		public static final int LOG_CMD_BATCH_WRITE_LOG = 0x4B4;
		
		public static final int SECU_CMD_CHECK_USER_PWD = 0x04C7;
	}

	public static final class LogOutEventAttribute {
		public static final String TOPIC = "com/huawei/uflight/platformadapter/security";
		public static final String EVENT_ID = "eventID";
		public static final String SESSION_ID = "UserSessionID";
		public static final String USER_ID = "UserID";
		public static final String USER_NAME = "UserName";
		public static final String RESULT = "result";
	}
}
