/*
 * Represents one Qx5 message as an ordered list of commands plus a network-element ID and version,
 * and dispatches it by type. Type 1 is outgoing and goes to the protocol adapter; when the message
 * was built as a transaction, it is first wrapped in begin and submit commands. Type 2 is a
 * response whose commands are matched back to pending source messages. Type 3 is an unsolicited
 * report routed to report adapters. initMessage parses a received buffer and sets the type from
 * its first command, so it must run before handleMessage on inbound data.
 */
package com.huawei.uflight.qxprotocol.qx5adapter;

import com.huawei.uflight.necomm.IOStreamConvertor;
import com.huawei.uflight.qxprotocol.TEAdapterManager;
import com.huawei.uflight.qxprotocol.TEFunSrvDataQx5MessageAdapter;
import com.huawei.uflight.qxprotocol.TEMessage;
import com.huawei.uflight.qxprotocol.TEMessageAdapter;
import com.huawei.uflight.qxprotocol.TEMessageInfo;
import com.huawei.uflight.qxprotocol.TEMessageUnit;
import com.huawei.uflight.qxprotocol.TEProtocolAdapter;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TEQx5Message extends TEMessage
{
    public long ulNeId;                          // 网元的ID
    public long ulVersion;                       // 网元版本号
    /**
     * Mirrors the base-class transaction flag; when true, handleMessage brackets the outgoing
     * commands with begin and submit commands.
     */
    private boolean blTransFlag = false;             // 是否是事务类型消息
    public final static int TRANS_START_CMD =28726;  // 事务开始命令号
    public final static int TRANS_SUBMIT_CMD =28728; // 事务结束命令号
    /**
     * Order is wire order: the sender serializes the commands front to back, and fillTransBegin
     * inserts at index 0.
     */
    private List<TEQx5Command> commandList;               // 命令列表
    
    private static Logger log = LoggerFactory.getLogger(TEQx5Message.class);
    
    public TEQx5Message(boolean isTrans)
    {
        // Binds the message to the Qx5 protocol adapter singleton, which registers itself with the
        // adapter manager the first time it is created.
        super(TEQx5ProtocolAdapter.instance(), 1, 60000, false);
        commandList = new ArrayList<TEQx5Command>();
        ulNeId =0;
        ulVersion =0;
        blTransFlag = isTrans;
        setTransFlag(isTrans);
        // Only transaction messages take a serial from the shared counter, which yields values 0
        // to 65534; other messages keep serial 0.
        if (isTrans)
        {
            this.ulMessageSerial = TEQx5ProtocolImpl.instance().requireSerial();
        }
        else
        {
            this.ulMessageSerial = 0;
        }
    }

    /**
     * Returns -10 when no protocol adapter is bound and -98290 for an unknown type; for responses
     * it returns the result of the last command handled.
     */
    public int handleMessage()
    {
        TEProtocolAdapter pProtocolAdapter = protocolInstance();
        if (pProtocolAdapter == null)
        {
            log.info("TEQx5Message handleMessage: ProtocolAdapter is null.");
            
            return -10;
        }
        switch (getType())
        {
        case 1:

            // fillTransBegin inserts at the front and fillTransEnd appends, so the payload
            // commands end up between the start and submit commands.
            if (blTransFlag)
            {
                fillTransBegin();
                fillTransEnd();
            }
            
            return pProtocolAdapter.handleMessage(this);

        case 2:

            int ret = 0;
            int size;
            
            List<TEQx5Command> pCmdList = getQx5CommandList();
            if (pCmdList == null || pCmdList.isEmpty())
            {
                log.info("TEQx5Message handleMessage: Qx5 msg has no command! ");
                return 0;
            }
            
            size =  pCmdList.size();
            
            // Every command is handled even after a failure; ret is overwritten on each pass, so
            // an earlier failure is only logged.
            for (int i = 0; i<size; i++)
            {
                TEQx5Command cmd = pCmdList.get(i);
                ret = handleResponse(getVersion(), getNEID(), cmd);
                if (ret != 0)
                {
                    log.info("TEQx5Message handleMessage: handle Qx5 response message error   " + ret);
                }                    
            }
            return ret;
            
        case 3:
            return handleReportMessage();
        default:
            log.info("TEQx5Message handleMessage:  Message type error " + getType());
            return -98290;
        }
    }

    /**
     * Matches one response command to its pending request by serial under protocol type 3 and
     * accumulates it into the request's sink message. Once the request has no sink messages left,
     * the collected commands go to the request's message adapter. Responses for unknown serials
     * return 0 and are discarded.
     */
    public int handleResponse(long version, long neId, TEQx5Command pQx5Cmd)
    {
        int iResult = 0;
        TEAdapterManager adapterManager = TEAdapterManager.instance();

        TEMessageUnit sinkMsgUnit = new TEMessageUnit();
        sinkMsgUnit.ulMessageSerial = pQx5Cmd.getSerial();
        sinkMsgUnit.protocolType = 3;

        // A serial with no registered source unit is dropped and reported as success.
        TEMessageUnit unitIt = adapterManager.findSrcMsgUnit(sinkMsgUnit);
        if (null == unitIt)
        {
            return 0;
        }

        TEMessageInfo infoIt = adapterManager.findSrcMsgInfo(unitIt);
        if (null == infoIt)
        {
            // The unit entry is removed even though no info exists, so later responses with this
            // serial are also dropped.
            adapterManager.eraseFromUnitMap(sinkMsgUnit);
            return 0;
        }

        TEQx5Message pSinkMessage = (TEQx5Message)infoIt.pSinkMessage;
        // The first response for a request creates the accumulator, stamped with the responding
        // element's ID and version.
        if (pSinkMessage == null)
        {
            infoIt.pSinkMessage = new TEQx5Message(false);
            pSinkMessage = (TEQx5Message)infoIt.pSinkMessage;
            pSinkMessage.setNEID(neId);
            pSinkMessage.setVersion(version);
        }

        pSinkMessage.addQx5Command(pQx5Cmd);

        boolean bLastResponseFlag = false;

        // Only a command flagged as the end closes this sink unit; other commands just accumulate
        // and leave the request open.
        if (pQx5Cmd.isCommandEnd())
        {
            infoIt.deleteSinkMessage(sinkMsgUnit);
            adapterManager.eraseFromUnitMap(sinkMsgUnit);
        }

        if (infoIt.getSinkMessageCount() == 0)
        {
            bLastResponseFlag = true;
            // Falls back to the function-service data adapter when the request recorded none.
            if (infoIt.pMessageAdapter == null)
            {
                log.info("infoIt.m_pMessageAdapter is null, pQx5Cmd: " + pQx5Cmd.getCommandKey());
                infoIt.pMessageAdapter = TEFunSrvDataQx5MessageAdapter.instance();

            }
            // The last-response flag is always true at this point, because this branch runs only
            // when the sink count is zero.
            iResult = infoIt.pMessageAdapter.handleResponse(pSinkMessage, infoIt.pSrcMessage, infoIt.pData, bLastResponseFlag);
            // Empties the accumulator after delivery so its commands are not handed over twice.
            pSinkMessage.clearCommand();
            // Rechecked after the adapter call, so the info entry is erased only if the count is
            // still zero.
            if (infoIt.getSinkMessageCount() == 0)
            {
                adapterManager.eraseFromInfoMap(unitIt);

            }
        }

        return iResult;
    }

    /**
     * Always returns 0; adapter failures are only logged.
     */
    public int handleReportMessage()
    {
        int ret;

        long neId = getNEID();
        TEQx5Command pCmd;
        TEMessageAdapter pMsgAdapter = null;

        List pCmdList = getQx5CommandList();

        // If the first command has key 28497 and an adapter, the whole list goes to that adapter
        // in one call and per-command dispatch is skipped. Without an adapter, control falls
        // through to the per-command loop.
        if (!pCmdList.isEmpty())
        {
            pCmd = (TEQx5Command)pCmdList.get(0);
            ret = 0;
            if (28497 == pCmd.getCommandKey())
            {
                pMsgAdapter = pCmd.getReportMessageAdapter();
                if (pMsgAdapter != null)
                {
                    ret = pMsgAdapter.handleReportCommand(neId, pCmdList);
                    if (ret != 0)
                    {
                        log.info("TEQx5Message handleReportMessage: Qx5 Handle report msg error." + ret + pCmd.getCommandKey());
                    }
                    return 0;
                }
                log.info("TEQx5Message handleReportMessage: Assert! Qx5 rpt msg has no adpter." + pCmd.getCommandKey());
            }
        }

        int size = pCmdList .size();
        // Each command goes to its own report adapter; commands without an adapter are skipped.
        for (int i = 0; i < size; i++)
        {
            ret = 0;
            pCmd = (TEQx5Command)pCmdList.get(i);
            pMsgAdapter = pCmd.getReportMessageAdapter();
            if (pMsgAdapter == null)
            {
                log.info("TEQx5Message handleReportMessage: Qx5 rpt msg has no adpter " + pCmd.getCommandKey());
                continue;
            }
            ret = pMsgAdapter.handleReportCommand(neId, pCmd);
            if (ret != 0)
            {
                log.info("TEQx5Message handleReportMessage: Qx5 Handle report msg error " + ret + pCmd.getCommandKey());
            }
            
        }
        return 0;
    }

    /**
     * Layout: a 4-byte element version, then commands. Each command has serial(4), control(2),
     * code(2) and parameter length(4), then a 2-byte result for non-report commands, then its
     * payload. A zero byte ends the buffer. Returns 0 on success, 22 for an oversized length or a
     * bad terminator, and -98284 when a response overruns the buffer.
     */
    public int initMessage(byte[] bufVec)
    {
        TEQx5CmdHead cmdHead;           // 定义Qx5命令头
        int   uEndOffset = bufVec.length;
        int nOffset = 0; // 移动偏移
        
        int nBufLen = 0;  // BUFF大小
        int nCmdCount;   // 命令条数
        int cmdParaLen;  // 命令域大小
        int usResult;    // 结果码

        nCmdCount = 0;

        log.info("TEQX5Message initMessage: handle Qx5 Command Message,data size is " + bufVec.length);

        // 获取网元版本号
        long ulNeVersion = IOStreamConvertor.readUnsignedInt(bufVec, 0);
        setVersion(ulNeVersion);

        nOffset += 4;
        setType(2);

        nBufLen = bufVec.length;

        // Loops while at least two bytes remain, leaving the final byte for the terminator check
        // below.
        while( nOffset < (nBufLen -1) )
        {
            cmdHead = new TEQx5CmdHead();
            cmdHead.ulSerial = IOStreamConvertor.readUnsignedInt(bufVec, nOffset);
            nOffset += 4;
            cmdHead.usControl = IOStreamConvertor.readUnsignedShort(bufVec, nOffset);
            nOffset += 2;
            cmdHead.usCmdCode = IOStreamConvertor.readUnsignedShort(bufVec, nOffset);
            nOffset += 2;
            cmdHead.ulParaLen = IOStreamConvertor.readUnsignedInt(bufVec, nOffset);
            cmdParaLen = (int)cmdHead.ulParaLen;
            nOffset += 4;
            usResult = 0;
            // Report commands carry no result field, so their payload starts right after the
            // 12-byte header.
            if (!TEQx5Command.isReportCommand(cmdHead.usCmdCode))
            {
                usResult = IOStreamConvertor.readUnsignedShort(bufVec, nOffset);
                nOffset += 2;
            }



            TEQx5Command Cmd = new TEQx5Command(2);
            
            Cmd.setSerial(cmdHead.ulSerial);
            Cmd.setAckMode(cmdHead.usControl);
            Cmd.setCommandKey(cmdHead.usCmdCode);
            Cmd.setExecResult(usResult);

            // The first command fixes the type for the whole message: a report code gives 3,
            // anything else gives 2.
            if(0==nCmdCount)
            {
                if (TEQx5Command.isReportCommand(Cmd.getCommandKey()))
                {
                    setType(3);
                }
                else
                {
                    setType(2);
                }
            }

            if (getType()== 2)
            {
               if (cmdParaLen > 65536)
               {
                   log.info("Qx5 cmd length error" + cmdParaLen + " ,ulSerial is " + cmdHead.ulSerial + " , cmd is " + cmdHead.usCmdCode + ", cur nOffset is " + nOffset);
                   return 22;
               }

               // For responses the declared length includes the 2-byte result already read, so the
               // payload starts 2 bytes back. Only cmdParaLen - 2 further bytes are consumed.
               // Example: at offset 18 with length 10, bytes 16..25 are stored and the offset
               // moves to 26.
               if ((nOffset + (cmdParaLen -2)) > uEndOffset)
               {
                   log.info("Message Data is exceed." + cmdParaLen + " ,ulSerial is " + cmdHead.ulSerial + " , cmd is " + cmdHead.usCmdCode + ", cur nOffset is " + nOffset);
                   return -98284;
               }
               
               Cmd.setResultData(nOffset -2, cmdParaLen , bufVec);
               nOffset += cmdParaLen -2;
            }
            else
            {
                if (cmdHead.getTypeSize() + cmdHead.ulParaLen > uEndOffset)
                {
                    return -98284;
                }
                // Report payload spans the full declared length from the current offset.
                Cmd.setResultData(nOffset,(int) cmdHead.ulParaLen , bufVec);
                
                nOffset += cmdHead.ulParaLen;
            }

            commandList .add(Cmd);
            nCmdCount++;
        }
        // The byte after the last command must be the zero terminator written by the sender.
        if (bufVec[nOffset] !=  0)
        {
            log.info("TEQX5Message initMessage: Qx5 package endflg error  " + bufVec[nOffset]);
            return 22;
        }
        return 0;
    }

    /**
     * Returns -98289 when there are no commands to wrap; otherwise it prepends a start command
     * that carries the message serial and a one-byte parameter of 1.
     */
    public int fillTransBegin()
    {
        int cmdCount = getQx5CommandCount();

        if (cmdCount <= 0)
        {
            log.info("TEQX5Message initMessage: Qx5 Trans has no cmd " + cmdCount);
            return -98289;
        }

        TEQx5Command pCmd = new TEQx5Command(TEQx5Message.TRANS_START_CMD);

        pCmd.setSerial(ulMessageSerial);

        byte[] cmdCountbyte = new byte[] {(byte)1};

        pCmd.setData(0, 1, cmdCountbyte, true);
        commandList.add(0, pCmd);

        return 0;
    }

    /**
     * The submit command takes a fresh serial of its own instead of the message serial.
     */
    public int fillTransEnd()
    {
        TEQx5Command pCmd = new TEQx5Command(TEQx5Message.TRANS_SUBMIT_CMD);


        pCmd.requireSerial();

        String time = "NGLCT";

        pCmd.setData(0, 255, time.getBytes(), true);
        commandList .add(pCmd);

        return 0;
    }

    public int getQx5CommandCount()
    {
        return commandList.size();
    }

    public void clearCommand()
    {
        commandList.clear();
    }

    public TEMessageAdapter getMessageAdapter()
    {
        return null;
    }


    public long getNEID()
    {
        return ulNeId;
    }

    public void setNEID(long neID)
    {
        ulNeId = neID;
    }

    public List<TEQx5Command> getQx5CommandList()
    {
        return commandList;
    }

    public void addQx5Command(TEQx5Command pQx5Cmd)
    {
        commandList.add(pQx5Cmd);
    }

    public void addQx5CommandList(List<TEQx5Command> pQx5CmdList)
    {
        commandList.addAll(pQx5CmdList);
    }

    public void setVersion(long version)
    {
        ulVersion = version;
    }

    public long getVersion()
    {
        return ulVersion;
    }

    public long getSetError()
    {
        return getError();
    }
    /**
     * Maps the first non-zero command result to an error code by adding 21, so a result of 3 gives
     * 24; returns 0 when every command succeeded.
     */
    public long getError()
    {
        TEQx5Command it;

        int size =  commandList.size();
		for(int i = 0 ; i<size; i++)
		{
		    it = commandList .get(i);
            int usResult = it .getExecResult();
            if (usResult != 0)
            {
                int result = 21;
                return usResult + result;   // QX5 错误码映射成TE错误码（QX5码+21）
            }
        }
        return 0;
    }
}
