/*
 * Pairs a StagBlock with a MsgBlock as one message object that Castor marshals to XML, unmarshals
 * and validates. getPart looks a Part up by name across both blocks, scanning the StagBlock's AID
 * parts before the MsgBlock's data blocks. clone deep-copies both blocks through their own clone
 * methods.
 */
package com.huawei.uflight.tl1.tl1operation;

import java.io.Serializable;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class InMsg implements Serializable, Cloneable {
    private MsgBlock _msgBlock;

    private StagBlock _stagBlock;

    public InMsg() {
        super();
    }
    
    public MsgBlock getMsgBlock() {
        return this._msgBlock;
    }

    public StagBlock getStagBlock() {
        return this._stagBlock;
    }

    public boolean isValid() {
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(java.io.Writer out)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler)
            throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, handler);
    }

    public void setMsgBlock(MsgBlock msgBlock) {
        this._msgBlock = msgBlock;
    }

    public void setStagBlock(StagBlock stagBlock) {
        this._stagBlock = stagBlock;
    }

    public static InMsg unmarshal(java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (InMsg) Unmarshaller.unmarshal(InMsg.class, reader);
    }
 
    public void validate()
            throws org.exolab.castor.xml.ValidationException {
        Validator validator = new Validator();
        validator.validate(this);
    }

    /**
     * @return the cloned inMsg.
     */
    @Override
    public Object clone() {
        InMsg cloneInMsg = null;
        
        try {
        	cloneInMsg = (InMsg)super.clone();
        	// Both blocks must be set before cloning, because a null block makes the clone call
        	// throw, and the catch reports that as InternalError.
        	cloneInMsg.setMsgBlock((MsgBlock)getMsgBlock().clone());
        	cloneInMsg.setStagBlock((StagBlock)getStagBlock().clone());
        } catch (Exception e) {
        	throw new InternalError();
        }
        return cloneInMsg;	
    }
    
    /**
     * Names match case-insensitively after trimming both sides, so " port " finds a part named
     * "PORT". The first match wins, AID parts before data-block parts, and null is returned when
     * nothing matches.
     */
    public Part getPart(String partName) {
        Part part = null;

        // AID
        AID aid = this.getStagBlock().getAID();
        int len = aid.getPartCount();
        for (int i = 0; i < len; i++) {
            if (aid.getPart(i).getName().trim().equalsIgnoreCase(partName.trim())) {
                return aid.getPart(i);
            }
        }

        // dataBlock
        DataBlock dataBlock = null;
        int len1 = getMsgBlock().getDataBlockCount();
        // Data blocks are scanned in list order and each block's parts in order, so a name
        // repeated across blocks resolves to its earliest occurrence.
        for (int i = 0; i < len1; i++) {
            dataBlock = getMsgBlock().getDataBlock(i);
            int size = dataBlock.getPartCount();
            for (int index = 0; index < size; index++) {
                if (dataBlock.getPart(index).getName().trim().equalsIgnoreCase(partName.trim())) {
                    return dataBlock.getPart(index);
                }
            }

        }

        return part;
    }

}
