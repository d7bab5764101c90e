package com.huawei.uflight.tl1.tl1adapter;

/**
 * A pair of integer positions.
 */
public class TEPosPair
{
    public int first;
    
    public int second;
}
