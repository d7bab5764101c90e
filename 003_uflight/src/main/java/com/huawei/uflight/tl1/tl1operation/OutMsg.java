/*
 * Models a reply built from a Fault and a MsgBlock, which Castor marshals to XML, unmarshals and
 * validates. clone deep-copies both parts, so the copy can be changed without touching the
 * original.
 */
package com.huawei.uflight.tl1.tl1operation;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class OutMsg implements java.io.Serializable, Cloneable {
    private MsgBlock _msgBlock;

    private Fault _fault;

    public OutMsg() {
        super();
    }
    
    public Fault getFault() {
        return this._fault;
    }

    public MsgBlock getMsgBlock() {
        return this._msgBlock;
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

    public void setFault(Fault fault) {
        this._fault = fault;
    }

    public void setMsgBlock(MsgBlock msgBlock) {
        this._msgBlock = msgBlock;
    }

    public static OutMsg unmarshal(java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (OutMsg) Unmarshaller.unmarshal(OutMsg.class, reader);
    }

    public void validate()
            throws org.exolab.castor.xml.ValidationException {
        Validator validator = new Validator();
        validator.validate(this);
    }
    
    /**
     * @return the cloned OutMsg.
     */
    @Override
    public Object clone() {
        OutMsg cloneOutMsg = null;
        
        try {
            // The shallow copy first shares both references; the lines below replace them with
            // clones.
            cloneOutMsg = (OutMsg)super.clone();
            // The fault is cloned without a null check, so cloning an OutMsg that has no Fault
            // throws, and that surfaces as InternalError.
            cloneOutMsg.setFault((Fault)this.getFault().clone());
            // A missing message block is allowed here: the copy keeps the null it inherited from
            // super.clone.
            if (null != this.getMsgBlock()) {
                cloneOutMsg.setMsgBlock((MsgBlock)this.getMsgBlock().clone());
            }
        } catch (Exception e) {
            // Any failure while copying either part, such as a failed clone of the message block
            // or its data blocks, is reported as InternalError.
            throw new InternalError();
        }
        
        return cloneOutMsg;
    }

}
