/*
 * Parses a TL1 acknowledgment message into a TETL1Data. The text must end with ACK_END_SYMBOL, and
 * what remains must split on single spaces into exactly an ack code and a numeric ctag. The ack
 * code is then mapped to an integer from 0 to 4. Each failure is logged and returns false. If the
 * ack code is rejected, tl1Data already holds the parsed ctag. Building a string from data is
 * unsupported.
 */
package com.huawei.uflight.tl1.tl1adapter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * TL1ACK message parser
 */
public class TETL1AckParserImpl extends TETL1ParseImplBase
{
    private static Logger logger = LoggerFactory.getLogger(TETL1AckParserImpl.class);

    @Override
    public boolean parse(byte[] tl1bytes, TETL1Data tl1Data)
    {
        // Decodes with the platform default charset.
        String strTL1 = new String(tl1bytes);
        
        if (!strTL1.endsWith(TETL1ConstantData.ACK_END_SYMBOL))
        {
            LoggerFactory.getLogger(getClass()).error("The ack msg is invalid,msg=" + strTL1);
            return false;
        }
        
        // Strips the terminator: "OK 42\r\n<" becomes "OK 42", which splits into ["OK", "42"] and
        // yields ctag 42 and ack code 1.
        strTL1 = strTL1.substring(0,
            strTL1.length() - TETL1ConstantData.ACK_END_SYMBOL.length());
        String[] strVct = strTL1.split(" ");
        
        if (strVct.length != 2)
        {
            logger.error("The ack msg is invalid,msg=" + strTL1);
            return false;
        }
        
        try
        {
            tl1Data.setCtag(Long.parseLong(strVct[1]));
        }
        catch (NumberFormatException e)
        {
            logger.error("The ctag in ack message is invalid,msg=" + strTL1);
            return false;
        }
        
        return parseAckCode(strVct[0], tl1Data);
    }
    
    private boolean parseAckCode(String ackcode, TETL1Data tl1Data)
    {
        // "IP" and "PF" both map to 0, so the two cannot be told apart afterwards.
        if ("IP".equals(ackcode) || "PF".equals(ackcode))
        {
            tl1Data.setAckCode(0);
        }
        else if ("OK".equals(ackcode))
        {
            tl1Data.setAckCode(1);
        }
        else if ("NA".equals(ackcode))
        {
            tl1Data.setAckCode(2);
        }
        else if ("NG".equals(ackcode))
        {
            tl1Data.setAckCode(3);
        }
        else if ("RL".equals(ackcode))
        {
            tl1Data.setAckCode(4);
        }
        else
        {
            logger.error("The ack code is invalid,ackcode = " + ackcode);
            return false;
        }
        
        return true;
    }
    
    @Override
    public String toTL1String(TETL1Data tl1Data)
    {
        throw new UnsupportedOperationException("doesnt implement");
    }
}
