/*
 * Parses a TL1 message held as raw bytes into a TETL1Data object, and builds parameter-line text
 * for the reverse direction; subclasses supply parse and toTL1String. parseHead checks the header
 * prefix and reads the SID, date and time. parseTextBlock splits the body on a separator and sends
 * each piece to the comment, quoted-line or error-code handler. parseTerminator reads the final
 * characters to set the full flag. The helpers decode bytes with the platform default charset and
 * write into the caller's TETL1Data as they go, so input that fails part-way can leave partial
 * data stored.
 */
package com.huawei.uflight.tl1.tl1adapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class TETL1ParseImplBase {

    /**
     * Minimum character length of the whole header string; shorter input is rejected before the
     * prefix check.
     */
    static final int MIN_HEAD_LENGTH = 20;

    /**
     * Upper bound on SID characters; an SID of exactly twenty characters is still accepted.
     */
    static final int MAX_SID_LENGTH = 20;

    /**
     * Largest accepted text block in characters, checked before any splitting.
     */
    static final int MAX_TB_LENGTH = 8192;

    /**
     * Exact character count an unquoted line must have to be kept as an error code.
     */
    static final int ERRCODE_LENGTH = 4;

    static final String TB_SEPARATOR = "\r\n   ";

    static final String TB_SEPARATOR_G199 = "\r\n";

    static final String MSG_HEAD_START = "\r\n\n   ";

    /**
     * Must equal the length of MSG_HEAD_START (CR, LF, LF, three spaces), because parseHead starts
     * reading the SID right after that many characters.
     */
    static final int MSG_HEAD_START_LEN = 6;

    /**
     * Must equal the length of TB_SEPARATOR, because getAllText skips this many characters at the
     * start and after each separator it finds.
     */
    static final int TB_SEPARATOR_LEN = 5;

    static final int TB_SEPARATOR_LEN_G199 = 2;

    private static Logger logger = LoggerFactory.getLogger(TETL1ParseImplBase.class);

    /**
     * abstract function, used to implement TL1 message parsing.
     * @param tl1bytes TL1 message bytes.
     * @param tl1Data structured TL1 data.
     * @return if parsing is successful, return true;otherwise return false.
     */
    public abstract boolean parse(byte[] tl1bytes, TETL1Data tl1Data);

    /**
     * abstract function, used to transform TETL1Data to TL1 message.
     * @param 'tl1Data' structured TL1 data.
     * @return the processing result.
     */
    public abstract String toTL1String(TETL1Data tl1Data);

    /**
     * parse message terminator,fill the result into structured TL1 data.
     * @param tl1bytes TL1 message bytes.
     * @param tl1Data structured TL1 data
     * @return if parsing is successful, return true;otherwise return false.
     */
    boolean parseTerminator(byte[] tl1bytes, TETL1Data tl1Data) {
        String strTL1 = new String(tl1bytes);
        // Only CR LF followed by ';' (full) or '>' (not full) is accepted; any other ending is
        // logged and rejected without touching tl1Data.
        if (strTL1.endsWith("\r\n;")) {
            tl1Data.setFull(true);
            return true;
        }
        if (strTL1.endsWith("\r\n>")) {
            tl1Data.setFull(false);
            return true;
        }
        logger.error("The msg terminator is invalid , msg=" + strTL1);
        return false;
    }

    /**
     * parse message head,fill the result into structured TL1 data.
     * @param tl1bytes TL1 message bytes.
     * @param tl1Data structured TL1 data
     * @return if parsing is successful, return true;otherwise return false.
     */
    boolean parseHead(byte[] tl1bytes, TETL1Data tl1Data) {
        String strTL1 = new String(tl1bytes);
        int len = strTL1.length();
        if (TETL1ParseImplBase.MIN_HEAD_LENGTH > len) {
            logger.error("The length of TL1 msg head is too short,head=" + strTL1);
            return false;
        }
        if (!strTL1.startsWith(TETL1ParseImplBase.MSG_HEAD_START)) {
            logger.error("The msg head is invalidate! msg=" + strTL1);
            return false;
        }
        int pos = TETL1ParseImplBase.MSG_HEAD_START_LEN;
        // The header body runs from just after the prefix to the next CR, or to the end when none
        // follows; e.g. "\r\n\n   NE1 03-05-01 12:00:00\r\n" yields "NE1 03-05-01 12:00:00".
        int pEnd = strTL1.indexOf('\r', pos);
        if (-1 == pEnd) {
            pEnd = strTL1.length();
        }
        // Stores the index of the last header character: one before the CR, or the last index when
        // no CR follows.
        tl1Data.setHeaderEndPos(pEnd - 1);
        String tmp = strTL1.substring(pos, pEnd);
        return parseHeadBody(tmp, tl1Data);
    }

    private boolean parseHeadBody(String headBody, TETL1Data tl1Data) {
        // Splitting on single spaces needs exactly one space between SID, date and time; a doubled
        // space adds an empty token, so the count is no longer three and parsing fails.
        String[] strVct = headBody.split(" ");
        if (strVct.length != 3) {
            logger.error("The sid ,date,time in TL1 msg is not correct,msg=" + headBody);
            return false;
        }
        // parse SID
        if (!parseSID(strVct[0], tl1Data)) {
            return false;
        }
        // parse date,time
        return parseDataTime(strVct[1], strVct[2], tl1Data);
    }

    private boolean parseSID(String sidStr, TETL1Data tl1Data) {
        if ("".equals(sidStr)) {
            logger.error("The sid is null.");
            return false;
        }
        if (TETL1ParseImplBase.MAX_SID_LENGTH < sidStr.length()) {
            logger.error("The sid is too long,sid=" + sidStr);
            return false;
        }
        // Stores the SID through addData under key 101.
        tl1Data.addData(101, sidStr);
        return true;
    }

    /**
     * Date must be Y-M-D and time H:M:S, each with exactly three parts; a non-numeric part makes
     * Integer.parseInt throw NumberFormatException instead of returning false.
     */
    private boolean parseDataTime(String dataStr, String timeStr, TETL1Data tl1Data) {
        String[] dataArr = dataStr.split("-");
        if (dataArr.length != 3) {
            logger.error("The format of date is not correct,date=" + dataStr);
            return false;
        }
        int year = Integer.parseInt(dataArr[0]);
        // Calendar months are zero-based, so a month field of 05 becomes 4.
        int month = Integer.parseInt(dataArr[1]) - 1;
        int day = Integer.parseInt(dataArr[2]);
        String[] timeArr = timeStr.split(":");
        if (timeArr.length != 3) {
            logger.error("The format of time is not correct,time=" + timeStr);
            return false;
        }
        int hrs = Integer.parseInt(timeArr[0]);
        int min = Integer.parseInt(timeArr[1]);
        int sec = Integer.parseInt(timeArr[2]);

        // Years 0 to 88 get 2000 added (03 gives 2003), years 89 to 999 get 1900 added (99 gives
        // 1999), and four-digit years pass through unchanged.
        if (year <= 88) {
            year += 2000;
        }
        else if (year >= 89 && year < 1000) {
            year += 1900;
        }

        // set replaces the fields from year down to second, interpreted in the default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hrs, min, sec);
        tl1Data.setDateTime(calendar.getTime());
        return true;
    }

    /**
     * parse message body,fill the result into structured TL1 data.
     * @param tl1bytes TL1 message bytes.
     * @param tl1Data structured TL1 data
     * @return if parsing is successful, return true;otherwise return false.
     */
    boolean parseTextBlock(byte[] tl1bytes, TETL1Data tl1Data) {
        String strTL1 = new String(tl1bytes);
        // An empty text block is allowed and leaves tl1Data unchanged.
        if (strTL1.length() == 0) {
            logger.info("The textblock is null.");
            return true;
        }
        if (!checkTextBlockValidate(strTL1)) {
            return false;
        }
        /**
         * process Text Blocks.
         */
        List<String> textLst = getAllText(strTL1);
        int size = textLst.size();
        // Pieces are routed by their first characters; the first failure stops the loop and fails
        // the whole block, while pieces handled before it stay stored.
        for (int i = 0; i < size; ++i) {
            String tmp = textLst.get(i);
            boolean sucess;
            if (tmp.startsWith("/*")) {
                sucess = parseComment(tmp, tl1Data);
            }
            else if (tmp.startsWith("\"")) {
                sucess = parseQuoteLine(tmp, tl1Data);
            }
            else {
                sucess = parseUnQuoteLine(tmp, tl1Data);
            }

            if (!sucess) {
                logger.error("parseTextBlock() fail,the textBlock is :\n" + strTL1);
                return false;
            }
        }
        return true;
    }

    private boolean checkTextBlockValidate(String textBlock) {
        if (textBlock.length() > TETL1ParseImplBase.MAX_TB_LENGTH) {
            logger.error("The textblock of msg is too long,msg=" + textBlock);
            return false;
        }
        // TB_SEPARATOR itself begins with CR LF, so any block starting with CR LF passes these
        // checks; getAllText tells the two forms apart.
        if (textBlock.startsWith(TETL1ParseImplBase.TB_SEPARATOR)) {
            // Normal TB_Separator
            return true;
        }
        if (textBlock.startsWith(TETL1ParseImplBase.TB_SEPARATOR_G199)) {
            // Compatible to G.199 format
            return true;
        }
        logger.error("The textblock is invalid,msg =" + textBlock);
        return false;
    }

    private List<String> getAllText(String textBlock) {
        List<Integer> splitIndexLst = new ArrayList<Integer>();
        List<String> textLst = new ArrayList<String>();
        int startCharLen = TETL1ParseImplBase.TB_SEPARATOR_LEN;
        String startChar = TETL1ParseImplBase.TB_SEPARATOR;
        if (textBlock.startsWith(TETL1ParseImplBase.TB_SEPARATOR)) {
            // Normal TB_Separator
        }
        else if (textBlock.startsWith(TETL1ParseImplBase.TB_SEPARATOR_G199)) {
            // Compatible to G.199 format
            startCharLen = TETL1ParseImplBase.TB_SEPARATOR_LEN_G199;
            startChar = TETL1ParseImplBase.TB_SEPARATOR_G199;
            // G.199 blocks are not split: everything after the leading CR LF becomes one item,
            // e.g. "\r\n0001" gives "0001".
            textLst.add(textBlock.substring(startCharLen));
            return textLst;
        }
        String truncateStr = textBlock.substring(startCharLen);
        TETL1Util.findSplitIndexLst(truncateStr, startChar, splitIndexLst);
        int curIndex = 0;
        int splitIndex = 0;
        for (int k = 0; k < splitIndexLst.size(); ++k) {
            splitIndex = splitIndexLst.get(k).intValue();
            textLst.add(truncateStr.substring(curIndex, splitIndex));
            curIndex = splitIndex + startCharLen;
        }
        // The text after the last separator, or the whole remainder when none was found, is always
        // added, so the list holds at least one item.
        textLst.add(truncateStr.substring(curIndex));
        return textLst;
    }

    private boolean parseComment(String comment, TETL1Data tl1Data) {
        if (!comment.endsWith("*/")) {
            logger.error("Comment is invalidate, no end slash, Comment = " + comment);
            return false;
        }
        comment = comment.substring(2, comment.length() - 2);
        tl1Data.getCommentVct().add(comment);
        return true;
    }

    private boolean parseQuoteLine(String quoteLine, TETL1Data tl1Data) {
        if (!quoteLine.endsWith("\"")) {
            logger.error("QuoteLine is invalidate, no end quote, quoteLine = " + quoteLine);
            return false;
        }
        // Drops the surrounding quotes; the new parameter list is attached to tl1Data before it is
        // filled.
        quoteLine = quoteLine.substring(1, quoteLine.length() - 1);
        List<TETL1ParamBlock> pVct = new ArrayList<TETL1ParamBlock>();
        tl1Data.getParamLines().add(pVct);
        if (!parseParamLines(quoteLine, pVct)) {
            return false;
        }
        return true;
    }

    private boolean parseUnQuoteLine(String unQuoteLine, TETL1Data tl1Data) {
        // Only an unquoted line of exactly four characters is kept; any other length, shorter or
        // longer, fails.
        if (unQuoteLine.length() != TETL1ParseImplBase.ERRCODE_LENGTH) {
            logger.error("The error code is too long,code=\"" + unQuoteLine + "\"");
            return false;
        }
        tl1Data.getErrVct().add(unQuoteLine);
        return true;
    }

    private boolean parseParamLines(String strTL1, List<TETL1ParamBlock> pVct) {

        TETL1ParamBlock pBlock = null;
        List<Integer> dummyVec = new ArrayList<Integer>();
        List<String> result = new ArrayList<String>(); // temp
        // Each ':' segment becomes a name block when dummyVec holds any '=' position after the
        // search, otherwise a positional block, and the block parses the segment itself through
        // setStrParam.
        TETL1Util.token(strTL1, ":", result); // separator is ":"
        for (String str : result) { // fill ParamLines
            TETL1Util.findSplitIndexLst(str, "=", dummyVec);
            if (dummyVec.isEmpty()) { // pos param
                pBlock = new TETL1PosParamBlock();
            }
            else { // name param
                pBlock = new TETL1NameParamBlock();
            }
            pBlock.setStrParam(str);
            pVct.add(pBlock);
        }
        return true;
    }

    String generateParamLines(List<List<TETL1ParamBlock>> params) {
        // Reverses parseParamLines for one line: no lines or an empty line gives "", more than one
        // line throws IllegalArgumentException, and otherwise block strings are joined with ':',
        // e.g. blocks printing "a,b" and "x=1" give "a,b:x=1".
        if (params.isEmpty()) {
            return "";
        }
        if (params.size() != 1) {
            throw new IllegalArgumentException("when generate ParamLines£¬the paramline size != 1");
        }
        List<TETL1ParamBlock> pVct = params.get(0);
        if (pVct.isEmpty()) {
            return "";
        }
        int len = pVct.size();
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < len; ++i) {
            if (i != 0) {
                buf.append(":");
            }
            buf.append(pVct.get(i).toString());
        }
        return buf.toString();

    }

}
