/*
 * Converts a functional-interface request into a Qx5 command message, sends it, and writes the Qx5
 * reply back into the same request object. On the way out, handleMessage turns each Operation's
 * input parts into bytes with getParaByte. convertOperationToQxCmd lays those bytes into one
 * TEQx5Command per operation and records the command serial on the operation. registerMessage maps
 * every command serial back to the source message so the reply can be matched. On the way back,
 * handleResponse and fillReturnData decode each command's result bytes into a clone of the
 * operation's output template. Unsolicited reports go through handleReportCommand and
 * fillReportData, and the slot and subrack helpers translate addresses in both directions.
 */
package com.huawei.uflight.qxprotocol;

import com.huawei.uflight.necomm.IOStreamConvertor;
import com.huawei.uflight.qxprotocol.definitions.Fault;
import com.huawei.uflight.qxprotocol.definitions.Input;
import com.huawei.uflight.qxprotocol.definitions.Operation;
import com.huawei.uflight.qxprotocol.definitions.Output;
import com.huawei.uflight.qxprotocol.definitions.Part;
import com.huawei.uflight.qxprotocol.qx5adapter.TEQx5Command;
import com.huawei.uflight.qxprotocol.qx5adapter.TEQx5Message;
import com.huawei.uflight.qxprotocol.qx5adapter.TEQx5ProtocolAdapter;
import com.huawei.uflight.util.SecurityUtil;

import java.nio.charset.CharacterCodingException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adapter whose source protocol is the functional-interface protocol and whose sink protocol is
 * Qx5, as wired by instance().
 */
public class TEFunSrvDataQx5MessageAdapter extends TEMessageAdapter {

    /**
     * Lazily created shared instance; it is only read and written inside the synchronized
     * instance() method.
     */
    private static TEFunSrvDataQx5MessageAdapter instanceObj = null;

    /**
     * Shelf multiplier for named addresses: a named slot or subrack address is shelf * 65536 +
     * position, so the shelf sits in the upper 16 bits.
     */
    private static final int SLOTCONSTATNS = 65536;

    private static Logger log = LoggerFactory.getLogger(TEFunSrvDataQx5MessageAdapter.class);

    public TEFunSrvDataQx5MessageAdapter(TEProtocolAdapter pSrcProtocol, TEProtocolAdapter pSinkProtocol) {
        super(pSrcProtocol, pSinkProtocol);
    }

    /**
     * Synchronized so concurrent first calls create only one shared adapter; the public
     * constructor can still build further instances.
     */
    public static synchronized TEFunSrvDataQx5MessageAdapter instance() {
        if (instanceObj == null) {
            instanceObj = new TEFunSrvDataQx5MessageAdapter(TEFunInterfaceProtocolAdapter.instance(),
                TEQx5ProtocolAdapter.instance());
        }
        return instanceObj;
    }

    /**
     * 将功能接口消息转换为Qx5消息，注册后发送
     */
    public int handleMessage(TEMessage pMessage, boolean isWriteLog) {
        // The Qx5 message inherits the request's trans flag, NE id and version before any commands
        // are added.
        TEQx5Message pQx5Msg = new TEQx5Message(pMessage.isTransFlag());
        TEFunSrvObjectMessage funMsg = (TEFunSrvObjectMessage)pMessage;
        pQx5Msg.ulNeId = funMsg.getNeId();
        pQx5Msg.ulVersion = funMsg.getVersion();
        pQx5Msg.setWriteLog(isWriteLog);
        List<Operation> list = funMsg.funInterfaceObject.operationList;
        List cmdList = null;
        int nRet = 0;
        try {
            // Assigns a fresh serial to each command and copies it onto its Operation; a
            // CharacterCodingException from string conversion skips all registration and sending.
            cmdList = convertOperationToQxCmd(list, pQx5Msg.ulNeId);
            funMsg.funInterfaceObject.initSerial();
            pQx5Msg.addQx5CommandList(cmdList);
            // Both registrations run before pQx5Msg.handleMessage(), so the mapping from each
            // command serial back to pMessage exists by the time sending starts.
            registerPrivateMessage(pMessage, this, null, pMessage.timeOut);
            registerMessage(pMessage, pQx5Msg);
            nRet = pQx5Msg.handleMessage();
        } catch (CharacterCodingException e) {
            // On a charset conversion failure the request itself carries the error:
            // messageInsignal is set and the fixed negative code is stored in operResult.retCode
            // as well as returned.
            nRet = -1090615065;
            funMsg.funInterfaceObject.messageInsignal = true;
            funMsg.funInterfaceObject.operResult.retCode = nRet;
        }
        return nRet;
    }

