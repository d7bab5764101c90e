/*
 * A Vector of BigInteger mapped to an ASN.1 SEQUENCE OF INTEGER. encode writes the elements in
 * Vector order between the sequence-of start and end, decode appends integers until the decoder
 * signals the end, and print shows them in a braced, indented block.
 */
package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

import java.io.PrintStream;
import java.math.BigInteger;
import java.util.Enumeration;
import java.util.Vector;

public class AsnTopoIfRefreshDevSnmpParaReq extends Vector implements ASN1Type {
    public AsnTopoIfRefreshDevSnmpParaReq() {
    }

    public AsnTopoIfRefreshDevSnmpParaReq(AsnTopoIfRefreshDevSnmpParaReq arg) {
        Enumeration e = arg.elements();

        while(e.hasMoreElements()) {
            // Any element that is not a BigInteger makes this cast throw ClassCastException.
            this.addElement((BigInteger)e.nextElement());
        }

    }

    public void encode(ASN1Encoder enc) throws ASN1Exception {
        int seq_of_nr = enc.encodeSequenceOf();
        Enumeration e = this.elements();

        while(e.hasMoreElements()) {
            enc.encodeInteger((BigInteger)e.nextElement());
        }

        enc.endOf(seq_of_nr);
    }

    public void decode(ASN1Decoder dec) throws ASN1Exception {
        int seq_of_nr = dec.decodeSequenceOf();

        // Decoded values are appended after any elements already present.
        while(!dec.endOf(seq_of_nr)) {
            BigInteger tmp = dec.decodeInteger();
            this.addElement(tmp);
        }

    }

    public void print(PrintStream os, int indent) {
        // With indent 0 and elements 1 and 2, this prints the header, then "  1,", then "  2",
        // then "}". An empty vector prints only the header and "}".
        boolean nonePrinted = true;
        os.println("{ -- SEQUENCE OF --");
        Enumeration e = this.elements();

        while(e.hasMoreElements()) {
            if (!nonePrinted) {
                os.println(',');
            }

            nonePrinted = false;

            for(int ii = 0; ii < indent + 2; ++ii) {
                os.print(' ');
            }

            os.print(((BigInteger)e.nextElement()).toString());
            if (!e.hasMoreElements()) {
                os.println();
            }
        }

        for(int ii = 0; ii < indent; ++ii) {
            os.print(' ');
        }

        os.print('}');
    }

    public void print(PrintStream os) {
        this.print(os, 0);
    }
}
