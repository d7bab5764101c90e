/*
 * Pairs an SNMP device ID with a trap receiver ID; TrapCommManager uses it both to read and to
 * write bindings.
 */
package com.huawei.uflight.trapconnector;

public class TrapReceiverBindInfo {

	private int neID;
	private int trapReceiverID;

	public TrapReceiverBindInfo(int neid, int trapReceiverID) {
		this.neID = neid;
		this.trapReceiverID = trapReceiverID;
	}

	public int getNeid() {
		return neID;
	}

	public void setNeid(int neid) {
		this.neID = neid;
	}

	public int getTrapReceiverID() {
		return trapReceiverID;
	}

	public void setTrapReceiverID(int trapReceiverID) {
		this.trapReceiverID = trapReceiverID;
	}

	/**
	 * Hash and equality both use the two IDs in order. (5, 7) hashes to 31*36+7 = 1123 and (7, 5)
	 * to 31*38+5 = 1183, so the two pairs are unequal. A pair changed through its setters while it
	 * sits in a hash-based set ends up in a different bucket.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + neID;
		result = prime * result + trapReceiverID;
		return result;
	}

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
		TrapReceiverBindInfo other = (TrapReceiverBindInfo) obj;
		if (neID != other.neID || trapReceiverID != other.trapReceiverID) {
			return false;
		}
		return true;
	}

}
