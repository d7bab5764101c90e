/*
 * Wraps request-reply calls to a security process: each static method fills an ASN request, builds
 * a header with a fixed command code aimed at SECURITY_PROCESSINFO, sends it through the MsgProxy
 * of the default process and waits up to TIME_OUT for the reply. A nonzero send result is kept as
 * the error; otherwise the reply's own result field decides. The session check and login first
 * resolve the user name to an ID through getUserID, and logout sends back the SMToken that
 * loginNMS built. The one instance method, onNMSLogoutNofity, is a task handler that republishes a
 * security-change notification as an OSGi event.
 */
package com.huawei.uflight.platformadapter;

import com.huawei.commextend.taskmgr.Task;
import com.huawei.commextend.taskmgr.TaskDes;
import com.huawei.communicate.core.ConnectManager;
import com.huawei.communicate.core.MSGHead;
import com.huawei.communicate.core.info.ProcessInfo;
import com.huawei.communicate.proxy.MSGHeadBuilder;
import com.huawei.communicate.proxy.MsgProxy;
import com.huawei.uflight.Activator;
import com.huawei.uflight.platformadapter.asn.AsnGetUserIDByNameReq;
import com.huawei.uflight.platformadapter.asn.AsnGetUserIDByNameRsp;
import com.huawei.uflight.platformadapter.asn.AsnIsUserSessionExist;
import com.huawei.uflight.platformadapter.asn.AsnIsUserSessionExistList;
import com.huawei.uflight.platformadapter.asn.AsnIsUserSessionExistRsp;
import com.huawei.uflight.platformadapter.asn.AsnNotifySecuChange;
import com.huawei.uflight.platformadapter.asn.AsnPara;
import com.huawei.uflight.platformadapter.asn.AsnSMLoginReq;
import com.huawei.uflight.platformadapter.asn.AsnSMLoginRsp;
import com.huawei.uflight.platformadapter.asn.AsnSMLoginoutReq;
import com.huawei.uflight.platformadapter.asn.AsnUserPwdChkReq;
import com.huawei.uflight.platformadapter.asn.AsnUserPwdChkRsp;
import com.huawei.uflight.platformadapter.asn.ResultRsp;
import com.huawei.uflight.platformadapter.asn.SMUser;
import com.huawei.uflight.util.SecurityUtil;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 用户鉴权 接口
 */
public class SecurityManager {
    
    public static final int SECU_ERR_USER_IS_LOCKED = 76546024;
    public static final int SECU_ERR_LOGIN_ERROR    = 76546031;
    
    private static final int SECU_ERRCODE_BASE = 76546048;
    
    /**
     * Destination of every request in this class; all methods share this single instance.
     */
    private static final ProcessInfo SECURITY_PROCESSINFO = new ProcessInfo('4', '\0');

    private static final int U2000_CLIENT_TYPE = 2000;
    /**
     * Reply wait limit passed as the last argument of every sendMessage call.
     */
    private static final int TIME_OUT = 30;

    private static Logger log = LoggerFactory.getLogger(SecurityManager.class);
    /**
     * 根据用户名 获取用户ID
     * @param userName
     * @return -1获取失败 其他为用户ID
     */
    public static long getUserID(String userName) {
        // The request holds a list of names but only this one is added, and only the first user in
        // the reply is read below.
        AsnGetUserIDByNameReq req = new AsnGetUserIDByNameReq();
        req.strUserNameList.add(userName.getBytes());
        AsnGetUserIDByNameRsp rsp = new AsnGetUserIDByNameRsp();
        
        //  消息头
        ProcessInfo destProcessinfo = SECURITY_PROCESSINFO;
        MSGHead msgHead = MSGHeadBuilder.buildMSGHead(1159, destProcessinfo);
        //发送消息
        int result = MsgProxy.getProxyService(ConnectManager.getDefaultProcessInfo())
                .sendMessage(msgHead, req, rsp, TIME_OUT);
        // A zero send result means a reply arrived, so the outcome is taken from the reply's
        // result code; a nonzero send result stays as the error. Every method below follows this
        // same two-step check.
        if (result == 0) {
            result = rsp.result.intValue();
        }
        
        // Any failure, whether from sending or reported in the reply, collapses to -1, so the
        // error code does not reach the caller.
        if (result != 0) {
            return -1;
        }
        // Takes the ID of the first user in the reply list.
        long userID = ((SMUser) rsp.userList.get(0)).userID.intValue();
        
        // A successful reply that carries ID 0 is also reported as -1, so callers need only one
        // failure check.
        if(0 == userID) {
            return -1;
        }
        return userID;
    }
    
