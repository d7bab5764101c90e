/*
 * Describes an error reply: an INTEGER error code, a detail list held in an ASNULList, and two
 * optional lists for succeeded and failed items, all inside one ASN.1 SEQUENCE. lDetail is always
 * encoded and is created along with the object, so decode fills that instance in place rather than
 * replacing it. The two optional lists use different implicit tags, which is what lets decode tell
 * a lone errorList from a lone successList.
 */
package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

import java.io.PrintStream;
import java.math.BigInteger;

public class AsniFMSError implements ASN1Type
{
    public AsniFMSError() { }
    public AsniFMSError( AsniFMSError arg )
    {
        lError = arg.lError;
        // Unlike the optional lists, lDetail is copied without a null check, so arg.lDetail must
        // be non-null.
        lDetail = new ASNULList( arg.lDetail );
        successList = arg.successList == null ? null : new AsniFMSErrorSeqOf( arg.successList );
        errorList = arg.errorList == null ? null : new AsniFMSErrorSeqOf1( arg.errorList );

    }

    public void encode( ASN1Encoder enc ) throws ASN1Exception
    {
        int seq_nr = enc.encodeSequence();
        enc.encodeInteger( lError );
        lDetail.encode( enc );
        if( successList != null )
        {
            // Each optional list has its own tag; with one tag shared by both, a SEQUENCE holding
            // only errorList would be decoded as successList.
            enc.nextIsImplicit( ASN1Encoder.makeTag( 2, 0 ) );
            successList.encode( enc );
        }
        if( errorList != null )
        {
            enc.nextIsImplicit( ASN1Encoder.makeTag( 2, 1 ) );
            errorList.encode( enc );
        }
        enc.endOf( seq_nr );
    }

    public void decode( ASN1Decoder dec ) throws ASN1Exception
    {
        int seq_nr = dec.decodeSequence();
        lError = dec.decodeInteger();
        lDetail.decode( dec );
        // Checked in encode order; if successList is absent, the check for errorList still runs,
        // so both, one or neither list may be present.
        if( !dec.nextIsOptional( ASN1Decoder.makeTag( 2, 0 ) ) )
        {
            successList = new AsniFMSErrorSeqOf();
            dec.nextIsImplicit( ASN1Decoder.makeTag( 2, 0 ) );
            successList.decode( dec );
        }
        if( !dec.nextIsOptional( ASN1Decoder.makeTag( 2, 1 ) ) )
        {
            errorList = new AsniFMSErrorSeqOf1();
            dec.nextIsImplicit( ASN1Decoder.makeTag( 2, 1 ) );
            errorList.decode( dec );
        }
        dec.endOf( seq_nr );
    }

    public void print( PrintStream os, int indent )
    {
        os.println( "{ -- SEQUENCE --" );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "lError = " );
        os.print( lError.toString() );
        os.println( ',' );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "lDetail = " );
        lDetail.print( os, indent+2 );
        os.println( ',' );
        if( successList != null )
        {
            for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
            os.print( "successList = " );
            successList.print( os, indent+2 );
        }
        os.println( ',' );
        if( errorList != null )
        {
            for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
            os.print( "errorList = " );
            errorList.print( os, indent+2 );
        }
        os.println();
        for( int ii = 0; ii < indent; ii++ ) os.print( ' ' );
        os.print( '}' );
    }

    public void print( PrintStream os ) { print( os, 0 ); }

    public BigInteger lError;
    public ASNULList lDetail = new ASNULList();
    public AsniFMSErrorSeqOf successList = null;
    public AsniFMSErrorSeqOf1 errorList = null;

}
