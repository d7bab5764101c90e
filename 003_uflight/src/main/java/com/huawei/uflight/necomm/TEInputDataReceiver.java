package com.huawei.uflight.necomm;

public interface TEInputDataReceiver {

    public static final int INVALID_MSG = -1; //mean the message invalid.
    public static final int INCOMPLETE_MSG = -2; //mean the message is incomplete.

    public int checkMessageValid(byte[] b, int off, int len, TECommInfo info);

    public int getMaxPacketLength();

    public int getHeadLength();

    public int getFrameLength(byte[] b);
}
