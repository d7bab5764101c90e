/*
 * Groups the integer, char, short, long and String constants used by the QX network-element
 * protocol layer. These cover NE up/down and gateway states, error-code families built by adding
 * offsets to a base, frame and package types, size limits, timers, and protocol, transport, sync
 * and adapter result codes. The class has no methods and no state. Every field is a compile-time
 * constant, so Java copies its value into each class that reads it, and a changed value only takes
 * effect once those classes are recompiled. Several families reuse the same small numbers, so a
 * raw value means something only next to the family it is compared against.
 */
package com.huawei.uflight.qxprotocol;

/**
 * System general concept is used here.
 * NE status definition.
 */
public class NEInterfaceConstants {
    /**
     * The pair is 1 for up and 0 for down. The value 0 is also DELETENE_SUCCEED and
     * QX_NE_EXEC_SUCCEED, so a bare 0 cannot tell these apart.
     */
    public static final int NESTATE_NORMAL    = 1; /* 网元正常结束 */
    public static final int NESTATE_INTERRUPT = 0; /* 网元中断 */

    /*GNE state definition*/
    public static final int GNE                = 1; /* 网元是网关网元 */
    /**
     * There are three values rather than a boolean, so -1 can report that gateway status could not
     * be learned.
     */
    public static final int NON_GNE            = 2; /* 网元不是网关网元 */
    public static final int UNKNOW_GNE         = -1; /* 无法获知网元是否GNE */

    /* Qx Return Code And Error Code */
    public static final int NESTATE_ERR           = 0x41018011;       /* 获取的网元上下线状态非法 */
    /* NMS Return Code */
    public static final int DELETENE_SUCCEED            = 0;  /* 网元删除成功 */

    /**
     * Each subsystem base sits 0x100 above the one before it, giving each subsystem 256 codes. The
     * SYS base equals NSERR_CODEBASE itself, and the QX base works out to 0x9000+0x0400 = 0x9400.
     */
    public static final int NSERR_CODEBASE	      = 0x9000;
    public static final int NSERR_SYS_CODEBASE	      = (NSERR_CODEBASE+0x0000);
    public static final int NSERR_SM_CODEBASE	      = (NSERR_CODEBASE+0x0100);
    public static final int NSERR_DBMS_CODEBASE       = (NSERR_CODEBASE+0x0200);
    public static final int NSERR_MML_CODEBASE	      = (NSERR_CODEBASE+0x0300);
    public static final int NSERR_QX_CODEBASE	      = (NSERR_CODEBASE+0x0400);
    public static final int NSERR_ALM_CODEBASE	      = (NSERR_CODEBASE+0x0500);
    public static final int NSERR_PER_CODEBASE	      = (NSERR_CODEBASE+0x0600);
    public static final int NSERR_CFG_CODEBASE	      = (NSERR_CODEBASE+0x0700);
    public static final int NSERR_CM_CODEBASE	      = (NSERR_CODEBASE+0x0800);
    
