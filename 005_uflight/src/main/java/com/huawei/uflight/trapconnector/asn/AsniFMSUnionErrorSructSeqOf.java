/*
 * A SEQUENCE OF AsniFMSUnionError elements stored in a Vector; the order in the Vector is the
 * order they are encoded in. It serves as the successList member of AsniFMSUnionErrorSruct. decode
 * appends to the list, and print nests each element at indent + 2.
 */
package com.huawei.uflight.trapconnector.asn;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

public class AsniFMSUnionErrorSructSeqOf extends Vector implements ASN1Type
{
    public AsniFMSUnionErrorSructSeqOf()
    {
    }

    /**
     * Adds arg's element references, so the two lists share their AsniFMSUnionError objects.
     */
    public AsniFMSUnionErrorSructSeqOf(AsniFMSUnionErrorSructSeqOf arg)
    {
        Enumeration e = arg.elements();

        while(e.hasMoreElements())
        {
            this.addElement((AsniFMSUnionError)e.nextElement());
        }
    }

    public void encode(ASN1Encoder enc)
    throws ASN1Exception
    {
        int seq_of_nr = enc.encodeSequenceOf();

        // Every element must be an AsniFMSUnionError. Anything else added through Vector methods
        // fails with a ClassCastException at this point.
        for(Enumeration en = this.elements(); en.hasMoreElements();)
        {
            ((AsniFMSUnionError)en.nextElement()).encode(enc);
        }

        enc.endOf(seq_of_nr);
    }

    public void decode(ASN1Decoder dec)
    throws ASN1Exception
    {
        int seq_of_nr = dec.decodeSequenceOf();

        // The loop ends when endOf reports the end of the SEQUENCE OF. Each decoded element is
        // appended after the existing contents.
        while(!dec.endOf(seq_of_nr))
        {
            AsniFMSUnionError tmp = new AsniFMSUnionError();

            tmp.decode(dec);

            this.addElement(tmp);
        }
    }

    public void print(PrintStream os, int indent)
    {
        boolean nonePrinted = true;

        os.println("{ -- SEQUENCE OF --");

        // Example at indent 2 with one element: the header, four spaces, the element's block
        // ending in "    }", a newline, and then "  }".
        for(Enumeration en = this.elements(); en.hasMoreElements();)
        {
            if(!nonePrinted) os.println(',');

            nonePrinted = false;

            for(int ii = 0; ii < indent + 2; ++ii) os.print(' ');
            ((AsniFMSUnionError)en.nextElement()).print(os, indent + 2);
            if(!en.hasMoreElements()) os.println();
        }

        for(int ii = 0; ii < indent; ++ii) os.print(' ');

        os.print('}');
    }

    public void print(PrintStream os)
    {
        this.print(os, 0);
    }
}
