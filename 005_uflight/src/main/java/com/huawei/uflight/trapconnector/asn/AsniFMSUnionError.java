/*
 * One ASN.1 SEQUENCE of four mandatory integers, followed by two optional octet strings: strDetail
 * with tag (2,0) and strReserved with tag (2,1). It is the element type of the SEQUENCE OF lists
 * here: those lists construct it empty and call decode, or call encode and print on each element.
 * Every method treats a null optional string as absent.
 */
package com.huawei.uflight.trapconnector.asn;

import java.io.IOException;
import java.io.PrintStream;
import java.math.BigInteger;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;
import com.ibm.util.HexOutputStream;

public class AsniFMSUnionError implements ASN1Type
{
    public BigInteger lSerialNo;
    public BigInteger lSessionID;
    public BigInteger lErrorCode;
    public BigInteger ucOPType;
    public byte[] strDetail;
    public byte[] strReserved;

    /**
     * Both optional strings start absent. The four integers stay null until decode runs or the
     * caller sets them.
     */
    public AsniFMSUnionError()
    {
        this.strDetail = null;
        this.strReserved = null;
    }

    /**
     * The four BigInteger values are shared, which is harmless because BigInteger is immutable.
     * Any present byte array is copied, so the copy owns its own bytes.
     */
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

    public void encode(ASN1Encoder enc)
    throws ASN1Exception
    {
        int seq_nr = enc.encodeSequence();

        enc.encodeInteger(this.lSerialNo);

        enc.encodeInteger(this.lSessionID);

        enc.encodeInteger(this.lErrorCode);

        enc.encodeInteger(this.ucOPType);

        // The optional strings are emitted in tag order, (2,0) then (2,1), each only when
        // non-null. An empty but non-null array is still emitted, as a present string of length
        // zero.
        if(this.strDetail != null)
        {
            enc.nextIsImplicit(ASN1Encoder.makeTag(2,0));

            enc.encodeOctetString(this.strDetail);
        }

        if(this.strReserved != null)
        {
            enc.nextIsImplicit(ASN1Encoder.makeTag(2,1));

            enc.encodeOctetString(this.strReserved);
        }

        enc.endOf(seq_nr);
    }

    public void decode(ASN1Decoder dec)
    throws ASN1Exception
    {
        int seq_nr = dec.decodeSequence();

        this.lSerialNo = dec.decodeInteger();

        this.lSessionID = dec.decodeInteger();

        this.lErrorCode = dec.decodeInteger();

        this.ucOPType = dec.decodeInteger();

        // Each optional string is read only when nextIsOptional returns false for its tag.
        // Otherwise the field keeps its previous value, which is null on a freshly constructed
        // object.
        if(!dec.nextIsOptional(ASN1Decoder.makeTag(2,0)))
        {
            dec.nextIsImplicit(ASN1Decoder.makeTag(2,0));

            this.strDetail = dec.decodeOctetString();
        }

        if(!dec.nextIsOptional(ASN1Decoder.makeTag(2,1)))
        {
            dec.nextIsImplicit(ASN1Decoder.makeTag(2,1));

            this.strReserved = dec.decodeOctetString();
        }

        dec.endOf(seq_nr);
    }

    /**
     * Members are printed at indent + 2, and the closing brace at indent with no trailing newline.
     * A null integer field makes its toString call throw NullPointerException.
     */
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

        // When strDetail is absent, only its comma is printed, leaving a line that holds a single
        // ','.
        if(this.strDetail != null) for(int ii = 0; ii < indent + 2; ++ii)
                                           os.print(' ');

        if(this.strDetail != null) os.print("strDetail = ");

        if(this.strDetail != null)
        {
            try
            {
                new HexOutputStream(os).write(this.strDetail);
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
                new HexOutputStream(os).write(this.strReserved);
            }
            catch(IOException ex)
            {
                os.print("( unprintable OCTET STRING value )");
            }
        }

        // Example at indent 0 with both strings absent: after the ucOPType line come a line with a
        // lone ',', an empty line, and then '}'.
        os.println();

        for(int ii = 0; ii < indent; ++ii) os.print(' ');
        os.print('}');
    }

    public void print(PrintStream os)
    {
        this.print(os, 0);
    }
}
