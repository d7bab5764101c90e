/*
 * Carries a result record: an integer completion code plus error code and description strings,
 * which Castor can marshal to XML, unmarshal and validate. The fields are independent of each
 * other and change only through the setters or unmarshalling, and clone makes a field-by-field
 * copy.
 */
package com.huawei.uflight.tl1.tl1operation;

import java.io.Serializable;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class Fault implements Serializable, Cloneable {

    /**
     * Primitive int, so a Fault whose code was never set reports 0 rather than an absent value.
     */
    private int _completionCode;

    private String _errCode;

    private String _errDesc;

    public Fault() {
        super();
    }
    
    public int getCompletionCode() {
        return this._completionCode;
    }

    public String getErrCode() {
        return this._errCode;
    }

    public String getErrDesc() {
        return this._errDesc;
    }

    public boolean isValid() {
        try {
            // Turns Castor's ValidationException into false. Any other exception thrown by
            // validate still propagates to the caller.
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

    public void setCompletionCode(int completionCode) {
        this._completionCode = completionCode;
    }

    public void setErrCode(String errCode) {
        this._errCode = errCode;
    }
 
    public void setErrDesc(String errDesc) {
        this._errDesc = errDesc;
    }
    

    public static Fault unmarshal(java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (Fault) Unmarshaller.unmarshal(Fault.class, reader);
    }
 
    public void validate()
            throws org.exolab.castor.xml.ValidationException {
        Validator validator = new Validator();
        validator.validate(this);
    }
    
    /**
     * @return the cloned Fault.
     */
    @Override
    public Object clone() {
        Fault cloneFault =  null;
        
        try {
        	// A shallow copy is enough because the fields are an int and two immutable Strings, so
        	// the copy and the original share nothing that can change.
        	cloneFault = (Fault)super.clone();
        } catch (Exception e) {
        	// Fault implements Cloneable, so super.clone is not expected to throw; if it does, the
        	// exception is rethrown as InternalError.
        	throw new InternalError();
        }
        return cloneFault;
    }
}