    /**
     * 将操作列表转换为Qx5命令列表
     * 
     * @param operationList
     *            操作列表
     * @param neid
     *            网元ID
     * @return 无数据返回null，否则返回Qx5命令列表
     */
    public List convertOperationToQxCmd(List<Operation> operationList, long neid) throws CharacterCodingException {
        // Returns null rather than an empty list when there are no operations, so callers must
        // handle both results.
        List cmdList = new ArrayList();
        if ((operationList == null) || (operationList.isEmpty())) {
            log.info("TEFunSrvDataQx5MessageAdapter convertOperationToQxCmd:No Data.");
            return null;
        }
        int size = operationList.size();
        for (int i = 0; i < size; i++) {
            Operation curOper = operationList.get(i);
            // Builds one command per operation, in list order, keyed by the operation's command id
            // and using its acknowledge mode.
            TEQx5Command cmd = new TEQx5Command(curOper.getCmdid());
            cmd.setAckMode(curOper.getAckMode());
            // 记录该命令的序列号
            curOper.setCmdSerial(cmd.getSerial());
            Input partList = curOper.getInput();
            int paraLength = 0;
            // Parts are packed back to back: each part starts where the previous one ended. For
            // example, parts of 1, 2 and 4 bytes land at offsets 0, 1 and 3.
            int offSetPosition = 0;
            for (int paraIndex = 0; paraIndex < partList.getPartCount(); paraIndex++) {
                Part curPara = partList.getPart(paraIndex);
                byte[] paraByte = getParaByte(curPara, neid);
                if (null != paraByte) {
                    paraLength = paraByte.length;
                } else {
                    paraLength = 0;
                }
                boolean preFill = curPara.getPrefilled();
                // A part with no type or value is written with length 0 and a null array, so it
                // takes no space and the next part starts at the same offset.
                cmd.setData(offSetPosition, paraLength, paraByte, preFill);
                offSetPosition += paraLength;
            }
            cmdList.add(cmd);
        }
        log.info("convertOperationToQxCmd: " + cmdList);
        return cmdList;
    }

