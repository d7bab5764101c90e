/*
 * Carries a check result and a validity time as ASN.1 INTEGERs, followed by an optional parameter
 * list, inside one SEQUENCE. The list is written and read only when present, marked with an
 * implicit tag so a reader can tell whether anything follows the two integers. The copy
 * constructor, encode, decode and print all treat a null paraList as the absent case.
 */
package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

import java.io.PrintStream;
import java.math.BigInteger;

public class AsnUserPwdChkRsp implements ASN1Type
{
    public AsnUserPwdChkRsp() { }
    public AsnUserPwdChkRsp( AsnUserPwdChkRsp arg )
    {
        result = arg.result;
        userValidTime = arg.userValidTime;
        // The two integers are shared references, as BigInteger is immutable; the list gets its
        // own copy through its copy constructor, or stays null.
        paraList = arg.paraList == null ? null : new AsnUserPwdChkRspSeqOf( arg.paraList );

    }

    public void encode( ASN1Encoder enc ) throws ASN1Exception
    {
        int seq_nr = enc.encodeSequence();
        enc.encodeInteger( result );
        enc.encodeInteger( userValidTime );
        if( paraList != null )
        {
            enc.nextIsImplicit( ASN1Encoder.makeTag( 2, 0 ) );
            paraList.encode( enc );
        }
        enc.endOf( seq_nr );
    }

    public void decode( ASN1Decoder dec ) throws ASN1Exception
    {
        int seq_nr = dec.decodeSequence();
        result = dec.decodeInteger();
        userValidTime = dec.decodeInteger();
        // The list is decoded only when nextIsOptional reports false for the same tag used in
        // encode; otherwise paraList keeps its null default and decoding goes straight to endOf.
        if( !dec.nextIsOptional( ASN1Decoder.makeTag( 2, 0 ) ) )
        {
            paraList = new AsnUserPwdChkRspSeqOf();
            dec.nextIsImplicit( ASN1Decoder.makeTag( 2, 0 ) );
            paraList.decode( dec );
        }
        dec.endOf( seq_nr );
    }

    public void print( PrintStream os, int indent )
    {
        os.println( "{ -- SEQUENCE --" );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "result = " );
        os.print( result.toString() );
        os.println( ',' );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "userValidTime = " );
        os.print( userValidTime.toString() );
        os.println( ',' );
        if( paraList != null )
        {
            for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
            os.print( "paraList = " );
            paraList.print( os, indent+2 );
        }
        os.println();
        for( int ii = 0; ii < indent; ii++ ) os.print( ' ' );
        os.print( '}' );
    }

    public void print( PrintStream os ) { print( os, 0 ); }

    public BigInteger result;
    public BigInteger userValidTime;
    public AsnUserPwdChkRspSeqOf paraList = null;

}
