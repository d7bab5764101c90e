/*
 * An ASN.1 SEQUENCE of an INTEGER result followed by an AsnAppState, sent as the response to the
 * application-state query. encode and decode walk the two fields in the same order, and print
 * writes them as an indented block.
 */
package com.huawei.uflight.engineering.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

import java.math.BigInteger;

public class AsnQueryUflightAppStateRsp implements ASN1Type {

    public BigInteger result;

    /**
     * Created in both constructors, so handlers can set state.value directly without a null check.
     */
    public AsnAppState state;

    public AsnQueryUflightAppStateRsp() {
        this.state = new AsnAppState();
    }

    public AsnQueryUflightAppStateRsp(final AsnQueryUflightAppStateRsp other) {
        // The BigInteger is shared rather than copied, which holds up because BigInteger is
        // immutable; state gets its own copy.
        this.result = other.result;
        this.state = new AsnAppState(other.state);
    }

    public void encode(final ASN1Encoder enc) throws ASN1Exception {
        int seq_nr = enc.encodeSequence();
        enc.encodeInteger(result);
        state.encode(enc);
        enc.endOf(seq_nr);
    }

    public void decode(final ASN1Decoder dec) throws ASN1Exception {
        int seq_nr = dec.decodeSequence();
        result = dec.decodeInteger();
        state.decode(dec);
        dec.endOf(seq_nr);
    }

    public void print(java.io.PrintStream os, int indent) {
        os.println("{ -- SEQUENCE --");
        for (int ii = 0; ii < indent + 2; ii++) {
            os.print(' ');
        }
        os.print("result = ");
        // result has no default, so print throws NullPointerException if result was never set.
        os.print(this.result.toString());
        os.println(',');
        for (int ii = 0; ii < indent + 2; ii++) {
            os.print(' ');
        }
        os.print("state = ");
        this.state.print(os, indent + 2);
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
