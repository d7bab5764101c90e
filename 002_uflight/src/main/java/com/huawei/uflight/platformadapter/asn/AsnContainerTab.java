/*
 * ASN.1 SEQUENCE with no fields. encode writes an empty sequence, decode opens and closes one
 * without reading any field, and the copy constructor has nothing to copy.
 */
package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

import java.io.PrintStream;

/**
 * container part of a sub-map; uFlight reads none of its contents
 * SEQUENCE { }
 */
public class AsnContainerTab implements ASN1Type
{
    public AsnContainerTab() { }
    public AsnContainerTab( AsnContainerTab arg ) { }

    public void encode( ASN1Encoder enc ) throws ASN1Exception
    {
        enc.endOf( enc.encodeSequence() );
    }

    public void decode( ASN1Decoder dec ) throws ASN1Exception
    {
        // endOf receives the number that decodeSequence returned, which closes the sequence just
        // opened.
        dec.endOf( dec.decodeSequence() );
    }

    public void print( PrintStream os, int indent )
    {
        os.print( "{ -- SEQUENCE -- }" );
    }

    public void print( PrintStream os ) { print( os, 0 ); }
}
