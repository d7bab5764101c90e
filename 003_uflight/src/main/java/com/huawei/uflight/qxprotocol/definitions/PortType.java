/*
 * Keeps the operations of a port type in insertion order. They can be read by index, counted, or
 * copied out as a new array whose elements are the stored Operation objects.
 */
package com.huawei.uflight.qxprotocol.definitions;

import java.util.ArrayList;

/**
 * Class PortType: a set of operations.
 */
@SuppressWarnings("serial")
public class PortType implements java.io.Serializable
{

    private ArrayList _operationList = new ArrayList();

    public void addOperation(Operation vOperation)
    {
        _operationList.add(vOperation);
    }

    public Operation getOperation(int index)
    {
        // Throws IndexOutOfBoundsException outside 0 to getOutputCount()-1.
        return (Operation) _operationList.get(index);
    }

    public Operation[] getOperation()
    {
        return (Operation[]) _operationList.toArray(new Operation[_operationList.size()]);
    }

    public int getOperationCount()
    {
        return _operationList.size();
    }
}
