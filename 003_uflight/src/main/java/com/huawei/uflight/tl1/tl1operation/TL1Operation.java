/*
 * Describes one TL1 command: its name, a command code with two modifiers, one input message, an
 * ordered list of output messages and fault details, plus a CTag, a date, an info string and a
 * comment list. getCmdKey joins the code and the non-blank modifiers into one key. clone copies
 * the input message, output messages and faults one by one, so a copy can be changed without
 * touching its source. Castor marshal and unmarshal move the object to and from XML.
 */
package com.huawei.uflight.tl1.tl1operation;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import org.exolab.castor.util.IteratorEnumeration;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

public class TL1Operation implements Serializable,Cloneable
{
    private String _name;

    private String _cmdCode;
    private String _mod1;
    private String _mod2;
    private InMsg _inMsg;
    /**
     * Raw list of OutMsg; the getters cast each element, so only OutMsg instances belong here.
     */
    private ArrayList _outMsgList;

    /**
     * Starts empty rather than null, and clearCmdFaultInfo resets it to that same state.
     */
    private String cmdDetail = "";
    /**
     * Created with the object, so addCmdFault works without setCmdFaultList being called first.
     */
    private ArrayList cmdFaultList = new ArrayList();

    private String strTL1Info = null;
    private Date date = null;
    /**
     * Stays -1 until setCTag stores a value.
     */
    private long cTag = -1;
    private List<String> commentList = new ArrayList<String>();

    public TL1Operation()
    {
        _outMsgList = new ArrayList();
    }
    public long getCTag()
    {
        return cTag;
    }
    public void setCTag(long tag)
    {
        this.cTag = tag;
    }
    public String getStrTL1Info()
    {
        return strTL1Info;
    }
    public void setStrTL1Info(String strTL1Info)
    {
        this.strTL1Info=strTL1Info;
    }
    public String getCmdCode()
    {
        return _cmdCode;
    }
    public InMsg getInMsg()
    {
        return _inMsg;
    }
    public String getMod1()
    {
        return _mod1;
    }
    public String getMod2()
    {
        return _mod2;
    }
    public String getName()
    {
        return _name;
    }
    public void addOutMsg(OutMsg vOutMsg) throws IndexOutOfBoundsException
    {
        _outMsgList.add(vOutMsg);
    }
    /**
     * Appends the array's elements in order after any already present.
     */
    public void addOutMsg(OutMsg[] vOutMsgs) throws IndexOutOfBoundsException
    {
        for(int i=0;i<vOutMsgs.length;i++)
        {
            _outMsgList.add(vOutMsgs[i]);
        }
    }
    public void addOutMsg(int index,OutMsg vOutMsg) throws IndexOutOfBoundsException
    {
        _outMsgList.add(index,vOutMsg);
    }
    public void clearOutMsg()
    {
        _outMsgList.clear();
    }
    public Enumeration enumerateOutMsg()
    {
        return new IteratorEnumeration(_outMsgList.iterator());
    }
    public OutMsg getOutMsg(int index) throws IndexOutOfBoundsException
    {
        if((index<0)||(index>_outMsgList.size()))
        {
            throw new IndexOutOfBoundsException();
        }
        return(OutMsg)_outMsgList.get(index);
    }
    /**
     * Builds a new array on each call that holds the stored OutMsg objects, not copies.
     */
    public OutMsg[] getOutMsg()
    {
        int size=_outMsgList.size();
        OutMsg[] mArray=new OutMsg[size];
        for(int index=0;index<size;index++)
        {
            mArray[index]=(OutMsg)_outMsgList.get(index);
        }
        return mArray;
    }
    public int getOutMsgCount()
    {
        return _outMsgList.size();
    }
    public boolean isValid()
    {
        try
        {
            validate();
        }
        catch(ValidationException vex)
        {
            return false;
        }
        return true;
    }
    public void marshal(Writer out) throws MarshalException,ValidationException
    {
        Marshaller.marshal(this,out);
    }
    public void marshal(ContentHandler handler) throws IOException,MarshalException,ValidationException
    {
        Marshaller.marshal(this,handler);
    }
    public void setCmdCode(String _cmdCode)
    {
        this._cmdCode = _cmdCode;
    }
    public void setInMsg(InMsg _inMsg)
    {
        this._inMsg = _inMsg;
    }
    public void setMod1(String _mod1)
    {
        this._mod1 = _mod1;
    }
    public void setMod2(String _mod2)
    {
        this._mod2 = _mod2;
    }
    public void setName(String name)
    {
        this._name=name;
    }
    /**
     * Removes only the first element equal to vOutMsg by equals; false means none matched.
     */
    public boolean removeOutMsg(OutMsg vOutMsg)
    {
        boolean removed=_outMsgList.remove(vOutMsg);
        return removed;
    }
    public void setOutMsg(int index,OutMsg vOutMsg) throws IndexOutOfBoundsException
    {
        if((index<0)||(index>_outMsgList.size()))
        {
            throw new IndexOutOfBoundsException();
        }
        _outMsgList.set(index,vOutMsg);
    }
    /**
     * Clears the list before copying, so the array replaces all previous output messages.
     */
    public void setOutMsg(OutMsg[] OutMsgArray)
    {
        _outMsgList.clear();
        for(int i=0;i<OutMsgArray.length;i++)
        {
            _outMsgList.add(OutMsgArray[i]);
        }
    }
    public static TL1Operation unmarshal(Reader reader) throws MarshalException,ValidationException
    {
        return(TL1Operation)Unmarshaller.unmarshal(TL1Operation.class,reader);
    }
    public void validate() throws ValidationException
    {
        Validator validator=new Validator();
        validator.validate(this);
    }

