/*
 * Immutable message header: the constructor sets all five int fields once and the getters only
 * return them. toString joins them into one space-separated name=value line.
 */
package com.huawei.uflight.trapconnector.core;

/**
 * Trap接收连接上的消息头: 消息类型(1请求, 2通知, 3应答), 消息ID, 内容长度, 发送者IP与进程ID
 */
public class TrapMSGHead
{
    /**
     * Stored as given; the constructor does not check it against the three listed message types.
     */
    private final int msgType;

    private final int msgID;

    private final int contentLen;

    /**
     * Kept as a plain int, so toString prints it as a decimal number rather than in dotted form.
     */
    private final int sendIP;

    private final int sendProcID;

    public TrapMSGHead(int msgType, int msgID, int contentLen, int sendIP, int sendProcID)
    {
        this.msgType = msgType;
        this.msgID = msgID;
        this.contentLen = contentLen;
        this.sendIP = sendIP;
        this.sendProcID = sendProcID;
    }

    public int getMsgType()
    {
        return msgType;
    }

    public int getMsgID()
    {
        return msgID;
    }

    public int getContentLen()
    {
        return contentLen;
    }

    public int getSendIP()
    {
        return sendIP;
    }

    public int getSendProcID()
    {
        return sendProcID;
    }

    @Override
    public String toString()
    {
        return "msgType=" + msgType + " msgID=" + msgID + " contentLen=" + contentLen + " sendIP=" + sendIP
                + " sendProcID=" + sendProcID;
    }
}
