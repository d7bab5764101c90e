/*
 * Groups integer constants for communication between the management system and network elements
 * into nested classes: error codes, communication and login states, completion codes, alarm levels
 * and acknowledgement codes. The same numbers appear in several groups (0 alone appears in six),
 * so a value only has meaning within its own group.
 */
package com.huawei.uflight.tl1;

/**
 网管，网元通信常量定义。
 */
public class TL1CommConstant
{
    /**
     * Adapter error codes are offsets above TE_ADAPTER_ERR_BASE, for example 0x1800E = 0x18000 +
     * 14. The network-element codes use a separate high range, and success is 0.
     */
    public static final class ErrorCode {
        
        //下发命令错误码基值
        public static final int           TE_ADAPTER_ERR_BASE        =  0x18000;
        //无源消息
        public static final int           TE_ADPTER_ERR_NO_SRC_MSG   =  0x18001;
        //无目的消息
        public static final int           TE_ADPTER_ERR_NO_SINK_MSG  =  0x18002;
        //无协议
        public static final int           TE_ADPTER_ERR_NO_PROTOCOL  =  0x18003;
        //当前不支持该适配器
        public static final int           TE_ADPTER_ERR_NO_MSG_ADAPTER =  0x18006;
        //错误的消息类型
        public static final int           TE_ADPTER_ERR_MSG_TYPE = 0x1800E;
        //请求成功[正确完成]
        public static final int           SUCCEED       = 0;
        //网元处于异常状态（不可达）
        public static final int           NESTATE_ERR = 0x41018011;
        //网元执行超时
        public static final int           NE_EXEC_TIMEOUT          = 0x41020008;
    }
    
    /**
     * Unlike the error codes, here 1 means normal and 0 means abnormal.
     */
    public static final class NECommStatus {
        //网元正常
        public static final int COMM_NORMAL = 1;
        //网元异常
        public static final int COMM_ABNORMAL = 0;
    }
    
    /**
     * Uses the same 1 = normal and 0 = abnormal convention as NECommStatus.
     */
    public static final class NELogStatus {
        //登录正常
        public static final int           LOG_NORMAL          = 1;
        //登录异常
        public static final int           LOG_ABNORMAL        = 0;
    }
    /**
     * Consecutive codes from 0 to 6, with TL1_COMPLD at 0.
     */
    public static class CompleteCode
    {
        public static final int TL1_COMPLD = 0;
        public static final int DENY       = 1;
        public static final int PRTL       = 2;
        public static final int DELAY      = 3;
        public static final int RTRV       = 4;
        public static final int NO_MSG     = 5;
        public static final int TIMEOUT    = 6;
    }
    /**
     * Levels run from CRITICAL at 0 to NON_ALARM at 3.
     */
    public static class AlarmCode
    {
       public static final int CRITICAL  = 0;
       public static final int MAJOR     = 1;
       public static final int MINOR     = 2;
       public static final int NON_ALARM = 3;
    }
    
    //请求应答返回值
    public static class AckCode
    {
       /**
        * OK is 1 rather than 0, unlike SUCCEED and TL1_COMPLD, so a 0 here must not be read as
        * success.
        */
       public static final int IP_OR_PF   = 0;
       public static final int OK         = 1;
       public static final int NA         = 2;
       public static final int NG         = 3;
       public static final int RL         = 4;
       public static final int NO_RECV    = 5;
    }    

}
