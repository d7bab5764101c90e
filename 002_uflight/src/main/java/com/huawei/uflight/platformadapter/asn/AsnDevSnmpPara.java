/*
 * Encodes, decodes and prints a device's SNMP parameters as an ASN.1 SEQUENCE of a device id
 * followed by a nested AsnSnmpPara. encode and decode walk the two fields in the same order, so a
 * change to one must be mirrored in the other to keep the wire form readable.
 */
package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

import java.io.PrintStream;
import java.math.BigInteger;

/**
 * SNMP parameters of a device
 * SEQUENCE { iDevID INTEGER, oSnmpPara SnmpPara }
 */
public class AsnDevSnmpPara implements ASN1Type
{
    /**
     * The nested parameter object is created here so decode can fill it in place; iDevID stays
     * null until it is set or decoded.
     */
    public AsnDevSnmpPara()
    {
        oSnmpPara = new AsnSnmpPara();
    }

    public void encode( ASN1Encoder enc ) throws ASN1Exception
    {
        // seq_nr marks the open SEQUENCE; endOf closes it after both fields so the nested
        // structure lands inside it.
        int seq_nr = enc.encodeSequence();
        enc.encodeInteger( iDevID );
        oSnmpPara.encode( enc );
        enc.endOf( seq_nr );
    }

    public void decode( ASN1Decoder dec ) throws ASN1Exception
    {
        int seq_nr = dec.decodeSequence();
        iDevID = dec.decodeInteger();
        oSnmpPara.decode( dec );
        dec.endOf( seq_nr );
    }

    /**
     * Fields go at indent+2 and the closing brace at indent, with no trailing newline, so an
     * enclosing printer decides what follows. print needs iDevID set, as it calls toString on it.
     */
    public void print( PrintStream os, int indent )
    {
        os.println( "{ -- SEQUENCE --" );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "iDevID = " );
        os.print( iDevID.toString() );
        os.println( ',' );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "oSnmpPara = " );
        oSnmpPara.print( os, indent+2 );
        os.println();
        for( int ii = 0; ii < indent; ii++ ) os.print( ' ' );
        os.print( '}' );
    }

    public void print( PrintStream os ) { print( os, 0 ); }

    public BigInteger iDevID;
    public AsnSnmpPara oSnmpPara;

}
