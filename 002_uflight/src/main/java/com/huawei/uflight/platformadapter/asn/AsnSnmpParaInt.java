/*
 * Wraps one ASN.1 INTEGER in a BigInteger and reads and writes it as a bare INTEGER, with no
 * enclosing SEQUENCE, so it can sit directly as an element inside another structure. The constants
 * name the values 0 through 3, but encode never checks value against them, so any integer passes
 * through.
 */
package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

import java.io.PrintStream;
import java.math.BigInteger;

public class AsnSnmpParaInt implements ASN1Type
{
    public static final BigInteger VERSION1 = BigInteger.valueOf(0);
    public static final BigInteger VERSION2C = BigInteger.valueOf(1);
    public static final BigInteger VERSION2STERN = BigInteger.valueOf(2);
    public static final BigInteger VERSION3 = BigInteger.valueOf(3);
    public BigInteger value;
    
    public AsnSnmpParaInt()
    {
    }
    
    public AsnSnmpParaInt(BigInteger arg)
    {
        this.value=arg;
    }
    
    public AsnSnmpParaInt(AsnSnmpParaInt arg)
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
        // Ignores indent and prints only the number.
        os.print(value.toString());
    }
    
    public void print(PrintStream os)
    {
        print(os, 0);
    }
}
