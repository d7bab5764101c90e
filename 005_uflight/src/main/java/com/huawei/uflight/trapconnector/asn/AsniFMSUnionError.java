package com.huawei.uflight.trapconnector.asn;

import java.io.IOException;
import java.io.PrintStream;
import java.math.BigInteger;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;
import net.commustru.util.FormatedOutputStream;

public class AsniFMSUnionError implements FStruct
{
    public BigInteger lSerialNo;
    public BigInteger lSessionID;
    public BigInteger lErrorCode;
    public BigInteger ucOPType;
    public byte[] strDetail;
    public byte[] strReserved;

    public AsniFMSUnionError()
    {
        this.strDetail = null;
        this.strReserved = null;
    }

    public AsniFMSUnionError(AsniFMSUnionError arg)
    {
        this.lSerialNo = arg.lSerialNo;
        this.lSessionID = arg.lSessionID;
        this.lErrorCode = arg.lErrorCode;
        this.ucOPType = arg.ucOPType;
        // optional members may be absent
        if(arg.strDetail != null)
        {
            this.strDetail = new byte[arg.strDetail.length];
            System.arraycopy(arg.strDetail, 0, this.strDetail, 0,
                             arg.strDetail.length);
        }
        if(arg.strReserved != null)
        {
            this.strReserved = new byte[arg.strReserved.length];
            System.arraycopy(arg.strReserved, 0, this.strReserved, 0,
                             arg.strReserved.length);
        }
    }

    public void serialize(Encoder enc)
    throws FStruException
    {
        int seq_nr = enc.serializeSequence();

        enc.serializeInteger(this.lSerialNo);

        enc.serializeInteger(this.lSessionID);

        enc.serializeInteger(this.lErrorCode);

        enc.serializeInteger(this.ucOPType);

        if(this.strDetail != null)
        {
            enc.setNextImplicit(Encoder.buildTag(2,0));

            enc.serializeOctetString(this.strDetail);
        }

        if(this.strReserved != null)
        {
            enc.setNextImplicit(Encoder.buildTag(2,1));

            enc.serializeOctetString(this.strReserved);
        }

        enc.finishedBy(seq_nr);
    }

    public void deserialize(Decoder dec)
    throws FStruException
    {
        int seq_nr = dec.deserializeSequence();

        this.lSerialNo = dec.deserializeInteger();

        this.lSessionID = dec.deserializeInteger();

        this.lErrorCode = dec.deserializeInteger();

        this.ucOPType = dec.deserializeInteger();

        if(!dec.isNextOptional(Decoder.buildTag(2,0)))
        {
            dec.setNextImplicit(Decoder.buildTag(2,0));

            this.strDetail = dec.deserializeOctetString();
        }

        if(!dec.isNextOptional(Decoder.buildTag(2,1)))
        {
            dec.setNextImplicit(Decoder.buildTag(2,1));

            this.strReserved = dec.deserializeOctetString();
        }

        dec.finishedBy(seq_nr);
    }

    public void print(PrintStream os, int indent)
    {
        os.println("{ -- SEQUENCE --");

        for(int ii = 0; ii < indent + 2; ++ii) os.print(' ');
        os.print("lSerialNo = ");
        os.print(this.lSerialNo.toString());
        os.println(',');

        for(int ii = 0; ii < indent + 2; ++ii) os.print(' ');
        os.print("lSessionID = ");
        os.print(this.lSessionID.toString());
        os.println(',');

        for(int ii = 0; ii < indent + 2; ++ii) os.print(' ');
        os.print("lErrorCode = ");
        os.print(this.lErrorCode.toString());
        os.println(',');

        for(int ii = 0; ii < indent + 2; ++ii) os.print(' ');
        os.print("ucOPType = ");
        os.print(this.ucOPType.toString());
        os.println(',');

        if(this.strDetail != null) for(int ii = 0; ii < indent + 2; ++ii)
                                           os.print(' ');

        if(this.strDetail != null) os.print("strDetail = ");

        if(this.strDetail != null)
        {
            try
            {
                new FormatedOutputStream(os).write(this.strDetail);
            }
            catch(IOException ex)
            {
                os.print("( unprintable OCTET STRING value )");
            }
        }

        os.println(',');

        if(this.strReserved != null) for(int ii = 0; ii < indent + 2; ++ii)
                                             os.print(' ');

        if(this.strReserved != null) os.print("strReserved = ");

        if(this.strReserved != null)
        {
            try
            {
                new FormatedOutputStream(os).write(this.strReserved);
            }
            catch(IOException ex)
            {
                os.print("( unprintable OCTET STRING value )");
            }
        }

        os.println();

        for(int ii = 0; ii < indent; ++ii) os.print(' ');
        os.print('}');
    }

    public void print(PrintStream os)
    {
        this.print(os, 0);
    }
}
