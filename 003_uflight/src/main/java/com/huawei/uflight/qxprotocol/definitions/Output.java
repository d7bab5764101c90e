/*
 * Holds the ordered parts and faults of one operation's answer in two separate lists, each read by
 * index or copied out as an array. clone deep-copies both lists, so parts and faults of the copy
 * can change without affecting the original.
 */
package com.huawei.uflight.qxprotocol.definitions;

import java.util.ArrayList;

/**
 * Class Output: the parts and faults of an operation's answer.
 */
@SuppressWarnings("serial")
public class Output implements java.io.Serializable, Cloneable
{

    /**
     * Holds only Part objects, in insertion order; getPart casts each element back.
     */
    private ArrayList _partList = new ArrayList();

    private ArrayList _faultList = new ArrayList();

    public void addPart(Part vPart)
    {
        _partList.add(vPart);
    }

    public Part getPart(int index)
    {
        // Throws IndexOutOfBoundsException for an index outside the list.
        return (Part) _partList.get(index);
    }

    public Part[] getPart()
    {
        // Each call returns a new array whose elements are the stored Part objects.
        return (Part[]) _partList.toArray(new Part[_partList.size()]);
    }

    public int getPartCount()
    {
        return _partList.size();
    }

    public void addFault(Fault vFault)
    {
        _faultList.add(vFault);
    }

    public Fault getFault(int index)
    {
        return (Fault) _faultList.get(index);
    }

    public Fault[] getFault()
    {
        return (Fault[]) _faultList.toArray(new Fault[_faultList.size()]);
    }

    /**
     * Method clone
     * @return Object
     */
    public Object clone()
    {
        Output cloneOutput = null;
        try
        {
            cloneOutput = (Output) super.clone();
            // Both lists are replaced because super.clone leaves them shared with the original;
            // each Part and Fault is then cloned in the original order.
            cloneOutput._partList = new ArrayList();
            cloneOutput._faultList = new ArrayList();
            for(int i = 0; i < _partList.size(); i++)
            {
                cloneOutput.addPart((Part) getPart(i).clone());
            }
            for(int i = 0; i < _faultList.size(); i++)
            {
                cloneOutput.addFault((Fault) getFault(i).clone());
            }
        }
        catch(CloneNotSupportedException e)
        {
            throw new InternalError();
        }
        return cloneOutput;
    }
}
