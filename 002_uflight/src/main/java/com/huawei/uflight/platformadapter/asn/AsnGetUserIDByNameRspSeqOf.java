/*
 * A Vector of SMUser elements that encodes itself as an ASN.1 SEQUENCE OF and decodes by reading
 * SMUser items until the sequence ends. Every element must be an SMUser, since encode and print
 * cast each one.
 */
package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * userList ::= SEQUENCE OF SMUser
 */
public class AsnGetUserIDByNameRspSeqOf extends Vector implements ASN1Type
{
    public AsnGetUserIDByNameRspSeqOf() { }

    public void encode( ASN1Encoder enc ) throws ASN1Exception
    {
        // Elements are written in Vector order; an empty Vector still yields an empty SEQUENCE OF.
        int seq_of_nr = enc.encodeSequenceOf();
        for( Enumeration e = elements(); e.hasMoreElements(); )
            ((SMUser)e.nextElement()).encode( enc );
        enc.endOf( seq_of_nr );
    }

    public void decode( ASN1Decoder dec ) throws ASN1Exception
    {
        int seq_of_nr = dec.decodeSequenceOf();
        // endOf acts as the loop test here, returning true once the decoder has consumed the
        // sequence; each decoded user is appended after any elements already present.
        while( !dec.endOf( seq_of_nr ) )
        {
            SMUser tmp = new SMUser();
            tmp.decode( dec );
            addElement( tmp );
        }
    }

    public void print( PrintStream os, int indent )
    {
        // nonePrinted puts a comma before every element but the first, and the newline goes only
        // after the last. For two users: header, first user, comma, second user, newline, brace.
        // An empty list prints the header line and then the brace.
        boolean nonePrinted = true;
        os.println( "{ -- SEQUENCE OF --" );
        for( Enumeration e = elements(); e.hasMoreElements(); )
        {
            if( !nonePrinted ) os.println( ',' );
            nonePrinted = false;
            for( int ii = 0; ii < (indent+2); ii++ )
                os.print( ' ' );
            ((SMUser)e.nextElement()).print( os, indent+2 );
            if( !e.hasMoreElements() )
                os.println();
        }
        for( int ii = 0; ii < indent; ii++ )
            os.print( ' ' );
        os.print( '}' );
    }

    public void print( PrintStream os ) { print( os, 0 ); }

}
