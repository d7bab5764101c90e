/*
 * Singleton Qx5 protocol implementation. It hands out wrapping command serials and parses inbound
 * buffers into TEQx5Message objects. It serializes outgoing messages into the layout that
 * initMessage reads. It keeps a map from report command codes to adapters. Sending and framing
 * checks go through the shared communication manager.
 */
package com.huawei.uflight.qxprotocol.qx5adapter;

import com.huawei.uflight.necomm.IOStreamConvertor;
import com.huawei.uflight.necomm.TECommInfo;
import com.huawei.uflight.qxprotocol.TEMessage;
import com.huawei.uflight.qxprotocol.TEMessageAdapter;
import com.huawei.uflight.qxprotocol.TENEInfo;
import com.huawei.uflight.qxprotocol.TEProtocolImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;

public class TEQx5ProtocolImpl extends TEProtocolImpl
{
    private long ulCmdSerial;
    private static TEQx5ProtocolImpl pInstance = null;
    /**
     * Keys are boxed ints from autoboxing, so lookups by int code match entries added by int code.
     */
    private Map rptCmdAdapterMap = new HashMap();

    TEQx5ProtocolImpl()
    {
    }
    
    public static synchronized TEQx5ProtocolImpl instance() 
    {
        if (pInstance == null)
        {
            pInstance = new TEQx5ProtocolImpl();
        }
        return pInstance;

    }

    /**
     * Returns the current value, then increments; at 65535 the counter restarts at 0. After 65534
     * is handed out, the next call therefore returns 0, so serials stay within 0 to 65534.
     */
    public synchronized long requireSerial()
    {
        long ulSerial = 0;
        if(65535 == ulCmdSerial)
        {
            ulCmdSerial = 0;    // 达到0xFFFF,从头开始
        }
        ulSerial = ulCmdSerial;
        ulCmdSerial++;
        return ulSerial;
    }

    @Override
    public int checkMessageValid(byte[] bufVec, int offset, long size)
    {
        return TEQxCommuMgr.instance().checkMessageValid(bufVec,offset,size);
    }

    /**
     * Returns null when parsing fails, so callers must check before dispatching the message.
     */
    @Override
    public TEMessage handleInput(TENEInfo neInfo, byte[] bufVec)
    {
        TEQx5Message pMessage = new TEQx5Message(false);
        if (pMessage.initMessage(bufVec) != 0)
        {
            LoggerFactory.getLogger(getClass()).info("TEQx5ProtocolImpl::HandleInput, del msg 0x%x, class type is %s.\n" + pMessage.getClass()
                        .toString());            
            pMessage = null;
        }
        return pMessage;
    }

    /**
     * Returns -98296 without a connection handle, -98289 without commands, and -10 when the
     * manager refuses to send. Comm type 2 skips the canSendMessage check.
     */
    @Override
    public int sendMessage(TEMessage pMessage)
    {
        int ret = 0;  //返回值
        TEQx5Message pMsg = (TEQx5Message)pMessage;
    
        long ulNeId = pMsg.getNEID();
        TENEInfo handle = TEQxCommuMgr.instance().getNECommuInfo(ulNeId);
        if (handle == null)
        {
            LoggerFactory.getLogger(getClass()).info(" TEQx5ProtocolImp1 sendMessage: Get Handle error! ");
            return -98296;
        }
        
        List pCmdList = pMsg.getQx5CommandList ();
    
        if (pCmdList.isEmpty())
        {
            LoggerFactory.getLogger(getClass()).info("TEQx5ProtocolImp1 sendMessage: Qx5 msg has no cmd! ");
            return -98289;
        }
    
        TECommInfo commInfo = TEQxCommuMgr.instance().getCommInfo(ulNeId);
        if (commInfo.getCommType()== 2)
        {
            ret = sendMessage(handle, pMsg);
        }
        else
        {
            if (TEQxCommuMgr.instance().canSendMessage(handle))
            {
                ret = sendMessage(handle, pMsg);
            }
            else
            {
                LoggerFactory.getLogger(getClass()).info("TEQx5ProtocolImpl sendMessage:" + "Apply for NM ID Fail,can not send message! neID: " + ulNeId);
                return -10;
            }
        }
    
    
        return ret;
    }
    
