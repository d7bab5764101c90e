/*
 * Builds a TL1 input command from a TETL1Data in the form "VERB-MOD1-...:TID:AID:CTAG". It
 * optionally adds "::" and the parameter text, and ends with ';'. It returns null when the command
 * code, the TID or the whole message exceeds its limit. Parsing is unsupported.
 */
package com.huawei.uflight.tl1.tl1adapter;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Builds TL1 input message strings
 */
public class TETL1InputMsgParserImpl extends TETL1ParseImplBase
{
    
    private static Logger logger = LoggerFactory.getLogger(TETL1InputMsgParserImpl.class);
    
    private static final int MAX_TID_LENGTH = 20;
    
    private static final String INPUT_MSG_SEPARATOR = ":";
    
    @Override
    public boolean parse(byte[] tl1bytes, TETL1Data tl1Data)
    {
        throw new UnsupportedOperationException("not implement");
    }
    
    /**
     * @param tl1data : data of the input message
     * @return : the input message string, null if a part is too long
     */
    @Override
    public String toTL1String(TETL1Data tl1data)
    {
        StringBuilder strTL1 = new StringBuilder();
        String strValue = tl1data.getData(TETL1ConstantData.CMDCODE);
        strTL1.append(strValue);
        // Reads modifiers from keys 201 to 200 + modifier count. A missing key gives "", which
        // leaves an empty segment. Example: "RTRV" with 201 "ALM" and 202 "ALL" gives
        // "RTRV-ALM-ALL", 12 characters.
        for (int i = 1; i <= tl1data.getModifierCount(); i++)
        {
            strTL1.append('-');
            strValue = tl1data.getData(TETL1ConstantData.TL1_MODIFIER_BASE + i);
            strTL1.append(strValue);
        }
        
        // The limit of 31 applies to the verb and modifiers joined by dashes, not to each part.
        if (TETL1ConstantData.MAX_CMDCODE_LENGTH < strTL1.length())
        {
            logger.error(
                "The Command Code is too long,tid=" + strTL1);
            return null;
        }
        
        strTL1.append(INPUT_MSG_SEPARATOR);
        strValue = tl1data.getData(TETL1ConstantData.TID);
        if (strValue.length() > MAX_TID_LENGTH)
        {
            logger.error("The tid is too long,tid=" + strValue);
            return null;
        }
        strTL1.append(strValue);
        strTL1.append(INPUT_MSG_SEPARATOR);
        strValue = tl1data.getData(TETL1ConstantData.AID);
        strTL1.append(strValue);
        strTL1.append(INPUT_MSG_SEPARATOR);
        // Takes the ctag text from the keyed map; the numeric ctag field is not used here.
        strValue = tl1data.getData(TETL1ConstantData.CTAG);
        strTL1.append(strValue);
        
        String strParam = tl1data.getStrParamLine();
        List<List<TETL1ParamBlock>> params = tl1data.getParamLines();
        // && binds tighter than ||, so parameters are added when strParam is set, or when there is
        // exactly one param line and it is non-null. strParam takes precedence over the param
        // lines.
        if (strParam != null || params.size() == 1 && params.get(0) != null)
        {
            strTL1.append(INPUT_MSG_SEPARATOR);
            strTL1.append(INPUT_MSG_SEPARATOR);
            if (strParam != null)
            {
                strTL1.append(strParam);
            }
            else
            {
                strTL1.append(generateParamLines(params));
            }
        }
        
        strTL1.append(';');
        // Checked after ';' is appended, so the 8192-character limit includes the terminator.
        if (strTL1.length() > TETL1ConstantData.MAX_INPUTMSG_LENGTH)
        {
            logger.error(
                "The length of input message is too long,msg=" + strTL1);
            return null;
        }
        
        return strTL1.toString();
    }
    
}
