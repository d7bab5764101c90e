package com.huawei.uflight.adapter;

import java.util.ArrayList;
import java.util.List;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Board type.
 */
@SuppressWarnings("serial")
public class DeviceType implements java.io.Serializable {
    
    // --------------------------/
    // - Class/Member Variables -
    // --------------------------/
    
    /**
     * Field _id.
     */
	private int _id;
    
    /**
     * keeps track of state for field: _id
     */
	private boolean _has_id;
    
    /**
     * Field _adapterClassList.
     */
	private java.util.ArrayList _adapterClassList;
    
    
    public DeviceType() {
        super();
        this._adapterClassList = new ArrayList();
    }
    
    
    // -----------/
    // - Methods -
    // -----------/
    
    /** 
     * Method addAdapterClass.
     * 
     * @param vAdapterClass
     */
    public void addAdapterClass(final AdapterClass vAdapterClass)
        throws java.lang.IndexOutOfBoundsException
    {
        this._adapterClassList.add(vAdapterClass);
    }
    
    /** 
     * Method addAdapterClass.
     * 
     * @param index
     * @param vAdapterClass
     * @throws java.lang.IndexOutOfBoundsException if the index given
     * is outside the bounds of the collection
     */
    public void addAdapterClass(final int index, final AdapterClass vAdapterClass)
        throws java.lang.IndexOutOfBoundsException
    {
        this._adapterClassList.add(index, vAdapterClass);
    }
    
    public void clearAdapterClass()
    {
        this._adapterClassList.clear();
    }
    
    /** 
     * Method enumerateAdapterClass.
     * 
     * @return an Enumeration over all possible elements of this collection
     */
    public java.util.Enumeration enumerateAdapterClass()
    {
        return new org.exolab.castor.util.IteratorEnumeration(this._adapterClassList.iterator());
    }
    
    /** 
     * Method getAdapterClass.
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index given
     * is outside the bounds of the collection
     * @return the value of the AdapterClass at the given index
     */
    public AdapterClass getAdapterClass(final int index)
        throws java.lang.IndexOutOfBoundsException
    {
        // check bounds for index
        if (index < 0 || index > this._adapterClassList.size()) {
            throw new IndexOutOfBoundsException();
        }
        
        return (AdapterClass) _adapterClassList.get(index);
    }
    
    /** 
     * Method getAdapterClass.Returns the contents of the collection
     * in an Array.
     * 
     * @return this collection as an Array
     */
    public AdapterClass[] getAdapterClass()
    {
        int size = this._adapterClassList.size();
        AdapterClass[] mArray = new AdapterClass[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (AdapterClass) _adapterClassList.get(index);
        }
        return mArray;
    }
    
    /** 
     * Method getAdapterClassList.Returns the contents of the collection
     * in a new List.
     * 
     * @return this collection as a List
     */
    public List<AdapterClass> getAdapterClassList()
    {
        List<AdapterClass> mArray = new ArrayList<AdapterClass>();
        
        int size = this._adapterClassList.size();
        for (int index = 0; index < size; index++) {
            mArray.add((AdapterClass) _adapterClassList.get(index));
        }
        
        return mArray;
    }
    
    /** 
     * Method getAdapterClassCount.
     * 
     * @return the size of this collection
     */
    public int getAdapterClassCount()
    {
        return this._adapterClassList.size();
    }
    
    /** 
     * Returns the value of field 'id'. The field 'id' has the
     * following description: board type ID
     * 
     * @return the value of field 'id'.
     */
    public int getId()
    {
        return this._id;
    }
    
    public boolean hasId()
    {
        return this._has_id;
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
     * Method removeAdapterClass.
     * 
     * @param vAdapterClass
     * @return true if the object was removed from the collection.
     */
    public boolean removeAdapterClass(final AdapterClass vAdapterClass)
    {
        boolean removed = _adapterClassList.remove(vAdapterClass);
        return removed;
    }
    
    /** 
     * Method setAdapterClass.
     * 
     * @param index
     * @param vAdapterClass
     * @throws java.lang.IndexOutOfBoundsException if the index given
     * is outside the bounds of the collection
     */
    public void setAdapterClass(final int index, final AdapterClass vAdapterClass)
        throws java.lang.IndexOutOfBoundsException
    {
        // check bounds for index
        if (index < 0 || index > this._adapterClassList.size()) {
            throw new IndexOutOfBoundsException();
        }
        this._adapterClassList.set(index, vAdapterClass);
    }
    
    /** 
     * Replaces the contents of the collection with the given array.
     * 
     * @param adapterClassArray
     */
    public void setAdapterClass(final AdapterClass[] adapterClassArray)
    {
        //-- copy array
        _adapterClassList.clear();
        
        for (int i = 0; i < adapterClassArray.length; i++) {
            this._adapterClassList.add(adapterClassArray[i]);
        }
    }
    
    /** 
     * Sets the value of field 'id'. The field 'id' has the
     * following description: board type ID
     * 
     * @param id the value of field 'id'.
     */
    public void setId(final int id)
    {
        this._id = id;
        this._has_id = true;
    }
    
    /** 
     * Method unmarshal.
     * 
     * @param reader
     * @return the unmarshaled com.huawei.uflight.adapter.DeviceType
     */
    public static com.huawei.uflight.adapter.DeviceType unmarshal(final java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.huawei.uflight.adapter.DeviceType) Unmarshaller.unmarshal(com.huawei.uflight.adapter.DeviceType.class, reader);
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
