/*
 * Base record for a TL1 message: serial (ctag), logical NE id, type, command code, up to two
 * modifiers and raw text. getCmdKey joins the code and modifiers with '-'; for example, code "X"
 * with modifiers "A" and "B" gives "X-A-B".
 */
package com.huawei.uflight.tl1.tl1adapter;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.LoggerFactory;

public class TETL1NeMsg {
    protected long serial;
    protected long logicNeId;
    protected int msgType;
    protected String strCmdCode;
    protected String strTL1 = null;
    /**
     * Limited to two entries by appendModifier.
     */
    protected List<String> vctModifier;

    public TETL1NeMsg() {
        this.serial = 0;
        this.logicNeId = 0;
        this.msgType = 0;
        this.vctModifier = new ArrayList<String> (2);
    }

    public void setType(int type) {
        this.msgType = type;
    }

    public int getType() {
        return this.msgType;
    }

    /**
     * Rejects a null or empty code with IllegalArgumentException; getCmdCode returns null until
     * this is called.
     */
    public void setCmdCode(String cmdcode) {
        if ((null == cmdcode) || ("".equals(cmdcode))) throw new IllegalArgumentException("cmdcode is null");
        this.strCmdCode = cmdcode;
    }

    public String getCmdCode() {
        return this.strCmdCode;
    }
    


    
    /**
     * An index past the end is logged and yields "" instead of throwing; a negative index still
     * reaches List.get and throws.
     */
    public String getModifier(int index)
    {
        if(index >= vctModifier.size()){
        	LoggerFactory.getLogger(getClass()).error("Invalid index of modifier when getModifier,The index="+index+",size="+vctModifier.size());
            return "";
        }
        
        return this.vctModifier.get(index);
    }


    /**
     * A null or blank modifier is ignored and does not count toward the limit; a third non-blank
     * modifier throws.
     */
    public void appendModifier(String modifier) {
        if ((null == modifier) || ("".equals(modifier.trim()))) {
            return;
        }

        if (this.vctModifier.size() >= 2) {
            throw new IllegalArgumentException("There have been 2 modifiers,can't append\n");
        }

        this.vctModifier.add(modifier);
    }

    public String getMsgContent() {
        return this.strTL1;
    }

    public void setMsgContent(String strContent) {
        this.strTL1 = strContent;
    }

    /**
     * Only -1 is rejected; 0 and other negative ids are accepted.
     */
    public void setNEID(long neid) {
        if(-1 == neid)
            throw new IllegalArgumentException("TETL1NeMsg::setNEID() fail, neid=" + neid);

        this.logicNeId = neid;
    }
    public long getNEID() {
        return this.logicNeId;
    }
    public void setSerial(long serial) {
        this.serial = serial;
    }

    public long getSerial() {
        return this.serial;
    }
    
    public int getModifierCount()
    {
        return this.vctModifier.size();
    }
    /**
     * With no modifiers, returns just the code; if the code was never set, StringBuffer appends
     * the text "null".
     */
    public String getCmdKey() {
        StringBuffer buf = new StringBuffer();
        buf.append(strCmdCode);
        for(int i = 0; i < vctModifier.size();i++){
            buf.append('-');
            buf.append(vctModifier.get(i));
        }
        return buf.toString();
    }
}