    /**
     * 获取各参数对应字节
     * 
     * @param pPara
     *            　入参信息
     * @param neid
     * @return
     * @throws CharacterCodingException
     */
    private byte[] getParaByte(Part pPara, long neid) throws CharacterCodingException {
        // Encodes one input part according to its type string, which is matched without regard to
        // case. BYTE, INT and LONG become 1, 2 and 4 bytes. VAR is converted with no length limit.
        // prototype and any other type are fitted to the configured length.
        int paraLength = pPara.getLength();
        String paraType = pPara.getType();
        String paraValue = pPara.getValue();
        byte[] stringByte;
        byte[] intByte;
        byte[] byteByte;
        int intValue;
        long longValue;
        byte[] longByte;
        boolean slotFlag = false;
        boolean neFlag = false;
        boolean subrackFlag = false;
        slotFlag = pPara.getSlotConvertFlag();
        neFlag = pPara.getNEConvertFlag();
        subrackFlag = pPara.getSubrackConvertFlag();
        // A missing type or value yields null, which the caller treats as a zero-length part.
        if ((null == paraType) || (null == paraValue)) {
            log.info("");
            return null;

        }
        // The value is first encoded as an unsigned short, and only the second of the two returned
        // bytes is kept as the single output byte.
        if ("BYTE".equalsIgnoreCase(paraType)) {
            int i = Integer.parseInt(paraValue);
            if (slotFlag) {
                i = slotIDNMToNE(i);
            }
            intByte = IOStreamConvertor.unsignedShort2Bytes(i);
            byteByte = new byte[1];
            System.arraycopy(intByte, 1, byteByte, 0, 1);
            return byteByte;
        } else if ("INT".equalsIgnoreCase(paraType)) {
            // If the subrack flag is set, its conversion is applied to the original value and
            // replaces any slot conversion made just before.
            int tempValue = Integer.parseInt(paraValue);
            intValue = tempValue;
            if (slotFlag) {
                intValue = slotIDNMToNE(tempValue);
            }
            if (subrackFlag) {
                intValue = subrackIDNMToNE(tempValue);
            }
            intByte = IOStreamConvertor.unsignedShort2Bytes(intValue);
            return intByte;
        } else if ("LONG".equalsIgnoreCase(paraType)) {
            longValue = Long.parseLong(paraValue);
            // Only positive values with the NE flag are mapped to a NE id through TENECommMgr;
            // zero and negative values are written as they are.
            if (neFlag && longValue > 0) {
                longValue = TENECommMgr.getInstance().getNEID((int)longValue);
            }
            // The value is narrowed to int before it is written, so only its low 32 bits reach the
            // 4-byte field.
            longByte = IOStreamConvertor.int2Bytes((int)longValue);
            return longByte;
        } else if ("VAR".equalsIgnoreCase(paraType)) {
            // An encrypted VAR value is decrypted to raw bytes; otherwise the string is encoded
            // with the charset chosen for this NE.
            if (pPara.getEncryptflag()) {
                return SecurityUtil.decryptStrToByte(paraValue);
            } else {
                return TECharsetConverter.convertStringToByte(neid, paraValue);
            }

        } else if ("prototype".equalsIgnoreCase(paraType)) {
            // The value is parsed by getByteArrayFromString rather than charset-encoded.
            stringByte = null;
            byte[] srcByte = IOStreamConvertor.getByteArrayFromString(paraValue);
            // A configured length of 0 means the field takes the parsed byte count.
            if (paraLength == 0) {
                paraLength = srcByte.length;
            }
            // The buffer always has the configured length. Shorter source data leaves trailing
            // zero bytes and longer data is cut off; for example, length 4 with 2 source bytes
            // gives the 2 bytes followed by 2 zeros.
            stringByte = new byte[paraLength];
            if (paraLength > srcByte.length) {
                paraLength = srcByte.length;
            }
            System.arraycopy(srcByte, 0, stringByte, 0, paraLength);
            return stringByte;
        }

        else {// 其他类型按配置长度截取
            // Unlike prototype, a configured length of 0 here produces an empty array, so the part
            // contributes no bytes.
            stringByte = new byte[paraLength];
            byte[] srcByte;
            if (pPara.getEncryptflag()) {
                srcByte = SecurityUtil.decryptStrToByte(paraValue);

            } else {
                srcByte = TECharsetConverter.convertStringToByte(neid, paraValue);
            }
            // The copy is capped at the source length, so the remaining bytes of stringByte stay
            // zero.
            if (paraLength > srcByte.length) {
                paraLength = srcByte.length;
            }
            System.arraycopy(srcByte, 0, stringByte, 0, paraLength);
            return stringByte;
        }
    }

    /**
     * handle response using dispatchMessage
     */
    @Override
    public int handleResponse(TEMessage rspResult, TEMessage rspSource, byte[] pData, boolean bLastFlag) {
        // Any other pairing of message types returns -1 and leaves the source message untouched.
        if ((rspResult instanceof TEQx5Message) && (rspSource instanceof TEFunSrvObjectMessage)) {
            TEQx5Message pResult = (TEQx5Message)rspResult;
            TEFunSrvObjectMessage pSource = (TEFunSrvObjectMessage)rspSource;

            // The Qx5 message's overall error becomes the source result before the per-command
            // data is decoded.
            pSource.setResult(pResult.getError());

            List cmdList = pResult.getQx5CommandList();
            List<Operation> operationList = pSource.funInterfaceObject.operationList;
            // With no operations there is nothing to fill and the message is not dispatched.
            if (operationList == null) {
                return 0;
            }
            log.info("convertOperationToQxCmd: " + cmdList);
            int size = cmdList.size();
            for (int i = 0; i < size; i++) {
                TEQx5Command qxCmd = (TEQx5Command)cmdList.get(i);
                // A failure in one command is logged and the loop goes on with the next command,
                // so one bad reply does not block the others.
                try {
                    fillReturnData(pSource.funInterfaceObject.neID, operationList, qxCmd);
                } catch (Exception ex) {
                    log.error("fillReturnData() fail!", ex);
                }
            }
            // remove the original output template of each operation
            int size1 = operationList.size();
            // Runs only after every command has been filled. fillReturnData appends each filled
            // clone, so removing output 0 drops the original template and leaves the decoded
            // output. If nothing was appended, the operation is left with no outputs.
            for (int i = 0; i < size1; i++) {
                Operation oper = operationList.get(i);
                if (oper.getOutputCount() == 0) {
                    log.info("oper.getOutputCount(): " + oper.getCmdid());
                } else {
                    Output delOutput = oper.getOutput(0);
                    oper.removeOutput(delOutput);
                }
            }
            // The source message is handed to the task manager only after its outputs are final.
            TETaskManager.instance().dispatchMessage(pSource);

            return 0;
        }
        return -1;
    }

