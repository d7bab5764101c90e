package com.huawei.uflight.qxprotocol.qx5adapter;

import com.huawei.uflight.qxprotocol.TECommand;
import com.huawei.uflight.qxprotocol.TEMessageAdapter;

/**
 * One Qx5 command: the command head fields, the parameter data sent to the NE
 * and the result data of its response or report.
 */
public class TEQx5Command extends TECommand
{
    /** set in the control field of every response but the last one of a command */
    private static final int CONTROL_MORE_RESPONSE = 0x8000;

    private long ulSerial;
    private int usAckMode;
    private int usCommandKey;
    private int usExecResult;
    private byte[] paraData = new byte[0];
    private byte[] resultData = new byte[0];

    public TEQx5Command(int usCmdKey)
    {
        usCommandKey = usCmdKey;
        requireSerial();
    }

    /**
     * report commands: 0x6F00~0x6FFF and 0x4000~0x5FFF
     */
    public static boolean isReportCommand(int usCmdKey)
    {
        return (usCmdKey >= 0x6F00 && usCmdKey <= 0x6FFF) || (usCmdKey >= 0x4000 && usCmdKey <= 0x5FFF);
    }

    public void requireSerial()
    {
        ulSerial = TEQx5ProtocolImpl.instance().requireSerial();
    }

    public long getSerial()
    {
        return ulSerial;
    }

    public void setSerial(long serial)
    {
        ulSerial = serial;
    }

    public int getAckMode()
    {
        return usAckMode;
    }

    public void setAckMode(int ackMode)
    {
        usAckMode = ackMode;
    }

    public int getCommandKey()
    {
        return usCommandKey;
    }

    public void setCommandKey(int cmdKey)
    {
        usCommandKey = cmdKey;
    }

    public int getExecResult()
    {
        return usExecResult;
    }

    public void setExecResult(int result)
    {
        usExecResult = result;
    }

    public boolean isCommandEnd()
    {
        return (usAckMode & CONTROL_MORE_RESPONSE) == 0;
    }

    /**
     * size of the command head in the Qx5 message
     */
    public int getQx5CommandSize()
    {
        return 12;
    }

    public TEMessageAdapter getReportMessageAdapter()
    {
        return TEQx5ProtocolImpl.instance().getReportCommandAdapter(usCommandKey);
    }

    /**
     * Write a parameter at offset of the parameter data.
     *
     * @param offset offset of the parameter
     * @param length length of the parameter field
     * @param data value of the parameter
     * @param preFill true: the field takes its whole length, zero-padded behind the value;
     *            false: the field takes the value's length, at most length
     */
    public void setData(int offset, int length, byte[] data, boolean preFill)
    {
        int dataLen = null == data ? 0 : Math.min(length, data.length);
        int fieldLen = preFill ? length : dataLen;
        if (offset + fieldLen > paraData.length)
        {
            byte[] newData = new byte[offset + fieldLen];
            System.arraycopy(paraData, 0, newData, 0, paraData.length);
            paraData = newData;
        }
        if (dataLen > 0)
        {
            System.arraycopy(data, 0, paraData, offset, dataLen);
        }
    }

    public byte[] getPara()
    {
        return paraData;
    }

    public int getParaSize()
    {
        return paraData.length;
    }

    /**
     * Keep len bytes of buf from offset as the result data.
     */
    public void setResultData(int offset, int len, byte[] buf)
    {
        resultData = new byte[len];
        System.arraycopy(buf, offset, resultData, 0, len);
    }

    /**
     * @return the result data from offset to its end, null if offset is beyond it
     */
    public byte[] getResultData(int offset)
    {
        if (offset > resultData.length)
        {
            return null;
        }
        return getResultData(offset, resultData.length - offset);
    }

    /**
     * @return len bytes of the result data from offset, null if there are not as many
     */
    public byte[] getResultData(int offset, int len)
    {
        if (offset < 0 || len < 0 || offset + len > resultData.length)
        {
            return null;
        }
        byte[] data = new byte[len];
        System.arraycopy(resultData, offset, data, 0, len);
        return data;
    }

    public byte[] getByte(int offset)
    {
        return getResultData(offset, 1);
    }

    public byte[] getWord(int offset)
    {
        return getResultData(offset, 2);
    }

    public byte[] getDword(int offset)
    {
        return getResultData(offset, 4);
    }

    @Override
    public String toString()
    {
        return "TEQx5Command[serial=" + ulSerial + ", cmd=" + usCommandKey + ", result=" + usExecResult + "]";
    }
}
