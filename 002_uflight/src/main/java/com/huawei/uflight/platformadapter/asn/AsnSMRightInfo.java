/*
 * Describes one right to check as five integers in a fixed ASN.1 SEQUENCE: userid, otid, ostid,
 * oid, cmdid. encode and decode walk them in that order, print writes one per line, and toString
 * captures print's output as a String.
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
 * one right to check: may the user run the command on the object
 * SEQUENCE { userid, otid, ostid, oid, cmdid INTEGER }
 */
public class AsnSMRightInfo implements ASN1Type
{
    public AsnSMRightInfo() { }

    public void encode( ASN1Encoder enc ) throws ASN1Exception
    {
        // The fields are positional, so reordering any of these lines without the same change in
        // decode shifts values into the wrong fields; swapping otid and ostid, for example, would
        // make each read back as the other.
        int seq_nr = enc.encodeSequence();
        enc.encodeInteger( userid );
        enc.encodeInteger( otid );
        enc.encodeInteger( ostid );
        enc.encodeInteger( oid );
        enc.encodeInteger( cmdid );
        enc.endOf( seq_nr );
    }

    public void decode( ASN1Decoder dec ) throws ASN1Exception
    {
        int seq_nr = dec.decodeSequence();
        userid = dec.decodeInteger();
        otid = dec.decodeInteger();
        ostid = dec.decodeInteger();
        oid = dec.decodeInteger();
        cmdid = dec.decodeInteger();
        dec.endOf( seq_nr );
    }

    /**
     * Every field must be non-null because toString is called on each. At indent 4, the fields
     * start at six spaces and the closing brace sits at four.
     */
    public void print( PrintStream os, int indent )
    {
        os.println( "{ -- SEQUENCE --" );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "userid = " );
        os.print( userid.toString() );
        os.println( ',' );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "otid = " );
        os.print( otid.toString() );
        os.println( ',' );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "ostid = " );
        os.print( ostid.toString() );
        os.println( ',' );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "oid = " );
        os.print( oid.toString() );
        os.println( ',' );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "cmdid = " );
        os.print( cmdid.toString() );
        os.println();
        for( int ii = 0; ii < indent; ii++ ) os.print( ' ' );
        os.print( '}' );
    }

    public void print( PrintStream os ) { print( os, 0 ); }

    /**
     * Builds the same text as print(os) with indent 0 in a byte buffer; closing the PrintStream
     * flushes it before the buffer is read, and the bytes are turned back into text with the
     * platform's default charset.
     */
    public String toString()
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream( baos );
        print( ps );
        ps.close();
        return baos.toString();
    }

    public BigInteger userid;
    public BigInteger otid;
    public BigInteger ostid;
    public BigInteger oid;
    public BigInteger cmdid;

}
