/*
 * Converts between the program's plain Java structures and ASN.1 request and response types, and
 * sends them to other processes through MsgProxy. It covers device SNMP parameters, operation
 * logs, permission checks, managed-device lists, and submap, device and node properties. Most
 * public methods build a fresh request, pick a message header by numeric code and target process,
 * send it, and copy the filled response into DevSNMPPara, DevProperty, SubmapStruct or NodeStruct
 * objects. Results come back as return codes or by filling lists and maps the caller supplies. The
 * only shared state is the constants and the logger, so calls need no order.
 */
package com.huawei.uflight.platformadapter;

import com.huawei.communicate.core.AppAidedMsgSyncReceiver;
import com.huawei.communicate.core.ConnectManager;
import com.huawei.communicate.core.MSGHead;
import com.huawei.communicate.core.MSGPacketExt;
import com.huawei.communicate.core.info.ProcessInfo;
import com.huawei.communicate.proxy.MSGHeadBuilder;
import com.huawei.communicate.proxy.MsgProxy;
import com.huawei.communicate.util.asn.AsnCoder;
import com.huawei.uflight.platformadapter.asn.AsnBatchWriteLog;
import com.huawei.uflight.platformadapter.asn.AsnBatchWriteLogSeqOf;
import com.huawei.uflight.platformadapter.asn.AsnDetailDevProperty;
import com.huawei.uflight.platformadapter.asn.AsnDevSnmpPara;
import com.huawei.uflight.platformadapter.asn.AsnLogInfo;
import com.huawei.uflight.platformadapter.asn.AsnMapIfDevParaInqResp;
import com.huawei.uflight.platformadapter.asn.AsnMapIfDevParaReq;
import com.huawei.uflight.platformadapter.asn.AsnMapIfGetDevPropertyAck;
import com.huawei.uflight.platformadapter.asn.AsnMapIfGetDevPropertyReq;
import com.huawei.uflight.platformadapter.asn.AsnMapIfLoadNodesAck;
import com.huawei.uflight.platformadapter.asn.AsnMapIfLoadNodesReq;
import com.huawei.uflight.platformadapter.asn.AsnMapIfLoadSubmapsAck;
import com.huawei.uflight.platformadapter.asn.AsnMapIfLoadSubmapsReq;
import com.huawei.uflight.platformadapter.asn.AsnNodeTab;
import com.huawei.uflight.platformadapter.asn.AsnSMRightCheckReq;
import com.huawei.uflight.platformadapter.asn.AsnSMRightCheckReqSeqOf;
import com.huawei.uflight.platformadapter.asn.AsnSMRightCheckRsp;
import com.huawei.uflight.platformadapter.asn.AsnSMRightInfo;
import com.huawei.uflight.platformadapter.asn.AsnSubmapTab;
import com.huawei.uflight.platformadapter.asn.AsnTopoIfRefreshDevSnmpParaReq;
import com.huawei.uflight.platformadapter.asn.DateTimeType;
import com.huawei.uflight.platformadapter.asn.SessionUserID;
import com.ibm.asn1.ASN1Type;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wrap Asyn protocol
 * 
 */
public final class EncapImapUtil {
    /**
     * Success
     */
    private static final int EI_SUCCESS = 0;

    /**
     * Parameters error
     */
    private static final int EI_PARAERROR = -1;

    /**
     * Log class written with each log entry
     */
    private static final int LOG_CLASS = 1;

    /**
     * Success
     */
    private static final BigInteger SEC_SUCCESS = new BigInteger(Integer.toString(0));

    /**
     * The instance of the logger
     */
    private static Logger logger = LoggerFactory.getLogger(EncapImapUtil.class);

    /**
     * private constructor
     */
    private EncapImapUtil() {}

