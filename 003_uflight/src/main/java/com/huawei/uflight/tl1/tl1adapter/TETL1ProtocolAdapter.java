/*
 * Singleton TL1 protocol adapter that frames outgoing TL1 command strings with a 4-byte head and
 * sends them, and that turns received frames into responses and reports. Received bytes enter
 * through checkMessageValid, which waits until the whole frame length from the head is present.
 * handleMessage then splits the payload into packages at TL1 terminators, and handleOnePakage
 * parses each one and resolves its NE id. Responses are matched by ctag to a waiting source
 * message unit and queued once no sink messages remain; reports go to the report queue if an
 * adapter is registered in rptAdapterMap. Outgoing messages reach sendMessage through
 * handleMessage(TEMessage) with type 1.
 */
package com.huawei.uflight.tl1.tl1adapter;

import com.huawei.uflight.necomm.TECommInfo;
import com.huawei.uflight.necomm.TECommunicationMgr;
import com.huawei.uflight.necomm.TEMessageBlock;
import com.huawei.uflight.tl1.TETL1NECommMgr;
import com.huawei.uflight.tl1.internal.TEAdapterManager;
import com.huawei.uflight.tl1.internal.TEMessage;
import com.huawei.uflight.tl1.internal.TEMessageAdapter;
import com.huawei.uflight.tl1.internal.TEMessageInfo;
import com.huawei.uflight.tl1.internal.TEMessageUnit;
import com.huawei.uflight.tl1.internal.TEProtocolAdapter;
import com.huawei.uflight.tl1.internal.TETL1CommuMgr;
import com.huawei.uflight.tl1.internal.TETL1TaskManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TETL1ProtocolAdapter extends TEProtocolAdapter
{

    private static Logger logger = LoggerFactory.getLogger(TETL1ProtocolAdapter.class);

    /**
     * Created eagerly at class load; the private constructor leaves getInstance as the only way to
     * obtain an adapter.
     */
    private static TETL1ProtocolAdapter instance = new TETL1ProtocolAdapter();

    /**
     * Report adapters keyed by TL1 command code, filled by addMsgAdapter and read by
     * getMessageAdapter; an empty or null key is never stored.
     */
    private Map<String, TEMessageAdapter> rptAdapterMap = new HashMap<String, TEMessageAdapter>();

    public static TETL1ProtocolAdapter getInstance()
    {
        return instance;
    }

    private TETL1ProtocolAdapter()
    {
        // Passes protocol type 10 to the base adapter; handleTL1Data sets the same value on the
        // sink units it looks up.
        super(10);
    }

    /**
     * Returns -2 to ask for more bytes, the head's own error code if the head can't be read, or
     * the frame length once the frame is complete and handled. For example, with offset 0, size
     * 100 and a head length of 120, the frame is incomplete and -2 is returned.
     */
    public int checkMessageValid(byte[] bufVec, int offset, int size, TECommInfo commInfo)
    {
        // Four bytes is the frame head size; fewer cannot even hold the length field.
        if (size < 4)
        {
            logger.info("MESSAGE_LENGTH_LESS: packetHeadLength= 4,offset: " + offset + ",size: " + size);
            return -2;
        }

        TETL1FrameHead head = new TETL1FrameHead();
        int ret = head.readFromStream(bufVec);
        if (0 != ret)
        {
            return ret;
        }

        int dLen = head.getLength();
        int oLen = offset + size;
        // The head length counts the head itself, so the frame is complete only when offset plus
        // size reaches it.
        if (oLen < dLen)
        {
            return -2;
        }

        handleMessage(bufVec, dLen, commInfo);

        return dLen;
    }

    /**
     * Keeps payloads carrying the ENT-NTP-AUTHPARA or ED-NTP-AUTHPARA commands out of the info
     * log.
     */
    private boolean isFilter(String logs)
    {
        if (logs.contains("ENT-NTP-AUTHPARA") || logs.contains("ED-NTP-AUTHPARA"))
        {
            return true;
        }
        return false;
    }

    /**
     * Strips the 4-byte head and splits the payload into TL1 packages that each end in a
     * three-character terminator. Character indexes found in pDataStr are used as byte indexes
     * into pData, which lines up only while each character is one byte.
     */
    private void handleMessage(byte[] bufVec, int pakegeLen, TECommInfo commInfo)
    {
        int tl1PayloadLen = pakegeLen - 4;

        if (tl1PayloadLen <= 0)
        {
            return;
        }
        // One extra byte is left zero as a sentinel, so the loop condition stops when curIndex
        // steps just past the last package.
        byte[] pData = new byte[tl1PayloadLen + 1];
        pData[tl1PayloadLen] = 0;
        System.arraycopy(bufVec, 4, pData, 0, tl1PayloadLen);
        String pDataStr = new String(pData);
        if (!isFilter(pDataStr))
        {
            logger.info("revc from Ne <<<..." + pDataStr);
        }

        int curIndex = 0;
        int endCharIndex = -1;
        // A payload whose last byte is '<' is split at "\r\n<"; any other payload is split at the
        // first "\r\n;" or "\r\n>".
        char derminatorChar = (char) pData[tl1PayloadLen - 1];
        do
        {
            if (derminatorChar != '<')
            {
                endCharIndex = getFirstPkgEndIndex(pDataStr, curIndex);
            }
            else
            {
                endCharIndex = pDataStr.indexOf("\r\n<", curIndex);
            }

            if (-1 == endCharIndex)
            {
                logger.error("Invalid Msg,Can't find the end of TL1 msg\n");
                return;
            }

            // The +3 keeps the three-character terminator in each package. For example, a payload
            // "ABC\r\n;" of 6 bytes gives endCharIndex 3, a 6-byte package, and then curIndex 6,
            // which lands on the zero sentinel and ends the loop.
            byte[] tmpPData = new byte[endCharIndex - curIndex + 3];
            System.arraycopy(pData, curIndex, tmpPData, 0, endCharIndex - curIndex + 3);

            handleOnePakage(tmpPData, commInfo);

            curIndex = endCharIndex + 3;
        } while (((char) pData[curIndex]) != 0);

    }

    /**
     * Parses one package and finds its NE id from the name in field 101. Type 2 uses the report
     * name mapping. Other types look the name up on the connection and fall back to the old name
     * mapped from the new one. Type 3 goes straight to handleTL1Data, even with an NE id of -1.
     * Other types need a known NE whose keep time is reset; insertFrame returns null until a
     * message made of several packages is complete.
     */
    private void handleOnePakage(byte[] pkgData, TECommInfo commInfo)
    {
        TETL1Data pTl1data = new TETL1Data();
        boolean parseSucc = TETL1Parser.getInstance().parse(pkgData, pTl1data);
        if (!parseSucc)
        {
            logger.info("Invalid Msg,Can't parse the TL1 string:" + new String(pkgData));
            return;
        }

        String neName = pTl1data.getData(101);
        long neid = -1L;

        if (2 == pTl1data.getMsgType())
        {
            neid = TETL1NECommMgr.getInstance().getLogicReportNEID(neName);
        }
        else
        {
            neid = TETL1CommuMgr.instance().getLogicNeID(commInfo, neName);

            if (-1 == neid)
            {
                String oldNeName = TETL1NECommMgr.getInstance().getOldNENameByNew(neName);
                if (null != oldNeName)
                {
                    neid = TETL1CommuMgr.instance().getLogicNeID(commInfo, oldNeName);
                }
            }
        }

        // Type 3 packages skip frame assembly and the NE info check.
        if (pTl1data.getMsgType() == 3)
        {
            handleTL1Data(neid, pTl1data);
            return;
        }

        if (-1 == neid)
        {
            logger.info("Can't get neid by NE name ,name is:" + neName);
            return;
        }

        TETL1NEInfo pInfo = TETL1CommuMgr.instance().getNEInfo(neid);
        if (null == pInfo)
        {

            logger.info("CheckMessageValid Ne 0x%x ,Gne = 0x%x CommuInfo not exist!\n" + neid);
            return;
        }

        pInfo.resetKeepTime();

        TETL1Data pFrame = pInfo.insertFrame(pTl1data);
        if (null == pFrame)
        {
            logger.info("handleOnePakage(),The message not full,wait for the next packet, ctag=" + pTl1data.getCtag());
        }
        else
        {
            if (pFrame.getMsgType() == 2)
            {
                handleTL1ReportData(neid, pFrame);
            }
            else
            {
                handleTL1Data(neid, pFrame);
            }
        }
    }

    /**
     * Returns the index of whichever terminator comes first. For example, ";" at 40 and ">" at 20
     * give 20, while a missing ";" gives the ">" index, which may itself be -1.
     */
    private int getFirstPkgEndIndex(String pDataStr, int offset)
    {

        int endCharIndex = pDataStr.indexOf("\r\n;", offset);
        int continueCharIndex = pDataStr.indexOf("\r\n>", offset);

        return (endCharIndex == -1 || (continueCharIndex != -1 && continueCharIndex < endCharIndex)) ? continueCharIndex
                : endCharIndex;
    }

    /**
     * Needs an adapter registered for the command code in field 109. Without one, it returns 98310
     * and queues nothing; the adapter itself is only checked for existence here. The report is
     * wrapped as a type-3 TETL1Message on the report queue.
     */
    private int handleTL1ReportData(long neID, TETL1Data pData)
    {

        TETL1ResponseMsg pMsg = new TETL1ResponseMsg();
        String strCmd = pData.getData(109);
        TEMessageAdapter pAdapter = getMessageAdapter(strCmd);

        if (null == pAdapter)
        {
            logger.warn("No found message adapter,the cmdcode=" + strCmd);

            return 98310;
        }
        tl1DataToMsg(neID, pData, pMsg);

        TETL1Message pTL1Msg = new TETL1Message();
        pTL1Msg.setType(3);

        List<TETL1NeMsg> msgVct = pTL1Msg.getMsgVect();
        msgVct.add(pMsg);

        TEMessageBlock msgBlock = new TEMessageBlock(pTL1Msg);
        TETL1TaskManager.getInstance().putReportQueue(msgBlock);

        return 0;
    }

    /**
     * Matches a response to its pending request by ctag under protocol type 10. A zero ctag is
     * ignored. An unknown source unit returns 98306. A missing source info erases the sink mapping
     * and returns 98305.
     */
    private int handleTL1Data(long neid, TETL1Data pData)
    {

        long iCTAG = pData.getCtag();
        if (0L == iCTAG)
        {
            logger.info("The ctag of TL1 message is zero!,msg type=" + pData.getMsgType());
            return 0;
        }

        TEMessageUnit sinkMsgUnit = new TEMessageUnit();
        sinkMsgUnit.msgSerial = iCTAG;
        sinkMsgUnit.protocolType = 10;

        TEAdapterManager pAdapterManager = TEAdapterManager.getInstance();
        TEMessageUnit srcMsgUnit = pAdapterManager.findSrcMsgUnit(sinkMsgUnit);
        if (null == srcMsgUnit)
        {
            logger.info("No source message unit for sink message,serial=" + iCTAG);
            return 98306;
        }

        TEMessageInfo srcMsgInfo = pAdapterManager.findSrcMsgInfo(srcMsgUnit);
        if (null == srcMsgInfo)
        {
            pAdapterManager.eraseSinkUnitMap(sinkMsgUnit);
            logger.info("No source message info for sink message,serial=%d\n" + iCTAG);
            return 98305;
        }
        TETL1Message sinkMsg = (TETL1Message) srcMsgInfo.sinkMessage;

        TETL1NeMsg pNeMsg = sinkMsg.getNeMsg(iCTAG);
        if (null == pNeMsg)
        {
            return 98306;
        }

        TETL1ResponseMsg rspMsg = (TETL1ResponseMsg) pNeMsg;

        // A type-3 package only records the ack with complete code 6. Unless the ack code is 2,
        // the method returns here and the sink message stays registered.
        if (pData.getMsgType() == 3)
        {
            int ak = pData.getAckCode();
            rspMsg.setACK(ak);
            rspMsg.setCompleteCode(6);
            if (2 != ak)
            {
                return 0;
            }
        }
        else if (pData.getMsgType() == 1)
        {
            String nename = pData.getData(101);
            String oldNEName = TETL1NECommMgr.getInstance().getTL1NEName(neid);
            // The NE name reported in the response replaces the stored name for this NE id when
            // they differ, ignoring case.
            if (!nename.equalsIgnoreCase(oldNEName))
            {
                logger.info("Modify neid<->nename map, old map is :" + neid + ":" + oldNEName + "; new map is :" + neid + ":"
                        + nename);
                TETL1NECommMgr.getInstance().putLogicNEIDName(neid, nename);
            }
            tl1DataToMsg(neid, pData, rspMsg);
        }
        // Complete code 4 keeps the sink message registered for further responses; any other code
        // removes it from both the source info and the sink map.
        if (rspMsg.getCompleteCode() != 4)
        {
            srcMsgInfo.deleteSinkMessage(sinkMsgUnit);
            pAdapterManager.eraseSinkUnitMap(sinkMsgUnit);
        }

        // Once the last sink message of the source is gone, all collected NE messages are sent
        // back as one type-2 message tied to the source unit.
        if (srcMsgInfo.getSinkMessageCount() == 0)
        {
            sinkMsg.setFlag(false);
            TETL1Message rspMessage = new TETL1Message();
            rspMessage.setType(2);
            rspMessage.setMsgVect(sinkMsg.getMsgVect(), true);
            rspMessage.setTEMessageUnit(srcMsgUnit);

            TEMessageBlock msgBlock = new TEMessageBlock(rspMessage);

            TETL1TaskManager.getInstance().putResponseQueue(msgBlock);
        }

        return 0;
    }

    /**
     * Works in two passes, so nothing is sent unless every message yields a command string of at
     * most 8192 characters and has NE info. Any failure returns -1 before a single frame goes out,
     * although message content already set on earlier messages stays set.
     */
    public int sendMessage(TEMessage pMessage)
    {
        TETL1Message pMsg = (TETL1Message) pMessage;

        List<TETL1NeMsg> msgVct = pMsg.getMsgVect();
        ArrayList<String> vctStr = new ArrayList<String>();
        TETL1NEInfo[] neInfos = new TETL1NEInfo[msgVct.size()];

        for (int i = 0; i < msgVct.size(); i++)
        {
            TETL1NeMsg tl1NeMsg = msgVct.get(i);
            String pstrTL1 = getTL1StringFromMsg(tl1NeMsg);
            if (null == pstrTL1)
            {
                logger.info("Can't generate input message!\n");
                return -1;
            }
            vctStr.add(pstrTL1);
            tl1NeMsg.setMsgContent(pstrTL1);
            // The limit counts characters, while the frame below counts bytes from getBytes.
            if (pstrTL1.length() > 8 * 1024)
            {
                logger.info("The input message is too long,msg:%s\n" + pstrTL1);
                return -1;
            }
            neInfos[i] = TETL1CommuMgr.instance().getNEInfo(tl1NeMsg.getNEID());

            if (null == neInfos[i])
            {
                logger.info(" Get Handle error when callSendMessage,neid=" + tl1NeMsg.getNEID());
                return -1;
            }
        }

        TETL1FrameHead head = new TETL1FrameHead();

        for (int i = 0; i < msgVct.size(); i++)
        {
            // Each frame is the 4-byte head carrying body length plus 4, then the body. For
            // example, a 30-byte body gives a head length of 34. The head object is reused, with
            // its length reset on each pass.
            byte[] pBody = vctStr.get(i).getBytes();
            byte[] buf = new byte[pBody.length + 4];
            head.setLength(pBody.length + 4);
            byte[] pHead = head.getNetData();
            System.arraycopy(pHead, 0, buf, 0, 4);
            System.arraycopy(pBody, 0, buf, 4, pBody.length);

            TECommInfo commInfo = TETL1CommuMgr.instance().getNECommInfo(neInfos[i].getNeID());

            TECommunicationMgr.instance().send(commInfo, buf, buf.length);
        }
        return 0;
    }

    @Override
    public int cancelMessage(TEMessage pMessage)
    {
        return TEAdapterManager.getInstance().unRegisterSinkMessage(pMessage);
    }

    /**
     * Rejects a null or empty key with a log line; a repeated key replaces the earlier adapter.
     */
    public void addMsgAdapter(String key, TEMessageAdapter adapter)
    {
        if ((null == key) || (0 == key.length()))
        {
            logger.info("add report message adapter error,key should not be null!\n");
            return;
        }
        else
        {
            rptAdapterMap.put(key, adapter);
        }
    }

    public void removeMsgAdaper(String key)
    {
        rptAdapterMap.remove(key);
    }

    /**
     * Tries an exact match first. A code containing '-' then falls back to the longest registered
     * key found anywhere inside it. For example, keys "REPT" and "REPT-ALM" with code
     * "REPT-ALM-EQPT" pick "REPT-ALM". When no key matches, strcmd stays empty and the lookup
     * returns null. A code without '-' gets only the exact match.
     */
    public TEMessageAdapter getMessageAdapter(String cmdCode)
    {
        if ((null == cmdCode) || (0 == cmdCode.length()))
        {
            logger.info("Get report message adapter error,key should not be null!\n");
            return null;
        }

        TEMessageAdapter pMessageAdapter = rptAdapterMap.get(cmdCode);

        if (null == pMessageAdapter)
        {

            int pos = cmdCode.indexOf('-');
            if (-1 != pos)
            {
                Iterator<Map.Entry<String, TEMessageAdapter>> iter = rptAdapterMap.entrySet().iterator();
                String strcmd = "";
                while (iter.hasNext())
                {
                    Map.Entry<String, TEMessageAdapter> entry = iter.next();

                    String keyStr = entry.getKey();

                    int vpos = cmdCode.indexOf(keyStr);

                    if ((vpos != -1) && (keyStr.length() > strcmd.length()))
                    {
                        strcmd = keyStr;
                    }
                }

                return rptAdapterMap.get(strcmd);
            }
            else
            {
                return pMessageAdapter;
            }
        }
        else
        {
            return pMessageAdapter;
        }
    }

    @Override
    public void destroy()
    {
        return;
    }

    @Override
    public int handleMessage(TEMessage pMessage)
    {
        // Type 1 is an outgoing request and is sent. Types 2 and 3, the response and report
        // messages built by this adapter, handle themselves.
        switch (pMessage.getType())
        {
        case 1:
            return sendMessage(pMessage);

        case 2:
        case 3:
            return pMessage.handleMessage();
        default:
            logger.info("Msg type error: %d \n" + pMessage.getType());
            return -1;
        }
    }

    /**
     * Builds parser input from an input message: command code in field 100, modifiers in 201
     * onward, AID in 102, NE name in 101 (empty if the NE id has no name), and serial in 103.
     * Returns null when the command code is blank. The parameter block vector is added only when
     * it is non-empty.
     */
    private TETL1Data inputMsgToTL1Data(TETL1NeMsg pMsg)
    {
        TETL1Data tl1data = new TETL1Data();
        TETL1InputMessage pInputMsg = (TETL1InputMessage) pMsg;
        tl1data.setMsgType(0);

        String cmdcode = pInputMsg.getCmdCode();
        if (null == cmdcode || cmdcode.trim().length() == 0)
        {
            logger.warn("The CmdCode is null.");
            return null;
        }
        tl1data.addData(100, pInputMsg.getCmdCode());
        int mCount = pInputMsg.getModifierCount();
        tl1data.setModifierCount(mCount);
        for (int i = 0; i < mCount; i++)
        {
            tl1data.addData(200 + i + 1, pInputMsg.getModifier(i));
        }

        tl1data.addData(102, pInputMsg.getAid());

        long neid = pInputMsg.getNEID();
        String sName = TETL1NECommMgr.getInstance().getTL1NEName(neid);
        if (null == sName)
        {
            logger.info("Get NE Name fail,neid =" + neid);
            sName = "";
        }
        tl1data.addData(101, sName);

        tl1data.addData(103, String.valueOf(pInputMsg.getSerial()));

        TETL1ParamLine pimpl = pInputMsg.getParamLine();
        tl1data.setStrParamLine(pimpl.getStrParam());
        List<List<TETL1ParamBlock>> paramlines = tl1data.getParamLines();
        if ((null != pimpl.getParamBlockVct()) && (!pimpl.getParamBlockVct().isEmpty()))
        {
            paramlines.add(pimpl.getParamBlockVct());
        }

        return tl1data;
    }

    /**
     * Merges one parsed package into a response. Raw text is appended after "\r\n", so a
     * multi-package response accumulates its full text. Error codes, comments and one parameter
     * line per parsed line are added rather than replaced. Type 1 sets serial and complete code;
     * type 2 sets command code, modifiers, ATAGs and alarm code.
     */
    private void tl1DataToMsg(long neid, TETL1Data tl1data, TETL1ResponseMsg pMsg)
    {
        String strValue = tl1data.getData(101);

        if (null == pMsg.getMsgContent())
        {
            pMsg.setMsgContent(new String(tl1data.getRawBytes()));
        }
        else
        {
            pMsg.setMsgContent(pMsg.getMsgContent().concat("\r\n").concat(new String(tl1data.getRawBytes())));
        }

        pMsg.setNEID(neid);

        Date datetime = tl1data.getDateTime();
        pMsg.setData(datetime);

        List<String> dstErrVct = pMsg.getErrCodes();
        List<String> srcErrVct = tl1data.getErrVct();
        dstErrVct.addAll(srcErrVct);

        List<String> dstErrInfo = pMsg.getErrComments();
        List<String> srcErrInfo = tl1data.getCommentVct();
        dstErrInfo.addAll(srcErrInfo);

        List<TETL1ParamLine> params = pMsg.getParamLines();
        TETL1ParamLine impl = null;
        List<List<TETL1ParamBlock>> paramlines = tl1data.getParamLines();
        int size = paramlines.size();

        for (int i = 0; i < size; i++)
        {
            impl = new TETL1ParamLine();

            // Report lines get no positional parameter names from the message.
            if (tl1data.getMsgType() != 2)
            {
                impl.setPosParamNameVector(pMsg.getPosParamVct());
            }

            List<TETL1ParamBlock> paramline = paramlines.get(i);
            impl.setParamBlockVct(paramline);

            params.add(impl);
        }

        pMsg.setType(tl1data.getMsgType());

        if (tl1data.getMsgType() == 1)
        {
            pMsg.setSerial(tl1data.getCtag());
            pMsg.setCompleteCode(tl1data.getCmplCode());
        }
        else if (tl1data.getMsgType() == 2)
        {
            strValue = tl1data.getData(100);
            pMsg.setCmdCode(strValue);
            int icount = tl1data.getModifierCount();
            for (int i = 0; i < icount; i++)
            {
                strValue = tl1data.getData(200 + i + 1);
                pMsg.appendModifier(strValue);
            }

            List<String> atagVct = tl1data.getAtagVct();
            pMsg.setATAG(atagVct);

            pMsg.setAlmcode(tl1data.getAlrmCode());
        }
        else
        {
            logger.info(" Get Handle error when call TETL1ProtocolAdapter::tl1DataToMsg! \n");
        }
    }

    /**
     * Only input messages, type 0, produce a string; any other type returns null, which makes
     * sendMessage fail with -1.
     */
    public String getTL1StringFromMsg(TETL1NeMsg pmsg)
    {
        if (null == pmsg)
        {
            return null;
        }

        if (pmsg.getType() == 0)
        {
            TETL1Data tl1data = inputMsgToTL1Data(pmsg);
            return TETL1Parser.getInstance().toTL1String(tl1data);
        }

        return null;
    }
}
