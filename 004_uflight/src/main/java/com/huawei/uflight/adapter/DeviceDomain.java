package com.huawei.uflight.adapter;

import java.util.ArrayList;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * 控制域.
 */
@SuppressWarnings("serial")
public class DeviceDomain implements java.io.Serializable {
    
    // --------------------------/
    // - Class/Member Variables -
    // --------------------------/
    
    /**
     * Field _name.
     */
	private java.lang.String _name;
    
    /**
     * Field _deviceTypeList.
     */
	private java.util.ArrayList _deviceTypeList;
    
    /**
     * Field _adapterClass.
     */
	private AdapterClass _adapterClass;
    
    
    public DeviceDomain() {
        super();
        this._deviceTypeList = new ArrayList();
    }
    
    
    // -----------/
    // - Methods -
    // -----------/
    
    /** 
     * Method addDeviceType.
     * 
     * @param vDeviceType
     */
    public void addDeviceType(final DeviceType vDeviceType)
        throws java.lang.IndexOutOfBoundsException
    {
        this._deviceTypeList.add(vDeviceType);
    }
    
    /** 
     * Method addDeviceType.
     * 
     * @param index
     * @param vDeviceType
     * @throws java.lang.IndexOutOfBoundsException if the index given
     * is outside the bounds of the collection
     */
    public void addDeviceType(final int index, final DeviceType vDeviceType)
        throws java.lang.IndexOutOfBoundsException
    {
        this._deviceTypeList.add(index, vDeviceType);
    }
    
    public void clearDeviceType()
    {
        this._deviceTypeList.clear();
    }
    
    /** 
     * Method enumerateDeviceType.
     * 
     * @return an Enumeration over all possible elements of this collection
     */
    public java.util.Enumeration enumerateDeviceType()
    {
        return new org.exolab.castor.util.IteratorEnumeration(this._deviceTypeList.iterator());
    }
    
    /** 
     * Returns the value of field 'adapterClass'.
     * 
     * @return the value of field 'adapterClass'.
     */
    public AdapterClass getAdapterClass()
    {
        return this._adapterClass;
    }
    
    /** 
     * Method getDeviceType.
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index given
     * is outside the bounds of the collection
     * @return the value of the DeviceType at the given index
     */
    public DeviceType getDeviceType(final int index)
        throws java.lang.IndexOutOfBoundsException
    {
        // check bounds for index
        if (index < 0 || index > this._deviceTypeList.size()) {
            throw new IndexOutOfBoundsException();
        }
        
        return (DeviceType) _deviceTypeList.get(index);
    }
    
    /** 
     * Method getDeviceType.Returns the contents of the collection
     * in an Array.
     * 
     * @return this collection as an Array
     */
    public DeviceType[] getDeviceType()
    {
        int size = this._deviceTypeList.size();
        DeviceType[] mArray = new DeviceType[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (DeviceType) _deviceTypeList.get(index);
        }
        return mArray;
    }
    
    /** 
     * Method getDeviceTypeCount.
     * 
     * @return the size of this collection
     */
    public int getDeviceTypeCount()
    {
        return this._deviceTypeList.size();
    }
    
    /** 
     * Returns the value of field 'name'.
     * 
     * @return the value of field 'name'.
     */
    public java.lang.String getName()
    {
        return this._name;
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
     * Method removeDeviceType.
     * 
     * @param vDeviceType
     * @return true if the object was removed from the collection.
     */
    public boolean removeDeviceType(final DeviceType vDeviceType)
    {
        boolean removed = _deviceTypeList.remove(vDeviceType);
        return removed;
    }
    
    /** 
     * Sets the value of field 'adapterClass'.
     * 
     * @param adapterClass the value of field 'adapterClass'.
     */
    public void setAdapterClass(final AdapterClass adapterClass)
    {
        this._adapterClass = adapterClass;
    }
    
    /** 
     * Method setDeviceType.
     * 
     * @param index
     * @param vDeviceType
     * @throws java.lang.IndexOutOfBoundsException if the index given
     * is outside the bounds of the collection
     */
    public void setDeviceType(final int index, final DeviceType vDeviceType)
        throws java.lang.IndexOutOfBoundsException
    {
        // check bounds for index
        if (index < 0 || index > this._deviceTypeList.size()) {
            throw new IndexOutOfBoundsException();
        }
        this._deviceTypeList.set(index, vDeviceType);
    }
    
    /** 
     * Replaces the contents of the collection with the given array.
     * 
     * @param deviceTypeArray
     */
    public void setDeviceType(final DeviceType[] deviceTypeArray)
    {
        //-- copy array
        _deviceTypeList.clear();
        
        for (int i = 0; i < deviceTypeArray.length; i++) {
            this._deviceTypeList.add(deviceTypeArray[i]);
        }
    }
    
    /** 
     * Sets the value of field 'name'.
     * 
     * @param name the value of field 'name'.
     */
    public void setName(final java.lang.String name)
    {
        this._name = name;
    }
    
    /** 
     * Method unmarshal.
     * 
     * @param reader
     * @return the unmarshaled com.huawei.uflight.adapter.DeviceDomain
     */
    public static com.huawei.uflight.adapter.DeviceDomain unmarshal(final java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.huawei.uflight.adapter.DeviceDomain) Unmarshaller.unmarshal(com.huawei.uflight.adapter.DeviceDomain.class, reader);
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