    /**
     * Each QX error is ERR_QX_CODEBASE plus an offset. For example, ERR_QX_USRLOGIN = 0x9400+1 =
     * 0x9401 and ERR_QX_PARA = 0x9400+0x28 = 0x9428. Both stay well below the ALM base at 0x9500.
     */
    public static final int ERR_QX_CODEBASE		= NSERR_QX_CODEBASE;
    public static final int ERR_QX_USRLOGIN		= (ERR_QX_CODEBASE+1);
    public static final int ERR_QX_USROC		= (ERR_QX_CODEBASE+2);
    public static final int ERR_QX_RSPOVERTIME		= (ERR_QX_CODEBASE+3);
    public static final int ERR_QX_BUSY		        = (ERR_QX_CODEBASE+4);
    public static final int ERR_QX_NSCMD		= (ERR_QX_CODEBASE+5);
    public static final int ERR_QX_NECMD		= (ERR_QX_CODEBASE+6);
    public static final int ERR_QX_NE_DB		= (ERR_QX_CODEBASE+7);
    public static final int ERR_QX_NE_DATA		= (ERR_QX_CODEBASE+8);
    public static final int ERR_QX_NSCMD_VER	= (ERR_QX_CODEBASE+9);
    public static final int ERR_QX_NSCMD_NOLOG	= (ERR_QX_CODEBASE+0xA);
    public static final int ERR_QX_NSCMD_LOGINED = (ERR_QX_CODEBASE+0xB);
    public static final int ERR_QX_ALREADY_LOCKED = (ERR_QX_CODEBASE+0xC);
    public static final int ERR_QX_BUF_EMPTY		= (ERR_QX_CODEBASE+0xD);
    public static final int ERR_QX_BUF_FULL		= (ERR_QX_CODEBASE+0xE);
    /**
     * The sequence skips offsets 0xF and 0x10, jumping from ERR_QX_BUF_FULL (+0xE) to +0x11, so
     * these codes are not contiguous.
     */
    public static final int ERR_QX_NODE		    = (ERR_QX_CODEBASE+0x11);
    public static final int ERR_QX_QUEUE		    = (ERR_QX_CODEBASE+0x12);
    public static final int ERR_QX_APPLY_MEM		= (ERR_QX_CODEBASE+0x13);
    public static final int ERR_QX_NE_RSP_CMD		= (ERR_QX_CODEBASE+0x14);
    public static final int ERR_QX_NE_CMD_RETURNED	= (ERR_QX_CODEBASE+0x15);
    public static final int ERR_QX_DATAPACK		= (ERR_QX_CODEBASE+0x16);
    public static final int ERR_QX_WRITE_LOG	    = (ERR_QX_CODEBASE+0x17);
    public static final int ERR_QX_NSCMDLOGED	= (ERR_QX_CODEBASE+0x18);
    public static final int ERR_QX_LOGPARA		= (ERR_QX_CODEBASE+0x19);
    public static final int ERR_QX_NSRSP_FINISHED	= (ERR_QX_CODEBASE+0x1A);
    public static final int ERR_QX_INVALID_USER	= (ERR_QX_CODEBASE+0x1B);
    public static final int ERR_QX_DATA_VERSION	= (ERR_QX_CODEBASE+0x1C);
    public static final int ERR_QX_ADD_LINK_NODE	= (ERR_QX_CODEBASE+0x1D);
    public static final int ERR_QX_SEARCH_CMD_REG	= (ERR_QX_CODEBASE+0x1E);
    public static final int ERR_QX_RECEIVE_WORK		= (ERR_QX_CODEBASE+0x1F);
    public static final int ERR_QX_TOO_MANY_QUE	    = (ERR_QX_CODEBASE+0x20);
    public static final int ERR_QX_RECEIVE_MSGID		= (ERR_QX_CODEBASE+0x21);
    public static final int ERR_QX_RECEIVE_EVENTID	= (ERR_QX_CODEBASE+0x22);
    public static final int ERR_QX_PACKET_EMPTY		= (ERR_QX_CODEBASE+0x23);
    public static final int ERR_QX_PACKET_FULL		= (ERR_QX_CODEBASE+0x24);
    public static final int ERR_QX_RELOG_QX_CMD		= (ERR_QX_CODEBASE+0x25);
    public static final int ERR_QX_GET_USERID		= (ERR_QX_CODEBASE+0x26);
    public static final int ERR_QX_SEND_MSG		= (ERR_QX_CODEBASE+0x27);
    public static final int ERR_QX_PARA		        =(ERR_QX_CODEBASE+0x28);
    	
    /* The types of frame */
    public static final int DATA_FRMAE  = 0; /* 数据帧 */
    public static final int ACK_FRMAE   = 1; /* 确认帧 */
    public static final int RESEND_FRAME = 3; /* 重发帧 */
    public static final int LINK_STATE_FRAME = 5; /* 链路状态帧 */

