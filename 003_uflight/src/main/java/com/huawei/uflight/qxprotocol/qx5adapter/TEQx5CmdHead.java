package com.huawei.uflight.qxprotocol.qx5adapter;

/**
 * Qx5 command head: serial, control field, command code and parameter length.
 */
public class TEQx5CmdHead
{
    public long ulSerial;      //4
    public int usControl;      //2
    public int usCmdCode;      //2
    public long ulParaLen;     //4

    public int getTypeSize()
    {
        return 12;
    }
}