    /**
     * 填充返回数据
     * 
     * @param neid
     * @param operList
     * @param qxCmd
     */
    private void fillReturnData(long neid, List<Operation> operList, TEQx5Command qxCmd) {
        // Searches the operations for the one that owns this command, fills a clone of its first
        // output, appends it and stops at the first match. If no operation matches, nothing
        // changes.
        int size = operList.size();
        for (int i = 0; i < size; i++) {
            Operation oper = operList.get(i);
            // The command id alone is not enough to match, since a request may hold several
            // operations with the same id; the serial recorded in convertOperationToQxCmd tells
            // them apart.
            if ((oper.getCmdid() == qxCmd.getCommandKey()) && (oper.getCmdSerial() == qxCmd.getSerial())) {
                if (oper.getOutputCount() == 0) {
                    log.info("outputCount is zero: " + qxCmd);
                    return;
                }
                // The template is cloned so its parts keep their types and lengths while the clone
                // receives the values.
                Output tmpOutPut = (Output)oper.getOutput(0).clone();
                int operResult = qxCmd.getExecResult();

                // 将执行结果写入故障码
                Fault operFault = tmpOutPut.getFault(0);
                operFault.setCode(String.valueOf(operResult));
                // Decoding starts at offset 2 of the command's result data, so the first two bytes
                // are skipped.
                int cmdOffsetPosition = 2;
                int paraLen = tmpOutPut.getPartCount();
                for (int paraIndex = 0; paraIndex < paraLen; paraIndex++) {
                    Part curPart = tmpOutPut.getPart(paraIndex);
                    String paraType = curPart.getType();
                    int len = curPart.getLength();
                    String strValue;
                    byte[] intByte;
                    boolean slotFlag = false;
                    boolean neFlag = false;
                    boolean subrackFlag = false;
                    slotFlag = curPart.getSlotConvertFlag();
                    neFlag = curPart.getNEConvertFlag();
                    subrackFlag = curPart.getSubrackConvertFlag();
                    if ("BYTE".equalsIgnoreCase(paraType)) {
                        byte[] intetemp = qxCmd.getByte(cmdOffsetPosition);
                        if (null == intetemp) {
                            // A null read stops decoding here. Parts already decoded keep their
                            // values, the later parts keep their template values, and the clone is
                            // still added.
                            break;
                        }
                        int value = IOStreamConvertor.readUnsignedByte(intetemp[0]);
                        if (slotFlag) {
                            value = slotIDNEToNM(value);
                        }
                        strValue = String.valueOf(value);
                    } else if ("INT".equalsIgnoreCase(paraType)) {
                        // INT reads two bytes as an unsigned short. As on the send side, a subrack
                        // conversion replaces any slot conversion.
                        intByte = qxCmd.getWord(cmdOffsetPosition);
                        if (intByte == null) {
                            break;
                        }
                        int tempValue = IOStreamConvertor.readUnsignedShort(intByte, 0);
                        int intValue = tempValue;
                        if (slotFlag) {
                            intValue = slotIDNEToNM(tempValue);
                        }
                        if (subrackFlag) {
                            intValue = subrackIDNEToNM(tempValue);
                        }
                        strValue = String.valueOf(intValue);
                    } else if ("LONG".equalsIgnoreCase(paraType)) {
                        intByte = qxCmd.getDword(cmdOffsetPosition);
                        if (intByte == null) {
                            break;
                        }
                        long l = IOStreamConvertor.readUnsignedInt(intByte, 0);
                        // Positive NE values are mapped back to a logical NE id, the reverse of
                        // the getNEID mapping used when sending.
                        if (neFlag && l > 0) {
                            l = TENECommMgr.getInstance().getLogicNEID((int)l);
                        }
                        strValue = String.valueOf(l);
                    } else if ("VAR".equalsIgnoreCase(paraType)) {
                        intByte = qxCmd.getResultData(cmdOffsetPosition);
                        if (intByte == null) {
                            break;
                        }
                        if (curPart.getEncryptflag()) {
                            strValue = SecurityUtil.encryptByteToStr(intByte);
                        } else {
                            strValue = TECharsetConverter.convertByteToString(neid,
                                intByte);
                        }
                    } else if ("prototype".equalsIgnoreCase(paraType)) {
                        intByte = null;
                        // For prototype, a zero length reads from the offset with no length given;
                        // a non-zero length reads exactly that many bytes. The bytes are turned
                        // into a string by hexChangToString.
                        if (0 == len) {// 长度为0需特殊处理
                            intByte = qxCmd.getResultData(cmdOffsetPosition);
                        } else {
                            intByte = qxCmd.getResultData(cmdOffsetPosition, len);
                        }
                        if (intByte == null) {
                            break;
                        }
                        strValue = IOStreamConvertor.hexChangToString(intByte);
                    }

                    else {// 其他类型按配置长度读取
                        intByte = qxCmd.getResultData(cmdOffsetPosition, len);
                        if (intByte == null) {
                            break;
                        }
                        if (curPart.getEncryptflag()) {
                            strValue = SecurityUtil.encryptByteToStr(intByte);
                        } else {
                            strValue = TECharsetConverter.convertByteToString(neid,
                                intByte);
                        }
                    }
                    // The offset always moves by the part's configured length, whatever the number
                    // of bytes actually read.
                    cmdOffsetPosition += len;
                    curPart.setValue(strValue);
                }
                // The template stays at index 0; handleResponse removes it once every command has
                // been filled.
                oper.addOutput(tmpOutPut);
                return;
            }
        }
    }

