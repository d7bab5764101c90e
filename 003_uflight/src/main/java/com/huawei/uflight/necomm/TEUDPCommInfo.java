package com.huawei.uflight.necomm;

/**
 * UDP Communication Info that consists of comm type, binding address, binding
 * port and network interface address.
 */
public class TEUDPCommInfo {
	/**
	 * UDP unicast type.
	 */
	public static final int UDP_UNICAST_TYPE = 0;
	
	/**
	 * UDP broadcast type.
	 */
	public static final int UDP_BROADCAST_TYPE = 1;
	
	/**
	 * UDP multicast type.
	 */
	public static final int UDP_MULTICAST_TYPE = 2;
	
	/**
	 * Binding address (the multicast group for UDP_MULTICAST_TYPE).
	 */
	private String bindAddr = null;
	
	/**
	 * Binding port.
	 */
	private int bindPort = -1;
	
	/**
	 * Address of the local network interface used for multicast.
	 */
	private String netInfAddr = null;

	/**
	 * Communication type.
	 */
	// UDP_UNICAST_TYPE, UDP_BROADCAST_TYPE, UDP_MULTICAST_TYPE
	private int commType = UDP_UNICAST_TYPE; 
	
	/**
	 * The user name.
	 */
	private String userName = null;
	
	/**
	 * The password.
	 */
	private String password = null;
	
	
	/**
	 * UDP Communication Info Constructor.
	 * @param commType - The communication type.
	 * @param bindPort - The binding port.
	 */
	public TEUDPCommInfo(int commType, int bindPort) {
		this.commType = commType;
		this.bindPort = bindPort;
	}
	
	/**
	 * UDP Communication Info Constructor.
	 * @param commType - The communication type.
	 * @param bindAddr - binding address.
	 * @param bindPort - The binding port. 
	 * @param netInfAddr - network interface address.
	 */
	public TEUDPCommInfo(int commType, String bindAddr, int bindPort,
			String netInfAddr) {
		this.commType = commType;
		this.bindAddr = bindAddr;
		this.bindPort = bindPort;
		this.netInfAddr = netInfAddr;
	}
	
	/**
	 * Copies only the addressing fields, so userName and password are left null in the copy.
	 */
	TEUDPCommInfo(TEUDPCommInfo copy) {
		this.commType = copy.commType;
		this.bindAddr = copy.bindAddr;
		this.bindPort = copy.bindPort;
		this.netInfAddr = copy.netInfAddr;
	}

	public int getCommType() {
		return commType;
	}

	public void setCommType(int commType) {
		this.commType = commType;
	}

	public String getBindAddr() {
		return bindAddr;
	}

	public void setBindAddr(String bindAddr) {
		this.bindAddr = bindAddr;
	}

	public int getBindPort() {
		return bindPort;
	}

	public void setBindPort(int bindPort) {
		this.bindPort = bindPort;
	}

	public String getNetInfAddr() {
		return netInfAddr;
	}

	public void setNetInfAddr(String netInfAddr) {
		this.netInfAddr = netInfAddr;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof TEUDPCommInfo)) {
			return false;
		}
		TEUDPCommInfo commObj = (TEUDPCommInfo) obj;
		if (this.commType != commObj.commType
				|| this.bindPort != commObj.bindPort) {
			return false;
		}

		// Non-multicast entries match on commType and bindPort alone, so bindAddr and netInfAddr
		// are ignored. userName and password are never compared.
		if (UDP_MULTICAST_TYPE != this.commType) {
			return true;
		}

		if ((null == this.bindAddr ? null != commObj.bindAddr
				: !this.bindAddr.equals(commObj.bindAddr))
				|| (null == this.netInfAddr ? null != commObj.netInfAddr
						: !this.netInfAddr.equals(commObj.netInfAddr))) {
			return false;
		}

		return true;
	}
	
	/**
	 * Adds the address hashes only for multicast, as equals does, so equal objects hash alike. For
	 * example, unicast on port 5000 gives 17 + 0 + 37*5000 = 185017.
	 */
	@Override
	public int hashCode() {
		int result = 17;
		result += 37 * this.commType;
		result += 37 * this.bindPort;
		if (UDP_MULTICAST_TYPE == this.commType) {
			if (null != this.bindAddr) {
				result += 37 * this.bindAddr.hashCode();
			}

			if (null != this.netInfAddr) {
				result += 37 * this.netInfAddr.hashCode();
			}
		}

		return result;
	}
	
	@Override
	public String toString() {
		if (UDP_MULTICAST_TYPE == this.commType) {
			return "UDP_Multicast[" + this.bindAddr + "," + this.bindPort + ","
					+ this.netInfAddr + "]";
		}

		else if (UDP_UNICAST_TYPE == this.commType) {
			return "UDP_Unicast[" + this.bindPort + "]";
		}

		else if (UDP_BROADCAST_TYPE == this.commType) {
			return "UDP_Broadcast[" + this.bindPort + "]";
		}

		else {
			return "INVALID["+this.bindAddr + "," + this.bindPort
					+ "," + this.netInfAddr + "]";
		}
	}
}
