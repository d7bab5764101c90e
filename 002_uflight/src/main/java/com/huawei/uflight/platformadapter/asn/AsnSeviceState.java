/*
 * Wraps one INTEGER state value and passes it directly to the encoder or decoder, without a
 * surrounding SEQUENCE; value is null until set or decoded.
 */
package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

import java.io.PrintStream;
import java.math.BigInteger;

/**
 * state of a service of a topology object (an element of TopoStatus)
 * INTEGER
 */
public class AsnSeviceState implements ASN1Type
{
    public BigInteger value;

    public AsnSeviceState() { }

    public void encode( ASN1Encoder enc ) throws ASN1Exception
    {
        enc.encodeInteger( value );
    }

    public void decode( ASN1Decoder dec ) throws ASN1Exception
    {
        value = dec.decodeInteger();
    }

    /**
     * Prints the decimal value on one line, ignoring indent; value must be non-null.
     */
    public void print( PrintStream os, int indent )
    {
        os.print( value.toString() );
    }

    public void print( PrintStream os ) { print( os, 0 ); }
}
