/*
 * Holds one parsed TL1 response: a timestamp, completion, alarm and acknowledgement codes, and
 * lists of ATAGs, error codes, comments, parameter lines and positional parameter names. The
 * constructor sets default codes and empty lists, so the list getters return a usable list from
 * the start, unless setPosParamVct is later given null.
 */
package com.huawei.uflight.tl1.tl1adapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TETL1ResponseMsg extends TETL1NeMsg
{

    private Date datetime;

    private int cmpltCode;

    private int almCode;

    private int ackCode;

    private List<String> vctATAG;

    private List<String> vctErr;

    private List<String> vctComment;

    private List<TETL1ParamLine> vctParamLine;

    private List<String> pPosParamNameVct;

    public TETL1ResponseMsg()
    {
        cmpltCode = 5;
        almCode = 3;
        ackCode = 5;
        // msgType is inherited from TETL1NeMsg and is fixed here, so every response object carries
        // the same message type.
        msgType = 1;

        vctErr = new ArrayList<String>();
        vctComment = new ArrayList<String>();
        vctParamLine = new ArrayList<TETL1ParamLine>();
        vctATAG = new ArrayList<String>();
        pPosParamNameVct = new ArrayList<String>();
    }

    public Date getDate()
    {
        return datetime;
    }

    public void setData(Date dt)
    {
        datetime = dt;
    }

    public List<TETL1ParamLine> getParamLines()
    {
        // Returns the internal list itself, not a copy. Parameter lines have no setter, so callers
        // add them through this list.
        return vctParamLine;
    }

    public List<String> getErrCodes()
    {
        return vctErr;
    }

    public List<String> getErrComments()
    {
        return vctComment;
    }

    public int getCompleteCode()
    {
        return cmpltCode;
    }

    public void setCompleteCode(int code)
    {
        cmpltCode = code;
    }

    public int getAlmcode()
    {
        return almCode;
    }

    public void setAlmcode(int code)
    {
        almCode = code;
    }

    public List<String> getATAG()
    {
        return vctATAG;
    }

    public void setATAG(List<String> atags)
    {
        // Appends to the existing list, so ATAGs from earlier calls are kept. A null argument
        // makes addAll throw NullPointerException.
        vctATAG.addAll(atags);
    }

    public void setACK(int ack)
    {
        ackCode = ack;
    }

    public int getAck()
    {
        return ackCode;
    }

    public void setPosParamVct(List<String> posParamNameLst)
    {
        // Keeps the caller's list reference rather than copying it, so later changes by the caller
        // show up here.
        pPosParamNameVct = posParamNameLst;
    }

    public List<String> getPosParamVct()
    {
        return pPosParamNameVct;
    }
}