    /* Whether the following frames should ask for ack */
    public static final int NOT_NEED_ACK = 0x00;    	/* 不需要数据确认票 */
    /**
     * 0xFF is 255, the same as FRAME_NEED_ACK, and NOT_NEED_ACK equals FRAME_NEED_NO_ACK, so the
     * two pairs are numerically interchangeable.
     */
    public static final int NEED_ACK	 = 0xFF;		/* 需要数据确认票 */

    public static final int SECURITY_SERVER_PROC_ID = 168;  /* 安全服务器进程ID */

    /* The Task ID of Basic Server */
    public static final int ES_STATIC_TASK_ID	= 0x1;

    public static final int SM_TIMEOUT  = 15;
    public static final int NEUSER_NAME_LEN  = 8;
    public static final int NEUSER_PWD_LEN   =  8;
    public static final int NEUSER_PWD_KEY_LEN =    16;

    public static final int NMUSER_NAME_LEN =        20;   /* 用户名称长度 */
    public static final int NMUSER_PWD_LEN =         32;   /* 用户口令长度 */

    public static final int NMUSER_LOOPE_TIME_INTEVAL = 90;   /* 网管用户探询间隔 */
    public static final int NMUSER_MAX_LOOPE_NUM =      3;    /* 网管用户最大重发数 */
    public static final int NMUSER_LOOPE_TIMEOUT =      45;   /* qx和agent之间链路超时 */

    /* QX版本号与NE版本号生成CODE */
    public static final int QX5_VERSION_BASE      = (5 << 24);   /* ( 0x05 << 24 )QX5版本码基值 */
    
    /* Defines for QX4 message */
    public static final int TE_QX4_RSP_MSG_LEN = 1; /* even a response message */
    public static final int QX4_PROTOCOL_RETURN = 1; /* 1 means no ver neid usrid neseq */
    /* 2 means normal ver neid usrid neseq sec */
    public static final int TE_QX4_CMD_HEAD_SIZE = 2; /* ver no */

    /**
     * QX4_VERSION is 2, not 4, so none of these values can be derived from the digit in the
     * constant's name.
     */
    public static final int QX5_VERSION     = 5;   /* QX版本号 */
    public static final int QX4_VERSION     = 2;	/* QX版本号 */
    public static final int QX4_NEVERSION   = 0x04010000;	/* QX4版本号 */
    
    /* The frame types of QX link protocol  */
    public static final char QX4_FRAME_TYPE_DATA     = 0; /* 数据帧 */
    public static final char QX4_FRAME_TYPE_ACK      = 1; /* 确认帧 */
    public static final char QX4_FRAME_TYPE_RESEND   = 3; /* 重发帧 */
    public static final char QX4_FRAME_TYPE_LINK     = 5; /* 链路状态帧 */

    /* Return code of QX protocol */
    public static final int QX_ERR_USER_NOT_LOGIN       = 2;    /* 用户未登录时被操作 */
    public static final int QX_ERR_USER_NO_PRIVILEGE    = 3;    /* 用户权限不足 */
    public static final int QX_ERR_NE_EXEC_TIMEOUT      = 4;    /* 网元执行超时 */
    public static final int QX_ERR_NE_OPER_NO_PRIVILEGE = 5;    /* 网元操作权限不足 */
    public static final int QX_ERR_NM_CMD_FORMAT        = 6;    /* 网管查询命令格式错误 */
    public static final int QX_ERR_NM_CMD_CODE          = 7;    /* 网管命令码错误 */
    public static final int QX_ERR_NE_DB                = 8;    /* 数据库异常 */
    public static final int QX_ERR_NE_RES_DT_FORMAT     = 9;    /* 网元返回数据格式错误 */

    /* Return code of NMS */
    public static final int QX_NE_EXEC_TIMEOUT  = 0x41020008;   /* 网元执行超时 */
    public static final int QX_NE_EXEC_SUCCEED  = 0;            /* 网元执行成功 */

