package com.huawei.uflight.qxprotocol.qx5adapter;

import java.util.Map;
import java.util.TreeMap;

/**
 * The frames received so far of one Qx packet, kept by frame serial.
 */
public class QxFrameSet
{
    private Map<Short, TEQxFrame> frameMap = new TreeMap<Short, TEQxFrame>();

    private long firstFrameArriveTime = System.currentTimeMillis();

    public synchronized void insert(short frameSerial, TEQxFrame frame)
    {
        frameMap.put(frameSerial, frame);
    }

    /**
     * @return the number of different frames received
     */
    public synchronized int getTotalFrameNum()
    {
        return frameMap.size();
    }

    /**
     * @return the data of all frames in frame serial order
     */
    public synchronized byte[] getAllData()
    {
        int size = 0;
        for (TEQxFrame frame : frameMap.values())
        {
            size += null == frame.m_BufVec ? 0 : frame.m_BufVec.length;
        }
        byte[] data = new byte[size];
        int offset = 0;
        for (TEQxFrame frame : frameMap.values())
        {
            if (null != frame.m_BufVec)
            {
                System.arraycopy(frame.m_BufVec, 0, data, offset, frame.m_BufVec.length);
                offset += frame.m_BufVec.length;
            }
        }
        return data;
    }

    public long getFirstFrameArriveTime()
    {
        return firstFrameArriveTime;
    }
}
