/*
 * Carries a success flag plus an optional integer code and optional reason bytes as an ASN.1
 * SEQUENCE. In memory, absence is marked by sentinels: retCode of -1 and reason of null. encode
 * omits absent fields and gives each present optional field its own implicit tag, and decode uses
 * those tags to tell which fields are present. Both sides must therefore keep the same field order
 * and tags.
 */
package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;
import com.ibm.util.HexOutputStream;

import java.io.IOException;
import java.io.PrintStream;

public class AsnSingleReturn implements ASN1Type
{
    public boolean isSuccess; /* BOOLEAN */
    /**
     * -1 means absent: a code of -1 is never encoded, and after decode the field stays -1 when no
     * element with tag (2,0) follows the flag.
     */
    public int retCode = -1; /* INTEGER */
    public byte[] reason = null; /* OCTET STRING */
    
    public AsnSingleReturn()
    {
    }
    
    /**
     * Copies reason into a new array so the two objects never share its bytes; a null reason stays
     * null.
     */
    public AsnSingleReturn(AsnSingleReturn arg)
    {
        isSuccess=arg.isSuccess;
        retCode=arg.retCode;
        if ( arg.reason != null )
        {
            reason = new byte[arg.reason.length];
            System.arraycopy(arg.reason,0,reason,0,arg.reason.length);
        }
    }
    
    public void encode(ASN1Encoder enc) throws ASN1Exception
    {
        int seq_nr = enc.encodeSequence();
        enc.encodeBoolean(isSuccess);
        // Example: retCode 7 is written under tag (2,0), while retCode -1 writes nothing for this
        // field.
        if ( retCode != -1 )
        {
            enc.nextIsImplicit(ASN1Encoder.makeTag(2,
                    0));
            enc.encodeInteger(retCode);
        }
        if ( reason != null )
        {
            enc.nextIsImplicit(ASN1Encoder.makeTag(2,
                    1));
            enc.encodeOctetString(reason);
        }
        enc.endOf(seq_nr);
    }
    
    public void decode(ASN1Decoder dec) throws ASN1Exception
    {
        int seq_nr = dec.decodeSequence();
        isSuccess = dec.decodeBoolean();
        // Each optional field is read only when nextIsOptional returns false for its tag;
        // otherwise the field keeps whatever value this object already held.
        if (!dec.nextIsOptional(ASN1Decoder.makeTag(2, 0)))
        {
            dec.nextIsImplicit(ASN1Decoder.makeTag(2, 0));
            retCode = dec.decodeIntegerAsInt();
        }
        if (!dec.nextIsOptional(ASN1Decoder.makeTag(2,
                1)))
        {
            dec.nextIsImplicit(ASN1Decoder.makeTag(2,
                    1));
            reason = dec.decodeOctetString();
        }
        dec.endOf(seq_nr);
    }
    
    public void print(PrintStream os, int indent)
    {
        os.println("-- asn file name: AsnSingleReturn --");
        os.println("{ -- SEQUENCE --");
        for ( int ii=0; ii < (indent+2); ii++ )
            os.print(' ');
        os.print("isSuccess = ");
        os.print(isSuccess);
        os.println(',');
        if ( retCode != -1 )
        {
            for ( int ii=0; ii < (indent+2); ii++ )
                os.print(' ');
            os.print("retCode = ");
            os.print(retCode);
        }
        os.println(',');
        if ( reason != null )
        {
            for ( int ii=0; ii < (indent+2); ii++ )
                os.print(' ');
            os.print("reason = ");
            try
            {
                // The bytes go out through a HexOutputStream wrapped around os; on an IOException,
                // placeholder text is printed instead.
                HexOutputStream hos = new HexOutputStream(os);
                hos.write(reason);
            }
            catch (IOException ex)
            {
                os.print("( unprintable OCTET STRING value )");
            }
        }
        os.println();
        for ( int ii=0; ii < indent; ii++ )
            os.print(' ');
        os.print('}');
    }
    
    public void print(PrintStream os)
    {
        print(os, 0);
    }
}
