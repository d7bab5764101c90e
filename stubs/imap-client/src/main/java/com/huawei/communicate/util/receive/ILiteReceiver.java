/*
 * Stand-in for the iMAP message-bus client's receiver (com.huawei.communicate.util.receive),
 * written from its callers in uFlight: a listener for a command code, or the receiver of the
 * replies to an asynchronous request (true = no more replies wanted).
 */
package com.huawei.communicate.util.receive;

import com.huawei.communicate.core.MSGPacketExt;

public interface ILiteReceiver {

    boolean receiveMessage(MSGPacketExt packet);

    void timeout(int commandCode, Character seqNum);
}