    public Object clone()
    {
        TL1Operation cloneTL1Oper = null;
        try
        {
            // super.clone copies every field reference, so without the steps below the copy would
            // share its input message and both lists with this object. The date and comment list
            // are not copied, so the copy shares them.
            cloneTL1Oper = (TL1Operation) super.clone();
            InMsg inMsg = this.getInMsg();
            if (null != inMsg)
            {
                cloneTL1Oper.setInMsg((InMsg) inMsg.clone());
            }
            // A new list must be in place before addOutMsg runs, otherwise the copies would be
            // appended to this object's own list.
            cloneTL1Oper._outMsgList = new ArrayList();
            int size = this.getOutMsgCount();
            for (int i = 0; i < size; i++)
            {
                cloneTL1Oper.addOutMsg((OutMsg) (this.getOutMsg(i)).clone());
            }
            // Replaced for the same reason as the output list, so addCmdFault fills the copy's own
            // list.
            cloneTL1Oper.cmdFaultList = new ArrayList();
            int size1 = this.getCmdFaultList().size();
            for (int i = 0; i < size1; i++)
            {
                cloneTL1Oper.addCmdFault( (Fault) ( (Fault) this.getCmdFaultList().get(i)).clone());
            }

            return cloneTL1Oper;
        }
        catch (Exception e)
        {
            throw new InternalError();
        }

    }

    public void setCmdDetail(String cmdDetail)
    {
        this.cmdDetail = cmdDetail;
    }

    public String getCmdDetail()
    {
        return cmdDetail;
    }

    /**
     * Stores the caller's list itself, so later changes on either side affect both, including
     * clearCmdFaultInfo.
     */
    public void setCmdFaultList(ArrayList cmdFaultList)
    {
        this.cmdFaultList = cmdFaultList;
    }

    public ArrayList getCmdFaultList()
    {
        return cmdFaultList;
    }
    public void addCmdFault(Fault cmdFault)
    {
        this.cmdFaultList.add(cmdFault);
    }
    /**
     * Empties the current list in place rather than replacing it, so anyone holding the list from
     * getCmdFaultList sees it emptied.
     */
    public void clearCmdFaultInfo()
    {
        cmdDetail = "";
        cmdFaultList.clear();
    }
    public Date getDate()
    {
        return date;
    }

    public void setDate(Date date)
    {
        this.date = date;
    }
    /**
     * Returns the live list, and clone does not copy it, so a clone and its source share comments.
     */
    public List<String> getCommentList()
    {
        return commentList;
    }
    /**
     * Joins the command code with each modifier that is neither null nor blank, using '-'. For
     * code RTRV, mod1 ALM and mod2 "  " the key is RTRV-ALM. With RTRV, EQPT and SHELF it is
     * RTRV-EQPT-SHELF. Blankness is tested on the trimmed value, but the modifier is appended as
     * stored.
     */
    public String getCmdKey()
    {
    	StringBuffer buf = new StringBuffer();
    	buf.append(this._cmdCode );
    	if (null != this._mod1 && !"".equals(this._mod1.trim()))
    	{
    	    buf.append('-');
    	    buf.append(this._mod1);
    	}

    	if (null != this._mod2 && !"".equals(this._mod2.trim()))
    	{
    	    buf.append('-');
    	    buf.append(this._mod2);
    	}
    	
    	return buf.toString();
    }

    public void setCommentList(List<String> commentList)
    {
        this.commentList = commentList;
    }



}
