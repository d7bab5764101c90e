package com.huawei.uflight.trapconnector.asn;

import java.io.PrintStream;
import java.math.BigInteger;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;

public class AsniFMSError implements FStruct
{
    public BigInteger lError;
    public ASNULList lDetail;
    public AsniFMSErrorSeqOf successList;
    public AsniFMSErrorSeqOf1 errorList;

    public AsniFMSError()
    {
        this.lDetail = new ASNULList();
        this.successList = null;
        this.errorList = null;
    }

    public AsniFMSError(AsniFMSError arg)
    {
        this.lError = arg.lError;
        this.lDetail = new ASNULList(arg.lDetail);
        // optional members may be absent
        this.successList = arg.successList == null ? null : new AsniFMSErrorSeqOf(arg.successList);
        this.errorList = arg.errorList == null ? null : new AsniFMSErrorSeqOf1(arg.errorList);
    }

    public void serialize(Encoder enc)
    throws FStruException
    {
        int seq_nr = enc.serializeSequence();

        enc.serializeInteger(this.lError);

        this.lDetail.serialize(enc);

        if(this.successList != null)
        {
            enc.setNextImplicit(Encoder.buildTag(2,0));

            this.successList.serialize(enc);
        }

        if(this.errorList != null)
        {
            enc.setNextImplicit(Encoder.buildTag(2,1));

            this.errorList.serialize(enc);
        }

        enc.finishedBy(seq_nr);
    }

    public void deserialize(Decoder dec)
    throws FStruException
    {
        int seq_nr = dec.deserializeSequence();

        this.lError = dec.deserializeInteger();

        this.lDetail.deserialize(dec);

        if(!dec.isNextOptional(Decoder.buildTag(2,0)))
        {
            this.successList = new AsniFMSErrorSeqOf();

            dec.setNextImplicit(Decoder.buildTag(2,0));

            this.successList.deserialize(dec);
        }

        if(!dec.isNextOptional(Decoder.buildTag(2,1)))
        {
            this.errorList = new AsniFMSErrorSeqOf1();

            dec.setNextImplicit(Decoder.buildTag(2,1));

            this.errorList.deserialize(dec);
        }

        dec.finishedBy(seq_nr);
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
