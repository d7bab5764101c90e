package com.huawei.uflight.tl1.internal;

public class NEInterfaceConstants {

    // Frame type
    public static final int DATA_FRMAE = 0;

    public static final int ACK_FRMAE = 1;

    public static final int RESEND_FRAME = 3;

    public static final int LINK_STATE_FRAME = 5;

    // Whether the frame needs an acknowledgement
    public static final int NOT_NEED_ACK = 0;

    public static final int NEED_ACK = 0xFF;

    // TE_adapter layer default timeout time(seconds)
    public static final int TE_ADAPTER_DEFAULT_TIMEOUT = 60;

    // TE_adapter timer time(ms)
    public static final int TE_ADAPTER_DEFAULT_INTERVAL = 5000;

    // TE_adapter timer timeout (seconds)
    public static final int TE_ADAPTER_DEFAULT_TIME = 5;

    // NMS protocol ID
    public static final int ASN1_PROTOCOL = 1;

    public static final int QX4_PROTOCOL = 2;

    public static final int QX5_PROTOCOL = 3;

    public static final int MML_PROTOCOL = 4;

    public static final int NE_MML_PROTOCOL = 5;

    public static final int SNMP_PROTOCOL = 6;

    public static final int NE_MMLDC_PROTOCOL = 7;

    public static final int TL1_PROTOCOL = 10;

    // Message sending type any interface
    public static final int COMMAND_MESSAGE = 1;

    public static final int RESPONSE_MESSAGE = 2;

    public static final int REPORT_MESSAGE = 3;

    // Communication protocol type
    public static final int COMM_TCP_TYPE = 0;

    public static final int COMM_TP4_TYPE = 1;

    public static final int COMM_SERIAL_TYPE = 2;

    public static final int COMM_UDP_TYPE = 3;

    public static final int COMM_SSL_TYPE = 4;

    // Send message type
    public static final int SEND_NO_MESSAGE = 1;

    public static final int SYNC_MESSAGE = 1;

    public static final int ASYNC_MESSAGE = 2;

    public static final int PSYNC_MESSAGE = 3;
}