    /**
     * 主动上报类型转换与,及查找response类型
     * 
     * @param oper
     * @param qxCmd
     */
    private void fillReportData(Operation oper, TEQx5Command qxCmd) {
        // Report decoding matches on the command id only, since reports carry no serial assigned
        // here.
        if (oper.getCmdid() == qxCmd.getCommandKey()) {

            Output tmpOutPut = (Output)oper.getOutput(0).clone();
            // Unlike replies, reports are decoded from offset 0 and get no fault code.
            int cmdOffsetPosition = 0;

            int paraLen = tmpOutPut.getPartCount();

            for (int paraIndex = 0; paraIndex < paraLen; paraIndex++) {
                Part curPart = tmpOutPut.getPart(paraIndex);
                String paraType = curPart.getType();
                int len = curPart.getLength();
                String strValue;
                byte[] intByte;
                boolean slotFlag = false;
                boolean neFlag = false;
                boolean subrackFlag = false;
                slotFlag = curPart.getSlotConvertFlag();
                neFlag = curPart.getNEConvertFlag();
                subrackFlag = curPart.getSubrackConvertFlag();
                if ("BYTE".equalsIgnoreCase(paraType)) {
                    byte[] intetemp = qxCmd.getByte(cmdOffsetPosition);
                    if (null == intetemp) {
                        break;
                    }
                    int value = IOStreamConvertor.readUnsignedByte(intetemp[0]);
                    if (slotFlag) {
                        value = slotIDNEToNM(value);
                    }
                    strValue = String.valueOf(value);
                } else if ("INT".equalsIgnoreCase(paraType)) {
                    intByte = qxCmd.getWord(cmdOffsetPosition);
                    if (intByte == null) {
                        break;
                    }
                    int tempValue = IOStreamConvertor.readUnsignedShort(intByte, 0);
                    int intValue = tempValue;
                    if (slotFlag) {
                        intValue = slotIDNEToNM(tempValue);
                    }
                    if (subrackFlag) {
                        intValue = subrackIDNEToNM(tempValue);
                    }
                    strValue = String.valueOf(intValue);
                } else if ("LONG".equalsIgnoreCase(paraType)) {
                    intByte = qxCmd.getDword(cmdOffsetPosition);
                    if (intByte == null) {
                        break;
                    }
                    long l = IOStreamConvertor.readUnsignedInt(intByte, 0);
                    if (neFlag && l > 0) {
                        l = TENECommMgr.getInstance().getLogicNEID((int)l);
                    }
                    strValue = String.valueOf(l);
                } else if ("VAR".equalsIgnoreCase(paraType)) {
                    intByte = qxCmd.getResultData(cmdOffsetPosition);
                    if (intByte == null) {
                        break;
                    }
                    if (curPart.getEncryptflag()) {
                        strValue = SecurityUtil.encryptByteToStr(intByte);
                    } else {
                        // Unencrypted VAR and other report fields are decoded with the platform
                        // default charset, not the per-NE charset used for replies.
                        strValue = new String(intByte);
                    }
                } else if ("prototype".equalsIgnoreCase(paraType)) {
                    intByte = null;
                    if (0 == len) {// 长度为0需特殊处理
                        intByte = qxCmd.getResultData(cmdOffsetPosition);
                    } else {
                        intByte = qxCmd.getResultData(cmdOffsetPosition, len);
                    }
                    if (intByte == null) {
                        break;
                    } 
                    strValue = IOStreamConvertor.hexChangToString(intByte);
                }

                else {// 其他类型按配置长度读取
                    intByte = qxCmd.getResultData(cmdOffsetPosition, len);
                    if (intByte == null) {
                        break;
                    }
                    if (curPart.getEncryptflag()) {
                        strValue = SecurityUtil.encryptByteToStr(intByte);
                    } else {
                        strValue = new String(intByte);
                    }
                }
                cmdOffsetPosition += len;
                curPart.setValue(strValue);
            }
            /**
             * 添加新的输出，并移除原有的首个输出模板
             */
            oper.addOutput(tmpOutPut);
            // Appending before removing keeps the list from being empty in between. After the
            // removal the filled clone is the operation's first output, ready for the listeners.
            Output tmpOutput = oper.getOutput(0);
            oper.removeOutput(tmpOutput);
        }
    }

