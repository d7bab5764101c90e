/*
 * Holds an ordered list of DataBlock objects that Castor marshals to XML, unmarshals and validates
 * as one message body. The list methods add, insert, replace, remove and bulk-replace blocks.
 * getPart searches every block's parts for a name, and clone deep-copies each block, which in turn
 * deep-copies its parts.
 */
package com.huawei.uflight.tl1.tl1operation;

import java.io.Serializable;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class MsgBlock implements Serializable, Cloneable {
   
    /**
     * Backing list of DataBlock elements in insertion order. It is raw-typed, so getDataBlock
     * casts each element on the way out.
     */
    private java.util.ArrayList _dataBlockList = new java.util.ArrayList();

    public MsgBlock() {
        super();
    }

    
    public void addDataBlock(DataBlock vDataBlock)
            throws java.lang.IndexOutOfBoundsException {
        _dataBlockList.add(vDataBlock);
    }

    public void addDataBlock(int index, DataBlock vDataBlock)
            throws java.lang.IndexOutOfBoundsException {
        // ArrayList.add moves the block at index and every later one right. It throws for a
        // negative index or one beyond the current count, and index == count appends.
        _dataBlockList.add(index, vDataBlock);
    }

    public void clearDataBlock() {
        _dataBlockList.clear();
    }

    public java.util.Enumeration enumerateDataBlock() {
        // The enumeration reads the live list, so adding or removing blocks while it is in use
        // makes the iterator throw ConcurrentModificationException.
        return new org.exolab.castor.util.IteratorEnumeration(_dataBlockList.iterator());
    }

    public DataBlock getDataBlock(int index)
            throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if ((index < 0) || (index > _dataBlockList.size())) {
            throw new IndexOutOfBoundsException();
        }

        return (DataBlock) _dataBlockList.get(index);
    }

    public DataBlock[] getDataBlock() {
        int size = _dataBlockList.size();
        // Copies the references into a new array on each call. Replacing entries in that array
        // does not change the list, but the DataBlock objects are shared.
        DataBlock[] mArray = new DataBlock[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (DataBlock) _dataBlockList.get(index);
        }
        return mArray;
    }

    public int getDataBlockCount() {
        return _dataBlockList.size();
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

    public boolean removeDataBlock(DataBlock vDataBlock) {
        // Uses equals to find and remove the first matching block. It returns false and leaves the
        // list as it was when there is no match.
        boolean removed = _dataBlockList.remove(vDataBlock);
        return removed;
    }


    public void setDataBlock(int index, DataBlock vDataBlock)
            throws java.lang.IndexOutOfBoundsException {
        // check bounds for index
        if ((index < 0) || (index > _dataBlockList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _dataBlockList.set(index, vDataBlock);
    }

    public void setDataBlock(DataBlock[] dataBlockArray) {
        //-- copy array
        _dataBlockList.clear();

        for (int i = 0; i < dataBlockArray.length; i++) {
                // Blocks are added one at a time, so the list keeps no link to dataBlockArray. A
                // null array throws once the list has already been emptied.
                _dataBlockList.add(dataBlockArray[i]);
        }
    }

    public static MsgBlock unmarshal(java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (MsgBlock) Unmarshaller.unmarshal(MsgBlock.class, reader);
    }

    public void validate()
            throws org.exolab.castor.xml.ValidationException {
        Validator validator = new Validator();
        validator.validate(this);
    }
    
    /**
     * @return the cloned msgBlock.
     */
    @Override
    public Object clone() {
        MsgBlock cloneMsgBlock = null;
        
        try {
        	// super.clone shares this list with the copy, so the copy needs a fresh list. Without
        	// it, each addDataBlock would also grow this list and the loop bound with it, and the
        	// loop would not finish.
        	cloneMsgBlock = (MsgBlock)super.clone();
        	// do deep copy.
        	cloneMsgBlock._dataBlockList = new java.util.ArrayList();
        	for (int index = 0; index < this.getDataBlockCount(); index++) {
        		cloneMsgBlock.addDataBlock((DataBlock)this.getDataBlock(index).clone());
        	}
        	
        } catch (Exception e) {
        	// A null block in the list, or a DataBlock whose clone fails, ends cloning with
        	// InternalError.
        	throw new InternalError();
        }
        return cloneMsgBlock;
    }

    /**
     * Trims both names and compares them ignoring case, returning the first match in block order
     * and then part order. For example, blocks [A{x}, B{y, X}] and name "X" return A's x, and an
     * unknown name returns null.
     */
    public Part getPart(String partName) {
        Part part = null;
        DataBlock dataBlock = null;
        int len = getDataBlockCount();
        for (int i = 0; i < len; i++) {
            dataBlock = getDataBlock(i);
            int n = dataBlock.getPartCount();
            for (int j = 0; j < n; j++) {
                // A part with a null name, or a null partName, throws NullPointerException here.
                if (dataBlock.getPart(j).getName().trim().equalsIgnoreCase(partName.trim())) { return dataBlock.getPart(j); }
            }
        }

        return part;
    }
}
