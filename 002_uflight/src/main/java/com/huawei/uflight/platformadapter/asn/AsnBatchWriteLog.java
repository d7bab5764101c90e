/*
 * ASN.1 value of a log-write request: a SEQUENCE holding a session user identifier followed by a
 * sequence of log entries. encode and decode must visit the two fields in the same order as the
 * SEQUENCE definition. print writes an indented readable form of the value.
 */
package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

import java.io.PrintStream;

/**
 * request message: write logs
 * SEQUENCE { sessionUserID SessionUserID, logList SEQUENCE OF LogInfo }
 */
public class AsnBatchWriteLog implements ASN1Type
{
    public AsnBatchWriteLog()
    {
        // Both fields are created here, so decode can fill them in place.
        sessionUserID = new SessionUserID();
        logList = new AsnBatchWriteLogSeqOf();
    }

    public void encode( ASN1Encoder enc ) throws ASN1Exception
    {
        // The number returned by encodeSequence is passed back to endOf, which closes this
        // SEQUENCE after both fields.
        int seq_nr = enc.encodeSequence();
        sessionUserID.encode( enc );
        logList.encode( enc );
        enc.endOf( seq_nr );
    }

    public void decode( ASN1Decoder dec ) throws ASN1Exception
    {
        int seq_nr = dec.decodeSequence();
        sessionUserID.decode( dec );
        logList.decode( dec );
        dec.endOf( seq_nr );
    }

    public void print( PrintStream os, int indent )
    {
        os.println( "{ -- SEQUENCE --" );
        // Fields are printed two spaces deeper than the given indent, and the closing brace at the
        // indent itself.
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "sessionUserID = " );
        sessionUserID.print( os, indent+2 );
        os.println( ',' );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "logList = " );
        logList.print( os, indent+2 );
        os.println();
        for( int ii = 0; ii < indent; ii++ ) os.print( ' ' );
        os.print( '}' );
    }

    public void print( PrintStream os ) { print( os, 0 ); }

    public SessionUserID sessionUserID;
    public AsnBatchWriteLogSeqOf logList;

}
