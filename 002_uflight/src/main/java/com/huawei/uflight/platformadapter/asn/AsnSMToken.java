/*
 * Holds a session token, made of a user id, a session id and an opaque byte string, and moves it
 * through an ASN.1 SEQUENCE in that order. Other messages embed it as a nested field and call its
 * encode, decode and print from inside their own sequences.
 */
package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;
import com.ibm.util.HexOutputStream;

import java.io.IOException;
import java.io.PrintStream;
import java.math.BigInteger;

/**
 * authentication of a logged-in session
 * SEQUENCE { userID INTEGER, sessionID INTEGER, strToken OCTET STRING }
 */
public class AsnSMToken implements ASN1Type
{
    public AsnSMToken() { }

    public void encode( ASN1Encoder enc ) throws ASN1Exception
    {
        // The order userID, sessionID, strToken must match decode; the two integers come first, so
        // a change here shifts where the OCTET STRING is read.
        int seq_nr = enc.encodeSequence();
        enc.encodeInteger( userID );
        enc.encodeInteger( sessionID );
        enc.encodeOctetString( strToken );
        enc.endOf( seq_nr );
    }

    public void decode( ASN1Decoder dec ) throws ASN1Exception
    {
        int seq_nr = dec.decodeSequence();
        // decode replaces all three fields, including any previous strToken array.
        userID = dec.decodeInteger();
        sessionID = dec.decodeInteger();
        strToken = dec.decodeOctetString();
        dec.endOf( seq_nr );
    }

    /**
     * The integers print in decimal and strToken in hex; the block ends at the closing brace with
     * no newline, so the embedding message can add its comma.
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
        os.print( "strToken = " );
        // On IOException a placeholder replaces the token bytes.
        try {
            new HexOutputStream( os ).write( strToken );
        }
        catch( IOException ex )
        { os.print( "( unprintable OCTET STRING value )" ); }
        os.println();
        for( int ii = 0; ii < indent; ii++ ) os.print( ' ' );
        os.print( '}' );
    }

    public void print( PrintStream os ) { print( os, 0 ); }

    public BigInteger userID;
    public BigInteger sessionID;
    public byte[] strToken;

}