    public static final int PONNE_NOT_CREATE    = 0x7019;

    /* NE返回值定义 */
    public static final int QX_RET_SET_SUC      = 0x0000;  /* 数据库操作成功 */
    public static final int QX_RET_SET_ERR      = 0x0001;  /* 数据库操作失败  */
    public static final int QX_RET_GET_SUC      = 0x1000;  /* 查询成功 */
    public static final int QX_RET_GET_ERR      = 0x1001;  /* 查询失败 */


    public static final int QX4_SET_ERROR_RSP_LEN = 12;
    public static final int QX4_GET_ERROR_RSP_LEN = 12;

    /* The max length of frame and cmd, response */
    public static final int QX_MAX_FRAME_SIZE = 908;
    public static final int QX_PACKET_HEAD_LEN = 16;
    public static final int QX_COMMAND_SIZE  = 16;
    /**
     * A QX5 command is 12 bytes, against 16 for QX_COMMAND_SIZE.
     */
    public static final int QX5_COMMAND_SIZE  = 12;

    public static final int QX_FRAME_HEAD_LEN = 10;
    

    /**
     * 'e' and 't' are code points 101 and 116, the same bounds as MIN_NM_ID and MAX_NM_ID, so this
     * range covers 16 values.
     */
    public static final char QX_MAX_PORT_NUM  = 't';
    public static final char QX_MIN_PORT_NUM = 'e';

    /* The returned value of request netmanager id */
    public static final char QX_REQ_NMID_SUC = 0;     /* 请求网管ID成功 */
    public static final char QX_REQ_NMID_REPEAT = 1;  /* 重复请求的网管ID */
    public static final char QX_REQ_NMID_UNEXIST = 2; /* 请求的网管用户不存在 */
    public static final char QX_REQ_NMID_EXCEED = 3;  /* 超过网管用户的最大数量 */
    public static final char QX_REQ_NMID_OCCUPY = 4;  /* 网管用户已被占用 */

    /* The types of QX package */
    public static final int PKG_TYPE_MSG = 0x0;
    public static final int PKG_TYPE_NE_REC     = 1;
    public static final int PKG_TYPE_NM_REC     = 2;
    public static final int PKG_TYPE_MML	= 3;
    public static final int PKG_TYPE_BIOS	      = 4;

    /* QX5 package types */
    public  static final int PKG_TYPE_NM_EXC     =   100;
    public  static final int PKG_TYPE_NM_NEWID   =   101;
    public  static final int PKG_TYPE_NM_OLDID   =   102;
    public  static final int PKG_TYPE_NE_RSP     =   103;
    public  static final  int PKG_TYPE_NM_SETID   =      104;

    /* Does the Frame need ack */
    public static final int FRAME_NEED_ACK    = 255;
    public static final int FRAME_NEED_NO_ACK = 0;

    /* The NM id defination */
    public static final int MIN_NM_ID       = 101;
    public static final int MAX_NM_ID      = 116;

    public static final int QX4_ERR_USER_NO_LOGIN = 2;

    /* QX parameters */
    public static final int QX_PACKAGE_OVER = 1;
    public static final int QX_MAX_RECYCLE_FRAME = 3; /* 一帧的最大重发次数 */
    /**
     * 10*3600 evaluates to 36000.
     */
    public static final int QX_RECYCLE_INTERVAL  = (10*3600); /* 重发帧间隔 */
    /**
     * 15*60000 = 900000, and 60*1000 on the next line = 60000.
     */
    public static final int QXFRAME_KEEP_TIME_SLICE = (15*60000); /* NMS发送帧保持时间片:15分钟 */
    public static final int QX_LINK_INTERVAL = (60*1000); /* 发送链路检测帧间隔:60秒 */
    /**
     * 30*60*1000 is computed in int and then widened to long. The result, 1800000, fits, but a
     * product above Integer.MAX_VALUE would overflow before widening unless one factor were made
     * long.
     */
    public static final long QX_PACKET_TIMEOUT = (30*60*1000); /* 包超时时间 */
    
