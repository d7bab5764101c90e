/*
 * Carries one integer result inside an ASN.1 SEQUENCE, and renders itself as text through toString
 * by reusing print.
 */
package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;

/**
 * response message: check rights (0: all granted)
 * SEQUENCE { result INTEGER }
 */
public class AsnSMRightCheckRsp implements ASN1Type
{
    public AsnSMRightCheckRsp() { }

    public void encode( ASN1Encoder enc ) throws ASN1Exception
    {
        // The single INTEGER still sits inside a SEQUENCE, so decode must open and close one in
        // the same way.
        int seq_nr = enc.encodeSequence();
        enc.encodeInteger( result );
        enc.endOf( seq_nr );
    }

    public void decode( ASN1Decoder dec ) throws ASN1Exception
    {
        int seq_nr = dec.decodeSequence();
        result = dec.decodeInteger();
        dec.endOf( seq_nr );
    }

    public void print( PrintStream os, int indent )
    {
        os.println( "{ -- SEQUENCE --" );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "result = " );
        os.print( result.toString() );
        os.println();
        for( int ii = 0; ii < indent; ii++ ) os.print( ' ' );
        os.print( '}' );
    }

    public void print( PrintStream os ) { print( os, 0 ); }

    /**
     * Prints into an in-memory buffer and returns it as a String; close flushes the PrintStream
     * first. For result 0 the text is the header line, then "  result = 0" on its own line, then
     * "}". result must be non-null.
     */
    public String toString()
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream( baos );
        print( ps );
        ps.close();
        return baos.toString();
    }

    public BigInteger result;

}