    /**
     * get device snmp parameters
     * 
     * @param devIDList
     *            device Id list
     * @return device snmp parameters
     */
    public static List<DevSNMPPara> getDevSNMPPara(List<Integer> devIDList) {
        // Every request here is sent with user ID 0. Each device ID is widened from int to long
        // before it becomes a BigInteger in the request set, and a null devIDList throws
        // NullPointerException in the loop.
        AsnMapIfDevParaReq req = new AsnMapIfDevParaReq();
        req.iLoginiUserID = BigInteger.valueOf(0);
        for (Integer integer : devIDList) {
            long i = integer.intValue();
            req.iDevIDSet.add(BigInteger.valueOf(i));
        }

        List<DevSNMPPara> list = new ArrayList<DevSNMPPara>();
        AsnMapIfDevParaInqResp rsp = new AsnMapIfDevParaInqResp();

        // Code 43 is sent synchronously to process '3', handle '\0'. The proxy fills rsp in place,
        // and the send returns 0 when the exchange itself worked.
        MSGHead msgHead = MSGHeadBuilder.buildMSGHead(43, new ProcessInfo(Character.valueOf('3'),
                Character.valueOf('\0')), (byte) 1, '\0');
        int result = MsgProxy.getProxyService(ConnectManager.getDefaultProcessInfo()).sendMessage(msgHead, req, rsp);
        if (0 == result) {
            // A non-zero result inside the response is only logged, and whatever entries the
            // response carries are still converted below.
            if (0 != rsp.iResult.intValue()) {
                logger.error("getDevSNMPPara failure, topo return error = " + rsp.iResult.intValue());
            }

            DevSNMPPara devSnmpPara = null;
            AsnDevSnmpPara asnDevSnmpPara = null;
            // Each ASN entry becomes one DevSNMPPara, in response order. Byte arrays become
            // strings through new String(byte[]), which uses the platform default charset.
            int count = rsp.oSnmpPara.size();
            for (int i = 0; i < count; i++) {
                asnDevSnmpPara = (AsnDevSnmpPara) rsp.oSnmpPara.get(i);
                devSnmpPara = new DevSNMPPara();
                devSnmpPara.setIDevID(asnDevSnmpPara.iDevID.intValue());
                devSnmpPara.setIVersion(asnDevSnmpPara.oSnmpPara.iVersion.value.intValue());
                devSnmpPara.setStrGetCommunity(new String(asnDevSnmpPara.oSnmpPara.szGetCommunity));
                devSnmpPara.setStrSetCommunity(new String(asnDevSnmpPara.oSnmpPara.szSetCommunity));
                devSnmpPara.setIPortNum(asnDevSnmpPara.oSnmpPara.iPort.intValue());
                devSnmpPara.setIStatPollInterval(asnDevSnmpPara.oSnmpPara.iStatusPollInterval.intValue());
                devSnmpPara.setIConfPollInterval(asnDevSnmpPara.oSnmpPara.iConfPollInterval.intValue());
                devSnmpPara.setUsTimeout(asnDevSnmpPara.oSnmpPara.iTimeout.intValue());
                devSnmpPara.setUsRetries(asnDevSnmpPara.oSnmpPara.iRetries.intValue());
                devSnmpPara.setUsGetBulkFlag(asnDevSnmpPara.oSnmpPara.iUseGetBulk.value.intValue());
                // The non-repeat count is set to 0 here, and only the max-repeat count is read
                // from the device entry.
                devSnmpPara.setUsNonRepeatCnt(0);
                devSnmpPara.setUsMaxRepeatCnt(asnDevSnmpPara.oSnmpPara.iMaxRepeat.intValue());
                devSnmpPara.setStrUserName(new String(asnDevSnmpPara.oSnmpPara.szDevstrUserName));
                devSnmpPara.setStrContextName(new String(asnDevSnmpPara.oSnmpPara.szContextName));
                devSnmpPara.setStrContextID(new String(asnDevSnmpPara.oSnmpPara.szContextID));
                // Engine ID and location are the only string fields checked for null. When either
                // is absent, its setter is skipped and that field keeps its DevSNMPPara default.
                if (null != asnDevSnmpPara.oSnmpPara.szEngineID) {
                    devSnmpPara.setStrEngineID(new String(asnDevSnmpPara.oSnmpPara.szEngineID));
                }
                devSnmpPara.setUsAuthProtocal(asnDevSnmpPara.oSnmpPara.iAuthProto.intValue());
                devSnmpPara.setStrAuthPwd(new String(asnDevSnmpPara.oSnmpPara.szAuthPwd));
                devSnmpPara.setUsPrivProto(asnDevSnmpPara.oSnmpPara.iPrivProto.intValue());
                devSnmpPara.setStrPrivPwd(new String(asnDevSnmpPara.oSnmpPara.szPrivPwd));
                if (null != asnDevSnmpPara.oSnmpPara.szLocation) {
                    devSnmpPara.setStrLocation(new String(asnDevSnmpPara.oSnmpPara.szLocation));
                }

                list.add(devSnmpPara);
            }
        } else {
            // On a send failure nothing is added, so the returned list is empty, the same as a
            // reply that has no entries.
            logger.error("getDevSNMPPara failure, error = " + result);
        }

        return list;
    }

