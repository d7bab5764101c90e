package com.huawei.uflight.tl1.tl1adapter;

/**
 * A pair of strings.
 */
public class TEPair
{
    public String first;
    
    public String second;
}
