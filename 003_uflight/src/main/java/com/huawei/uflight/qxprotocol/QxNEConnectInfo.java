/*
 * Mutable bean holding one NE's connection settings: logical id, port, IP address, communication
 * type, baud rate and NE version. Callers fill it through the setters and read it through the
 * getters. isValidVersion reports whether a version has been set, and toString formats every field
 * on one line.
 */
package com.huawei.uflight.qxprotocol;

public class QxNEConnectInfo {
	private long logicNeID;
	private int port;
	private String ipAddress;
	private int commType;
	private String baudrate;
	/**
	 * A value of 0 is what isValidVersion treats as having no version.
	 */
	private int neVersion;

	public void setLogicNeID(long logicNeID) {
		this.logicNeID = logicNeID;
	}

	public long getLogicNeID() {
		return this.logicNeID;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getPort() {
		return this.port;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getIpAddress() {
		return this.ipAddress;
	}

	public void setCommType(int commType) {
		this.commType = commType;
	}

	public int getCommType() {
		return this.commType;
	}

	public void setBaudrate(String baudrate) {
		this.baudrate = baudrate;
	}

	public String getBaudrate() {
		return this.baudrate;
	}

	public void setNeVersion(int neVersion) {
		this.neVersion = neVersion;
	}

	public int getNeVersion() {
		return this.neVersion;
	}

	/**
	 * Returns true for any nonzero version, negative values included, and false only for the
	 * default 0.
	 */
	public boolean isValidVersion() {
		return neVersion != 0;
	}

	@Override
	public String toString() {
		// The numeric fields are boxed into the argument array for %s. A null ipAddress or
		// baudrate prints as "null" rather than throwing.
		return String.format("logicNeID = %s , port = %s, ipAddress = %s, commType = %s, baudrate = %s,neVersion = %s",
				new Object[] { Long.valueOf(this.logicNeID), Integer.valueOf(this.port), this.ipAddress,
						Integer.valueOf(this.commType), this.baudrate, Integer.valueOf(this.neVersion) });
	}
}
