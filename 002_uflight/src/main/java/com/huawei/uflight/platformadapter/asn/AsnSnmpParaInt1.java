/*
 * Holds one INTEGER as a BigInteger and encodes and decodes it bare, with named values 0 and 1.
 * encode and decode pass value straight through without checking it against those constants, so
 * any integer round-trips.
 */
package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

import java.io.PrintStream;
import java.math.BigInteger;

public class AsnSnmpParaInt1 implements ASN1Type
{
    public static final BigInteger IUSEGETBULKNOT = BigInteger.valueOf(0);
    public static final BigInteger IUSEGETBULK = BigInteger.valueOf(1);
    public BigInteger value;
    
    public AsnSnmpParaInt1()
    {
    }
    
    public AsnSnmpParaInt1(BigInteger arg)
    {
        this.value=arg;
    }
    
    /**
     * Shares arg's BigInteger. BigInteger values cannot change, so later changes to either wrapper
     * replace its own reference rather than alter the other.
     */
    public AsnSnmpParaInt1(AsnSnmpParaInt1 arg)
    {
        this.value=arg.value;
    }
    
    public void encode(ASN1Encoder enc) throws ASN1Exception
    {
        enc.encodeInteger(value);
    }
    
    public void decode(ASN1Decoder dec) throws ASN1Exception
    {
        value = dec.decodeInteger();
    }
    
    public void print(PrintStream os, int indent)
    {
        os.print(value.toString());
    }
    
    public void print(PrintStream os)
    {
        print(os, 0);
    }
}
