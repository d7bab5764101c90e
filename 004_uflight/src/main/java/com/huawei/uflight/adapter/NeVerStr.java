/*
 * Declares a serializable class with no fields or state, created only through its no-argument
 * constructor.
 */
package com.huawei.uflight.adapter;

@SuppressWarnings("serial")
public class NeVerStr implements java.io.Serializable {
    
    
    public NeVerStr() {
        super();
    }
    
    
}