    /**
     * 使用指定的终端地址检查密码
     *    userName 用户名
     *    password 密码 没有加密
     *    clinetIP 终端 地址 null时用本机地址
     *    @return 0 校验通过
     *         ! =0 错误码
     */
    public static int checkPassword(String userName, String password, String... clinetIP) {
        //密码加密
        String enPassword = SecurityUtil.encryptByBlowfish(password);
        
        // Used when no client address is given; only the first vararg is read and any further ones
        // are ignored.
        String strIp = "127.0.0.1";
        // Covers both an explicit null array and a call with no extra arguments.
        if (null != clinetIP && 0 != clinetIP.length) {
           strIp =  clinetIP[0];  
        }
        
        // ASN消息体
        AsnUserPwdChkReq req = new AsnUserPwdChkReq();
        req.strUserName = userName.getBytes();
        // The request carries the password only in the form returned by
        // SecurityUtil.encryptByBlowfish, not as passed in.
        req.strPwd = enPassword.getBytes();
        req.strIP = strIp.getBytes();
        
        AsnUserPwdChkRsp rsp = new AsnUserPwdChkRsp();
        
        ProcessInfo destProcessinfo = SECURITY_PROCESSINFO;
        // Same command code as verifyPassword; the two differ only in where the address comes from
        // and in returning the code rather than a boolean.
        MSGHead msgHead = MSGHeadBuilder.buildMSGHead(1223, destProcessinfo);
        
        //发送消息
        int result = MsgProxy.getProxyService(ConnectManager.getDefaultProcessInfo())
                .sendMessage(msgHead, req, rsp, TIME_OUT);
        if (result == 0) {
            result = rsp.result.intValue();
        }
        // Returns 0 on success, otherwise either the send result or the code from the reply, with
        // no way to tell which.
        return result;
    }
    
    /**
     * 检查  登录用户的密码  
     * @param userName
     * @param password
     * @return
     */
    @Deprecated
    public static boolean verifyPassword(String userName, String password) {
        //密码加密
        String enPassword = SecurityUtil.encryptByBlowfish(password);
        
        // ASN消息体
        AsnUserPwdChkReq req = new AsnUserPwdChkReq();
        req.strUserName = userName.getBytes();
        req.strPwd = enPassword.getBytes();
        // Always sends the fixed local address, matching checkPassword called without a client
        // address.
        req.strIP = "127.0.0.1".getBytes();
        
        AsnUserPwdChkRsp rsp = new AsnUserPwdChkRsp();
        
        ProcessInfo destProcessinfo = SECURITY_PROCESSINFO;
        MSGHead msgHead = MSGHeadBuilder.buildMSGHead(1223, destProcessinfo);
        
        //发送消息
        int result = MsgProxy.getProxyService(ConnectManager.getDefaultProcessInfo())
                .sendMessage(msgHead, req, rsp, TIME_OUT);
        if (result == 0) {
            result = rsp.result.intValue();
        }
        // Reduces the error code to a boolean; checkPassword returns the code itself.
        return result == 0;
    }
    
    /**
     * 判断用户的Session是否有效
     * @param userName
     * @param sessionID
     * @return
     */
    public static boolean isUserSessionExist(String userName, long sessionID) {
        // An unknown name fails here without sending the session check.
        long userID = getUserID(userName);
        if (-1L == userID) {
            log.error("The userName not exist, userName="+userName);
            return false;
        }
        
        // The request is a list but holds one entry, with its result preset to 0; the reply uses
        // the same entry type to carry the outcome for each session.
        AsnIsUserSessionExistList req = new AsnIsUserSessionExistList();
        AsnIsUserSessionExist asn = new AsnIsUserSessionExist();
        asn.userID = BigInteger.valueOf(userID);
        asn.sessionID = BigInteger.valueOf(sessionID);
        asn.result = BigInteger.valueOf(0);
        req.add(asn);
        
        AsnIsUserSessionExistRsp rsp = new AsnIsUserSessionExistRsp();
        
        ProcessInfo destProcessinfo = SECURITY_PROCESSINFO;
        MSGHead msgHead = MSGHeadBuilder.buildMSGHead(1160, destProcessinfo);
        
        //发送消息
        int result = MsgProxy.getProxyService(ConnectManager.getDefaultProcessInfo())
                .sendMessage(msgHead, req, rsp, TIME_OUT);
        if (result == 0) {
            result = rsp.result.intValue();
        }
        // 处理结果
        if (result == 0) {
            // After the overall result succeeds, the verdict comes from the first session entry,
            // so a session counts as valid only when the send, overall and entry results are all
            // zero.
            result = ((AsnIsUserSessionExist) rsp.sessionList.get(0)).result.intValue();
        }
        
        log.info("isUserSessionExist(), userName="+userName + ",sessionID="+sessionID+ ", result = "+result);
        return result == 0;
    }
    
