/*
 * Holds one ENUMERATED value as a plain int and moves it to and from an ASN.1 encoder or decoder;
 * value is 0 until set or decoded.
 */
package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

import java.io.PrintStream;

/**
 * which records a topology load request returns
 * ENUMERATED
 */
public class AsnEnumTopoRecords implements ASN1Type
{
    public int value;

    public AsnEnumTopoRecords() { }
    /**
     * Copies the single int, giving an independent instance.
     */
    public AsnEnumTopoRecords( AsnEnumTopoRecords arg ) { value = arg.value; }

    public void encode( ASN1Encoder enc ) throws ASN1Exception
    {
        enc.encodeEnumeration( value );
    }

    public void decode( ASN1Decoder dec ) throws ASN1Exception
    {
        value = dec.decodeEnumeration();
    }

    /**
     * indent is ignored because the value prints on one line without nesting.
     */
    public void print( PrintStream os, int indent )
    {
        os.print( value );
    }

    public void print( PrintStream os ) { print( os, 0 ); }
}
