/*
 * Holds the AID of a TL1 input message's staging block. clone copies the block and also clones the
 * AID when one is set, so the copy's AID can change without affecting the original.
 */
package com.huawei.uflight.tl1.tl1operation;

import java.io.Serializable;

/**
 * The staging block of an input message: holds the AID.
 */
public class StagBlock implements Serializable, Cloneable {

    private AID _AID;

    public StagBlock() {
        super();
    }

    public AID getAID() {
        return this._AID;
    }

    public void setAID(AID aid) {
        this._AID = aid;
    }

    @Override
    public Object clone() {
        StagBlock cloneStagBlock = null;
        try {
            cloneStagBlock = (StagBlock)super.clone();
            // A null AID stays null in the copy, because super.clone already copied the null
            // reference.
            if (null != this._AID) {
                cloneStagBlock.setAID((AID)this._AID.clone());
            }
        } catch (Exception e) {
            // Any exception, including one from AID.clone, is turned into an InternalError.
            throw new InternalError();
        }
        return cloneStagBlock;
    }
}
