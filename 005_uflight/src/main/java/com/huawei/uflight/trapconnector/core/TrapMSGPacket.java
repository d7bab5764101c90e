/*
 * Holds one received message as its header, command code and content bytes, set in the
 * constructor. getData returns the very array passed in, so changes made through either side are
 * seen by both.
 */
package com.huawei.uflight.trapconnector.core;

/**
 * Trap接收连接上的消息包: 消息头, 命令码与消息内容
 */
public class TrapMSGPacket
{
    private final TrapMSGHead mheader;

    private final int cmdCode;

    private final byte[] data;

    public TrapMSGPacket(TrapMSGHead mheader, int cmdCode, byte[] data)
    {
        this.mheader = mheader;
        this.cmdCode = cmdCode;
        this.data = data;
    }

    public TrapMSGHead getMheader()
    {
        return mheader;
    }

    public int getCmdCode()
    {
        return cmdCode;
    }

    public byte[] getData()
    {
        return data;
    }
}
