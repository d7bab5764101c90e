package com.huawei.uflight.adapter;

import java.util.ArrayList;
import java.util.List;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * effective range.
 */
@SuppressWarnings("serial")
public class Supported_by implements java.io.Serializable {
    
    // --------------------------/
    // - Class/Member Variables -
    // --------------------------/
    
    /**
     * Field _bdType.
     */
	private java.lang.String _bdType;
    
    /**
     * Field _neVersion.
     */
	private java.lang.String _neVersion;
    
    
    public Supported_by() {
        super();
    }
    
    
    // -----------/
    // - Methods -
    // -----------/
    
    /** 
     * Returns the value of field 'bdType'.
     * 
     * @return the value of field 'bdType'.
     */
    public java.lang.String getBdType()
    {
        return this._bdType;
    }
    
    /** 
     * Returns the value of field 'neVersion'.
     * 
     * @return the value of field 'neVersion'.
     */
    public java.lang.String getNeVersion()
    {
        return this._neVersion;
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
     * Sets the value of field 'bdType'.
     * 
     * @param bdType the value of field 'bdType'.
     */
    public void setBdType(final java.lang.String bdType)
    {
        this._bdType = bdType;
    }
    
    /** 
     * Sets the value of field 'neVersion'.
     * 
     * @param neVersion the value of field 'neVersion'.
     */
    public void setNeVersion(final java.lang.String neVersion)
    {
        this._neVersion = neVersion;
    }
    
    /** 
     * Method unmarshal.
     * 
     * @param reader
     * @return the unmarshaled com.huawei.uflight.adapter.Supported_by
     */
    public static com.huawei.uflight.adapter.Supported_by unmarshal(final java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.huawei.uflight.adapter.Supported_by) Unmarshaller.unmarshal(com.huawei.uflight.adapter.Supported_by.class, reader);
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
     * Returns a list of  board types supported by this adapter. 
     *
     *             
     * @return the list of  board types.
     */
    public List<Integer> getSupportBdType() {
        List<Integer> bdTypeList = new ArrayList<Integer>();
        
        if (null == _bdType) {
            return bdTypeList;
        }
        
        //split the bd type pattern string to get array
        String[] bdTypeStr = _bdType.substring(1, _bdType.length() - 1).split(",");
        
        int size = bdTypeStr.length;
        for (int i = 0; i < size; i++) {
            bdTypeList.add(Integer.parseInt(bdTypeStr[i].trim()));
        }
        
        return bdTypeList;
    }
    
    
    /**
     * Check the NE version is supported. 
     *
     *             
     * @return the supported status.
     * 
     * @param neVer put value in neVer.
     */
    public boolean isSupportNEVer(final String neVer) {
        if (null == _neVersion) {
            return true;
        }
        
        // get the string array of NE version 
        String tmpVer = _neVersion.substring(1, _neVersion.length() - 1);
        String[] allSptVerList = tmpVer.split(",");
        
        //get min and max version supported by this adapter
        String minVer = allSptVerList[0];
        String maxVer = allSptVerList[1];
        
        //check if supported
        if (neVer.compareTo(minVer) >= 0 && neVer.compareTo(maxVer) <= 0) {
            return true;
        }
        return false;
    }
    
    
}
