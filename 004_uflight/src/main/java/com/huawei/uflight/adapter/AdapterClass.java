package com.huawei.uflight.adapter;

import java.util.List;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class AdapterClass.
 */
@SuppressWarnings("serial")
public class AdapterClass implements java.io.Serializable {
    
    // --------------------------/
    // - Class/Member Variables -
    // --------------------------/
    
    /**
     * Field _className.
     */
	private java.lang.String _className;
    
    /**
     * Field _supported_by.
     */
	private Supported_by _supported_by;
    
    
    public AdapterClass() {
        super();
    }
    
    
    // -----------/
    // - Methods -
    // -----------/
    
    /** 
     * Returns the value of field 'className'.
     * 
     * @return the value of field 'className'.
     */
    public java.lang.String getClassName()
    {
        return this._className;
    }
    
    /** 
     * Returns the value of field 'supported_by'.
     * 
     * @return the value of field 'supported_by'.
     */
    public Supported_by getSupported_by()
    {
        return this._supported_by;
    }
    
    public boolean isValid()
    {
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }
    
    /** 
     * Method marshal.
     * 
     * @param out
     */
    public void marshal(final java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
         Marshaller.marshal(this, out);
    }
    
    /** 
     * Method marshal.
     * 
     * @param handler
     */
    public void marshal(final org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
         Marshaller.marshal(this, handler);
    }
    
    /** 
     * Sets the value of field 'className'.
     * 
     * @param className the value of field 'className'.
     */
    public void setClassName(final java.lang.String className)
    {
        this._className = className;
    }
    
    /** 
     * Sets the value of field 'supported_by'.
     * 
     * @param supported_by the value of field 'supported_by'.
     */
    public void setSupported_by(final Supported_by supported_by)
    {
        this._supported_by = supported_by;
    }
    
    /** 
     * Method unmarshal.
     * 
     * @param reader
     * @return the unmarshaled com.huawei.uflight.adapter.AdapterClass
     */
    public static com.huawei.uflight.adapter.AdapterClass unmarshal(final java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.huawei.uflight.adapter.AdapterClass) Unmarshaller.unmarshal(com.huawei.uflight.adapter.AdapterClass.class, reader);
    }
    
    /** 
     * 
     * 
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }
    
    /**
     * check the adapter class supporting the NE version and board type. 
     *
     *             
     * @return the result.
     * @param neVersion put value in neVersion.
     * @param bdType put value in bdType.
     */
    public boolean isSupportNEAndBoard(final String neVersion, final int bdType) {
        
        if (null == _supported_by) {
            return true;
        }
        
        if (!_supported_by.isSupportNEVer(neVersion)) {
            return false;
        }
        
        List<Integer> supportBdType = _supported_by.getSupportBdType();
        
        if (0 == bdType) {
            return true;
        }
        
        if (supportBdType.contains(bdType)) {
            return true;
        }
        return false;
        
    }
    
    
    
}
