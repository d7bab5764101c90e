package com.huawei.uflight.tl1.tl1adapter;

import com.huawei.uflight.tl1.internal.SerialGenerator;

import org.slf4j.LoggerFactory;

/**
 * TL1 input message with aid and parameter line.
 */
public class TETL1InputMessage extends TETL1NeMsg
{
    /**
     * NE shouldn't reply the designated aid parameter while it longer than
     * AIDPARAM_LENGTH,
     */
    public static final int AIDPARAM_LENGTH = 512;
    
    /** NE shouldn't receive more than MAX_AIDPARAM aid parameters*/
    public static final int MAX_AIDPARAM = 2;
    
    private TETL1ParamBlock nameAid;
    
    private TETL1ParamBlock posAid;
    
    private TETL1ParamLine paramLine = new TETL1ParamLine();
    
    public TETL1InputMessage()
    {
        this.serial = SerialGenerator.assignSerial();
    }
    
    /**
     * 
     * @brief: add aid position parameter
     * @param value : parameter value
     * @return : true if added
     */
    public boolean addAIDPosParam(String value)
    {
        if (value.length() > AIDPARAM_LENGTH)
        {
            LoggerFactory.getLogger(getClass()).error("The length of aid parameter is too long\n");
            return false;
        }
        if (posAid == null)
        {
            posAid = new TETL1PosParamBlock();
        }
        if (posAid.count() == MAX_AIDPARAM)
        {
            LoggerFactory.getLogger(getClass()).error("There are already two aid parameters\n");
            return false;
        }
        
        ((TETL1PosParamBlock)posAid).add(value);
        
        return true;
    }
    
    /**
     * 
     * @brief: add aid name param
     * @param name : name
     * @param value : value
     * @return : true if added
     */
    public boolean addAIDNameParam(String name, String value)
    {
        if (nameAid == null)
        {
            nameAid = new TETL1NameParamBlock();
        }
        if (nameAid.count() == MAX_AIDPARAM)
        {
            LoggerFactory.getLogger(getClass()).error("There are already two aid parameters\n");
            return false;
        }
        
        if ("".equals(name))
        {
            LoggerFactory.getLogger(getClass()).error(
                "The name of parameter for aid is null when addAIDNameParam!\n");
            return false;
        }
        
        nameAid.setStrValue(name, value);
        return true;
    }
    
    /**
     * 
     * @brief: get aid string
     * @return : aid string, empty if no aid is set
     */
    public String getAid()
    {
        TETL1ParamBlock pAid = null;
        if (nameAid != null)
        {
            pAid = nameAid;
        }
        else if (posAid != null)
        {
            pAid = posAid;
        }
        else
        {
            return "";
        }
        
        return pAid.toString();
    }
    
    /**
     * 
     * @brief: set aid string
     * @param strAid : parameter string
     * @return : result of parsing the parameter string
     */
    public boolean setAid(String strAid)
    {
        int pos = strAid.indexOf('=');
        TETL1ParamBlock pAid = null;
        
        if (pos != -1)
        {
            nameAid = new TETL1NameParamBlock();
            pAid = nameAid;
        }
        else
        {
            if (posAid == null)
            {
                posAid = new TETL1PosParamBlock();
            }
            pAid = posAid;
        }
        return pAid.setStrParam(strAid);
    }
    
    /**
     * 
     * @brief: add parameter by parameter string
     * @param value : parameter string
     */
    public void addParamLine(String value)
    {
        paramLine.setStrParam(value);
    }
    
    public void clear()
    {
        if (nameAid != null)
        {
            nameAid.clear();
        }
        if (posAid != null)
        {
            posAid.clear();
        }
        
        paramLine.clear();
    }
    
    public TETL1ParamLine getParamLine()
    {
        return this.paramLine;
    }
    
    public void clearAID()
    {
        if (nameAid != null)
        {
            nameAid.clear();
        }
        if (posAid != null)
        {
            posAid.clear();
        }
    }
}
