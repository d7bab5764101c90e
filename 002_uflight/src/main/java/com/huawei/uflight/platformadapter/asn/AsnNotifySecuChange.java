/*
 * Holds one message as an ASN.1 SEQUENCE made of a session user ID, two mandatory integers and two
 * optional integer lists, and converts it to and from the encoder and decoder streams. encode and
 * decode walk the fields in the same order. The optional lists are marked with implicit tags (2,
 * 0) and (2, 1) so decode can detect which ones are present. print renders the same fields as
 * indented text.
 */
package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

import java.io.PrintStream;
import java.math.BigInteger;

public class AsnNotifySecuChange implements ASN1Type {
    public SessionUserID sessionUserID;
    public BigInteger cmdID;
    public BigInteger result;
    public AsnNotifySecuChangeSeqOf userIDList;
    public AsnNotifySecuChangeSeqOf1 paraList;

    /**
     * sessionUserID is created up front because decode fills it in place. The lists stay null,
     * meaning absent, and cmdID and result stay null until assigned or decoded.
     */
    public AsnNotifySecuChange() {
        this.sessionUserID = new SessionUserID();
        this.userIDList = null;
        this.paraList = null;
    }

    /**
     * Copies sessionUserID and each present list through their copy constructors, while the
     * BigInteger fields are shared because BigInteger is immutable.
     */
    public AsnNotifySecuChange(AsnNotifySecuChange arg) {
        this.sessionUserID = new SessionUserID(arg.sessionUserID);
        this.cmdID = arg.cmdID;
        this.result = arg.result;
        if (arg.userIDList != null) {
            this.userIDList = new AsnNotifySecuChangeSeqOf(arg.userIDList);
        }
        if (arg.paraList != null) {
            this.paraList = new AsnNotifySecuChangeSeqOf1(arg.paraList);
        }
    }

    public void encode(ASN1Encoder enc) throws ASN1Exception {
        int seq_nr = enc.encodeSequence();
        this.sessionUserID.encode(enc);
        enc.encodeInteger(this.cmdID);
        enc.encodeInteger(this.result);
        if (this.userIDList != null) {
            enc.nextIsImplicit(ASN1Encoder.makeTag(2, 0));
            this.userIDList.encode(enc);
        }

        if (this.paraList != null) {
            enc.nextIsImplicit(ASN1Encoder.makeTag(2, 1));
            this.paraList.encode(enc);
        }

        enc.endOf(seq_nr);
    }

    public void decode(ASN1Decoder dec) throws ASN1Exception {
        int seq_nr = dec.decodeSequence();
        this.sessionUserID.decode(dec);
        this.cmdID = dec.decodeInteger();
        this.result = dec.decodeInteger();
        // A list is allocated only when nextIsOptional reports its tag next, so when a fresh
        // instance decodes a message without that list, the field stays null.
        if (!dec.nextIsOptional(ASN1Decoder.makeTag(2, 0))) {
            this.userIDList = new AsnNotifySecuChangeSeqOf();
            dec.nextIsImplicit(ASN1Decoder.makeTag(2, 0));
            this.userIDList.decode(dec);
        }

        if (!dec.nextIsOptional(ASN1Decoder.makeTag(2, 1))) {
            this.paraList = new AsnNotifySecuChangeSeqOf1();
            dec.nextIsImplicit(ASN1Decoder.makeTag(2, 1));
            this.paraList.decode(dec);
        }

        dec.endOf(seq_nr);
    }

    /**
     * Prints each field as a "name = value" line indented by indent + 2, with sessionUserID and
     * the lists nested at that deeper level, and closes with a brace at the caller's indent.
     */
    public void print(PrintStream os, int indent) {
        os.println("{ -- SEQUENCE --");

        int ii;
        for(ii = 0; ii < indent + 2; ++ii) {
            os.print(' ');
        }

        os.print("sessionUserID = ");
        this.sessionUserID.print(os, indent + 2);
        os.println(',');

        for(ii = 0; ii < indent + 2; ++ii) {
            os.print(' ');
        }

        os.print("cmdID = ");
        os.print(this.cmdID.toString());
        os.println(',');

        for(ii = 0; ii < indent + 2; ++ii) {
            os.print(' ');
        }

        os.print("result = ");
        os.print(this.result.toString());
        os.println(',');
        if (this.userIDList != null) {
            for(ii = 0; ii < indent + 2; ++ii) {
                os.print(' ');
            }

            os.print("userIDList = ");
            this.userIDList.print(os, indent + 2);
        }

        os.println(',');
        if (this.paraList != null) {
            for(ii = 0; ii < indent + 2; ++ii) {
                os.print(' ');
            }

            os.print("paraList = ");
            this.paraList.print(os, indent + 2);
        }

        os.println();

        for(ii = 0; ii < indent; ++ii) {
            os.print(' ');
        }

        os.print('}');
    }

    public void print(PrintStream os) {
        this.print(os, 0);
    }
}
