package com.huawei.uflight.necomm;

public interface TECommConnection {

	/**
	 * called when the connection state changes, see the states in TECommConst
	 *
	 * @param state the internal state
	 */
	public void connectStateChanged(int state);
}
