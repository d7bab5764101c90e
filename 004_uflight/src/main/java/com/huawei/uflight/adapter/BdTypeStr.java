/*
 * Declares a serializable class with no fields, whose only constructor takes no arguments.
 */
package com.huawei.uflight.adapter;

@SuppressWarnings("serial")
public class BdTypeStr implements java.io.Serializable {
    
    
    public BdTypeStr() {
        super();
    }
    
    
}
