/*
 * Wraps a list of rights to check in an outer ASN.1 SEQUENCE; the AsnSMRightCheckReqSeqOf list
 * encodes, decodes and prints its own elements. The outer class only opens and closes the sequence
 * around it.
 */
package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

import java.io.PrintStream;

/**
 * request message: check rights
 * SEQUENCE { rightList SEQUENCE OF SMRightInfo }
 */
public class AsnSMRightCheckReq implements ASN1Type
{
    public AsnSMRightCheckReq()
    {
        // The list is created here so decode can fill it.
        rightList = new AsnSMRightCheckReqSeqOf();
    }

    public void encode( ASN1Encoder enc ) throws ASN1Exception
    {
        // Two levels on the wire: this SEQUENCE, then the list's own encoding inside it.
        int seq_nr = enc.encodeSequence();
        rightList.encode( enc );
        enc.endOf( seq_nr );
    }

    public void decode( ASN1Decoder dec ) throws ASN1Exception
    {
        int seq_nr = dec.decodeSequence();
        rightList.decode( dec );
        dec.endOf( seq_nr );
    }

    /**
     * The list prints at indent+2 and returns without a newline, which is added before the closing
     * brace.
     */
    public void print( PrintStream os, int indent )
    {
        os.println( "{ -- SEQUENCE --" );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "rightList = " );
        rightList.print( os, indent+2 );
        os.println();
        for( int ii = 0; ii < indent; ii++ ) os.print( ' ' );
        os.print( '}' );
    }

    public void print( PrintStream os ) { print( os, 0 ); }

    public AsnSMRightCheckReqSeqOf rightList;

}
