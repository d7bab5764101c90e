/*
 * Maps a subnet record, made of two octet strings, to and from an ASN.1 SEQUENCE and prints it as
 * indented hex text. encode and decode handle the two members in the same order, IP then mask,
 * which the stream relies on because it carries no names.
 */
package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;
import com.ibm.util.HexOutputStream;

import java.io.IOException;
import java.io.PrintStream;

public class AsnSubnetTab implements ASN1Type {
    public byte[] strSubnetIP;
    public byte[] strSubnetMask;

    public AsnSubnetTab() {
    }

    /**
     * Copies both arrays into new arrays of the same length; a null array in arg throws
     * NullPointerException.
     */
    public AsnSubnetTab(AsnSubnetTab arg) {
        this.strSubnetIP = new byte[arg.strSubnetIP.length];
        System.arraycopy(arg.strSubnetIP, 0, this.strSubnetIP, 0, arg.strSubnetIP.length);
        this.strSubnetMask = new byte[arg.strSubnetMask.length];
        System.arraycopy(arg.strSubnetMask, 0, this.strSubnetMask, 0, arg.strSubnetMask.length);
    }

    public void encode(ASN1Encoder enc) throws ASN1Exception {
        int seq_nr = enc.encodeSequence();
        enc.encodeOctetString(this.strSubnetIP);
        enc.encodeOctetString(this.strSubnetMask);
        enc.endOf(seq_nr);
    }

    /**
     * Reads the two octet strings in the order encode writes them, then closes the sequence.
     */
    public void decode(ASN1Decoder dec) throws ASN1Exception {
        int seq_nr = dec.decodeSequence();
        this.strSubnetIP = dec.decodeOctetString();
        this.strSubnetMask = dec.decodeOctetString();
        dec.endOf(seq_nr);
    }

    /**
     * Prints each member as hex at indent + 2 spaces and ends with a brace at indent spaces
     * without a line break. An IOException while writing hex prints a placeholder.
     */
    public void print(PrintStream os, int indent) {
        os.println("{ -- SEQUENCE --");

        int ii;
        for(ii = 0; ii < indent + 2; ++ii) {
            os.print(' ');
        }

        os.print("strSubnetIP = ");

        try {
            (new HexOutputStream(os)).write(this.strSubnetIP);
        } catch (IOException ex) {
            os.print("( unprintable OCTET STRING value )");
        }

        os.println(',');

        for(ii = 0; ii < indent + 2; ++ii) {
            os.print(' ');
        }

        os.print("strSubnetMask = ");

        try {
            (new HexOutputStream(os)).write(this.strSubnetMask);
        } catch (IOException ex) {
            os.print("( unprintable OCTET STRING value )");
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
