/*
 * Carries a result code and a list of users as one ASN.1 SEQUENCE. encode and decode handle result
 * first, then hand the encoder or decoder to the list, which writes or reads its own SEQUENCE OF;
 * print nests the list output two spaces deeper.
 */
package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

import java.io.PrintStream;
import java.math.BigInteger;

/**
 * response message: user ids of user names (userID 0: no such user)
 * SEQUENCE { result INTEGER, userList SEQUENCE OF SMUser }
 */
public class AsnGetUserIDByNameRsp implements ASN1Type
{
    public AsnGetUserIDByNameRsp()
    {
        // The list must exist before decode, since decode appends into it rather than replacing
        // it.
        userList = new AsnGetUserIDByNameRspSeqOf();
    }

    public void encode( ASN1Encoder enc ) throws ASN1Exception
    {
        int seq_nr = enc.encodeSequence();
        enc.encodeInteger( result );
        userList.encode( enc );
        enc.endOf( seq_nr );
    }

    public void decode( ASN1Decoder dec ) throws ASN1Exception
    {
        // result must be read before the list here, matching the order in encode.
        int seq_nr = dec.decodeSequence();
        result = dec.decodeInteger();
        userList.decode( dec );
        dec.endOf( seq_nr );
    }

    /**
     * With indent 0, result and userList print at two spaces, each user inside the list at four,
     * and the closing brace at column zero.
     */
    public void print( PrintStream os, int indent )
    {
        os.println( "{ -- SEQUENCE --" );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "result = " );
        os.print( result.toString() );
        os.println( ',' );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "userList = " );
        userList.print( os, indent+2 );
        os.println();
        for( int ii = 0; ii < indent; ii++ ) os.print( ' ' );
        os.print( '}' );
    }

    public void print( PrintStream os ) { print( os, 0 ); }

    public BigInteger result;
    public AsnGetUserIDByNameRspSeqOf userList;

}
