/*
 * Holds the result of parsing one TL1 message and supplies the input to the message builder. It
 * keeps string fields keyed by TETL1ConstantData keys, numeric ctag, ack, completion and alarm
 * codes, param lines, error, comment and atag lists, and a copy of the raw bytes. appendTL1Data
 * merges a later part with the same ctag by appending its lists and raw bytes. A keep-time counter
 * starts at 1800 and is reset or decremented under the object's lock. No other member is
 * synchronized.
 */
package com.huawei.uflight.tl1.tl1adapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parser outcome, various ne protocol parser using 
 */
public class TETL1Data
{
    // isfull为true视为全数据
    private boolean bFull;
    
    /**
     * Read through getData, which turns a missing key into "".
     */
    private Map<Integer, String> constData;
    
    /**
     * Each inner list is one parameter line.
     */
    private List<List<TETL1ParamBlock>> vctParamLine;
    
    private List<String> vctErr;
    
    private List<String> vctComment;
    
    /**
     * The auto-message parser appends atags in parse order.
     */
    private List<String> vctATAG;
    
    /**
     * Each decKeepTime call subtracts 900 from 1800, giving 900, then 0, then -900.
     */
    private int iKeepTime;
    
    private int usModifierCount;
    
    private int ackCode;
    
    private long ctag;
    
    private int cmplCode;
    
    private int alrmCode;
    
    private String strParamLine;
    
    private Date datetime;
    
    private int msgType;
    
    private byte[] rawBytes;
    
    private static final int FRAME_KEEPALIVE = 1800;
    
    private static final int FRAME_KEEP_TIME_SLICE = 900;
    
    /**
     * Stays -1 until header parsing sets it; the auto parser slices its body from headerEndPos +
     * 1.
     */
    private int headerEndPos = -1;
    
    public TETL1Data()
    {
        rawBytes = new byte[0];
        iKeepTime = FRAME_KEEPALIVE;
        usModifierCount = 0;
        bFull = false;
        // The defaults ackCode 5 and cmplCode 5 lie outside the 0–4 range the ack parser assigns.
        // alrmCode 3 is also what "A" maps to, and msgType 4 equals TL1_UNKNOWN.
        ackCode = 5;
        ctag = 0;
        cmplCode = 5;
        alrmCode = 3;
        msgType = 4;
        datetime = null;
        constData = new HashMap<Integer, String>();
        vctParamLine = new ArrayList<List<TETL1ParamBlock>>();
        vctErr = new ArrayList<String>();
        vctComment = new ArrayList<String>();
        vctATAG = new ArrayList<String>();
    }
    
    /**
     * Description: mark this data is full data
     * @param isFull : isFull true
     */
    public void setFull(boolean isFull)
    {
        bFull = isFull;
    }
    
    /**
     * Description: true if this data is full data
     * @return : boolean
     */
    public boolean getFull()
    {
        return bFull;
    }
    
    /**
     * add Data
     * 
     * @param key
     *            const value defined in TETL1ConstantData
     * @param value
     *            data value
     */
    public void addData(int key, String value)
    {
        // Storing under CTAG also updates the numeric ctag. A non-numeric value is put in the map
        // first, then Long.parseLong throws NumberFormatException.
        constData.put(key, value);
        if (key == TETL1ConstantData.CTAG)
        {
            ctag = Long.parseLong(value);
        }
        
    }
    
    /**
     * get data by key 
     * 
     * @param key
     *            key value
     * @return : value
     */
    public String getData(int key)
    {
        // Never returns null, so callers can append the value directly.
        String value = constData.get(key);
        if (value == null)
        {
            value = "";
        }
        
        return value;
    }
    
    /**
     * Description: get error code list
     * @return : List<String>
     */
    public List<String> getErrVct()
    {
        // Returns the live list; callers such as the parsers add to it in place.
        return vctErr;
    }
    
    /**
     * Description:  get comment list
     * @return : List<String>
     */
    public List<String> getCommentVct()
    {
        return vctComment;
    }
    
    /**
     * Description: get atag list
     * @return : List<String>
     */
    public List<String> getAtagVct()
    {
        return vctATAG;
    }
    
    /**
     * Description: get paramline list,
     *              each element is one paramline (List<TETL1ParamBlock>)
     * @return : List<List<TETL1ParamBlock>>
     */
    public List<List<TETL1ParamBlock>> getParamLines()
    {
        return vctParamLine;
    }
    
