/*
 * Builds and reads a logout request as an ASN.1 SEQUENCE holding a nested AsnSMToken followed by a
 * terminal id OCTET STRING. The token encodes and decodes itself inside the outer sequence, and
 * print nests its output two spaces deeper.
 */
package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;
import com.ibm.util.HexOutputStream;

import java.io.IOException;
import java.io.PrintStream;

/**
 * request message: log out
 * SEQUENCE { token SMToken, terminalID OCTET STRING }
 */
public class AsnSMLoginoutReq implements ASN1Type
{
    public AsnSMLoginoutReq()
    {
        // The token object exists before decode so that decode can fill it in place.
        token = new AsnSMToken();
    }

    public void encode( ASN1Encoder enc ) throws ASN1Exception
    {
        // Opening the outer SEQUENCE before the token and closing it after terminalID keeps the
        // token's own SEQUENCE nested within it.
        int seq_nr = enc.encodeSequence();
        token.encode( enc );
        enc.encodeOctetString( terminalID );
        enc.endOf( seq_nr );
    }

    public void decode( ASN1Decoder dec ) throws ASN1Exception
    {
        int seq_nr = dec.decodeSequence();
        token.decode( dec );
        terminalID = dec.decodeOctetString();
        dec.endOf( seq_nr );
    }

    public void print( PrintStream os, int indent )
    {
        os.println( "{ -- SEQUENCE --" );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "token = " );
        token.print( os, indent+2 );
        os.println( ',' );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "terminalID = " );
        // If hex output fails, a placeholder is printed and the closing brace still follows.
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

    public AsnSMToken token;
    public byte[] terminalID;

}