    /**
     * batch Write Log
     * 
     * @param logInfo
     *            log info
     * @return 1 if the log was written, otherwise 0
     */
    public static int batchWriteLog(LogInfo logInfo) {
        // batchWriteLogUseAsn returns 0 on success, so 1 != result is true exactly when the write
        // succeeded. For example, a result of 0 makes this method return 1, and a result of 1
        // leaves it at 0.
        int succeed = EI_SUCCESS;
        if (1 != batchWriteLogUseAsn(logInfo)) {
            succeed = 1;
        }

        return succeed;
    }

    /**
     * batch Write Log
     * 
     * @param logInfoList
     *            log info list
     * @return 1 if any log was written, otherwise 0
     */
    public static int batchWriteLog(List<LogInfo> logInfoList) {
        // Each entry is sent as its own message. The return becomes 1 once any write succeeds and
        // stays 1, and an empty list returns 0.
        int succeed = EI_SUCCESS;
        for (LogInfo logInfo : logInfoList) {
            if (1 != batchWriteLogUseAsn(logInfo)) {
                succeed = 1;
            }
        }

        return succeed;
    }

    /**
     * batch Write Log
     * 
     * @param logInfo
     *            log info
     * @return 0 successful, otherwise 1
     */
    public static int batchWriteLogUseAsn(LogInfo logInfo) {
        int writeLogResult = 1;

        // One LogInfo is wrapped in a single-element log list under session ID 0. It is posted
        // asynchronously with code 1204, a 5000 timeout and no response object.
        AsnBatchWriteLog asnReqLog = new AsnBatchWriteLog();
        AsnBatchWriteLogSeqOf asnSeqOf = new AsnBatchWriteLogSeqOf();
        AsnLogInfo asnLogInfo = new AsnLogInfo();
        asnLogInfo.userID = BigInteger.valueOf(logInfo.getUserID());
        asnLogInfo.ipAddr = BigInteger.valueOf(logInfo.getIpAddr());
        asnLogInfo.oTID = new BigInteger(Integer.toString(logInfo.getOTID()));
        asnLogInfo.oTSID = BigInteger.valueOf(logInfo.getOSTID());
        asnLogInfo.cmdID = BigInteger.valueOf(logInfo.getCmdID());
        try {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run in practice.
            asnLogInfo.operDesc = logInfo.getOperateDesc().getBytes("UTF-8");
            asnLogInfo.operteObject = logInfo.getOperateObject().getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            logger.error("UnsupportedEncodingException", e);
        }
        // Int values go through their decimal string into BigInteger, which gives the same number
        // as BigInteger.valueOf does for the long values above.
        asnLogInfo.result = new BigInteger(Integer.toString(logInfo.getResult()));
        asnLogInfo.errorcode = new BigInteger(Integer.toString(logInfo.getErrorCode()));
        asnLogInfo.nLogType = new BigInteger(Integer.toString(logInfo.getNLogType()));
        asnLogInfo.nLogGroupID = new BigInteger(Integer.toString(logInfo.getILogGroupID()));
        DateTimeType operateTime = new DateTimeType();
        // The timestamp is taken at send time in GMT (offset 0), not from LogInfo.
        Calendar todaysDate = Calendar.getInstance(new SimpleTimeZone(0, "GMT"));

        operateTime.year = BigInteger.valueOf(todaysDate.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so March reads as 2 and is stored as 3.
        operateTime.month = BigInteger.valueOf(todaysDate.get(Calendar.MONTH) + 1);
        operateTime.day = BigInteger.valueOf(todaysDate.get(Calendar.DAY_OF_MONTH));
        operateTime.hour = BigInteger.valueOf(todaysDate.get(Calendar.HOUR_OF_DAY));
        operateTime.minute = BigInteger.valueOf(todaysDate.get(Calendar.MINUTE));
        operateTime.second = BigInteger.valueOf(todaysDate.get(Calendar.SECOND));
        asnLogInfo.operateTime = operateTime;
        // Every entry is tagged with the fixed LOG_CLASS value of 1.
        asnLogInfo.nLogClass = new BigInteger(Integer.toString(LOG_CLASS));

        asnSeqOf.add(asnLogInfo);

        asnReqLog.logList = asnSeqOf;
        SessionUserID reqSessionID = new SessionUserID();
        // The session user ID repeats the log's own user ID, with session ID 0.
        reqSessionID.userID = BigInteger.valueOf(logInfo.getUserID());
        reqSessionID.sessionID = BigInteger.valueOf(0);
        asnReqLog.sessionUserID = reqSessionID;

        int result = sendAsyncMessageUseCmdCode(1204, asnReqLog, 5000);
        // No reply is decoded, so success rests only on the async send call returning 0.
        if (EI_SUCCESS == result) {

            logger.info("batchWriteLogMDP start batchWriteLogMDP sucess");

            writeLogResult = EI_SUCCESS;

        } else {

            logger.error("batchWriteLogMDP start batchWriteLogMDP error. There is no response message.");

            writeLogResult = 1;
        }
        return writeLogResult;

    }

    /**
     * send Message Use Cmd Code
     * 
     * @param cmdCode
     *            request message id
     * @param req
     *            request message
     * @param rsp
     *            response messaage
     * @return 0 successful, otherwise fail
     */
    public static int sendMessageUseCmdCode(int cmdCode, ASN1Type req, ASN1Type rsp) {
        // createMSGHead sets the header from cmdCode. The receiver fields are then overwritten to
        // address process '4', handle '\0', module 0, while the buildMSGHead calls elsewhere in
        // this class address process '3'.
        MSGHead msgHead = MSGHeadBuilder.createMSGHead(cmdCode);
        msgHead.receiverProcID = '4';
        msgHead.receiverProcHandle = '\0';
        msgHead.receiverModule = 0;

        // The send is synchronous and fills rsp in place, and its return code is passed back
        // unchanged.
        return MsgProxy.getProxyService(ConnectManager.getDefaultProcessInfo()).sendMessage(msgHead, req, rsp);

    }

    /**
     * send Async Message Use Cmd Code
     * 
     * @param cmdCode
     *            request message id
     * @param req
     *            request message
     * @param timeOut
     *            timeout passed to the async send
     * @return 0 successful, otherwise fail
     */
    public static int sendAsyncMessageUseCmdCode(int cmdCode, ASN1Type req, int timeOut) {
        // The addressing matches sendMessageUseCmdCode, but the send gets a null response object
        // and timeOut, so nothing is decoded back for the caller.
        MSGHead msgHead = MSGHeadBuilder.createMSGHead(cmdCode);
        msgHead.receiverProcID = '4';
        msgHead.receiverProcHandle = '\0';
        msgHead.receiverModule = 0;

        return MsgProxy.getProxyService(ConnectManager.getDefaultProcessInfo()).sendAsyncMessage(msgHead, req, null,
                timeOut);

    }

    /**
     * check whether User Operaiton
     * 
     * @param userID
     *            User ID
     * @param OTID
     *            Object Type ID
     * @param OSTID
     *            Out-Sub-Type ID(for UFLIGHT interface)
     * @param OID
     *            object ID int
     * @param cmdID
     *            command ID
     * @return true if success, false otherwise
     */
    public static boolean checkUserOperation(long userID, int OTID, long OSTID, long OID, long cmdID) {
        // One right-check entry is built per call, so the request list holds exactly one item.
        AsnSMRightCheckReq asnReq = new AsnSMRightCheckReq();
        AsnSMRightCheckReqSeqOf asnSeqOf = new AsnSMRightCheckReqSeqOf();
        AsnSMRightInfo asnInfo = new AsnSMRightInfo();
        asnInfo.userid = BigInteger.valueOf(userID);
        asnInfo.otid = new BigInteger(Integer.toString(OTID));
        asnInfo.ostid = BigInteger.valueOf(OSTID);
        asnInfo.oid = BigInteger.valueOf(OID);
        asnInfo.cmdid = BigInteger.valueOf(cmdID);
        asnSeqOf.add(asnInfo);
        asnReq.rightList = asnSeqOf;
        AsnSMRightCheckRsp asnCheckRsp = new AsnSMRightCheckRsp();

        boolean retult = false;
        // Code 1029 goes to process '4' through sendMessageUseCmdCode.
        int result = sendMessageUseCmdCode(1029, asnReq, asnCheckRsp);
        if (EI_SUCCESS == result) {

            // BigInteger.equals compares values. A non-zero result, or a missing one (equals(null)
            // is false), is treated as no right and returns false.
            if (SEC_SUCCESS.equals(asnCheckRsp.result)) {
                logger.info("checkUserOperation start checkUserOperation sucess");
                retult = true;
            } else {

                logger.info("checkUserOperation, no right, req=" + asnInfo.toString() + ", rsp=" + asnCheckRsp.toString());
                retult = false;
            }
        } else {

            logger.error("checkUserOperation start checkUserOperation error. There is no response message.");

            retult = false;
        }
        return retult;
    }

    /**
     * check whether User Operaiton
     * 
     * @param userID
     *            User ID
     * @param OTID
     *            Object Type ID
     * @param OSTID
     *            Out-Sub-Type ID(for UFLIGHT interface)
     * @param OID
     *            object ID int
     * @param cmdIDList
     *            command ID list
     * @return map of command ID to check result
     */
    public static Map<Long, Boolean> checkUserOperation(int userID, int OTID, long OSTID, long OID,
            List<Long> cmdIDList) {
        // This runs one synchronous check per command ID, in list order, with userID widened to
        // long for the single-check overload. Duplicate IDs share one key and keep the later
        // result, and a null element throws on unboxing.
        Map<Long, Boolean> map = new HashMap<Long, Boolean>();
        for (Long l : cmdIDList) {
            long cmdID = l;
            map.put(cmdID, checkUserOperation(userID, OTID, OSTID, OID, cmdID));
        }

        return map;
    }

    /**
     * get User device id
     * 
     * @param iUserID
     *            User id
     * @param iDeviceID
     *            device id list
     * @param devIDList
     *            device list
     * @param iDevTypeID
     *            device type id
     * @return 0 success
     * 
     */
    public static int getUserMngDevices(int iUserID, List<Integer> iDeviceID, List<Integer> devIDList,
            int iDevTypeID) {
        AsnTopoIfRefreshDevSnmpParaReq req = new AsnTopoIfRefreshDevSnmpParaReq();
        // The request carries only the user ID and is sent with code 1028 to process '4'. The
        // reply is decoded into a second instance of the same list type.
        req.add(BigInteger.valueOf(iUserID));
        // the response is a list of device ids of the same ASN type
        AsnTopoIfRefreshDevSnmpParaReq rsp = new AsnTopoIfRefreshDevSnmpParaReq();
        int result = 0;
        try {
            result = sendMessageUseCmdCode(1028, req, rsp);
            if (EI_SUCCESS == result) {
                // Each BigInteger in the reply is narrowed with intValue and appended. devIDList
                // is not cleared, so the IDs are added after whatever the caller already put
                // there.
                int count = rsp.size();
                Integer devID = 0;
                for (int i = 0; i < count; i++) {
                    BigInteger temp = (BigInteger) rsp.get(i);
                    devID = temp.intValue();
                    devIDList.add(devID);
                }
            }
        } catch (Exception e) {
            // Any exception during the send or the copy is logged and not rethrown. IDs appended
            // before it remain in devIDList.
            logger.error("getUserMngDevices" + e.getMessage());
        }

        return result;
    }

    /**
     * get Device Name
     * 
     * @param devID
     *            device ID
     * @return device name
     */
    public static String getDevName(int devID) {
        // One device is looked up through getBulkDevInfo. The empty string comes back when the
        // request fails or the reply has no entry for devID.
        String strDevName = "";
        List<Integer> lstDevID = new ArrayList<Integer>();
        lstDevID.add(devID);

        DevPropertyMap devPropertyMap = new DevPropertyMap();
        int iResult = EncapImapUtil.getBulkDevInfo(lstDevID, devPropertyMap);
        if (EI_SUCCESS == iResult) {
            DevProperty devProperty = devPropertyMap.get(devID);
            if (null != devProperty) {
                strDevName = devProperty.strDevName;
            }
        }

        return strDevName;
    }

    /**
     * batch get submap info
     * 
     * @param lstSubmapID
     *            list of Submap id
     * @param submapMap
     *            map of <submap id, submap info>
     * @return 0 successfull, otherwise the send error code
     */
    public static int getBulkSubmapInfo(List<String> lstSubmapID, SubmapMap submapMap) {
        // A null list is treated as empty, which leads to the single load with an empty object ID
        // below.
        if (null == lstSubmapID) {
            lstSubmapID = new ArrayList<String>();
        }

        AsnMapIfLoadSubmapsReq req = new AsnMapIfLoadSubmapsReq();
        req.iUserID = BigInteger.valueOf(0);

        AsnMapIfLoadSubmapsAck rsp = new AsnMapIfLoadSubmapsAck();
        MSGHead msgHead;
        int result = 0;
        // The caller's map is cleared first and then filled across all replies. A submap ID that
        // comes back more than once keeps its last entry.
        submapMap.clear();
        int iCount = lstSubmapID.size();
        AsnSubmapTab submapTab = null;
        // The loop runs one step past the last index. With ids A and B, steps 0 and 1 send A and B
        // with record number 10, and step 2 returns. With no ids, step 0 sends an empty object ID
        // with record number 1 and the loop ends. The returned code is from the last send, so an
        // earlier failure is only logged.
        for (int i = 0; i <= iCount; i++) {
            if (0 == iCount || i == iCount) {
                // an empty id list loads with an empty object id
                if (0 == iCount) {
                    req.iRecNum.value = 1;
                    req.strObjID = "".getBytes();
                } else {
                    return result;
                }
            } else {
                req.iRecNum.value = 10;
                req.strObjID = lstSubmapID.get(i).getBytes();
            }

            // req and rsp are reused for every send. Clearing the submap set makes each reply
            // start from an empty set, so rows from the previous reply are not copied again.
            rsp.oSubmapSet.clear();
            // Code 2 is sent synchronously to process '3', handle '\0'.
            msgHead = MSGHeadBuilder.buildMSGHead(2, new ProcessInfo(
                    Character.valueOf('3'), Character.valueOf('\0')), (byte) 1, '\0');
            result = MsgProxy.getProxyService(ConnectManager.getDefaultProcessInfo())
                    .sendMessage(msgHead, req, rsp);
            if (0 == result) {
                int iTotalNum = rsp.oSubmapSet.size();
                for (int j = 0; j < iTotalNum; j++) {
                    SubmapStruct submapStruct = new SubmapStruct();
                    submapTab = (AsnSubmapTab) rsp.oSubmapSet.get(j);
                    submapStruct.strParentSubmapID = new String(submapTab.strParentSubmapID);
                    submapStruct.strSubmapID = new String(submapTab.strSubmapID);
                    submapStruct.strProductFDN = new String(submapTab.strProductFDN);
                    submapStruct.strLabel = new String(submapTab.strLabel);
                    submapStruct.strSymbolType = new String(submapTab.strSymbolType);
                    submapStruct.strBackground = new String(submapTab.strBackground);
                    submapStruct.strComment = new String(submapTab.strComment);
                    // Numeric fields are narrowed with intValue or shortValue, which keep only the
                    // low-order bits, so values outside those ranges wrap.
                    submapStruct.nPosX = submapTab.iPosX.intValue();
                    submapStruct.nPosY = submapTab.iPosY.intValue();
                    submapStruct.iViewID = submapTab.iViewID.intValue();
                    submapStruct.usSubmapType = submapTab.iSubmapType.shortValue();
                    submapStruct.usLayoutType = submapTab.iLayoutType.value.shortValue();
                    submapStruct.usFixFlag = submapTab.iFixFlag.value.shortValue();
                    submapStruct.usLevel = submapTab.iLevel.shortValue();
                    submapStruct.usAppProcID = submapTab.iAppProcID.shortValue();
                    submapMap.put(submapStruct.strSubmapID, submapStruct);
                }

            } else {
                logger.error("EncapImapUtil.getBulkSubmapInfo failure, error = " + result + "req.strObjID = "
                        + Arrays.toString(req.strObjID));
            }
        }
        return result;
    }

    /**
     * batch get device info
     * 
     * @param lstDevID
     *            list of device id
     * @param devPropertyMap
     *            map of <device id, device info>
     * @return 0 successfull, -1 on invalid input, otherwise the send error code
     */
    public static int getBulkDevInfo(List<Integer> lstDevID, DevPropertyMap devPropertyMap) {
        // Null or empty input returns -1 before anything is sent, and devPropertyMap is left
        // untouched.
        if (null == lstDevID || lstDevID.isEmpty()) {
            logger.error("getBulkDevInfo failure, input para error!");
            return EI_PARAERROR;
        }

        AsnMapIfGetDevPropertyReq req = new AsnMapIfGetDevPropertyReq();
        req.iUserID = BigInteger.valueOf(0);

        MSGHead msgHead;
        int result = 0;
        int iTotalNum;
        int iCount = lstDevID.size();
        // All IDs go into one request, so one send covers the whole list.
        for (int i = 0; i < iCount; i++) {
            long devID = lstDevID.get(i).longValue();
            req.lstDevID.add(BigInteger.valueOf(devID));
        }
        // The map is cleared before the send, so it stays empty if the send then fails.
        devPropertyMap.clear();
        // Code 249 is sent synchronously to process '3', handle '\0'.
        msgHead = MSGHeadBuilder.buildMSGHead(249, new ProcessInfo(
                Character.valueOf('3'), Character.valueOf('\0')), (byte) 1, '\0');
        AsnMapIfGetDevPropertyAck rsp = new AsnMapIfGetDevPropertyAck();
        result = MsgProxy.getProxyService(ConnectManager.getDefaultProcessInfo()).sendMessage(msgHead, req, rsp);
        if (0 == result) {
            iTotalNum = rsp.oDevPropertySet.size();
            for (int j = 0; j < iTotalNum; j++) {

                // Entries are keyed by the device ID in the reply, so the order of lstDevID and
                // any duplicates in it do not matter. IDs the reply leaves out are simply absent
                // from the map.
                AsnDetailDevProperty asnDevProperty = (AsnDetailDevProperty) rsp.oDevPropertySet.get(j);
                DevProperty devProperty = new DevProperty();
                devProperty.iDevID = asnDevProperty.iDevID.intValue();
                devProperty.iDevTypeID = asnDevProperty.iDevTypeID.shortValue();
                devProperty.iPort = asnDevProperty.iPort.intValue();
                devProperty.strDevIP = new String(asnDevProperty.strDevIPAddr);
                devProperty.strDevMAC = new String(asnDevProperty.strDevMACAddr);
                devProperty.strDevName = new String(asnDevProperty.strDevName);
                devProperty.strSubNetMask = new String(asnDevProperty.strDevSubnetMaskAddr);
                devProperty.usDevVersionID = asnDevProperty.iDevVersionID.intValue();
                // Each node row goes through getNodeInfoFromeAsn into the cleared node list of
                // this device.
                devProperty.lstNode.clear();

                int iNodeCount = asnDevProperty.oNodeSet.size();
                AsnNodeTab nodeTab = null;
                for (int k = 0; k < iNodeCount; k++) {
                    nodeTab = (AsnNodeTab) asnDevProperty.oNodeSet.get(k);
                    devProperty.lstNode.add(getNodeInfoFromeAsn(nodeTab));
                }

                devPropertyMap.put(devProperty.iDevID, devProperty);
            }
        } else {
            logger.error("getBulkDevInfo failure, error = " + result);
        }
        return result;
    }

    /**
     * get node info by device id
     * 
     * @param devID
     *            device id
     * @param lstNode
     *            list of node
     * @return result of sending the request
     */
    public static int getNodesByDevID(int devID, List<NodeStruct> lstNode) {

        // One device's nodes are requested with record number 4 and an object ID of "NE=" plus the
        // device ID, so devID 12 gives "NE=12". The request is sent with code 3 to process '3'.
        AsnMapIfLoadNodesReq req = new AsnMapIfLoadNodesReq();
        req.iUserID = BigInteger.valueOf(0);
        req.iRecNum.value = 4;
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("NE=").append(devID);
        req.strObjID = strBuffer.toString().getBytes();
        MSGHead msgHead = MSGHeadBuilder.buildMSGHead(3, new ProcessInfo(
                Character.valueOf('3'), Character.valueOf('\0')), (byte) 1, '\0');
        // This timeout is passed to sendMessage together with the receiver below. The receiver's
        // handleTimeout decides the later waits.
        int timeout = 10;

        // collects the nodes of every response packet until all have arrived
        AppAidedMsgSyncReceiver asyncMultiRec = new AppAidedMsgSyncReceiver() {
            /**
             * Max timeout count
             */
            static final int MAX_TIMEOUT_COUNT = 5;

            /**
             * Message count
             */
            int revicePkgCount = 0;

            /**
             * Timeout count
             */
            int timeoutCount = 0;

            /**
             * called when a message received
             * 
             * @param msg
             *            received message
             * @return boolean true if all message received, otherwise false
             */
            protected boolean processMessage(MSGPacketExt msg) {
                // Each packet is counted, decoded into a fresh ack and its nodes appended to the
                // caller's lstNode. lstNode is never cleared here, so nodes add to what it already
                // holds.
                revicePkgCount++;

                AsnMapIfLoadNodesAck rsp = new AsnMapIfLoadNodesAck();
                AsnCoder.decode(msg, rsp);

                int size = rsp.oNodeSet.size();
                AsnNodeTab nodeTab = null;
                for (int index = 0; index < size; index++) {
                    nodeTab = (AsnNodeTab) rsp.oNodeSet.get(index);
                    lstNode.add(getNodeInfoFromeAsn(nodeTab));
                }

                // iTotalNum is compared with the number of packets seen so far. With iTotalNum 3,
                // the first two packets return false and the third returns true, which ends
                // reception.
                if (rsp.iTotalNum.intValue() == revicePkgCount) {
                    return true;
                }

                return false;
            }

            /**
             * timeout process, if timeout happen, this function will be called
             * 
             * @return the time that will be waitting for seconds, when the return value less than 0, the timer will be
             *         release
             */
            protected int handleTimeout() {
                // Each timeout lengthens the next wait: 10, 20, 30, 40 and 50 for the first five.
                // The sixth call returns -1.
                this.timeoutCount++;

                if (MAX_TIMEOUT_COUNT < timeoutCount) {
                    return -1;
                }

                return 10 * timeoutCount;
            }

        };

        // The send goes through the comm service adapter, not the proxy service, and the receiver
        // handles the replies. The return code is passed back unchanged, while lstNode is filled
        // by processMessage as packets arrive.
        int result = MsgProxy.getCommServiceAdapter(ConnectManager.getDefaultProcessInfo()).sendMessage(msgHead, req,
                asyncMultiRec, timeout);
        return result;

    }

    /**
     * get node info from asn1 struct
     * 
     * @param nodeTab
     *            node info in asn1 struct
     * @return node struct
     */
    private static NodeStruct getNodeInfoFromeAsn(AsnNodeTab nodeTab) {
        // One ASN node row is copied field by field. Only iViewID and strNodeAlias are
        // null-checked and keep their NodeStruct defaults when absent, while every other field is
        // read directly. usAppProcID is taken from iDaemoniProcID.
        NodeStruct nodeStruct = new NodeStruct();
        nodeStruct.strParentSubmapID = new String(nodeTab.strParentSubmapID);
        nodeStruct.strNodeID = new String(nodeTab.strNodeID);
        nodeStruct.ulDevID = nodeTab.iDevID.longValue();
        nodeStruct.strSymbolType = new String(nodeTab.strSymbolType);
        nodeStruct.strNodeType = new String(nodeTab.strNodeType);
        nodeStruct.strLabel = new String(nodeTab.strLabel);
        nodeStruct.usAppProcID = nodeTab.iDaemoniProcID.shortValue();
        nodeStruct.usHwDevFlag = nodeTab.iHwDevFlag.value.shortValue();
        nodeStruct.usFixFlag = nodeTab.iFixFlag.value.shortValue();
        nodeStruct.usLevel = nodeTab.iLevel.shortValue();
        nodeStruct.nPosX = nodeTab.iPosX.intValue();
        nodeStruct.nPosY = nodeTab.iPosY.intValue();
        nodeStruct.strComment = new String(nodeTab.strComment);
        if (null != nodeTab.iViewID) {
            nodeStruct.iViewID = nodeTab.iViewID.intValue();
        }
        if (null != nodeTab.strNodeAlias) {
            nodeStruct.strAlias = new String(nodeTab.strNodeAlias);
        }

        return nodeStruct;
    }

}
