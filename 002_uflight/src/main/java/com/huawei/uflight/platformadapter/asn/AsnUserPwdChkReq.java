/*
 * Holds a user name, a password and an IP address as three raw byte arrays and carries them as one
 * ASN.1 SEQUENCE of three OCTET STRINGs. encode and decode walk the fields in the same fixed
 * order, so a message written by one can be read back by the other, and print renders a readable
 * dump with the bytes shown through a hex stream.
 */
package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;
import com.ibm.util.HexOutputStream;

import java.io.IOException;
import java.io.PrintStream;

public class AsnUserPwdChkReq implements ASN1Type
{
    public AsnUserPwdChkReq() { }
    /**
     * Deep-copies each array so the copy shares no bytes with arg; all three arrays of arg must be
     * non-null, since each length is read.
     */
    public AsnUserPwdChkReq( AsnUserPwdChkReq arg )
    {
        strUserName = new byte[ arg.strUserName.length ];
        System.arraycopy( arg.strUserName, 0, strUserName, 0, arg.strUserName.length );

        strPwd = new byte[ arg.strPwd.length ];
        System.arraycopy( arg.strPwd, 0, strPwd, 0, arg.strPwd.length );

        strIP = new byte[ arg.strIP.length ];
        System.arraycopy( arg.strIP, 0, strIP, 0, arg.strIP.length );
    }

    public void encode( ASN1Encoder enc ) throws ASN1Exception
    {
        // The number returned here identifies the open SEQUENCE and must be handed to endOf once
        // the last field is written.
        int seq_nr = enc.encodeSequence();
        enc.encodeOctetString( strUserName );
        enc.encodeOctetString( strPwd );
        enc.encodeOctetString( strIP );
        enc.endOf( seq_nr );
    }

    public void decode( ASN1Decoder dec ) throws ASN1Exception
    {
        // Field order must match encode exactly: the three OCTET STRINGs carry no tags of their
        // own, so a changed order would put bytes into the wrong field.
        int seq_nr = dec.decodeSequence();
        strUserName = dec.decodeOctetString();
        strPwd = dec.decodeOctetString();
        strIP = dec.decodeOctetString();
        dec.endOf( seq_nr );
    }

    public void print( PrintStream os, int indent )
    {
        os.println( "{ -- SEQUENCE --" );
        // Fields are indented two spaces deeper than the caller's indent, while the closing brace
        // is aligned to indent itself.
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "strUserName = " );
        try {
            new HexOutputStream( os ).write( strUserName );
        }
        catch( IOException ex )
        { os.print( "( unprintable OCTET STRING value )" ); }
        os.println( ',' );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "strPwd = " );
        try {
            new HexOutputStream( os ).write( strPwd );
        }
        catch( IOException ex )
        { os.print( "( unprintable OCTET STRING value )" ); }
        os.println();
        for( int ii = 0; ii < indent; ii++ ) os.print( ' ' );
        os.print( '}' );
    }

    public void print( PrintStream os ) { print( os, 0 ); }

    public byte[] strUserName;
    public byte[] strPwd;
    public byte[] strIP;

}
