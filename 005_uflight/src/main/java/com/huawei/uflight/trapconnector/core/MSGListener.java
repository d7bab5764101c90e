/*
 * Callback for a pending message: it receives a reply or is told of a timeout.
 */
package com.huawei.uflight.trapconnector.core;

/**
 * 消息接收回调: 接收连接上的消息(返回true表示不再等待后续消息), 或在超时时被通知
 */
public interface MSGListener
{
    boolean receiveMessage(TrapMSGPacket msg);

    void timeout(int cmdCode, int msgID);
}
