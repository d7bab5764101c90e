/*
 * Decodes one frame from a byte array: the header is parsed first, then the nDataLen payload bytes
 * that follow it are copied into m_BufVec; 0 means success, a header error code is passed through,
 * and -3 means the array is too short.
 */
package com.huawei.uflight.qxprotocol.qx5adapter;

import org.slf4j.LoggerFactory;

public class TEQxFrame
{
    public TEQxFrameHead m_FrameHead;
    public byte[] m_BufVec;
    public TEQxFrame()
    {
        m_FrameHead = new TEQxFrameHead();
    }
    //从流中读数据
    public int readFromStream(byte[] bufVec)
    {
        int ret;

        ret = m_FrameHead.readFromStream(bufVec);
        if (ret != 0)
        {
            return ret;
        }

        // With zero length, m_BufVec is not reassigned, so a new frame keeps it null.
        if (m_FrameHead.nDataLen == 0)
        {
            LoggerFactory.getLogger(getClass()).info("TEQxFrame readFromStream: no data");
            return 0;
        }
        // For example, a 6-byte header with nDataLen 10 needs at least 16 bytes.
        if (bufVec.length < (m_FrameHead.getTypeSize() + m_FrameHead.nDataLen))
        {
            LoggerFactory.getLogger(getClass()).info("TEQxFrame readFromStream: data not enough long ! \n");
            return -3;
        }
        m_BufVec = new byte[m_FrameHead.nDataLen];
        System.arraycopy(bufVec, m_FrameHead.getTypeSize(), m_BufVec, 0, m_FrameHead.nDataLen);
        
        return 0;
    }
}