    /**
     * 登陆 NMS 
     * @param userName
     * @param password 没有加密
     * @return null 登陆失败
     */
    public static SMToken loginNMS(String userName, String password, String terminalID) {
        // The ID is resolved first because the login request carries both the name and the ID.
        long userID = getUserID(userName);
        if (-1L== userID) {
            log.error("The userName not exist, userName="+userName);
            return null;
        }
        
        //创建消息 发送给安全管理
        AsnSMLoginReq req = new AsnSMLoginReq();
        req.user.strUserName = userName.getBytes();
        req.user.userID = BigInteger.valueOf(userID);
        req.pwd = SecurityUtil.encryptByBlowfish(password).getBytes();
        req.clientType = BigInteger.valueOf(U2000_CLIENT_TYPE);
        // terminalID must not be null, since getBytes is called on it directly.
        req.terminalID = terminalID.getBytes();
        
        AsnSMLoginRsp rsp = new AsnSMLoginRsp();

        //目标进程
        ProcessInfo destProcessinfo = SECURITY_PROCESSINFO;
        
        MSGHead msgHead = MSGHeadBuilder.buildMSGHead(1025, destProcessinfo);
        
        //发送消息
        int result = MsgProxy.getProxyService(ConnectManager.getDefaultProcessInfo())
                .sendMessage(msgHead, req, rsp, TIME_OUT);
        if (result == 0) {
            result = rsp.result.intValue();
        }
        // Failure returns null and the error code goes only to the log, so callers cannot learn
        // why login failed.
        if (result != 0) {
            log.error("Login NMS fail, the errorCode is:"+result);
            return null;
        }
        
        // The token bytes are turned into a String with the platform default charset, and
        // logoutNMS later encodes them back the same way.
        return new SMToken(rsp.token.userID.longValue(), rsp.token.sessionID.longValue(), new String(rsp.token.strToken));
    }
    
    /**
     * @param sessionUserID 登陆成功 返回的 鉴权信息
     * @param terminalID 终端ID
     * @return 0成功 ；其他为错误码
     */
    public static int logoutNMS(SMToken sessionUserID, String terminalID) {
        // Needs a non-null token and terminal ID, since both are dereferenced before sending; the
        // token fields go back exactly as SMToken holds them.
        AsnSMLoginoutReq req = new AsnSMLoginoutReq();
        req.terminalID = terminalID.getBytes();
        req.token.sessionID = BigInteger.valueOf(sessionUserID.getSessionID());
        req.token.userID = BigInteger.valueOf(sessionUserID.getUserID());
        req.token.strToken = sessionUserID.getStrToken().getBytes();
        
        ResultRsp rsp = new ResultRsp();
        ProcessInfo destProcessinfo = SECURITY_PROCESSINFO;
        
        //  消息头
        MSGHead msgHead = MSGHeadBuilder.buildMSGHead(1026, destProcessinfo);
        //发送消息
        int result = MsgProxy.getProxyService(ConnectManager.getDefaultProcessInfo())
                .sendMessage(msgHead, req, rsp, TIME_OUT);
        if (result == 0) {
            result = rsp.result.intValue();
        }
        log.info("Logout NMS result is:"+result);
        // 0 on success, otherwise the send result or the code from the reply.
        return result;
    }
    

    /**
     * Marked with TaskDes for task manager 1 and command code 1096; nothing in this class calls it
     * directly.
     */
    @TaskDes(taskmgrID = 1, cmdCode = 1096)
    public  void onNMSLogoutNofity(AsnNotifySecuChange req , Task task){
        EventAdmin eventAdmin = Activator.getEventAdmin();
        // Without the EventAdmin service the notification is dropped, leaving only an info log
        // entry.
        if(null == eventAdmin){
            log.info("The EventAdmin Service not found");
            return;
        }
        
        // The properties always start with eventID and result taken from the request, then gain
        // one entry per parameter.
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("eventID", req.cmdID.intValue());
        properties.put("result", req.result.intValue());
        
        for(int i =0 ;i<req.paraList.size();i++) {
            AsnPara para = (AsnPara) req.paraList.get(i);
            // Parameter names become property keys, so a parameter named eventID or result, or a
            // repeated name, overwrites the earlier value.
            properties.put(new String(para.name), new String(para.value));
        }
        log.info("NMS Logout Nofify, the para is :"+properties);
        // Create the event
        Event event = new Event("com/huawei/uflight/platformadapter/security", properties);
        // Publish the event
        eventAdmin.postEvent(event);
    }
}
