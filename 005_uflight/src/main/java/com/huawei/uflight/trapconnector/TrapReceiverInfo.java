/*
 * Mutable description of a trap receiver. TrapCommManager.getTrapSvrInfos fills it from server
 * records, and it serves as the key of the per-process connection maps. Identity rests only on
 * server IP and listen port; the other fields are carried data.
 */
package com.huawei.uflight.trapconnector;

public class TrapReceiverInfo{

	private int iServerID;// Trap服务器ID
	private String cServerName;// 服务器名称
	private String cServerIP;// 服务器IP
	private int iServerLstPort;// 服务器的侦听端口(Trap服务器侦听请求的端口)
	private int iServerUdpPort;// Trap服务器的UDP侦听端口
	private String cServerNotes;// Trap服务器的描述信息
	private int iDefaultFlag;// 默认的Trap服务器标识
	private int iRunFlag;// 启用的Trap服务器标识
	private int iRunStatus;// 运行状态

	public int getIServerID() {
		return iServerID;
	}

	public void setIServerID(int serverID) {
		iServerID = serverID;
	}

	public String getCServerName() {
		return cServerName;
	}

	public void setCServerName(String serverName) {
		cServerName = serverName;
	}

	public String getCServerIP() {
		return cServerIP;
	}

	public void setCServerIP(String serverIP) {
		cServerIP = serverIP;
	}

	public int getIServerLstPort() {
		return iServerLstPort;
	}

	public void setIServerLstPort(int serverLstPort) {
		iServerLstPort = serverLstPort;
	}

	public int getIServerUdpPort() {
		return iServerUdpPort;
	}

	public void setIServerUdpPort(int serverUdpPort) {
		iServerUdpPort = serverUdpPort;
	}

	public String getCServerNotes() {
		return cServerNotes;
	}

	public void setCServerNotes(String serverNotes) {
		cServerNotes = serverNotes;
	}

	public int getIDefaultFlag() {
		return iDefaultFlag;
	}

	public void setIDefaultFlag(int defaultFlag) {
		iDefaultFlag = defaultFlag;
	}

	public int getIRunFlag() {
		return iRunFlag;
	}

	public void setIRunFlag(int runFlag) {
		iRunFlag = runFlag;
	}

	public int getIRunStatus() {
		return iRunStatus;
	}

	public void setIRunStatus(int runStatus) {
		iRunStatus = runStatus;
	}
	
	/**
	 * The hash mixes only IP and listen port, matching equals. A null IP contributes 0: with port
	 * 162 it gives 31*(31*1+0)+162 = 961+162 = 1123.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((cServerIP == null) ? 0 : cServerIP.hashCode());
		result = prime * result + iServerLstPort;
		return result;
	}

	/**
	 * Infos with equal IP and listen port are equal even when server ID, name or UDP port differ,
	 * which is why addTrapConnector rejects them as duplicates. Both fields have setters, so
	 * changing one on an info already used as a map key can make its entry unfindable by lookup.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (null == obj) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		TrapReceiverInfo other = (TrapReceiverInfo) obj;
		// Two null IPs count as equal.
		if (null == cServerIP) {
			if (null != other.cServerIP) {
				return false;
			}
		} else if (!cServerIP.equals(other.cServerIP)) {
			return false;
		}
		if (iServerLstPort != other.iServerLstPort) {
			return false;
		}
		return true;
	}
	
	/**
	 * Text used in TrapCommManager's log lines; it shows ID, name, IP, listen port and notes, but
	 * not the UDP port, flags or run status.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(" iServerID=").append(iServerID);
		builder.append(" cServerName=").append(cServerName);
		builder.append(" cServerIP=").append(cServerIP);
		builder.append(" iServerLstPort=").append(iServerLstPort);
		builder.append(" cServerNotes=").append(cServerNotes);
		return builder.toString();
	}
}
