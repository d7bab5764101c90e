package com.huawei.uflight.platformadapter.asn;

/**
 * list of unsigned longs: the SEQUENCE OF INTEGER of AsnNotifySecuChangeSeqOf
 */
public class ASNULList extends AsnNotifySecuChangeSeqOf
{
    public ASNULList() { }
    public ASNULList( ASNULList arg ) { super( arg ); }
}
