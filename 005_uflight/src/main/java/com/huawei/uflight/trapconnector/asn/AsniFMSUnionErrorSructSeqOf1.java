package com.huawei.uflight.trapconnector.asn;

/**
 * The SEQUENCE OF AsniFMSUnionError of errorList: the same type as AsniFMSUnionErrorSructSeqOf.
 */
public class AsniFMSUnionErrorSructSeqOf1 extends AsniFMSUnionErrorSructSeqOf
{
    public AsniFMSUnionErrorSructSeqOf1()
    {
    }

    public AsniFMSUnionErrorSructSeqOf1(AsniFMSUnionErrorSructSeqOf1 arg)
    {
        super(arg);
    }
}