    /**
     * Description: reset keeptime
     */
    public synchronized void resetKeepTime()
    {
        iKeepTime = FRAME_KEEPALIVE;
    }
    
    /**
     * Description:decrease keeptime
     * @return : int
     */
    public synchronized int decKeepTime()
    {
        // Decrements and returns the new value in one locked step, so two threads cannot read the
        // same intermediate value.
        iKeepTime -= FRAME_KEEP_TIME_SLICE;
        return iKeepTime;
    }
    
    /**
     * Description: get modifierCount in input message
     * @return : int
     */
    public int getModifierCount()
    {
        return usModifierCount;
    }
    
    /**
     * Description: setModifierCount in input message
     * @param num : modifier count
     */
    public void setModifierCount(int num)
    {
        usModifierCount = num;
    }
    
    public void clearParams()
    {
        // Clears only the param lines; the map, other lists and codes are kept.
        vctParamLine.clear();
    }
    
    public void setDateTime(Date datetime)
    {
        this.datetime = datetime;
    }
    
    public Date getDateTime()
    {
        return datetime;
    }
    
    public int getMsgType()
    {
        return msgType;
    }
    
    public void setMsgType(int msgType)
    {
        this.msgType = msgType;
    }
    
    public String getStrParamLine()
    {
        return strParamLine;
    }
    
    public void setStrParamLine(String s)
    {
        strParamLine = s;
    }
    
    public void setAckCode(int code)
    {
        this.ackCode = code;
    }
    
    public int getAckCode()
    {
        return ackCode;
    }
    
    public void setCtag(long ctag)
    {
        this.ctag = ctag;
    }
    
    public long getCtag()
    {
        return this.ctag;
    }
    
    public void setAlrmCode(int a)
    {
        this.alrmCode = a;
    }
    
    public int getAlrmCode()
    {
        return this.alrmCode;
    }
    
    public void setCmplCode(int c)
    {
        this.cmplCode = c;
    }
    
    public int getCmplCode()
    {
        return this.cmplCode;
    }
    
    public byte[] getRawBytes()
    {
        // Returns the stored array itself, so a caller's changes appear here.
        return rawBytes;
    }
    
    /**
     * Description: stores a copy of the given bytes
     * @param rawBytes : rawBytes
     */
    public void setRawBytes(byte[] rawBytes)
    {
        // Stores a fresh copy, so later changes to the caller's array do not affect this object.
        byte[] tmparray = new byte[rawBytes.length];
        System.arraycopy(rawBytes, 0, tmparray, 0, tmparray.length);
        this.rawBytes = tmparray;
    }
    
    @Override
    public String toString()
    {
        // Decodes with the platform default charset.
        return new String(this.rawBytes);
    }
    
    public int getHeaderEndPos()
    {
        return headerEndPos;
    }
    
    public void setHeaderEndPos(int headerEndPos)
    {
        this.headerEndPos = headerEndPos;
    }
    
    public int getKeepTime()
    {
        return iKeepTime;
    }
    
    public void setKeepTime(int keepTime)
    {
        this.iKeepTime = keepTime;
    }
    
    /**
     * Requires an equal ctag, otherwise it throws IllegalArgumentException. Lists are appended,
     * while the completion code and full flag are taken from the later part. The ack and alarm
     * codes, atags and keyed fields stay unchanged.
     */
    public void appendTL1Data(TETL1Data tl1data)
    {
        if (tl1data.getCtag() != this.ctag)
        {
            throw new IllegalArgumentException("ctag not equal,can't merge tl1data.");
        }
        
        vctParamLine.addAll(tl1data.getParamLines());
        vctErr.addAll(tl1data.getErrVct());
        vctComment.addAll(tl1data.getCommentVct());
        cmplCode = tl1data.getCmplCode();
        bFull = tl1data.bFull;
        
        // copy rawbytes.
        addRawBytes(tl1data.rawBytes);
    }
    
    public void addRawBytes(byte[] rawBytes)
    {
        // Existing bytes come first: 3 stored bytes plus 2 new bytes give a 5-byte array with the
        // new ones at indexes 3–4.
        byte[] tmparray = new byte[this.rawBytes.length + rawBytes.length];
        System.arraycopy(this.rawBytes, 0, tmparray, 0, this.rawBytes.length);
        System.arraycopy(rawBytes, 0, tmparray, this.rawBytes.length, rawBytes.length);
        this.rawBytes = tmparray;
    }
    
}
