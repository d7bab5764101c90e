/*
 * ASN.1 value of a device's attributes: a SEQUENCE of integers and octet strings followed by a
 * nested sequence of nodes. encode, decode and print all handle the fields in one fixed order,
 * which has to match the peer's SEQUENCE definition. Integers are held as BigInteger and strings
 * as raw bytes. print writes the bytes as hex.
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
 * basic attributes of a device with its nodes
 * SEQUENCE { iDevID INTEGER, iDevTypeID INTEGER, strDevName, strDevIPAddr, strDevSubnetMaskAddr,
 *   strDevMACAddr OCTET STRING, iPort INTEGER, iDevVersionID INTEGER, oNodeSet SEQUENCE OF NodeTab }
 */
public class AsnDetailDevProperty implements ASN1Type
{
    public AsnDetailDevProperty()
    {
        // Only the node sequence is created here. The integer and byte-array fields start null and
        // must be set before encode or print.
        oNodeSet = new AsnMapIfLoadNodesAckSeqOf();
    }

    public void encode( ASN1Encoder enc ) throws ASN1Exception
    {
        int seq_nr = enc.encodeSequence();
        // Field order here is the wire order. Reordering these calls, or the ones in decode,
        // breaks compatibility with the other side.
        enc.encodeInteger( iDevID );
        enc.encodeInteger( iDevTypeID );
        // Name and address fields are written as raw bytes, with no character set conversion.
        enc.encodeOctetString( strDevName );
        enc.encodeOctetString( strDevIPAddr );
        enc.encodeOctetString( strDevSubnetMaskAddr );
        enc.encodeOctetString( strDevMACAddr );
        enc.encodeInteger( iPort );
        enc.encodeInteger( iDevVersionID );
        oNodeSet.encode( enc );
        enc.endOf( seq_nr );
    }

    public void decode( ASN1Decoder dec ) throws ASN1Exception
    {
        int seq_nr = dec.decodeSequence();
        // Each decode replaces the scalar fields and fills the existing node sequence in place.
        iDevID = dec.decodeInteger();
        iDevTypeID = dec.decodeInteger();
        strDevName = dec.decodeOctetString();
        strDevIPAddr = dec.decodeOctetString();
        strDevSubnetMaskAddr = dec.decodeOctetString();
        strDevMACAddr = dec.decodeOctetString();
        iPort = dec.decodeInteger();
        iDevVersionID = dec.decodeInteger();
        // The node sequence comes last, just before this SEQUENCE is closed.
        oNodeSet.decode( dec );
        dec.endOf( seq_nr );
    }

    public void print( PrintStream os, int indent )
    {
        os.println( "{ -- SEQUENCE --" );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "iDevID = " );
        // Integers are printed in decimal through BigInteger.toString.
        os.print( iDevID.toString() );
        os.println( ',' );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "iDevTypeID = " );
        os.print( iDevTypeID.toString() );
        os.println( ',' );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "strDevName = " );
        try {
            // A new hex stream wraps os for each field. If writing fails, a placeholder text is
            // printed instead of the value.
            new HexOutputStream( os ).write( strDevName );
        }
        catch( IOException ex )
        { os.print( "( unprintable OCTET STRING value )" ); }
        os.println( ',' );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "strDevIPAddr = " );
        try {
            new HexOutputStream( os ).write( strDevIPAddr );
        }
        catch( IOException ex )
        { os.print( "( unprintable OCTET STRING value )" ); }
        os.println( ',' );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "strDevSubnetMaskAddr = " );
        try {
            new HexOutputStream( os ).write( strDevSubnetMaskAddr );
        }
        catch( IOException ex )
        { os.print( "( unprintable OCTET STRING value )" ); }
        os.println( ',' );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "strDevMACAddr = " );
        try {
            new HexOutputStream( os ).write( strDevMACAddr );
        }
        catch( IOException ex )
        { os.print( "( unprintable OCTET STRING value )" ); }
        os.println( ',' );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "iPort = " );
        os.print( iPort.toString() );
        os.println( ',' );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "iDevVersionID = " );
        os.print( iDevVersionID.toString() );
        os.println( ',' );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "oNodeSet = " );
        // The nested sequence is printed two spaces deeper, like the scalar fields.
        oNodeSet.print( os, indent+2 );
        os.println();
        // The closing brace lines up with the caller's indent.
        for( int ii = 0; ii < indent; ii++ ) os.print( ' ' );
        os.print( '}' );
    }

    public void print( PrintStream os ) { print( os, 0 ); }

    /**
     * Integer fields hold arbitrary-size values, so no range check is made when they are encoded
     * or decoded.
     */
    public BigInteger iDevID;
    public BigInteger iDevTypeID;
    /**
     * The four byte-array fields are printed as hex, even where they hold readable text.
     */
    public byte[] strDevName;
    public byte[] strDevIPAddr;
    public byte[] strDevSubnetMaskAddr;
    public byte[] strDevMACAddr;
    public BigInteger iPort;
    public BigInteger iDevVersionID;
    public AsnMapIfLoadNodesAckSeqOf oNodeSet;

}
