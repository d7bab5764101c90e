/*
 * Parses an autonomous TL1 message into a TETL1Data. The inherited parseTerminator and parseHead
 * run first; parseHead must set headerEndPos, because the body is cut out from just after that
 * position up to the trailing MSG_END_SYMBOL. The body must start with "\r\n". Its first line is
 * the auto-ID line, which is split into an alarm code, an atag, a verb and modifiers. Everything
 * from the next '\r' onward goes to the inherited parseTextBlock. A failure at any step is logged
 * and returns false, and fields already set stay set.
 */
package com.huawei.uflight.tl1.tl1adapter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * TL1 automessage parser
 */
public class TETL1AutoMsgParserImpl extends TETL1ParseImplBase
{
    
    private static Logger logger = LoggerFactory.getLogger(TETL1AutoMsgParserImpl.class);
    
    /**
     * The index of each entry is the alarm code stored for it: "*C"=0, "**"=1, "*"=2, "A"=3.
     */
    private static final String[] ALRM_STR =
    {
        "*C", "**", "*", "A"
    };
    
    /**
     * @param tl1bytes : raw message bytes
     * @param tl1Data : parse result
     * @return :  true: success;false: fail
     */
    @Override
    public boolean parse(byte[] tl1bytes, TETL1Data tl1Data)
    {
        // check terminator
        if (!parseTerminator(tl1bytes, tl1Data))
        {
            return false;
        }
        
        // parse header
        if (!parseHead(tl1bytes, tl1Data))
        {
            return false;
        }
        
        String strTL1 = new String(tl1bytes);
        // Keeps the text from headerEndPos + 1 up to, but not including, the closing "\r\n;".
        strTL1 = strTL1.substring(tl1Data.getHeaderEndPos() + 1, strTL1.length()
            - TETL1ConstantData.MSG_END_SYMBOL.length());
        
        if (!strTL1.startsWith("\r\n"))
        {
            logger.error("The auto msg is invalid , msg=" + strTL1);
            return false;
        }
        
        boolean bHasTextBlock = true;
        // special \r\n~~~\r\n
        int index = 2; // 2 == "\r\n".length()
        // The search starts after the leading "\r\n". With no further '\r', the whole remainder is
        // the auto-ID line and there is no text block.
        int pEnd = strTL1.indexOf('\r', index);
        String autoIDStr = null;
        
        if (pEnd == -1)
        {
            bHasTextBlock = false;
            pEnd = strTL1.length();
        }
        
        // The slice keeps the leading "\r\n"; parseAutoID removes it with substring(2).
        autoIDStr = strTL1.substring(0, pEnd);
        
        // parse autoid line
        if (!parseAutoID(autoIDStr, tl1Data))
        {
            return false;
        }
        
        // parse textblock
        if (bHasTextBlock)
        {
            // The text block passed on begins with the '\r' that ended the auto-ID line.
            strTL1 = strTL1.substring(pEnd);
            return parseTextBlock(strTL1.getBytes(), tl1Data);
        }
        
        return true;
    }
    
    private boolean parseAutoID(String autoIDStr, TETL1Data tl1Data)
    {
        String tmpStr = autoIDStr.substring(2);
        String[] strVct = tmpStr.split(" ");
        // Accepts 3 to 6 space-separated tokens: alarm code, an optional extra token, atag, verb
        // and up to three modifiers.
        if (strVct.length < 3 || strVct.length > 6)
        {
            logger.error("The auto msg is invalid , msg" + autoIDStr);
            return false;
        }
        
        // parse almcode
        int postion = 0;
        String alarmCode = strVct[postion];
        if (!parseAlmCode(alarmCode, tl1Data))
        {
            return false;
        }
        
        // parse atag
        if (2 == tl1Data.getAlrmCode() || 3 == tl1Data.getAlrmCode())
        {
            postion++;
        }
        postion++;
        String atag = strVct[postion];
        if (!parseATag(atag, tl1Data))
        {
            return false;
        }
        
        // verb & modifier
        String[] cmdCodeArr = new String[strVct.length - postion - 1];
        // Copies the tokens after the atag, starting with the verb.
        System.arraycopy(strVct, postion + 1, cmdCodeArr, 0, cmdCodeArr.length);
        return parseCmdCode(cmdCodeArr, tl1Data);
    }
    
    private boolean parseAlmCode(String alarmCode, TETL1Data tl1Data)
    {
        if (ALRM_STR[0].equals(alarmCode))
        {
            tl1Data.setAlrmCode(0);
        }
        else if (ALRM_STR[1].equals(alarmCode))
        {
            tl1Data.setAlrmCode(1);
        }
        else if (ALRM_STR[2].equals(alarmCode))
        {
            tl1Data.setAlrmCode(2);
        }
        else if (ALRM_STR[3].equals(alarmCode))
        {
            tl1Data.setAlrmCode(3);
        }
        else
        {
            logger.error("The alarm code is invalid , alarmCode=" + alarmCode);
            return false;
        }
        
        return true;
    }
    
    private boolean parseATag(String atag, TETL1Data tl1Data)
    {
        // Length is checked on the raw text, so "000017" passes but "0000017" fails before any
        // numeric parsing.
        if (atag.length() > TETL1ConstantData.MAX_ATAG_LENGTH)
        {
            logger.error("The length of atag is too long , atag=" + atag);
            return false;
        }
        
        int atagValue = -1;
        try
        {
            atagValue = Integer.parseInt(atag);
        }
        catch (NumberFormatException nfe)
        {
            logger.error("The atag is  invalid, atag=" + atag);
            return false;
        }
        
        // Rejects negative values such as "-1", which parse successfully.
        if (0 > atagValue)
        {
            logger.error("The atag is  invalid, atag=" + atag);
            return false;
        }
        
        // Stores the original text, keeping any leading zeros, and appends to the live list.
        tl1Data.getAtagVct().add(atag);
        return true;
    }
    
    /**
     * Stores the verb under CMDCODE and modifier j under TL1_MODIFIER_BASE + j. The joined form
     * goes under COMMANDCODE. Example: ["REPT", "ALM", "ENV"] gives CMDCODE "REPT", 201 "ALM", 202
     * "ENV", COMMANDCODE "REPT-ALM-ENV" and a modifier count of 2.
     */
    private boolean parseCmdCode(String[] cmdCodeArr, TETL1Data tl1Data)
    {
        StringBuilder cmdBuilder = new StringBuilder();
        
        String verb = cmdCodeArr[0];
        cmdBuilder.append(verb);
        if (verb.length() > TETL1ConstantData.MAX_CMDCODE_LENGTH)
        {
            logger.error("The length of verb is too long , verb=" + verb);
            return false;
        }
        
        tl1Data.addData(TETL1ConstantData.CMDCODE, verb);
        for (int j = 1; j < cmdCodeArr.length; j++)
        {
            String strmodifer = cmdCodeArr[j];
            if (strmodifer.length() > TETL1ConstantData.MAX_CMDCODE_LENGTH)
            {
                logger.error("The length of modifier is too long , modifier="
                    + strmodifer);
                return false;
            }
            
            tl1Data.addData(TETL1ConstantData.TL1_MODIFIER_BASE + j, strmodifer);
            cmdBuilder.append('-').append(strmodifer);
        }
        
        tl1Data.setModifierCount(cmdCodeArr.length - 1);
        tl1Data.addData(TETL1ConstantData.COMMANDCODE, cmdBuilder.toString());
        return true;
    }
    
    @Override
    public String toTL1String(TETL1Data tl1Data)
    {
        throw new UnsupportedOperationException("doesnt implement");
    }
    
}
