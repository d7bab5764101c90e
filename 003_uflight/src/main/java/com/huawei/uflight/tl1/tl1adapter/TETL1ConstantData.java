/*
 * Shared constants for the TL1 adapter. They cover frame header sizes and limits used by
 * TETL1FrameHead, and field length limits checked by the parsers and the input-message builder.
 * They also hold status and error codes, message-type codes, integer keys into TETL1Data's field
 * map, and the terminators that end TL1 messages.
 */
package com.huawei.uflight.tl1.tl1adapter;

/**
 * 
 * Constants of the TL1 adapter
 */
public class TETL1ConstantData
{
    
    /**
     * Four bytes: a version byte, a reserve byte and a two-byte length, as read by
     * TETL1FrameHead.readFromStream.
     */
    public static final int PACKHEAD_LENGTH = 4;
    
    public static final int MINPACKET_LENGTH = 7;
    
    /**
     * 16384 bytes; a frame whose header length exceeds this is rejected with MSG_LENGTH_EXCEED.
     */
    public static final int MAXPACKET_LENGTH = 1024 * 16;
    
    /**
     * A frame whose first byte differs from this value is rejected as MESSAGE_NOT_VALID.
     */
    public static final int TL1VERSION = 3;
    
    public static final int MAX_INPUTMSG_LENGTH = 8192;
    
    /**
     * Compared with the atag text itself, so leading zeros count toward the limit.
     */
    public static final int MAX_ATAG_LENGTH = 6;
    
    /**
     * Limits the verb and each modifier of auto messages separately, but limits the whole
     * dash-joined command code of input messages.
     */
    public static final int MAX_CMDCODE_LENGTH = 31;
    
    public static final int SEND_NO_MESSAGE = 1;
    
    /** Message is not valid*/
    public static final int MESSAGE_NOT_VALID = -1;
    
    /** Not enough data received */
    public static final int MESSAGE_LENGTH_LESS = -2;
    
    /** Message length is less than the head length */
    public static final int MSG_NOT_ENOUGH = -3;
    
    /** The length of message exceeds*/
    public static final int MSG_LENGTH_EXCEED = -4;
    
    public static final int UNEXPECTED_ERROR = -5;
    
    public static final int PRE_CONFIG_SUCCEED = -6;
    
    /** Receive only head*/
    public static final int MESSAGE_ONLY_HEAD = 2;
    
    /** Message  type */
    public static final int COMMAND_MESSAGE = 1;
    
    public static final int RESPONSE_MESSAGE = 2;
    
    public static final int REPORT_MESSAGE = 3;
    
    public static final int TL1_PROTOCOL = 10;
    
    /**
     * TETL1Data starts with msgType 4, which equals TL1_UNKNOWN.
     */
    public static final int TL1_INPUT = 0;
    public static final int TL1_RESPONSE = 1;
    public static final int TL1_AUTO = 2;
    public static final int TL1_ACK = 3;
    public static final int TL1_UNKNOWN = 4;
    /**
    * Keys of TL1 data fields
    */
    public static final int CMDCODE = 100;
    public static final int TID = 101;
    public static final int AID = 102;
    public static final int CTAG = 103;
    public static final int DATE = 104;
    public static final int TIME = 105;
    public static final int CMPLTCODE = 106;
    public static final int ACKCODE = 107;
    public static final int ALRMCODE = 108;
    public static final int COMMANDCODE = 109;
    /**
     * Modifier n, counted from 1, is stored under 200 + n, so the first modifier uses key 201.
     */
    public static final int TL1_MODIFIER_BASE = 200;
    public static final int TL1_MODIFIER1 = TETL1ConstantData.TL1_MODIFIER_BASE + 1;
    public static final int TL1_MODIFIER2 = TETL1ConstantData.TL1_MODIFIER_BASE + 2;
    
    public static final int TL1_NAME = 0;
    public static final int TL1_POSITION = 1;
    public static final int TL1_PARAMLINE = 2;
    public static final int TL1_EMPTY = 3;
    
    /** Message end mark */
    public static final String MSG_END_SYMBOL = "\r\n;";
    
    public static final String MSG_CONTINUE_SYMBOL = "\r\n>";
    
    public static final String RSP_SYMBOL = "\r\nM  ";
    
    /**
     * Ack messages end with this instead of MSG_END_SYMBOL; TETL1AckParserImpl strips it before
     * splitting.
     */
    public static final String ACK_END_SYMBOL = "\r\n<";
    
}