    public static final int TE_ERR_WRONG_PARAM_FROMNE = 22;

    public static final int TE_QX5_ERR_BASE	              = 21;
    
    public static final int NSERR_SM_NOT_LOGIN	=   11;
    
    public static final int PACKETHEADLENGTH = 0x10;
    
    public static final String HFCP_FILE_FLG = "@SBS"; 
    
    /**
     * 28497 is 0x6F51, which falls inside the QX5 event range 0x6F00 to 0x6FFF defined below.
     */
    public static final int NSEVENT_ALM_AUTO_REPORT	= 28497;    /* 自动上报告警 */
    
    /**
     * 0x6F00+0xFF = 0x6FFF (28671), which is still within short's positive range, so the cast
     * leaves the value unchanged. The second range, 0x4000 to 0x5FFF, is 16384 to 24575.
     */
    public static final short    QX5_NSEVT_CODEBASE  = (short)(0x6F00);
    public static final short    QX5_NSEVT_CODEBASE_END = (short)(QX5_NSEVT_CODEBASE+0xFF);
    public static final short    QX5_NSEVT_CODEBASE_OTHER  = (short)(0x4000);
    public static final short    QX5_NSEVT_CODEBASE_END_OTHER = (short)(0x5FFF);

	/* QX5 command serial types */
	public  static final int QX5_CMD_ASK_SERIAL = 0x01;	//有流水号命令
	/**
	 * Serial type 1 is for commands with a serial number and type 2 for those without.
	 */
	public  static final int QX5_CMD_NOASK_SERIAL = 0x02;  //无流水号的省响应帧命令
	
	/* TE adapter default timeout */
	public static final int TE_ADAPTER_DEFAULT_TIMEOUT = 60000;
	
	
	/* TE adapter timer default interval */
	public static final int TE_ADAPTER_DEFAULT_INTERVAL = 5000;
	
	/* TE adapter timer default timeout */
	public static final int TE_ADAPTER_ERROR_TIMEOUT = -2000;
	
	/* TE adapter default timer times */
	public static final int TE_ADAPTER_DEFAULT_TIME = 5;
	
	
	/* Protocol codes */
	public  static final  int ASN1_PROTOCOL    = 1;
    /**
     * The protocol codes are 1 to 7 plus TL1_PROTOCOL at 10; 8 and 9 are unassigned.
     */
    public  static final  int QX4_PROTOCOL     = 2;
    public  static final  int QX5_PROTOCOL     = 3;
    public  static final  int MML_PROTOCOL     = 4;
    public  static final  int NE_MML_PROTOCOL     = 5;

    public  static final  int SNMP_PROTOCOL        = 6;
    public  static final  int NE_MMLDC_PROTOCOL    = 7;
    
    
    public static final int TL1_PROTOCOL       =  10;
    
    /**
     * These three message kinds share the values 1 to 3 with the sync types below, so a raw value
     * alone does not say which family it belongs to.
     */
    public static final int COMMAND_MESSAGE = 1;
    public static final int RESPONSE_MESSAGE = 2;
    public static final int REPORT_MESSAGE = 3;
    
    /**
     * The transport types are numbered 0 to 4.
     */
    public static final int COMM_TCP_TYPE = 0;
    public static final int COMM_TP4_TYPE = 1;
    public static final int COMM_SERIAL_TYPE = 2;
    public static final int COMM_UDP_TYPE = 3;
    public static final int COMM_SSL_TYPE = 4;
    
    public static final int SEND_NO_MESSAGE = 1;
    
    /**
     * These results run from -1 to -5. PRE_CONFIG_SUCCEED at -6 sits in the same negative range,
     * so the sign alone does not separate success from failure in this group.
     */
    public static final int MESSAGE_NOT_VALID = -1;
    public static final int MESSAGE_LENGTH_LESS = -2;
    public static final int MSG_NOT_ENOUGH = -3;
    public static final int MSG_LENGTH_EXCEED = -4;
    public static final int UNEXPECTED_ERROR = -5;
    
