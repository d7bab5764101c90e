package com.huawei.uflight.tl1.tl1adapter;

import org.slf4j.LoggerFactory;

public final class TETL1Parser {
    private static TETL1Parser instance = new TETL1Parser();

    private TETL1ParseImplBase[] parseImplMap = new TETL1ParseImplBase[4];

    /**
     * Constructor of TETL1Parse class.
     */
    private TETL1Parser() {
        parseImplMap[2] = new TETL1AutoMsgParserImpl();
        parseImplMap[0] = new TETL1InputMsgParserImpl();
        parseImplMap[3] = new TETL1AckParserImpl();
        parseImplMap[1] = new TETL1RspParserImpl();
    }

    /**
     * get parse implementation object for TETL1Data object.
     * @return the parse implementation object.
     */
    public static TETL1Parser getInstance() {
        return instance;
    }

    /**
     * parse TL1 message.
     * @param 'tl1bytes' TL1 message (byte[]).
     * @param 'tl1Data' structured TL1 data.
     * @return if parsing is successful, return true;otherwise return false.
     */
    public boolean parse(byte[] tl1bytes, TETL1Data tl1Data) {
        if (tl1bytes == null) {
            LoggerFactory.getLogger(getClass()).info("TETL1Parse.parse() fail,the tl1bytes is null.");
            return false;
        }
        TETL1ParseImplBase pImpl = null;
        String strTL1 = new String(tl1bytes);
        if (strTL1.indexOf("\r\n<") != -1) {
            // ack message
            pImpl = parseImplMap[3];
            tl1Data.setMsgType(3);
        }
        else if (strTL1.indexOf("\r\nM  ") != -1) {
            // response message
            pImpl = parseImplMap[1];
            tl1Data.setMsgType(1);
        }
        else {
            // auto message
            pImpl = parseImplMap[2];
            tl1Data.setMsgType(2);
        }

        tl1Data.setRawBytes(tl1bytes);
        return pImpl.parse(tl1bytes, tl1Data);
    }

    /**
     * transform TETL1Data to TL1 message.
     * @param 'tl1Data' structured TL1 data.
     * @return the processing result.
     */
    public String toTL1String(TETL1Data tl1data) {
        TETL1ParseImplBase pImpl = parseImplMap[tl1data.getMsgType()];
        return pImpl.toTL1String(tl1data);
    }

}
