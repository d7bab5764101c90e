package com.huawei.uflight.adapter;

import java.util.ArrayList;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * 适配器 base class.
 */
@SuppressWarnings("serial")
public class BaseClass implements java.io.Serializable {
    
    // --------------------------/
    // - Class/Member Variables -
    // --------------------------/
    
    /**
     * 类名
     */
	private java.lang.String _className;
    
    /**
     * 控制域
     */
	private java.util.ArrayList _deviceDomainList;
    
    
    public BaseClass() {
        super();
        this._deviceDomainList = new ArrayList();
    }
    
    
    // -----------/
    // - Methods -
    // -----------/
    
    /** 
     * Method addDeviceDomain.
     * 
     * @param vDeviceDomain
     */
    public void addDeviceDomain(final DeviceDomain vDeviceDomain)
        throws java.lang.IndexOutOfBoundsException
    {
        this._deviceDomainList.add(vDeviceDomain);
    }
    
    /** 
     * Method addDeviceDomain.
     * 
     * @param index
     * @param vDeviceDomain
     * @throws java.lang.IndexOutOfBoundsException if the index given
     * is outside the bounds of the collection
     */
    public void addDeviceDomain(final int index, final DeviceDomain vDeviceDomain)
        throws java.lang.IndexOutOfBoundsException
    {
        this._deviceDomainList.add(index, vDeviceDomain);
    }
    
    public void clearDeviceDomain()
    {
        this._deviceDomainList.clear();
    }
    
    /** 
     * Method enumerateDeviceDomain.
     * 
     * @return an Enumeration over all possible elements of this collection
     */
    public java.util.Enumeration enumerateDeviceDomain()
    {
        return new org.exolab.castor.util.IteratorEnumeration(this._deviceDomainList.iterator());
    }
    
    /** 
     * Returns the value of field 'className'. The field
     * 'className' has the following description: 类名
     * 
     * @return the value of field 'className'.
     */
    public java.lang.String getClassName()
    {
        return this._className;
    }
    
    /** 
     * Method getDeviceDomain.
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index given
     * is outside the bounds of the collection
     * @return the value of the DeviceDomain at the given index
     */
    public DeviceDomain getDeviceDomain(final int index)
        throws java.lang.IndexOutOfBoundsException
    {
        // check bounds for index
        if (index < 0 || index > this._deviceDomainList.size()) {
            throw new IndexOutOfBoundsException();
        }
        
        return (DeviceDomain) _deviceDomainList.get(index);
    }
    
    /** 
     * Method getDeviceDomain.Returns the contents of the collection
     * in an Array.
     * 
     * @return this collection as an Array
     */
    public DeviceDomain[] getDeviceDomain()
    {
        int size = this._deviceDomainList.size();
        DeviceDomain[] mArray = new DeviceDomain[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (DeviceDomain) _deviceDomainList.get(index);
        }
        return mArray;
    }
    
    /** 
     * Method getDeviceDomainCount.
     * 
     * @return the size of this collection
     */
    public int getDeviceDomainCount()
    {
        return this._deviceDomainList.size();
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
     * Method removeDeviceDomain.
     * 
     * @param vDeviceDomain
     * @return true if the object was removed from the collection.
     */
    public boolean removeDeviceDomain(final DeviceDomain vDeviceDomain)
    {
        boolean removed = _deviceDomainList.remove(vDeviceDomain);
        return removed;
    }
    
    /** 
     * Sets the value of field 'className'. The field 'className'
     * has the following description: 类名
     * 
     * @param className the value of field 'className'.
     */
    public void setClassName(final java.lang.String className)
    {
        this._className = className;
    }
    
    /** 
     * Method setDeviceDomain.
     * 
     * @param index
     * @param vDeviceDomain
     * @throws java.lang.IndexOutOfBoundsException if the index given
     * is outside the bounds of the collection
     */
    public void setDeviceDomain(final int index, final DeviceDomain vDeviceDomain)
        throws java.lang.IndexOutOfBoundsException
    {
        // check bounds for index
        if (index < 0 || index > this._deviceDomainList.size()) {
            throw new IndexOutOfBoundsException();
        }
        this._deviceDomainList.set(index, vDeviceDomain);
    }
    
    /** 
     * Replaces the contents of the collection with the given array.
     * 
     * @param deviceDomainArray
     */
    public void setDeviceDomain(final DeviceDomain[] deviceDomainArray)
    {
        //-- copy array
        _deviceDomainList.clear();
        
        for (int i = 0; i < deviceDomainArray.length; i++) {
            this._deviceDomainList.add(deviceDomainArray[i]);
        }
    }
    
    /** 
     * Method unmarshal.
     * 
     * @param reader
     * @return the unmarshaled com.huawei.uflight.adapter.BaseClass
     */
    public static com.huawei.uflight.adapter.BaseClass unmarshal(final java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.huawei.uflight.adapter.BaseClass) Unmarshaller.unmarshal(com.huawei.uflight.adapter.BaseClass.class, reader);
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
    
}
