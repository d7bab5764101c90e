package com.huawei.uflight.trapconnector.asn;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;

public class AsniFMSErrorSeqOf extends Vector implements FStruct
{
    public AsniFMSErrorSeqOf()
    {
    }

    public AsniFMSErrorSeqOf(AsniFMSErrorSeqOf arg)
    {
        Enumeration e = arg.elements();

        while(e.hasMoreElements())
        {
            this.addElement((AsniFMSUnionError)e.nextElement());
        }
    }

    public void serialize(Encoder enc)
    throws FStruException
    {
        int seq_of_nr = enc.serializeSequenceOf();

        for(Enumeration en = this.elements(); en.hasMoreElements();)
        {
            ((AsniFMSUnionError)en.nextElement()).serialize(enc);
        }

        enc.finishedBy(seq_of_nr);
    }

    public void deserialize(Decoder dec)
    throws FStruException
    {
        int seq_of_nr = dec.deserializeSequenceOf();

        while(!dec.finishedBy(seq_of_nr))
        {
            AsniFMSUnionError tmp = new AsniFMSUnionError();

            tmp.deserialize(dec);

            this.addElement(tmp);
        }
    }

    public void print(PrintStream os, int indent)
    {
        boolean nonePrinted = true;

        os.println("{ -- SEQUENCE OF --");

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
