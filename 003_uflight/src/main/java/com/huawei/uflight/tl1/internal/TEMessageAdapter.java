/*
 * Turns each TL1Operation of an outgoing request into a TL1 input command and a matching response
 * template, registers the templates with TEAdapterManager, then sends the commands as one
 * TETL1Message. When replies or reports arrive, it matches each response message to its operation
 * by command key and serial, fills the operation's output messages and faults from the returned
 * parameter lines, and passes the operation to TETL1TaskManager. Sending depends on getInputInfo
 * stamping each operation's CTag before getOutputInfo copies it, and on the sink registration
 * existing before the message goes out.
 */
package com.huawei.uflight.tl1.internal;

import com.huawei.uflight.tl1.TETL1NECommMgr;
import com.huawei.uflight.tl1.tl1adapter.TETL1CmdInfo;
import com.huawei.uflight.tl1.tl1adapter.TETL1InputMessage;
import com.huawei.uflight.tl1.tl1adapter.TETL1Message;
import com.huawei.uflight.tl1.tl1adapter.TETL1NameParamBlock;
import com.huawei.uflight.tl1.tl1adapter.TETL1NeMsg;
import com.huawei.uflight.tl1.tl1adapter.TETL1ParamBlock;
import com.huawei.uflight.tl1.tl1adapter.TETL1ParamLine;
import com.huawei.uflight.tl1.tl1adapter.TETL1PosParamBlock;
import com.huawei.uflight.tl1.tl1adapter.TETL1ProtocolAdapter;
import com.huawei.uflight.tl1.tl1adapter.TETL1ResponseMsg;
import com.huawei.uflight.tl1.tl1operation.DataBlock;
import com.huawei.uflight.tl1.tl1operation.Fault;
import com.huawei.uflight.tl1.tl1operation.InMsg;
import com.huawei.uflight.tl1.tl1operation.MsgBlock;
import com.huawei.uflight.tl1.tl1operation.OutMsg;
import com.huawei.uflight.tl1.tl1operation.Part;
import com.huawei.uflight.tl1.tl1operation.StagBlock;
import com.huawei.uflight.tl1.tl1operation.TL1Operation;
import com.huawei.uflight.tl1.tl1operation.types.ParamType;
import com.huawei.uflight.util.SecurityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TEMessageAdapter {
    /**
     * Eagerly created singleton; the private constructor leaves getInstance as the only way to
     * reach it.
     */
    private static TEMessageAdapter instance = new TEMessageAdapter();

    private static Logger logger = LoggerFactory.getLogger(TEMessageAdapter.class);

    private TEMessageAdapter() {}

    public static TEMessageAdapter getInstance() {
        return instance;
    }

    /**
     * Hands the error to TETL1TaskManager and always reports 0, whatever the error code.
     */
    public int handleAsyncError(final TEMessage pMessage, byte[] pUserData, int errCode) {
        TETL1TaskManager.getInstance().handleError(pMessage, pUserData, errCode);
        return 0;
    }

    /**
     * The cast means only TETL1FunSrvObjectMessage requests can be sent; any other TEMessage fails
     * with ClassCastException. It returns 1 when there are no operations, otherwise the result of
     * handleMessage.
     */
    public int sendMessage(TEMessage pMessage) {
        TETL1Message tl1Msg = new TETL1Message();
        TETL1FunSrvObjectMessage funMsg = (TETL1FunSrvObjectMessage) pMessage;

        List<TETL1CmdInfo> cmdInfoLst = this.convertOperationToTL1Cmd(funMsg);
        if (null != cmdInfoLst && !cmdInfoLst.isEmpty()) {
            // Both lists are filled in the same order, so index i of each belongs to the same
            // operation.
            List<TETL1NeMsg> inputMsgLst = new ArrayList<TETL1NeMsg>(cmdInfoLst.size());
            List<TETL1NeMsg> outputMsgLst = new ArrayList<TETL1NeMsg>(cmdInfoLst.size());
            for (TETL1CmdInfo cmdInfo : cmdInfoLst) {
                inputMsgLst.add(cmdInfo.getInputMsg());
                outputMsgLst.add(cmdInfo.getOutputMsg());
            }

            tl1Msg.setMsgVect(inputMsgLst, false);
            // The request's timeout is copied first because registerPrivateMessage below reads it
            // back from tl1Msg.
            tl1Msg.setTimeOut(pMessage.getTimeOut());

            // 首先注册，然后发送TL1Message
            this.registerPrivateMessage(pMessage, this, null, tl1Msg.getTimeOut());
            this.registerMessage(pMessage, outputMsgLst);

            return tl1Msg.handleMessage();
        }

        logger.warn("sendMessage() fail,no msg to send.");
        return 1;
    }

    /**
     * Registers this adapter with TEAdapterManager for the request, passing no user data.
     */
    private int registerPrivateMessage(TEMessage pMessag, TEMessageAdapter pMsgAdapter, byte[] pUserData, int nTimeOut) {
        return TEAdapterManager.getInstance().registerPrivateMessage(pMessag, pMsgAdapter, pUserData, nTimeOut);
    }

    /**
     * 将操作转换为TL1命令
     * 
     * @param funsrvObject
     *            一个发送的请求的抽象
     * @return TL1的输入命令
     */
    private List<TETL1CmdInfo> convertOperationToTL1Cmd(TETL1FunSrvObjectMessage funsrvObject) {
        // A null or empty operation list returns null, which sendMessage treats as nothing to
        // send.
        List<TL1Operation> operationList = funsrvObject.funInterfaceObject.operationList;
        if (operationList == null || operationList.isEmpty()) {
            logger.info("TEFunSrvDataTL1MessageAdapter convertOperationToTL1Cmd:No Data.");
            return null;
        }

        List<TETL1CmdInfo> cmdInfoLst = new ArrayList<TETL1CmdInfo>();
        TL1Operation curOper;
        for (int i = 0, size = operationList.size(); i < size; i++) {
            curOper = operationList.get(i);
            // Java evaluates arguments left to right, so getInputInfo runs first and sets the
            // operation's CTag to the input serial. getOutputInfo then copies that CTag as the
            // response serial. If the input got serial 17, the response template also carries 17,
            // and that is the key a reply is later matched on.
            cmdInfoLst.add(new TETL1CmdInfo(this.getInputInfo(funsrvObject.getNeId(), curOper), this.getOutputInfo(curOper)));
        }

        return cmdInfoLst;
    }

    /**
     * Builds the command from command code, two modifiers, AID parts and data blocks. It
     * serializes the result to TL1 text and writes the serial and text back onto the operation.
     */
    private TETL1NeMsg getInputInfo(long neID, TL1Operation curOper) {
        TETL1InputMessage inputMsg = new TETL1InputMessage();
        inputMsg.setNEID(neID);
        inputMsg.setCmdCode(curOper.getCmdCode());
        inputMsg.appendModifier(curOper.getMod1());
        inputMsg.appendModifier(curOper.getMod2());
        InMsg inMsg = curOper.getInMsg();
        // 操作可能没有输入消息，此时只发送命令码和修饰符
        if (null != inMsg) {
            StagBlock stagblock = inMsg.getStagBlock();
            if (stagblock != null) {
                Part[] partArray = inMsg.getStagBlock().getAID().getPart();
                for (int j = 0; j < partArray.length; j++) {
                    Part part = partArray[j];
                    ParamType parttype = part.getParamType();
                    // An AID part of type 0 is sent by position with its value only; any other
                    // type is sent as a name/value pair.
                    if (parttype.getType() == 0) {
                        inputMsg.addAIDPosParam(part.getValue());
                    } else {
                        inputMsg.addAIDNameParam(part.getName(), part.getValue());
                    }
                }
            }
            MsgBlock msgblock = inMsg.getMsgBlock();
            if (msgblock != null) {
                DataBlock[] datablockArray = inMsg.getMsgBlock().getDataBlock();
                this.fillParamLine(inputMsg, datablockArray);

            }
        }
        // Serialization happens only after all parameters are added, so the stored content and the
        // serial copied to the operation match what is sent.
        inputMsg.setMsgContent(TETL1ProtocolAdapter.getInstance().getTL1StringFromMsg(inputMsg));
        curOper.setCTag(inputMsg.getSerial());
        curOper.setCmdDetail(inputMsg.getMsgContent());
        // The filter only suppresses the log line; both branches return the same message.
        if (TETL1NECommMgr.getInstance().getHandle() != null && TETL1NECommMgr.getInstance().getHandle().isFileterLog(curOper.getName())) {
            return inputMsg;
        }

        logger.info("inputMessage:" + inputMsg.getMsgContent());

        return inputMsg;
    }

    /**
     * Only the first OutMsg is used as the template. An operation with no OutMsg gets a response
     * with only serial, code and modifiers.
     */
    private TETL1NeMsg getOutputInfo(TL1Operation curOper) {
        TETL1ResponseMsg outputMsg = new TETL1ResponseMsg();
        outputMsg.setSerial(curOper.getCTag());
        outputMsg.setCmdCode(curOper.getCmdCode());
        outputMsg.appendModifier(curOper.getMod1());
        outputMsg.appendModifier(curOper.getMod2());
        if (curOper.getOutMsgCount() == 0) {
            return outputMsg;
        }
        OutMsg outMsg = curOper.getOutMsg(0);

        // 如果输出没有消息块，就什么也不做。
        MsgBlock msgblock = outMsg.getMsgBlock();
        if (msgblock != null) {
            DataBlock[] datablockArray = msgblock.getDataBlock();
            List<String> posParamNameLst = new ArrayList<String>();
            StringBuilder posParamNameStr = new StringBuilder();
            // Each POS data block becomes one comma-joined string of its part names. Parts A and B
            // build ",A,B", and substring(1) trims it to "A,B". NAME blocks and POS blocks with no
            // parts leave the builder empty and add nothing.
            for (DataBlock dataBlock : datablockArray) {
                // The builder is shared across blocks, so it is cleared here to keep names from
                // one block out of the next.
                posParamNameStr.setLength(0);
                if (0 == dataBlock.getParamType().getType()) {
                    for (Part part : dataBlock.getPart()) {
                        posParamNameStr.append(",").append(part.getName());
                    }
                }
                if (0 != posParamNameStr.length()) {
                    posParamNameLst.add(posParamNameStr.toString().substring(1));
                }
            }

            outputMsg.setPosParamVct(posParamNameLst);
        }

        return outputMsg;
    }

    /**
     * Adds one param-line entry per data block that has a ParamType; blocks without one are
     * skipped. POS blocks set values by index and NAME blocks set them by part name.
     */
    private TETL1InputMessage fillParamLine(TETL1InputMessage inputMsg, DataBlock[] datablockArray) {
        TETL1ParamLine impl = inputMsg.getParamLine();
        for (int k = 0; k < datablockArray.length; k++) {
            DataBlock datablock = datablockArray[k];
            if (datablock.getParamType() != null) {
                int dbblcokType = datablock.getParamType().getType();
                Part[] partArray = datablock.getPart();
                if (dbblcokType == 0)// POS
                {
                    impl.add(1, partArray.length);
                    for (int j = 0; j < partArray.length; j++) {
                        Part part = partArray[j];
                        // 对这个值在传送tl1命令时需要解密，加密后存储的话，不影响值的赋值。
                        String value;
                        if (part.getEncryptflag()) {
                            // Stored values may be encrypted, but the command needs plain text;
                            // new String(byte[]) decodes with the platform default charset.
                            value = new String(SecurityUtil.decryptStrToByte(part.getValue()));
                        } else {
                            value = part.getValue();
                        }
                        // 空值按空串发送
                        if (value == null) {
                            value = "";
                        }
                        // Positional values are always set, as empty strings when null, so later
                        // values keep their positions.
                        impl.setStrValue(j, value);
                    }
                } else {// NAME
                    impl.add(0, 0);
                    for (int j = 0; j < partArray.length; j++) {
                        Part part = partArray[j];
                        // 对这个值在传送tl1命令时需要解密，加密后存储的话，不影响值的赋值。
                        String value;
                        if (part.getEncryptflag()) {
                            value = new String(SecurityUtil.decryptStrToByte(part.getValue()));
                        } else {
                            value = part.getValue();
                        }
                        // Named parameters with a null value are left out of the command entirely.
                        if (null != value) {
                            impl.setStrValue(part.getName(), value);
                        }
                    }
                }
            }
        }
        return inputMsg;
    }

    /**
     * Records the expected responses so replies can be routed back to the source request. It
     * returns -1 only for an empty list.
     */
    private int registerMessage(TEMessage pSource, List<TETL1NeMsg> outputMsgLst) {
        if (outputMsgLst.isEmpty()) {
            logger.info(" There is not any input msg! \n");
            return -1;
        }

        // The source key combines the request's message serial with its protocol adapter type.
        TEMessageUnit msgSrcUnit = new TEMessageUnit(pSource.getMessageSerial(), pSource.getProtocolAdapter().getType());

        TEMessageInfo pMsgInfo = null;
        TEMessageInfo msgInfo = null;
        TETL1ResponseMsg curNeMsg;

        // If the source is already registered, its info is reused and the new sink units add to
        // the existing ones.
        msgInfo = TEAdapterManager.getInstance().findSrcMsgInfo(msgSrcUnit);
        if (null == msgInfo) {
            logger.info("msgSrcUnit: " + msgSrcUnit.msgSerial + ", Type: " + pSource.getProtocolAdapter().getType() + "qx5Cmd: " + "qx5Cmd.getCommandKey()");
            logger.info("Register null message adatper! qx5Cmd\u00a3\u00ba ");
            // Create the source message
            msgInfo = new TEMessageInfo();
            msgInfo.iTimeOut = pSource.getTimeOut();
            pMsgInfo = msgInfo;

            msgInfo.srcMessage = pSource;

            TEAdapterManager.getInstance().insertToSrcInfoMap(msgSrcUnit, msgInfo);
        } else {
            pMsgInfo = msgInfo;
        }

        // Register the sink message
        {
            // The sink message is created once per source with type 2; later registrations append
            // to its message list.
            if (pMsgInfo.sinkMessage == null) {
                pMsgInfo.sinkMessage = new TETL1Message();
                pMsgInfo.sinkMessage.setType(2);
            }

            // Add sink message unit to the info
            TETL1Message pTL1Msg = (TETL1Message) pMsgInfo.sinkMessage;
            int size = outputMsgLst.size();
            for (int it = 0; it < size; it++) {
                curNeMsg = (TETL1ResponseMsg) outputMsgLst.get(it);
                // sink 单元使用响应消息的序号
                TEMessageUnit msgSinkUnit = new TEMessageUnit(curNeMsg.getSerial(), 10);
                pMsgInfo.addSinkMessage(msgSinkUnit);

                // insert to map
                TEAdapterManager.getInstance().insertToSinkUnitMap(msgSinkUnit, msgSrcUnit);

                // A fresh copy of the template is stored, with serial, positional names, command
                // code and every modifier.
                TETL1ResponseMsg pNeMsg = new TETL1ResponseMsg();
                pNeMsg.setSerial(curNeMsg.getSerial());
                pNeMsg.setPosParamVct(curNeMsg.getPosParamVct());
                pNeMsg.setCmdCode(curNeMsg.getCmdCode());
                int count = curNeMsg.getModifierCount();
                for (int i = 0; i < count; i++) {
                    pNeMsg.appendModifier(curNeMsg.getModifier(i));
                }

                pTL1Msg.getMsgVect().add(pNeMsg);
            }
        }

        return 0;
    }

    /**
     * 处理event和alarm的接口
     * 
     * @param msg
     *            上报的事件或者告警
     * @return 处理结果
     */
    public int handleReport(TEMessage msg) {
        // Anything other than a TETL1Message is rejected with -1.
        if (!(msg instanceof TETL1Message)) {
            logger.error("handleReport error, the message is invalidate.");
            return -1;
        }
        TETL1Message tl1msg = (TETL1Message) msg;
        List<TETL1NeMsg> msgList = tl1msg.getMsgVect();
        // Only the first response message of the report is used.
        TETL1ResponseMsg rspMsg = (TETL1ResponseMsg) msgList.get(0);
        String cmdKey = rspMsg.getCmdKey();
        long neID = rspMsg.getNEID();
        TL1Operation oper = TETL1TaskManager.getInstance().getReportOperation(cmdKey);
        // Reports with no registered operation are ignored and still count as handled (0).
        if (null == oper) {
            logger.info("The report message not register:" + cmdKey);
            return 0;
        }
        // The single operation is wrapped in a list so the shared matching and filling in
        // fillReturnData can be reused.
        ArrayList<TL1Operation> operList = new ArrayList<TL1Operation>();
        operList.add(oper);
        this.fillReturnData(operList, rspMsg);
        // 将上报信息通知对应的回调函数
        TETL1TaskManager.getInstance().dispatchReportListener(neID, oper);

        return 0;
    }

    /**
     * 响应TL1服务器对CLI模型的请求命令
     * 
     * @param rspResult
     *            应答命令
     * @param rspSource
     *            请求的命令对象
     */
    public int handleResponse(TEMessage rspResult, TEMessage rspSource, byte[] pData, boolean bLastFlag) {
        // Both the reply and the source must have the expected types, otherwise -1 is returned.
        if (rspResult instanceof TETL1Message && rspSource instanceof TETL1FunSrvObjectMessage) {
            TETL1Message pResult = (TETL1Message) rspResult;
            TETL1FunSrvObjectMessage pSource = (TETL1FunSrvObjectMessage) rspSource;

            pSource.setResult(pResult.getError());

            List<TETL1NeMsg> cmdList = pResult.getMsgVect();

            List<TL1Operation> operationList = pSource.funInterfaceObject.operationList;
            // With no operations nothing is filled or dispatched, though the result code was
            // already set above.
            if (operationList == null) {
                return 0;
            }
            TETL1ResponseMsg rspMsg;
            // Every response message is tried against every operation; dispatch happens once,
            // after all are filled.
            for (int i = 0, size = cmdList.size(); i < size; i++) {
                rspMsg = (TETL1ResponseMsg) cmdList.get(i);
                fillReturnData(operationList, rspMsg);
            }
            TETL1TaskManager.getInstance().dispatchMessage(pSource);
            return 0;
        }
        logger.error("handleResponse error, the message is invalidate.");
        return -1;
    }

    /**
     * An operation matches when its command key equals the response's and either the response type
     * is 2 or the operation's CTag equals the response serial. Every matching operation is filled,
     * not just the first.
     */
    private void fillReturnData(List<TL1Operation> operList, TETL1ResponseMsg rspMsg) {
        for (int i = 0, size = operList.size(); i < size; i++) {
            TL1Operation curOper = operList.get(i);
            String cmdKey = rspMsg.getCmdKey();
            if (curOper.getCmdKey().equals(cmdKey)
                    && (rspMsg.getType() == 2 || curOper.getCTag() == rspMsg.getSerial())) {

                curOper.setDate(rspMsg.getDate());
                curOper.setStrTL1Info(rspMsg.getMsgContent());
                curOper.setCommentList(rspMsg.getErrComments());

                fillOutMsg(curOper, rspMsg);

            }

        }
    }

    /**
     * Index 0 holds the template. Each parameter line appends a filled clone, and the template is
     * removed at the end. With template T and three lines, [T] becomes [T,c1,c2,c3] and ends as
     * [c1,c2,c3].
     */
    private void fillOutMsg(TL1Operation oper, TETL1ResponseMsg rspMsg) {
        if (oper.getOutMsgCount() == 0) {
            logger.info("The operation is no outmsg description, the operation name is :" + oper.getName());
            return;
        }
        List<TETL1ParamLine> paramlines = rspMsg.getParamLines();
        if (null != paramlines && !paramlines.isEmpty()) {
            for (TETL1ParamLine paramline : paramlines) {
                OutMsg outmsg = (OutMsg) oper.getOutMsg(0).clone();
                MsgBlock msgBlock = outmsg.getMsgBlock();
                fillMsgBlock(msgBlock, paramline);
                Fault fault = outmsg.getFault();
                this.fillFault(fault, rspMsg);
                oper.addOutMsg(outmsg);
            }
        } else {
            // With no parameter lines, completion code 0 clears every output, template included.
            // Any other code keeps a single clone that carries only the fault.
            if (rspMsg.getCompleteCode() == 0) {
                oper.clearOutMsg();
            } else {
                OutMsg outmsg = (OutMsg) oper.getOutMsg(0).clone();
                Fault fault = outmsg.getFault();
                this.fillFault(fault, rspMsg);
                oper.addOutMsg(outmsg);
            }
        }
        // After a clear there is no template left to remove, so the method stops here.
        if (oper.getOutMsgCount() == 0) {
            logger.info("oper.getOutputCount() is empty, the operation name is : " + oper.getName());
            return;
        }
        OutMsg delOutput = oper.getOutMsg(0);
        oper.removeOutMsg(delOutput);
    }

    /**
     * Only the first error code and first comment are kept; either becomes an empty string when
     * absent.
     */
    private void fillFault(Fault fault, TETL1ResponseMsg rspMsg) {
        fault.setCompletionCode(rspMsg.getCompleteCode());

        String codeStr = "";
        String commentStr = "";
        if (rspMsg.getErrCodes().size() > 0) {
            codeStr = rspMsg.getErrCodes().get(0);
        }

        if (rspMsg.getErrComments().size() > 0) {
            commentStr = rspMsg.getErrComments().get(0);
        }

        fault.setErrCode(codeStr);
        fault.setErrDesc(commentStr);
    }

    /**
     * The j-th parameter block fills the j-th data block, so their order must match the
     * description.
     */
    private void fillMsgBlock(MsgBlock msgBlock, TETL1ParamLine paramline) {
        if (null == msgBlock) {
            logger.info("fillMsgBlock(), the msgBlock is null.");
            return;
        }
        List<TETL1ParamBlock> vctParamBlock = paramline.getParamBlockVct();
        if (null == vctParamBlock) {
            logger.info("fillMsgBlock(), the paramline is null.");
            return;
        }

        // Any exception ends filling for this line; blocks already filled keep their values.
        try {
            for (int j = 0, size = vctParamBlock.size(); j < size; j++) {
                TETL1ParamBlock paramBlock = vctParamBlock.get(j);
                DataBlock datablock = msgBlock.getDataBlock(j);
                fillPartFromParamBlock(datablock, paramBlock);
            }
        } catch (Exception e) {
            logger.error("NE's response is inconsistent with that defined in the TL1 description file.Datas will be ignore.");
        }

    }

    /**
     * 将TETL1ParamBlock中的参数填充到DataBlock中
     * 
     * @param datablock
     *            待填充的数据块
     * @param pblock
     *            应答中的参数块
     */
    private void fillPartFromParamBlock(DataBlock datablock, TETL1ParamBlock pblock) {
        // Type 0 pairs with positional blocks and type 1 with named blocks; a mismatch is logged
        // and the block left unchanged.
        int type = datablock.getParamType().getType();
        if (pblock instanceof TETL1PosParamBlock && type == 0) {
            fillPosDataBlock(datablock, pblock);
        } else if (pblock instanceof TETL1NameParamBlock && type == 1) {
            fillNameDataBlock(datablock, pblock);
        } else {
            logger.info("type not match,fillPartFromParamBlock failed." + datablock + "<-->" + pblock);
        }

    }

    /**
     * 填充参数到POS类型的DataBlock中
     */
    private void fillPosDataBlock(DataBlock datablock, TETL1ParamBlock pblock) {
        Part[] parts = datablock.getPart();
        TETL1PosParamBlock paramblock = (TETL1PosParamBlock) pblock;
        List<String> allValueLst = paramblock.getAllParams();

        // Fills up to the shorter of parts and values; extra parts keep the template's values.
        for (int i = 0; i < parts.length && i < allValueLst.size(); i++) {
            if (parts[i].getEncryptflag()) {
                // Encrypted parts are re-encrypted so stored values stay encrypted, matching the
                // decrypt in fillParamLine; getBytes uses the default charset.
                parts[i].setValue(SecurityUtil.encryptByteToStr(allValueLst.get(i).getBytes()));
            } else {
                parts[i].setValue(allValueLst.get(i));
            }
        }
    }

    /**
     * 填充参数到NAME类型的DataBlock中
     */
    private void fillNameDataBlock(DataBlock datablock, TETL1ParamBlock pblock) {
        Part[] parts = datablock.getPart();
        TETL1NameParamBlock paramblock = (TETL1NameParamBlock) pblock;
        Map<String, String> nameValueMap = paramblock.getAllParams();

        // Parts are looked up by name; a name missing from the reply leaves the part's template
        // value unchanged.
        for (int i = 0; i < parts.length; i++) {
            Part part = parts[i];
            String name = part.getName();
            String value = nameValueMap.get(name);
            if (part.getEncryptflag() && null != value) {
                value = SecurityUtil.encryptByteToStr(value.getBytes());
            }
            if (null != value) {
                part.setValue(value);
            }
        }
    }

}
