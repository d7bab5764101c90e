/*
 * Mutable pair of an input TETL1NeMsg and its output TETL1NeMsg. Both are set by the constructor
 * and can be replaced through setters.
 */
package com.huawei.uflight.tl1.tl1adapter;

/**
 * Holds an input message together with its output message.
 */
public class TETL1CmdInfo
{
    private TETL1NeMsg inputMsg;
    private TETL1NeMsg outputMsg;
    
    /**
     * Stores both references as given, without checks.
     */
    public TETL1CmdInfo(TETL1NeMsg inputMsg, TETL1NeMsg outputMsg)
    {
        this.inputMsg = inputMsg;
        this.outputMsg = outputMsg;
    }

    public TETL1NeMsg getInputMsg()
    {
        return inputMsg;
    }

    public void setInputMsg(TETL1NeMsg inputMsg)
    {
        this.inputMsg = inputMsg;
    }

    public TETL1NeMsg getOutputMsg()
    {
        return outputMsg;
    }

    public void setOutputMsg(TETL1NeMsg outputMsg)
    {
        this.outputMsg = outputMsg;
    }
}