    public static final int PRE_CONFIG_SUCCEED = -6;
    
    /* Sync type */
    public static final int SYNC_MESSAGE = 1;
    /**
     * The sync types are 1 to 3.
     */
    public static final int ASYNC_MESSAGE = 2;
    public static final int PSYNC_MESSAGE = 3;
    
    
    /* Sink type */
    public static final int SINK_TYPE_NE = 1; 
    public static final int SINK_TYPE_MML = 2;
    
    
    /* Adapter return code */
    public static final int ADAPTER_ERR_TIMEOUT = 1;
    /**
     * ADAPTER_ERR_* (1, 2) and the ERROR_* codes (3 to 11) together form one run from 1 to 11 with
     * no overlap.
     */
    public static final int ADAPTER_ERR_NO_MSG_ADAPTER = 2;
    
    /* Error codes TE_ADAPTER_ERR_BASE define */
    public static final int ERROR_CONNECTION = 3;
    public static final int ERROR_READ = 4;
    public static final int ERROR_WRITE = 5;
    public static final int ERROR_PROTOCOL = 6;
    public static final int ERROR_CONTEXT = 7;
    public static final int ERROR_HANDLE_UNEXIST = 8;
    public static final int ERROR_UNREGISTER = 9;
    public static final int ERROR_NO_MEMORY = 10;
    public static final int ERROR_SRC_MSG_UNREGISTERED = 11;

    
    /**
     * -98304 is -0x18000. The codes that follow are base+1 through base+20 (-98284), written as
     * literals, so changing the base does not move them.
     */
    public static final int TE_ADAPTER_ERR_BASE = -98304;    
    public static final int TE_ADPTER_ERR_NO_SRC_MSG = -98303;
    public static final int TE_ADPTER_ERR_NO_SINK_MSG = -98302;
    public static final int TE_ADPTER_ERR_NO_PROTOCOL = -98301;
    public static final int TE_ADPTER_ERR_GET_MMLID = -98300;
    public static final int TE_ADPTER_ERR_GET_NEID = -98299;
    public static final int TE_ADPTER_ERR_NO_MSG_ADAPTER = -98298;
    public static final int TE_ADPTER_ERR_REG_IO_HANDLER = -98297;
    public static final int TE_ADPTER_ERR_NO_HANDLE = -98296;
    public static final int TE_ADPTER_ERR_FILL_MML_MSG = -98295;
    public static final int TE_ADPTER_ERR_MML_MSG_NO_PARA = -98294;
    public static final int TE_ADPTER_ERR_QX4_MSG_ERR = -98293;
    public static final int TE_ADPTER_ERR_CMD_LEN = -98292;
    public static final int TE_ADPTER_ERR_DATABASE = -98291;
    public static final int TE_ADPTER_ERR_MSG_TYPE = -98290;
    public static final int TE_ADPTER_ERR_QX5_MSG_ERR = -98289;
    public static final int TE_ADPTER_ERR_ASK_NMID = -98288;
    public static final int TE_ADPTER_ERR_NE_UNREACHABLE = -98287;

    
    public static final int TE_ADAPTER_WRONG_NEID = -98286;
    
    public static final int TE_ADAPTER_PRECFG_NE_SEND_SETMSG = -98285;
    
    public static final int TE_ADAPTER_MESSAGE_INNER_ERROR = -98284;
    
    /**
     * This hex literal is above 0x7FFFFFFF, so its high bit is set and the int value is negative.
     */
    public static final int TE_CHARSET_CONVERT_ERROR = 0xBEFE88E7; /* 转换字符集错误 */
    
    /**
     * At -10, this value is negative like the -1 to -6 results but falls outside their consecutive
     * run.
     */
    public  static final  int  SERVER_INTER_ERR     = -10 ;          /* server internal error  */
	
}