    /**
     * report
     */
    @Override
    public int handleReportCommand(long neId, TECommand cmd) {
        // Only Qx5 commands are handled; anything else returns -1.
        if (!(cmd instanceof TEQx5Command)) {
            return -1;
        }
        TEQx5Command qxCmd = (TEQx5Command)cmd;
        int cmdKey = qxCmd.getCommandKey();
        // The report Operation is looked up by command key from the task manager, filled in place
        // and then passed to the report listeners for this NE.
        Operation oper = TETaskManager.instance().getReportOperation(cmdKey);
        fillReportData(oper, qxCmd);
        log.info("enter report command: neid = " +neId + ", cmd = " + cmdKey);
        TETaskManager.instance().dispatchReportListener(neId, oper);
        log.info("exit report command: neid = " +neId + ", cmd = " + cmdKey);
        return 0;
    }

    @Override
    public int handleReportCommand(long neID, List pCmdList) {
        // Entries that are not Qx5 commands are skipped, and the result is 0 whatever the
        // individual calls return.
        int size = pCmdList.size();
        for (int i = 0; i < size; i++) {
            if (pCmdList.get(i) instanceof TEQx5Command) {
                TEQx5Command cmd = (TEQx5Command)pCmdList.get(i);
                handleReportCommand(neID, cmd);
            }
        }
        return 0;
    }

