/*
 * Maps an ASN.1 SEQUENCE holding one INTEGER count to and from an ASN.1 encoder and decoder, and
 * prints it as indented text. encode and decode walk the same one-element order, so bytes written
 * by one read back with the other.
 */
package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

import java.io.PrintStream;
import java.math.BigInteger;

public class AsnShelfTab implements ASN1Type
{
    public BigInteger iCount; /* INTEGER */
    
    public AsnShelfTab()
    {
    }
    
    /**
     * Shares arg's count reference, and BigInteger values cannot change, so neither object can
     * alter the other's count.
     */
    public AsnShelfTab(AsnShelfTab arg)
    {
        iCount=arg.iCount;
    }
    
    public void encode(ASN1Encoder enc) throws ASN1Exception
    {
        int seq_nr = enc.encodeSequence();
        enc.encodeInteger(iCount);
        enc.endOf(seq_nr);
    }
    
    public void decode(ASN1Decoder dec) throws ASN1Exception
    {
        int seq_nr = dec.decodeSequence();
        iCount = dec.decodeInteger();
        dec.endOf(seq_nr);
    }
    
    /**
     * The closing brace is printed without a newline, so an enclosing print can follow it with its
     * own separator.
     */
    public void print(PrintStream os, int indent)
    {
        os.println("{ -- SEQUENCE --");
        for ( int ii=0; ii < indent+2; ii++ )
            os.print(' ');
        os.print("iCount = ");
        os.print(iCount.toString());
        os.println();
        for ( int ii=0; ii < indent; ii++ )
            os.print(' ');
        os.print('}');
    }
    
    public void print(PrintStream os)
    {
        print(os, 0);
    }
}
