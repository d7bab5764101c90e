/*
 * Maps a key/value pair of two octet strings to and from an ASN.1 SEQUENCE and renders it as text.
 * print writes both members as hex, indented under the opening brace. toString captures print at
 * indent 0 in memory.
 */
package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;
import com.ibm.util.Hex;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class AsnTMKEY2SVAL implements ASN1Type {
    public byte[] asnKey;
    public byte[] asnVal;

    public AsnTMKEY2SVAL() {
    }

    /**
     * Copies key and value into new arrays; a null array in arg throws NullPointerException.
     */
    public AsnTMKEY2SVAL(AsnTMKEY2SVAL arg) {
        this.asnKey = new byte[arg.asnKey.length];
        System.arraycopy(arg.asnKey, 0, this.asnKey, 0, arg.asnKey.length);
        this.asnVal = new byte[arg.asnVal.length];
        System.arraycopy(arg.asnVal, 0, this.asnVal, 0, arg.asnVal.length);
    }

    public void encode(ASN1Encoder enc) throws ASN1Exception {
        int seq_nr = enc.encodeSequence();
        enc.encodeOctetString(this.asnKey);
        enc.encodeOctetString(this.asnVal);
        enc.endOf(seq_nr);
    }

    /**
     * Reads key then value, matching the order encode writes them.
     */
    public void decode(ASN1Decoder dec) throws ASN1Exception {
        int seq_nr = dec.decodeSequence();
        this.asnKey = dec.decodeOctetString();
        this.asnVal = dec.decodeOctetString();
        dec.endOf(seq_nr);
    }

    /**
     * Members appear at indent + 2 spaces with their bytes converted to hex text by Hex.toString.
     * The closing brace sits at indent spaces with no trailing line break.
     */
    public void print(PrintStream os, int indent) {
        os.println("{ -- SEQUENCE --");

        int ii;
        for(ii = 0; ii < indent + 2; ++ii) {
            os.print(' ');
        }

        os.print("asnKey = ");
        os.print(Hex.toString(this.asnKey));
        os.println(',');

        for(ii = 0; ii < indent + 2; ++ii) {
            os.print(' ');
        }

        os.print("asnVal = ");
        os.print(Hex.toString(this.asnVal));
        os.println();

        for(ii = 0; ii < indent; ++ii) {
            os.print(' ');
        }

        os.print('}');
    }

    public void print(PrintStream os) {
        this.print(os, 0);
    }

    @Override
    public String toString() {
        // print goes to an in-memory buffer, and closing the PrintStream flushes it before the
        // bytes are turned into a String using the platform default charset.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(baos);
        this.print(ps);
        ps.close();
        return baos.toString();
    }
}
