/*
 * Holds one Qx5 command definition: its name, command code, ack mode, the serial last sent, an
 * optional input template and an ordered list of output templates. Outputs are appended and then
 * read by index in insertion order. clone gives a deep copy, so changing the copy's input or
 * outputs does not change the original.
 */
package com.huawei.uflight.qxprotocol.definitions;

import java.util.ArrayList;

/**
 * Class Operation: one Qx5 command, its input and output templates.
 */
@SuppressWarnings("serial")
public class Operation implements java.io.Serializable, Cloneable
{

    private String _name;

    /**
     * _cmdid Qx5 command code
     */
    private int _cmdid;

    /**
     * _ackMode control field of the command
     */
    private int _ackMode;

    /**
     * _cmdSerial serial of the command last sent for this operation
     */
    private long _cmdSerial;

    private Input _input;

    /**
     * Raw list that addOutput fills only with Output objects; the getters cast each element back
     * to Output.
     */
    private ArrayList _outputList = new ArrayList();

    public String getName()
    {
        return this._name;
    }

    public void setName(String name)
    {
        this._name = name;
    }

    public int getCmdid()
    {
        return this._cmdid;
    }

    public void setCmdid(int cmdid)
    {
        this._cmdid = cmdid;
    }

    public int getAckMode()
    {
        return this._ackMode;
    }

    public void setAckMode(int ackMode)
    {
        this._ackMode = ackMode;
    }

    public long getCmdSerial()
    {
        return this._cmdSerial;
    }

    public void setCmdSerial(long cmdSerial)
    {
        this._cmdSerial = cmdSerial;
    }

    public Input getInput()
    {
        return this._input;
    }

    public void setInput(Input input)
    {
        this._input = input;
    }

    public void addOutput(Output vOutput)
    {
        _outputList.add(vOutput);
    }

    public Output getOutput(int index)
    {
        // Throws IndexOutOfBoundsException for an index outside 0 to getOutputCount()-1.
        return (Output) _outputList.get(index);
    }

    public Output[] getOutput()
    {
        // Each call returns a new array, so changing the array leaves the list as it is, but the
        // Output objects in it are the stored ones.
        return (Output[]) _outputList.toArray(new Output[_outputList.size()]);
    }

    public int getOutputCount()
    {
        return _outputList.size();
    }

    public boolean removeOutput(Output vOutput)
    {
        // Removes the first element equal to vOutput and returns false if there is none; Output
        // does not override equals, so only the same instance matches.
        return _outputList.remove(vOutput);
    }

    /**
     * Method clone
     * @return Object
     */
    public Object clone()
    {
        Operation cloneOperation = null;
        try
        {
            // super.clone copies the primitive fields and the name reference; the input and the
            // output list are replaced below so the copy does not share them.
            cloneOperation = (Operation) super.clone();
            if(null != _input)
            {
                cloneOperation._input = (Input) _input.clone();
            }
            // A new list is needed because super.clone left the copy pointing at this instance's
            // list, and addOutput on the copy would otherwise also grow the original.
            cloneOperation._outputList = new ArrayList();
            for(int i = 0; i < _outputList.size(); i++)
            {
                cloneOperation.addOutput((Output) getOutput(i).clone());
            }
        }
        catch(CloneNotSupportedException e)
        {
            // Unreachable in practice because the class implements Cloneable.
            throw new InternalError();
        }
        return cloneOperation;
    }
}
