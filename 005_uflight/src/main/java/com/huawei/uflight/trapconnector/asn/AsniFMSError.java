/*
 * Models an ASN.1 SEQUENCE of an integer lError, an ASNULList detail and two optional lists of
 * AsniFMSUnionError elements, tagged (2,0) and (2,1). encode and decode handle the members in one
 * order and must stay in step. null marks an absent optional list throughout, and print gives an
 * indented text view of the members.
 */
package com.huawei.uflight.trapconnector.asn;

import java.io.PrintStream;
import java.math.BigInteger;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

public class AsniFMSError implements ASN1Type
{
    public BigInteger lError;
    public ASNULList lDetail;
    public AsniFMSErrorSeqOf successList;
    public AsniFMSErrorSeqOf1 errorList;

    /**
     * lDetail starts as a constructed list because decode calls lDetail.decode on this existing
     * instance. Both optional lists start absent.
     */
    public AsniFMSError()
    {
        this.lDetail = new ASNULList();
        this.successList = null;
        this.errorList = null;
    }

    public AsniFMSError(AsniFMSError arg)
    {
        this.lError = arg.lError;
        // lDetail and any present list are rebuilt through their own copy constructors, not shared
        // with arg.
        this.lDetail = new ASNULList(arg.lDetail);
        // optional members may be absent
        this.successList = arg.successList == null ? null : new AsniFMSErrorSeqOf(arg.successList);
        this.errorList = arg.errorList == null ? null : new AsniFMSErrorSeqOf1(arg.errorList);
    }

    public void encode(ASN1Encoder enc)
    throws ASN1Exception
    {
        int seq_nr = enc.encodeSequence();

        enc.encodeInteger(this.lError);

        this.lDetail.encode(enc);

        // Each optional list is written only when non-null, with its own implicit tag. The tag
        // lets the receiver tell which list arrived when only one is sent.
        if(this.successList != null)
        {
            enc.nextIsImplicit(ASN1Encoder.makeTag(2,0));

            this.successList.encode(enc);
        }

        if(this.errorList != null)
        {
            enc.nextIsImplicit(ASN1Encoder.makeTag(2,1));

            this.errorList.encode(enc);
        }

        enc.endOf(seq_nr);
    }

    public void decode(ASN1Decoder dec)
    throws ASN1Exception
    {
        int seq_nr = dec.decodeSequence();

        this.lError = dec.decodeInteger();

        this.lDetail.decode(dec);

        // A list is created and decoded only when nextIsOptional returns false for its tag. When
        // the list is absent, the field keeps its previous value, so a reused object can still
        // hold a list from an earlier decode.
        if(!dec.nextIsOptional(ASN1Decoder.makeTag(2,0)))
        {
            this.successList = new AsniFMSErrorSeqOf();

            dec.nextIsImplicit(ASN1Decoder.makeTag(2,0));

            this.successList.decode(dec);
        }

        if(!dec.nextIsOptional(ASN1Decoder.makeTag(2,1)))
        {
            this.errorList = new AsniFMSErrorSeqOf1();

            dec.nextIsImplicit(ASN1Decoder.makeTag(2,1));

            this.errorList.decode(dec);
        }

        dec.endOf(seq_nr);
    }

    public void print(PrintStream os, int indent)
    {
        os.println("{ -- SEQUENCE --");

        for(int ii = 0; ii < indent + 2; ++ii) os.print(' ');
        os.print("lError = ");
        os.print(this.lError.toString());
        os.println(',');

        for(int ii = 0; ii < indent + 2; ++ii) os.print(' ');
        os.print("lDetail = ");
        this.lDetail.print(os, indent + 2);
        os.println(',');

        // successList's label and value are printed only when it is non-null, but the comma line
        // after it is printed in either case.
        if(this.successList != null) for(int ii = 0; ii < indent + 2; ++ii)
                                            os.print(' ');

        if(this.successList != null) os.print("successList = ");

        if(this.successList != null) this.successList.print(os, indent + 2);

        os.println(',');

        if(this.errorList != null) for(int ii = 0; ii < indent + 2; ++ii)
                                          os.print(' ');

        if(this.errorList != null) os.print("errorList = ");

        if(this.errorList != null) this.errorList.print(os, indent + 2);

        os.println();

        for(int ii = 0; ii < indent; ++ii) os.print(' ');
        os.print('}');
    }

    public void print(PrintStream os)
    {
        this.print(os, 0);
    }
}
