/*
 * An ASN.1 SEQUENCE of a BOOLEAN isSuccess plus two optional fields: an INTEGER retCode and an
 * OCTET STRING reason, with implicit tags made from (2, 0) and (2, 1). In memory, retCode == -1
 * and reason == null mark a field as absent, and encode, decode and print all test those markers.
 * EngineeringTask uses this type as the reply to start and stop commands and sets only isSuccess.
 */
package com.huawei.uflight.engineering.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

/**
 * 注意 变量名称 retCode 值为 -1 代表无值 变量名称 reason 值为null 代表无值
 * 另外：AsnSingleReturn 当前无完整参数构造函数
 */

public class AsnSingleReturn implements ASN1Type {

    public boolean isSuccess;

    /**
     * -1 means absent, so a real retCode of -1 cannot be sent because encode omits it.
     */
    public int retCode;

    public byte[] reason;

    /**
     * Starts with both optional fields absent; isSuccess defaults to false.
     */
    public AsnSingleReturn() {
        this.retCode = -1;
        this.reason = null;
    }

    public AsnSingleReturn(final AsnSingleReturn other) {
        this.isSuccess = other.isSuccess;
        this.retCode = other.retCode;
        // Copies reason into a new array so the two objects never share it.
        if (other.reason == null) {
            this.reason = null;
        } else {
            this.reason = new byte[other.reason.length];
            System.arraycopy(other.reason, 0, reason, 0, other.reason.length);
        }
    }

    public void encode(final ASN1Encoder enc) throws ASN1Exception {
        int seq_nr = enc.encodeSequence();
        enc.encodeBoolean(isSuccess);
        // Example: isSuccess true, retCode 5 and reason null encode the boolean and the tagged
        // integer only.
        if (retCode != -1) {
            enc.nextIsImplicit(ASN1Encoder.makeTag(2, 0));
            enc.encodeInteger(retCode);
        }
        if (reason != null) {
            enc.nextIsImplicit(ASN1Encoder.makeTag(2, 1));
            enc.encodeOctetString(reason);
        }
        enc.endOf(seq_nr);
    }

    public void decode(final ASN1Decoder dec) throws ASN1Exception {
        int seq_nr = dec.decodeSequence();
        isSuccess = dec.decodeBoolean();
        // When nextIsOptional returns false the tagged field is read. Otherwise the field keeps
        // its current value, which is -1 or null on a freshly constructed object.
        if (!dec.nextIsOptional(ASN1Decoder.makeTag(
                2, 0))) {
            dec.nextIsImplicit(ASN1Decoder.makeTag(
                    2, 0));
            // A received value of -1 would read as absent afterwards.
            retCode = dec.decodeIntegerAsInt();
        }
        if (!dec.nextIsOptional(ASN1Decoder.makeTag(
                2, 1))) {
            dec.nextIsImplicit(ASN1Decoder.makeTag(
                    2, 1));
            reason = dec.decodeOctetString();
        }
        dec.endOf(seq_nr);
    }

    public void print(java.io.PrintStream os, int indent) {
        os.println("-- asn file name: AsnSingleReturn --");
        os.println("{ -- SEQUENCE --");
        for (int ii = 0; ii < indent + 2; ii++) {
            os.print(' ');
        }
        os.print("isSuccess = ");
        os.print(this.isSuccess);
        os.println(',');
        if (retCode != -1) {
            for (int ii = 0; ii < indent + 2; ii++) {
                os.print(' ');
            }
            os.print("retCode = ");
            os.print(this.retCode);
        }
        // Printed whether or not retCode is present.
        os.println(','); // print the terminating comma
        if (reason != null) {
            for (int ii = 0; ii < indent + 2; ii++) {
                os.print(' ');
            }
            os.print("reason = ");
            try {
                // reason is written as hex; if an IOException occurs, placeholder text is printed
                // instead.
                new com.ibm.util.HexOutputStream(os).write(this.reason);
            }
            catch (java.io.IOException ex) {
                os.print("( unprintable OCTET STRING value )");
            }
        }
        os.println();
        for (int ii = 0; ii < indent; ii++) {
            os.print(' ');
        }
        os.print('}');
    }

    public void print(java.io.PrintStream os) {
        print(os, 0);
    }
}
