/*
 * Holds an ordered list of Part objects together with a ParamType that reads as POS until one is
 * set, and can be marshalled to XML, unmarshalled and validated with Castor. The list methods add,
 * replace, remove and bulk-replace parts. clone copies every Part into a new list, while the type
 * field is copied by reference.
 */
package com.huawei.uflight.tl1.tl1operation;

import com.huawei.uflight.tl1.tl1operation.types.ParamType;

import java.io.Serializable;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class DataBlock implements Serializable, Cloneable {

    /**
     * Stays null until setParamType is called; getParamType reports ParamType.POS in its place.
     */
    private com.huawei.uflight.tl1.tl1operation.types.ParamType _paramType;
    /**
     * Backing list of Part elements in insertion order. It is raw-typed, so each read casts the
     * element to Part.
     */
    private java.util.ArrayList _partList = new java.util.ArrayList();

    public DataBlock() {
        super();
    }
   
    public void addPart(Part vPart)
            throws java.lang.IndexOutOfBoundsException {
        _partList.add(vPart);
    }

    public void addPart(int index, Part vPart)
            throws java.lang.IndexOutOfBoundsException {
        // ArrayList.add shifts the parts at and after index one place right. It throws when index
        // is negative or larger than the count, so index == count appends.
        _partList.add(index, vPart);
    }

    public void clearPart() {
        _partList.clear();
    }

    public java.util.Enumeration enumeratePart() {
        // Wraps a live iterator over the list, so changing the list while the enumeration is in
        // use makes the iterator throw ConcurrentModificationException.
        return new org.exolab.castor.util.IteratorEnumeration(_partList.iterator());
    }

    public com.huawei.uflight.tl1.tl1operation.types.ParamType getParamType() {
    	if (null == this._paramType) {
    		// An unset or null type reads as POS, so this getter never returns null, and
    		// setParamType(null) brings that default back.
    		return ParamType.POS;
    	}
        return this._paramType;
    }
    
    public Part getPart(int index)
            throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if ((index < 0) || (index > _partList.size())) {
            throw new IndexOutOfBoundsException();
        }

        return (Part) _partList.get(index);
    }

    public Part[] getPart() {
        int size = _partList.size();
        // Returns a new array each time. The array is detached from the list, but its Part objects
        // are the same instances the list holds.
        Part[] mArray = new Part[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (Part) _partList.get(index);
        }
        return mArray;
    }

    public int getPartCount() {
        return _partList.size();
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

    public boolean removePart(Part vPart) {
        boolean removed = _partList.remove(vPart);
        return removed;
    }

    public void setParamType(final com.huawei.uflight.tl1.tl1operation.types.ParamType paramType) {
        this._paramType = paramType;
    }
    
    public void setPart(int index, Part vPart)
            throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if ((index < 0) || (index > _partList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _partList.set(index, vPart);
    }


    public void setPart(Part[] partArray) {
        //-- copy array
        _partList.clear();

        for (int i = 0; i < partArray.length; i++) {
                // Each element is added separately, so the list does not alias partArray. A null
                // array throws after clear has already emptied the list.
                _partList.add(partArray[i]);
        }
    }

    public static DataBlock unmarshal(java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (DataBlock) Unmarshaller.unmarshal(DataBlock.class, reader);
    }

    public void validate()
            throws org.exolab.castor.xml.ValidationException {
        Validator validator = new Validator();
        validator.validate(this);
    }
    
    /**
     * @return the cloned DataBlock.
     */
    @Override
    public Object clone() {
        DataBlock cloneDataBlock = null;
        
        try {
        	// The shallow copy shares _paramType with this block. The list must be swapped for a
        	// new one, because otherwise addPart would append into this block's list while the
        	// loop bound grows with it.
        	cloneDataBlock = (DataBlock)super.clone();
        	
        	// do deep copy.
        	cloneDataBlock._partList = new java.util.ArrayList();
        	for (int index = 0; index < this.getPartCount(); index++) {
        		cloneDataBlock.addPart((Part)this.getPart(index).clone());
        	}
        } catch (Exception e) {
        	// A null part or a Part whose clone fails ends cloning with InternalError.
        	throw new InternalError();
        }
        return cloneDataBlock;
    }

}
