/*
 * Holds a name and a value as raw byte arrays and moves them through an ASN.1 SEQUENCE of two
 * OCTET STRINGs, name first. print renders both as hexadecimal, so non-text bytes stay readable.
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
 * name/value parameter
 * SEQUENCE { name OCTET STRING, value OCTET STRING }
 */
public class AsnPara implements ASN1Type
{
    public AsnPara() { }

    public void encode( ASN1Encoder enc ) throws ASN1Exception
    {
        int seq_nr = enc.encodeSequence();
        // No character conversion happens; callers supply and receive raw bytes.
        enc.encodeOctetString( name );
        enc.encodeOctetString( value );
        enc.endOf( seq_nr );
    }

    public void decode( ASN1Decoder dec ) throws ASN1Exception
    {
        int seq_nr = dec.decodeSequence();
        name = dec.decodeOctetString();
        value = dec.decodeOctetString();
        dec.endOf( seq_nr );
    }

    public void print( PrintStream os, int indent )
    {
        os.println( "{ -- SEQUENCE --" );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "name = " );
        // A fresh HexOutputStream wraps os for each field; if writing throws IOException,
        // placeholder text replaces the value and printing continues with the next field.
        try {
            new HexOutputStream( os ).write( name );
        }
        catch( IOException ex )
        { os.print( "( unprintable OCTET STRING value )" ); }
        os.println( ',' );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "value = " );
        try {
            new HexOutputStream( os ).write( value );
        }
        catch( IOException ex )
        { os.print( "( unprintable OCTET STRING value )" ); }
        // The last field ends with a newline instead of a comma, then the brace closes at indent.
        os.println();
        for( int ii = 0; ii < indent; ii++ ) os.print( ' ' );
        os.print( '}' );
    }

    public void print( PrintStream os ) { print( os, 0 ); }

    public byte[] name;
    public byte[] value;

}
