package com.huawei.uflight.trapconnector.asn;

import java.io.PrintStream;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;

public class AsniFMSUnionErrorSruct implements FStruct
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

    public AsniFMSUnionErrorSruct(AsniFMSUnionErrorSruct arg)
    {
        this.errorCode = new AsniFMSError(arg.errorCode);
        this.successList = new AsniFMSUnionErrorSructSeqOf(arg.successList);
        this.errorList = new AsniFMSUnionErrorSructSeqOf1(arg.errorList);
    }

    public void serialize(Encoder enc)
    throws FStruException
    {
        int seq_nr = enc.serializeSequence();

        this.errorCode.serialize(enc);

        this.successList.serialize(enc);

        this.errorList.serialize(enc);

        enc.finishedBy(seq_nr);
    }

    public void deserialize(Decoder dec)
    throws FStruException
    {
        int seq_nr = dec.deserializeSequence();

        this.errorCode.deserialize(dec);

        this.successList.deserialize(dec);

        this.errorList.deserialize(dec);

        dec.finishedBy(seq_nr);
    }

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
