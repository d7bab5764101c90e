package com.huawei.uflight.adapter;

import java.util.ArrayList;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class Adapter.
 */
@SuppressWarnings("serial")
public class Adapter implements java.io.Serializable {
    
    // --------------------------/
    // - Class/Member Variables -
    // --------------------------/
    
    /**
     * Field _baseClassList.
     */
	private java.util.ArrayList _baseClassList;
    
    
    public Adapter() {
        super();
        this._baseClassList = new ArrayList();
    }
    
    
    // -----------/
    // - Methods -
    // -----------/
    
    /** 
     * Method addBaseClass.
     * 
     * @param vBaseClass
     */
    public void addBaseClass(final BaseClass vBaseClass)
        throws java.lang.IndexOutOfBoundsException
    {
        this._baseClassList.add(vBaseClass);
    }
    
    /** 
     * Method addBaseClass.
     * 
     * @param index
     * @param vBaseClass
     * @throws java.lang.IndexOutOfBoundsException if the index given is outside the bounds of the collection
     */
    public void addBaseClass(final int index, final BaseClass vBaseClass)
        throws java.lang.IndexOutOfBoundsException
    {
        this._baseClassList.add(index, vBaseClass);
    }
    
    public void clearBaseClass()
    {
        this._baseClassList.clear();
    }
    
    /** 
     * Method enumerateBaseClass.
     * 
     * @return an Enumeration over all possible elements of this collection
     */
    public java.util.Enumeration enumerateBaseClass()
    {
        return new org.exolab.castor.util.IteratorEnumeration(this._baseClassList.iterator());
    }
    
    /** 
     * Method getBaseClass.
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if the index given is outside the bounds of the collection
     * @return the value of the BaseClass at the given index
     */
    public BaseClass getBaseClass(final int index)
        throws java.lang.IndexOutOfBoundsException
    {
        // check bounds for index
        if (index < 0 || index > this._baseClassList.size()) {
            throw new IndexOutOfBoundsException();
        }
        
        return (BaseClass) _baseClassList.get(index);
    }
    
    /** 
     * Method getBaseClass.Returns the contents of the collection
     * in an Array.
     * 
     * @return this collection as an Array
     */
    public BaseClass[] getBaseClass()
    {
        int size = this._baseClassList.size();
        BaseClass[] mArray = new BaseClass[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (BaseClass) _baseClassList.get(index);
        }
        return mArray;
    }
    
    /** 
     * Method getBaseClassCount.
     * 
     * @return the size of this collection
     */
    public int getBaseClassCount()
    {
        return this._baseClassList.size();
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
     * Method removeBaseClass.
     * 
     * @param vBaseClass
     * @return true if the object was removed from the collection.
     */
    public boolean removeBaseClass(final BaseClass vBaseClass)
    {
        boolean removed = _baseClassList.remove(vBaseClass);
        return removed;
    }
    
    /** 
     * Method setBaseClass.
     * 
     * @param index
     * @param vBaseClass
     * @throws java.lang.IndexOutOfBoundsException if the index given is outside the bounds of the collection
     */
    public void setBaseClass(final int index, final BaseClass vBaseClass)
        throws java.lang.IndexOutOfBoundsException
    {
        // check bounds for index
        if (index < 0 || index > this._baseClassList.size()) {
            throw new IndexOutOfBoundsException();
        }
        this._baseClassList.set(index, vBaseClass);
    }
    
    /** 
     * Replaces the contents of the collection with the given array.
     * 
     * @param baseClassArray
     */
    public void setBaseClass(final BaseClass[] baseClassArray)
    {
        //-- copy array
        _baseClassList.clear();
        
        for (int i = 0; i < baseClassArray.length; i++) {
            this._baseClassList.add(baseClassArray[i]);
        }
    }
    
    /** 
     * Method unmarshal.
     * 
     * @param reader
     * @return the unmarshaled com.huawei.uflight.adapter.Adapter
     */
    public static com.huawei.uflight.adapter.Adapter unmarshal(final java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.huawei.uflight.adapter.Adapter) Unmarshaller.unmarshal(com.huawei.uflight.adapter.Adapter.class, reader);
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
     * Get the base class with the given name. 
     *
     * @param baseClassName the name of the base class to get.
     *             
     * @return the base class, or null if it is not found.
     */
    public BaseClass getBaseClass(final String baseClassName) {
        BaseClass baseClass = null;
        
        int size = _baseClassList.size();
        for (int index = 0; index < size; index++) {
            baseClass = (BaseClass) _baseClassList.get(index);
            if (baseClassName.equals(baseClass.getClassName())) {
                return baseClass;
            }
        }
        
        return null;
    }
    
    
}
