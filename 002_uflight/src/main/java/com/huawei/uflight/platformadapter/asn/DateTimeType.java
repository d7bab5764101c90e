/*
 * Holds a date and time as six separate integers and moves them through an ASN.1 SEQUENCE in year,
 * month, day, hour, minute, second order. No field is checked against a calendar range here:
 * whatever integers are set are encoded, and whatever arrive are accepted by decode. print writes
 * one field per line, and a copy constructor duplicates an instance.
 */
package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

import java.io.PrintStream;
import java.math.BigInteger;

/**
 * date and time (GMT)
 * SEQUENCE { year, month, day, hour, minute, second INTEGER }
 */
public class DateTimeType implements ASN1Type
{
    public DateTimeType() { }
    /**
     * Copies the six references; sharing them is enough because BigInteger is immutable, so
     * assigning a new value to one copy's field leaves the other unchanged.
     */
    public DateTimeType( DateTimeType arg )
    {
        year = arg.year;
        month = arg.month;
        day = arg.day;
        hour = arg.hour;
        minute = arg.minute;
        second = arg.second;
    }

    public void encode( ASN1Encoder enc ) throws ASN1Exception
    {
        // The order of these six lines defines the wire layout, and decode reads them back by
        // position. Swapping day and month here without doing so there would make the 3rd of April
        // read back as the 4th of March.
        int seq_nr = enc.encodeSequence();
        enc.encodeInteger( year );
        enc.encodeInteger( month );
        enc.encodeInteger( day );
        enc.encodeInteger( hour );
        enc.encodeInteger( minute );
        enc.encodeInteger( second );
        enc.endOf( seq_nr );
    }

    public void decode( ASN1Decoder dec ) throws ASN1Exception
    {
        int seq_nr = dec.decodeSequence();
        year = dec.decodeInteger();
        month = dec.decodeInteger();
        day = dec.decodeInteger();
        hour = dec.decodeInteger();
        minute = dec.decodeInteger();
        second = dec.decodeInteger();
        dec.endOf( seq_nr );
    }

    /**
     * Each of the six fields must be non-null because print calls toString on each; the last line
     * ends with a newline instead of a comma.
     */
    public void print( PrintStream os, int indent )
    {
        os.println( "{ -- SEQUENCE --" );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "year = " );
        os.print( year.toString() );
        os.println( ',' );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "month = " );
        os.print( month.toString() );
        os.println( ',' );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "day = " );
        os.print( day.toString() );
        os.println( ',' );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "hour = " );
        os.print( hour.toString() );
        os.println( ',' );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "minute = " );
        os.print( minute.toString() );
        os.println( ',' );
        for( int ii = 0; ii < (indent+2); ii++ ) os.print( ' ' );
        os.print( "second = " );
        os.print( second.toString() );
        os.println();
        for( int ii = 0; ii < indent; ii++ ) os.print( ' ' );
        os.print( '}' );
    }

    public void print( PrintStream os ) { print( os, 0 ); }

    public BigInteger year;
    public BigInteger month;
    public BigInteger day;
    public BigInteger hour;
    public BigInteger minute;
    public BigInteger second;

}
