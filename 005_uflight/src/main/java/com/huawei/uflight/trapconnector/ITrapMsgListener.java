/*
 * Callback that receives trap message packets; TrapCommManager implements it itself.
 */
package com.huawei.uflight.trapconnector;

import com.huawei.uflight.trapconnector.core.TrapMSGPacket;

public interface ITrapMsgListener {
	public void processMessage(TrapMSGPacket msgPacket);
}
