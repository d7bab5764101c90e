/*
 * Moves three integers, a user id, a session id and a result, through an ASN.1 SEQUENCE in that
 * fixed order. The same class serves both directions: decode overwrites all three fields, and
 * print shows them one per line.
 */
package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

import java.io.PrintStream;
import java.math.BigInteger;

/**
 * a session of a user; result 0 when it exists
 * SEQUENCE { userID, sessionID, result INTEGER }
 */
public class AsnIsUserSessionExist implements ASN1Type
{
    public AsnIsUserSessionExist() { }

    public void encode( ASN1Encoder enc ) throws ASN1Exception
    {
        // The order userID, sessionID, result here must match decode, since the fields are
        // positional and carry no names on the wire.
        int seq_nr = enc.encodeSequence();
        enc.encodeInteger( userID );
        enc.encodeInteger( sessionID );
        enc.encodeInteger( result );
        enc.endOf( seq_nr );
    }

    public void decode( ASN1Decoder dec ) throws ASN1Exception
    {
        int seq_nr = dec.decodeSequence();
        userID = dec.decodeInteger();
        sessionID = dec.decodeInteger();
        result = dec.decodeInteger();
        dec.endOf( seq_nr );
    }

    /**
     * Each value line ends with a comma except the last, which ends with a newline before the
     * closing brace at indent. Every field must be non-null, as toString is called on each.
     */
    public void print( PrintStream os, int indent )
    {
        os.println( "{ -- SEQUENCE --" );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "userID = " );
        os.print( userID.toString() );
        os.println( ',' );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "sessionID = " );
        os.print( sessionID.toString() );
        os.println( ',' );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "result = " );
        os.print( result.toString() );
        os.println();
        for( int ii = 0; ii < indent; ii++ ) os.print( ' ' );
        os.print( '}' );
    }

    public void print( PrintStream os ) { print( os, 0 ); }

    public BigInteger userID;
    public BigInteger sessionID;
    public BigInteger result;

}
