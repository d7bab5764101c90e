/*
 * Builds and reads a login request: an SMUser, two OCTET STRINGs and an INTEGER, packed into one
 * ASN.1 SEQUENCE. encode and decode step through user, pwd, clientType and terminalID in the same
 * order, delegating the user to SMUser's own encode and decode. print shows the nested user two
 * spaces deeper and the byte fields in hex.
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
 * request message: log in
 * SEQUENCE { user SMUser, pwd OCTET STRING, clientType INTEGER, terminalID OCTET STRING }
 */
public class AsnSMLoginReq implements ASN1Type
{
    public AsnSMLoginReq()
    {
        // user is created up front because decode fills it in place; the other fields remain null
        // until set or decoded.
        user = new SMUser();
    }

    public void encode( ASN1Encoder enc ) throws ASN1Exception
    {
        // Field order is positional: moving one line here without the matching line in decode
        // makes the decoder read an OCTET STRING where it expects an INTEGER.
        int seq_nr = enc.encodeSequence();
        user.encode( enc );
        enc.encodeOctetString( pwd );
        enc.encodeInteger( clientType );
        enc.encodeOctetString( terminalID );
        enc.endOf( seq_nr );
    }

    public void decode( ASN1Decoder dec ) throws ASN1Exception
    {
        int seq_nr = dec.decodeSequence();
        user.decode( dec );
        pwd = dec.decodeOctetString();
        clientType = dec.decodeInteger();
        terminalID = dec.decodeOctetString();
        dec.endOf( seq_nr );
    }

    /**
     * The nested user prints its own braces and returns without a newline, so the comma after it
     * stays on its closing line.
     */
    public void print( PrintStream os, int indent )
    {
        os.println( "{ -- SEQUENCE --" );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "user = " );
        user.print( os, indent+2 );
        os.println( ',' );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "pwd = " );
        // Byte fields are written through HexOutputStream; on IOException a placeholder stands in
        // and the remaining fields still print.
        try {
            new HexOutputStream( os ).write( pwd );
        }
        catch( IOException ex )
        { os.print( "( unprintable OCTET STRING value )" ); }
        os.println( ',' );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "clientType = " );
        // clientType must be non-null here, since toString is called on it.
        os.print( clientType.toString() );
        os.println( ',' );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "terminalID = " );
        try {
            new HexOutputStream( os ).write( terminalID );
        }
        catch( IOException ex )
        { os.print( "( unprintable OCTET STRING value )" ); }
        os.println();
        for( int ii = 0; ii < indent; ii++ ) os.print( ' ' );
        os.print( '}' );
    }

    public void print( PrintStream os ) { print( os, 0 ); }

    public SMUser user;
    public byte[] pwd;
    public BigInteger clientType;
    public byte[] terminalID;

}
