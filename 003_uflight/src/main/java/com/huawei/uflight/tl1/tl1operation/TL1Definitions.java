/*
 * Keeps an ordered, growable list of TL1Operation objects and lets callers add, replace, remove,
 * list and look them up by position or by name. The name lookup returns a clone, so a caller can
 * change the result without touching the stored operation. The array and index getters return the
 * stored objects themselves. The whole list can be read from or written to XML through Castor and
 * checked with validate or isValid.
 */
package com.huawei.uflight.tl1.tl1operation;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Enumeration;

import org.exolab.castor.util.IteratorEnumeration;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

public class TL1Definitions implements Serializable
{
    /**
     * Raw ArrayList of TL1Operation; every reader casts its elements, so only TL1Operation
     * instances should be added.
     */
    private ArrayList _TL1OperationList;

    public TL1Definitions()
    {
        _TL1OperationList=new ArrayList();
    }
    public void addTL1Operation(TL1Operation vTL1Operation) throws IndexOutOfBoundsException
    {
        _TL1OperationList.add(vTL1Operation);
    }
    public void addTL1Operation(int index,TL1Operation vTL1Operation) throws IndexOutOfBoundsException
    {
        _TL1OperationList.add(index,vTL1Operation);
    }
    public void clearTL1Operation()
    {
        _TL1OperationList.clear();
    }
    /**
     * The enumeration walks the live list, so adding or removing operations while enumerating
     * makes the underlying iterator throw ConcurrentModificationException.
     */
    public Enumeration enumerateTL1Operation()
    {
        return new IteratorEnumeration(_TL1OperationList.iterator());
    }
    public TL1Operation getTL1Operation(int index) throws IndexOutOfBoundsException
    {
        if((index<0)||(index>_TL1OperationList.size()))
        {
            throw new IndexOutOfBoundsException();
        }
        return(TL1Operation)_TL1OperationList.get(index);
    }
    /**
     * Compares names after trimming both sides and ignoring case, so " rtrv-alm " matches
     * "RTRV-ALM". The argument and every stored name checked before a match must be non-null,
     * since trim is called on each. Only the first match counts, and null is returned when none is
     * found.
     */
    public TL1Operation getTL1Operation(String tl1OperName)
    {
        TL1Operation tl1Oper = null;
        int len = _TL1OperationList.size();
        for (int index=0;index<len;index++)
        {
            tl1Oper = (TL1Operation)_TL1OperationList.get(index);
            if (tl1Oper.getName().trim().equalsIgnoreCase(tl1OperName.trim()))
            {
                // Returns a copy so that changes made by the caller do not alter the stored
                // definition.
                return (TL1Operation)tl1Oper.clone();
            }
        }
        return null;
    }
    /**
     * Builds a fresh array on each call, but its elements are the stored operations, not copies.
     */
    public TL1Operation[] getTL1Operation()
    {
        int size=_TL1OperationList.size();
        TL1Operation[] mArray=new TL1Operation[size];
        for(int index=0;index<size;index++)
        {
            mArray[index]=(TL1Operation)_TL1OperationList.get(index);
        }
        return mArray;
    }
    public int getTL1OperationCount()
    {
        return _TL1OperationList.size();
    }
    public boolean isValid()
    {
        try
        {
            validate();
        }
        catch (ValidationException vex)
        {
            return false;
        }
        return true;
    }
    public void marshal(Writer out) throws MarshalException,ValidationException
    {
        Marshaller.marshal(this,out);
    }
    public void marshal(ContentHandler handler) throws IOException,MarshalException,ValidationException
    {
        Marshaller.marshal(this,handler);
    }
    /**
     * TL1Operation does not override equals, so only the same instance is removed; false means it
     * was not in the list.
     */
    public boolean removeTL1Operation(TL1Operation vTL1Operation)
    {
        boolean removed=_TL1OperationList.remove(vTL1Operation);
        return removed;
    }
    public void setTL1Operation(int index,TL1Operation vTL1Operation) throws IndexOutOfBoundsException
    {
        if((index<0)||(index>_TL1OperationList.size()))
        {
            throw new IndexOutOfBoundsException();
        }
        _TL1OperationList.set(index,vTL1Operation);
    }
    /**
     * Clears first, so the array's elements, in order, become the whole list.
     */
    public void setTL1Operation(TL1Operation[] TL1OperationArray)
    {
        _TL1OperationList.clear();
        for(int i=0;i<TL1OperationArray.length;i++)
        {
            _TL1OperationList.add(TL1OperationArray[i]);
        }
    }
    public static TL1Definitions unmarshal(Reader reader) throws MarshalException,ValidationException
    {
        return(TL1Definitions)Unmarshaller.unmarshal(TL1Definitions.class,reader);
    }

    public void validate() throws ValidationException
    {
        Validator validator=new Validator();
        validator.validate(this);
    }
}