    /**
     * Builds the buffer in two passes: first it sums each command's header size and parameter
     * size, then it writes the version, each command's fields and parameters, and a final zero
     * byte. Example: one command reporting header size 12 with 6 parameter bytes gives 4 + 18 + 1
     * = 23 bytes. Unlike inbound responses, no result field is written.
     */
    private int sendMessage(TENEInfo handle, TEQx5Message pMsg)
    {
        int usCmdName;         // 命令名
        int usAckMode;        // 响应

        long ulCmdLen = 0; // 命令长度
        long ulSerial = 0; // SERIAL号

        TEQx5Command pCmd = null;   // 命令卡片

        int nOffset = 0;  //移动偏移

        int cmdHeadSize;   //命令头大小

        List<TEQx5Command> pCmdList = pMsg.getQx5CommandList();
        boolean isWriteLog = TEQxCommuMgr.instance().isWriteLog(pCmdList);

        if (pCmdList == null || pCmdList .isEmpty())
        {
            LoggerFactory.getLogger(getClass()).info(" Qx5 command list is null \n");
            return -98289;
        }

        long ulNeVersion = pMsg.getVersion();
    
        // 把NE版本号放到消息头中发送给QX5端
        byte[] neVesionByte = IOStreamConvertor.int2Bytes((int)ulNeVersion);
        nOffset = 0;
    
        cmdHeadSize = 0;
    
        int size=  pCmdList.size();
        for ( int i =0; i < size; i++)
        {
            pCmd = pCmdList.get(i);
            ulCmdLen = pCmd.getParaSize();
            cmdHeadSize += pCmd.getQx5CommandSize() + (int)ulCmdLen;
        }
    
        // 4 字节QX5版本号 + 1 结束标志
        byte [] msgVec =new byte[cmdHeadSize + 4 + 1];
    
        // copy NE版本号到消息头
        System.arraycopy(neVesionByte, 0, msgVec, nOffset,4);
        nOffset += 4;
        usCmdName = 0;
        usAckMode = 0;
        int size1 =  pCmdList.size();
        for (int i =0; i < size1; i++)
        {
            pCmd = pCmdList.get(i);
            ulCmdLen = 0;
            ulSerial = 0;
            ulCmdLen = pCmd.getParaSize();
            ulSerial = pCmd.getSerial();
            // 填命令SERIAL号
            byte [] dataByte = IOStreamConvertor.int2Bytes((int)ulSerial);
            System.arraycopy(dataByte, 0, msgVec, nOffset, 4);
            nOffset += 4;
            // 填命令控制域
            usAckMode = pCmd.getAckMode();
            dataByte = IOStreamConvertor.unsignedShort2Bytes(usAckMode);
            System.arraycopy(dataByte, 0, msgVec, nOffset, 2);
            nOffset += 2;
            // 填命令号
            usCmdName = pCmd.getCommandKey();
            dataByte = IOStreamConvertor.unsignedShort2Bytes(usCmdName);
            System.arraycopy(dataByte, 0, msgVec, nOffset, 2);
            nOffset += 2;

            long cmdLen = ulCmdLen;
            // 填命令长度
            dataByte = IOStreamConvertor.int2Bytes((int)ulCmdLen);
            System.arraycopy(dataByte, 0, msgVec, nOffset, 4);;
            nOffset += 4;

            dataByte = pCmd.getPara();
            // A command without parameters leaves its slot zero-filled, because the offset still
            // advances by the declared length.
            if (dataByte == null)
            {
                LoggerFactory.getLogger(getClass()).info("TEQx5ProtocolImpl : no para");
            }
            else
            {
                System.arraycopy(pCmd.getPara(), 0, msgVec, nOffset, (int)cmdLen);
            }
            nOffset += (int)cmdLen;
        } 

        // 结束符置为0
        msgVec[msgVec.length -1] = 0;

        long msgVecLen = msgVec.length;
    
        return TEQxCommuMgr.instance().sendMessage(handle, msgVec, msgVecLen, isWriteLog);
    }

    /**
     * Returns null when no adapter is registered for the code.
     */
    public TEMessageAdapter getReportCommandAdapter(int usCmdKey)
    {
        TEMessageAdapter it = (TEMessageAdapter) rptCmdAdapterMap.get(usCmdKey);
        
        return it;
    }

    public void addQx5ReportCmdAdapter(int usCmdCode, TEMessageAdapter pQx5MsgAdapter)
    {   
        rptCmdAdapterMap.put(usCmdCode, pQx5MsgAdapter);
    }

    public void deleteQx5ReportCmdAdapter(int usCmdCode)
    {
        rptCmdAdapterMap.remove(usCmdCode);
    }
}
