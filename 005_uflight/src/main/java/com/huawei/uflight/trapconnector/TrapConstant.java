/*
 * Numeric constants for the trap connector: fixed process and task-manager IDs, command codes,
 * result codes and run states.
 */
package com.huawei.uflight.trapconnector;

public class TrapConstant {

	public static final int RECEIVER_PROCESS_ID = 10000;
	/**
	 * TrapCommManager.getMsgHead uses this together with FAULT_TASKMGR_ID to build every request
	 * header.
	 */
	public static final int FAULT_PROCESS_ID = 56;
	public static final int FAULT_TASKMGR_ID = 4;

	/**
	 * The first three codes select the requests sent by TrapCommManager's static queries; the last
	 * is the code each manager registers itself under.
	 */
	public static class CmdCode {
		/** 命令码：客户端到服务端的消息报文相应准备命令 */
		public static final int FAULT_CMD_CLT_TO_SVR_GET_ALL_TRAPRECEIVER_INFO_REQ = 2167;
		/** 命令码：客户端到服务端的消息报文相应准备命令 */
		public static final int FAULT_CMD_CLT_TO_SVR_SET_SNMPDEV_TR_BIND_REQ = 2171;
		/** 命令码：客户端到服务端的消息报文相应准备命令 */
		public static final int FAULT_CMD_CLT_TO_SVR_GET_SNMPDEV_TR_BIND_REQ = 2170;
		/** 命令码：Trap服务处理消息报文相应准备命令 */
		public static final int FAULT_CMD_SEND_NO_ALM_TRAP = 2256;
	}

	public static class ErrorCode {
		/**
		 * TrapCommManager returns SUCCESS and FAIL for local outcomes, while server error codes
		 * are passed back to callers unchanged.
		 */
		public static final int SUCCESS = 0;
		public static final int FAIL = -1;
		/* Return value of trap receiver */
		/**
		 * 错误码：trap 接收操作处理句柄繁忙
		 */
		public static final int FAULT_ERR_TRAPRECEIVER_LIST_HANDLE_BUSY = 150994858;
		/**
		 * 错误码：解码操作失败
		 */
		public static final int FAULT_ERR_SVR_ASN_DECODE_ERROR = 150994940;
		/**
		 * 错误码：该Trap服务器不存在
		 */
		public static final int FAULT_ERR_TRAPRECEIVER_NOT_EXIST = 150994862;

		/**
		 * 绑定关系错误码：绑定的SNMP设备不存在
		 */
		public static final int FAULT_ERR_BIND_SNMPDEV_NOT_FIND = 150994793;

		/**
		 * update operate deny
		 */
		public static final int FAULT_ERR_UPDATE_OPER = 150994927;
	}

	public static class RunState {
		/**
		 * 程序运行状态：停止运行
		 */
		public static final int STOP = 0;
		/**
		 * 程序运行状态：开始运行
		 */
		public static final int STARTING = 1;
		/**
		 * 程序运行状态：正在运行
		 */
		public static final int RUNNING = 2;
	}
}
