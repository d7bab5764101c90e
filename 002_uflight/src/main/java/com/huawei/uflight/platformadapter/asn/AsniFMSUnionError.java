/*
 * Carries an error report for one operation: serial number, session ID, error code and operation
 * type as ASN.1 INTEGERs, then two optional OCTET STRINGs for detail and reserved bytes, all in
 * one SEQUENCE. Each optional byte array is null when absent; the copy constructor, encode, decode
 * and print branch on that null to skip it, and two distinct implicit tags keep the strings apart
 * on the wire. The four integers have no null handling, so encode and print expect all of them to
 * be set.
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

public class AsniFMSUnionError implements ASN1Type
{
    public AsniFMSUnionError() { }
    /**
     * Integers are shared since BigInteger is immutable, while the byte arrays are cloned into
     * fresh arrays, so later changes to arg's bytes do not reach this copy; a null array stays
     * null.
     */
    public AsniFMSUnionError( AsniFMSUnionError arg )
    {
        lSerialNo = arg.lSerialNo;
        lSessionID = arg.lSessionID;
        lErrorCode = arg.lErrorCode;
        ucOPType = arg.ucOPType;

        if( arg.strDetail != null )
        {
            strDetail = new byte[ arg.strDetail.length ];
            System.arraycopy( arg.strDetail, 0, strDetail, 0, arg.strDetail.length );
        }

        if( arg.strReserved != null )
        {
            strReserved = new byte[ arg.strReserved.length ];
            System.arraycopy( arg.strReserved, 0, strReserved, 0, arg.strReserved.length );
        }

    }

    public void encode( ASN1Encoder enc ) throws ASN1Exception
    {
        int seq_nr = enc.encodeSequence();
        enc.encodeInteger( lSerialNo );
        enc.encodeInteger( lSessionID );
        enc.encodeInteger( lErrorCode );
        enc.encodeInteger( ucOPType );
        // Only a null strDetail is left out; a zero-length array is still written under the tag as
        // an empty OCTET STRING.
        if( strDetail != null )
        {
            enc.nextIsImplicit( ASN1Encoder.makeTag( 2, 0 ) );
            enc.encodeOctetString( strDetail );
        }
        if( strReserved != null )
        {
            enc.nextIsImplicit( ASN1Encoder.makeTag( 2, 1 ) );
            enc.encodeOctetString( strReserved );
        }
        enc.endOf( seq_nr );
    }

    public void decode( ASN1Decoder dec ) throws ASN1Exception
    {
        int seq_nr = dec.decodeSequence();
        lSerialNo = dec.decodeInteger();
        lSessionID = dec.decodeInteger();
        lErrorCode = dec.decodeInteger();
        ucOPType = dec.decodeInteger();
        // When the tag for strDetail is not next, strDetail keeps its current value, which is the
        // null default on a fresh object, and the strReserved check runs regardless.
        if( !dec.nextIsOptional( ASN1Decoder.makeTag( 2, 0 ) ) )
        {
            dec.nextIsImplicit( ASN1Decoder.makeTag( 2, 0 ) );
            strDetail = dec.decodeOctetString();
        }
        if( !dec.nextIsOptional( ASN1Decoder.makeTag( 2, 1 ) ) )
        {
            dec.nextIsImplicit( ASN1Decoder.makeTag( 2, 1 ) );
            strReserved = dec.decodeOctetString();
        }
        dec.endOf( seq_nr );
    }

    public void print( PrintStream os, int indent )
    {
        os.println( "{ -- SEQUENCE --" );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "lSerialNo = " );
        os.print( lSerialNo.toString() );
        os.println( ',' );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "lSessionID = " );
        os.print( lSessionID.toString() );
        os.println( ',' );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "lErrorCode = " );
        os.print( lErrorCode.toString() );
        os.println( ',' );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "ucOPType = " );
        os.print( ucOPType.toString() );
        os.println( ',' );
        if( strDetail != null )
        {
            for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
            os.print( "strDetail = " );
            // If writing the bytes through HexOutputStream throws IOException, a placeholder is
            // printed in their place and the rest of the dump carries on.
            try {
                new HexOutputStream( os ).write( strDetail );
            }
            catch( IOException ex )
            { os.print( "( unprintable OCTET STRING value )" ); }
        }
        os.println( ',' );
        if( strReserved != null )
        {
            for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
            os.print( "strReserved = " );
            try {
                new HexOutputStream( os ).write( strReserved );
            }
            catch( IOException ex )
            { os.print( "( unprintable OCTET STRING value )" ); }
        }
        os.println();
        for( int ii = 0; ii < indent; ii++ ) os.print( ' ' );
        os.print( '}' );
    }

    public void print( PrintStream os ) { print( os, 0 ); }

    public BigInteger lSerialNo;
    public BigInteger lSessionID;
    public BigInteger lErrorCode;
    public BigInteger ucOPType;
    public byte[] strDetail = null;
    public byte[] strReserved = null;

}
