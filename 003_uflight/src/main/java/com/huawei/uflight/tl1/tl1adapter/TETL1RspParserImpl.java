/*
 * Turns a raw TL1 response into fields of a TETL1Data. The base class checks the terminator and
 * the header first. This class then reads the response identification, which holds the ctag and
 * the completion code, and passes any text after it to the base class's text-block parser. Each
 * step runs only if the one before it succeeded, and a failure returns false at once, so fields
 * set by earlier steps stay set. Turning data back into TL1 text is not supported.
 */
package com.huawei.uflight.tl1.tl1adapter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TETL1RspParserImpl extends TETL1ParseImplBase
{

    private static final int MAX_CTAG_LENGTH = 6;

    private static final String[] COMPLT_STR =
    { "COMPLD", "DENY", "PRTL", "DELAY", "RTRV" };

    private static final int RSP_SYMBOL_LEN = 5;

    private static Logger logger = LoggerFactory.getLogger(TETL1RspParserImpl.class);

    public TETL1RspParserImpl()
    {
        super();
    }

    public boolean parse(byte[] tl1bytes, TETL1Data tl1Data)
    {
        if (!parseTerminator(tl1bytes, tl1Data))
        {
            return false;
        }

        if (!parseHead(tl1bytes, tl1Data))
        {
            return false;
        }

        String strTL1 = new String(tl1bytes);
        // Drops everything up to and including the header end, plus the last three characters,
        // which leaves the identification line and any text block.
        strTL1 = strTL1.substring(tl1Data.getHeaderEndPos() + 1, strTL1.length() - 3);

        // The required prefix is CR, LF, 'M' and two spaces, which is five characters and matches
        // RSP_SYMBOL_LEN.
        if (!strTL1.startsWith("\r\nM  "))
        {
            logger.error("The response msg is invalid , msg=" + strTL1);
            return false;
        }
        boolean bHasTextBlock = true;
        // Searching from just past the prefix, the next CR ends the identification line. Anything
        // from that CR onward is the text block.
        int pEnd = strTL1.indexOf('\r', RSP_SYMBOL_LEN);
        String rspIdentifStr = null;
        if (pEnd == -1)
        {
            bHasTextBlock = false;
            pEnd = strTL1.length();
        }

        rspIdentifStr = strTL1.substring(0, pEnd);
        if (!parseRspIdentif(rspIdentifStr, tl1Data))
        {
            return false;
        }

        if (bHasTextBlock)
        {
            strTL1 = strTL1.substring(pEnd);
            // The text block is passed on with its leading CR. getBytes uses the platform default
            // charset.
            return parseTextBlock(strTL1.getBytes(), tl1Data);
        }
        else
        {
            return true;
        }
    }

    private boolean parseRspIdentif(String rspIdentifStr, TETL1Data tl1Data)
    {
        String tmpStr = rspIdentifStr.substring(RSP_SYMBOL_LEN);
        // The text must be exactly "ctag completion" with one space between them. For example,
        // "\r\nM  123 COMPLD" gives ["123", "COMPLD"]. A double space creates an empty token, so
        // the length check fails.
        String[] rspIdentArr = tmpStr.split(" ");
        if (rspIdentArr.length != 2)
        {
            logger.error("the response identification is invalidate, response identification is:" + rspIdentifStr);
            return false;
        }

        if (!parseCTag(rspIdentArr[0], tl1Data))
        {
            return false;
        }
        else
        {
            return parseCompleteCode(rspIdentArr[1], tl1Data);
        }
    }

    private boolean parseCTag(String cTag, TETL1Data tl1Data)
    {
        // With six characters at most, the value always fits in a long. Long.parseLong also
        // accepts a leading sign, so "-12" passes.
        if (cTag.length() > MAX_CTAG_LENGTH)
        {
            LoggerFactory.getLogger(this.getClass()).error("The length of ctag in Response Identificationis too long,cTag=" + cTag);
            return false;
        }

        try
        {
            tl1Data.setCtag(Long.parseLong(cTag));
            return true;
        }
        catch (NumberFormatException e)
        {
            LoggerFactory.getLogger(this.getClass()).error("The ctag is invalid in Response Identification\n");
            return false;
        }
    }

    private boolean parseCompleteCode(String completeCode, TETL1Data tl1Data)
    {
        // The matching index in COMPLT_STR becomes the stored code, so "PRTL" gives 2. Matching is
        // exact and case-sensitive.
        if (completeCode.equals(COMPLT_STR[0]))
        {
            tl1Data.setCmplCode(0);
        }
        else if (completeCode.equals(COMPLT_STR[1]))
        {
            tl1Data.setCmplCode(1);
        }
        else if (completeCode.equals(COMPLT_STR[2]))
        {
            tl1Data.setCmplCode(2);
        }
        else if (completeCode.equals(COMPLT_STR[3]))
        {
            tl1Data.setCmplCode(3);
        }
        else if (completeCode.equals(COMPLT_STR[4]))
        {
            tl1Data.setCmplCode(4);
        }
        else
        {
            logger.error("The complete code is invalid in Response Identification, complete code = " + completeCode);
            return false;
        }
        return true;
    }

    public String toTL1String(TETL1Data tl1Data)
    {
        throw new UnsupportedOperationException("not implement");
    }
}