    @Override
    public int registerMessage(TEMessage pSource, TEMessage pSink) {
        TEQx5Message pMessage = (TEQx5Message)pSink;
        List pCmdList = pMessage.getQx5CommandList();
        // A message with no commands registers nothing and still returns 0.
        if (pCmdList.isEmpty()) {
            log.info("RegisterMessage: Qx5 msg has no command! ");
            return 0;
        }
        int size = pCmdList.size();
        for (int i = 0; i < size; i++) {
            TEQx5Command qx5Cmd = (TEQx5Command)pCmdList.get(i);
            // The source key is the request's message serial plus its protocol type. The same key
            // is rebuilt for each command, so every command adds itself to one shared
            // TEMessageInfo.
            TEMessageUnit msgSrcUnit = new TEMessageUnit(pSource.getMessageSerial(),
                pSource.protocolInstance().getType());
            // The sink key is the command serial with protocol type 3.
            TEMessageUnit msgSinkUnit = new TEMessageUnit(qx5Cmd.getSerial(), 3);
            TEMessageInfo msgInfo = TEAdapterManager.instance().findSrcMsgInfo(msgSrcUnit);
            // The first command of a request creates the info entry and stores the source message;
            // later commands only add their sink unit.
            if (msgInfo == null) {
                log.info("msgSrcUnit: " + msgSrcUnit.ulMessageSerial + ", Type: "
                    + pSource.protocolInstance().getType() + "qx5Cmd: " + qx5Cmd.getCommandKey());
                log.info("Register null message adatper! qx5Cmd\u00a3\u00ba " + qx5Cmd.getCommandKey());
                msgInfo = new TEMessageInfo();
                msgInfo.pSrcMessage = pSource;
                msgInfo.addSinkMessage(msgSinkUnit);
                TEAdapterManager.instance().insertToInfoMap(msgSrcUnit, msgInfo);
            } else {
                msgInfo.addSinkMessage(msgSinkUnit);
            }
            // The reverse map from command serial to source key is filled for every command.
            TEAdapterManager.instance().insertToUnitMap(msgSinkUnit, msgSrcUnit);
        }
        return 0;
    }

    public TEProtocolAdapter srcProtocolInstance() {
        return m_pSrcProtocol;
    }

    public TEProtocolAdapter sinkProtocolInstance() {
        return m_pSinkProtocol;
    }

    public boolean isVersionSupport(TEFunSrvObjectMessage srvObjectMessage) {
        return true;
    }

    /**
     * 网元地址到命名地址转换，slot取slotID的低5位,shelfID取
     * slotID的第5~7位
     * 
     * @param slotID
     * @return
     */
    private int slotIDNEToNM(int slotID) {
        // Splits an NE slot byte into a slot number (low 5 bits) and a shelf (bits 5 to 7). For
        // example, 69 (0x45) gives slot 5 and shelf 2, so the result is 5 + 2 * 65536 = 131077.
        int slot = slotID & 0x1F;
        int shelfID = slotID & 0xE0;
        shelfID = shelfID >>> 0x05;
        slot = slot + shelfID * SLOTCONSTATNS;
        return slot;
    }

    /**
     * 命名地址到网元地址转换，slotID取slotID/65536的shelfID向左移5位再加上slotID
     * %65536.
     * 
     * @param slotID
     * @return
     */
    private int slotIDNMToNE(int slotID) {
        // Reverse of slotIDNEToNM. For example, 131077 gives shelf 2, shifted to 64, plus slot 5,
        // so the result is 69. The round trip holds only for slot values below 32 and shelves
        // below 8.
        int shelfID = slotID / 65536;
        shelfID = shelfID << 0x05;
        int slot = slotID % 65536;
        slot = shelfID + slot;
        return slot;
    }

    /**
     * 网元地址到命名地址转换，subrackID取slotID的低8位,shelfID取 slotID的高8位
     * 
     * @param slotID
     * @return
     */
    private int subrackIDNEToNM(int slotID) {
        // Splits a 16-bit NE value into subrack (low byte) and shelf (high byte). For example, 515
        // (0x0203) gives 3 + 2 * 65536 = 131075.
        int slot = slotID & 0xFF;
        int shelfID = slotID & 0xFF00;
        shelfID = shelfID >>> 0x08;
        slot = slot + shelfID * SLOTCONSTATNS;
        return slot;
    }

    /**
     * 命名地址到网元地址转换，subrackID取slotID/65536的shelfID向左移8位再加上slotID
     * %65536.
     * 
     * @param slotID
     * @return
     */
    private int subrackIDNMToNE(int slotID) {
        // Reverse of subrackIDNEToNM. For example, 131075 gives shelf 2, shifted to 512, plus 3,
        // so the result is 515.
        int shelfID = slotID / 65536;
        shelfID = shelfID << 0x08;
        int slot = slotID % 65536;
        slot = shelfID + slot;
        return slot;
    }
}
