/*
 * Pairs a non-transaction Qx5 message with an integer counter that starts at 15.
 */
package com.huawei.uflight.qxprotocol.qx5adapter;

public class TEQx5Msg_with_Timestamp
{
    public int count;
    public TEQx5Message m_pMessage;
    
    
    public TEQx5Msg_with_Timestamp()
    {
        count = 15;
        m_pMessage = new TEQx5Message(false);
    }
}
