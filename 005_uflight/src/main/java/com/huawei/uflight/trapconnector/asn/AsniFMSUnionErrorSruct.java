/*
 * Groups an AsniFMSError and two lists into one ASN.1 SEQUENCE whose three members are all
 * mandatory and untagged, so they are encoded and decoded strictly by position. Every member is
 * created up front. decode fills those existing objects in place instead of replacing them.
 */
package com.huawei.uflight.trapconnector.asn;

import java.io.PrintStream;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

public class AsniFMSUnionErrorSruct implements ASN1Type
{
    public AsniFMSError errorCode;
    public AsniFMSUnionErrorSructSeqOf successList;
    public AsniFMSUnionErrorSructSeqOf1 errorList;

    public AsniFMSUnionErrorSruct()
    {
        this.errorCode = new AsniFMSError();
        this.successList = new AsniFMSUnionErrorSructSeqOf();
        this.errorList = new AsniFMSUnionErrorSructSeqOf1();
    }

    /**
     * errorCode is copied through its own copy constructor, and new list objects are built.
     * Copying through AsniFMSUnionErrorSructSeqOf's constructor shares the list elements
     * themselves.
     */
    public AsniFMSUnionErrorSruct(AsniFMSUnionErrorSruct arg)
    {
        this.errorCode = new AsniFMSError(arg.errorCode);
        this.successList = new AsniFMSUnionErrorSructSeqOf(arg.successList);
        this.errorList = new AsniFMSUnionErrorSructSeqOf1(arg.errorList);
    }

    public void encode(ASN1Encoder enc)
    throws ASN1Exception
    {
        int seq_nr = enc.encodeSequence();

        this.errorCode.encode(enc);

        this.successList.encode(enc);

        this.errorList.encode(enc);

        enc.endOf(seq_nr);
    }

    public void decode(ASN1Decoder dec)
    throws ASN1Exception
    {
        // Because decode works on the existing members, a reused instance appends to successList,
        // whose decode adds elements without clearing the old ones.
        int seq_nr = dec.decodeSequence();

        this.errorCode.decode(dec);

        this.successList.decode(dec);

        this.errorList.decode(dec);

        dec.endOf(seq_nr);
    }

    /**
     * Each member is printed nested at indent + 2. A comma follows every member except errorList.
     */
    public void print(PrintStream os, int indent)
    {
        os.println("{ -- SEQUENCE --");

        for(int ii = 0; ii < indent + 2; ++ii) os.print(' ');
        os.print("errorCode = ");
        this.errorCode.print(os, indent + 2);
        os.println(',');

        for(int ii = 0; ii < indent + 2; ++ii) os.print(' ');
        os.print("successList = ");
        this.successList.print(os, indent + 2);
        os.println(',');

        for(int ii = 0; ii < indent + 2; ++ii) os.print(' ');
        os.print("errorList = ");
        this.errorList.print(os, indent + 2);
        os.println();

        for(int ii = 0; ii < indent; ++ii) os.print(' ');
        os.print('}');
    }

    public void print(PrintStream os)
    {
        this.print(os, 0);
    }
}
