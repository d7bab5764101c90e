/*
 * Wraps a single ASN.1 INTEGER that is encoded, decoded and printed as a bare integer with no
 * enclosing sequence, so it fills exactly one element of its parent's encoding.
 */
package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

import java.io.PrintStream;
import java.math.BigInteger;

public class AsnNodeTabInt implements ASN1Type {
    /**
     * These are two named values for the field, but value is not limited to them, since encode and
     * decode accept any integer.
     */
    public static final BigInteger IOTHERDEVICE = BigInteger.valueOf(0L);
    public static final BigInteger IHWDEVICE = BigInteger.valueOf(2011L);
    public BigInteger value;

    public AsnNodeTabInt() {
    }

    public AsnNodeTabInt(BigInteger arg) {
        this.value = arg;
    }

    public AsnNodeTabInt(AsnNodeTabInt arg) {
        this.value = arg.value;
    }

    public void encode(ASN1Encoder enc) throws ASN1Exception {
        enc.encodeInteger(this.value);
    }

    public void decode(ASN1Decoder dec) throws ASN1Exception {
        this.value = dec.decodeInteger();
    }

    public void print(PrintStream os, int indent) {
        os.print(this.value.toString());
    }

    public void print(PrintStream os) {
        this.print(os, 0);
    }
}
