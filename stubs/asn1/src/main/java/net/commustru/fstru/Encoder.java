/*
 * Stand-in for the FStruct runtime's encoder (net.commustru.fstru), written from the generated
 * classes in uFlight (005 trapconnector.asn). It is com.ibm.asn1.ASN1Encoder under other names,
 * so both sides read each other's BER.
 */
package net.commustru.fstru;

import java.math.BigInteger;

import com.ibm.asn1.ASN1Encoder;

public class Encoder {

    private final ASN1Encoder ber = new ASN1Encoder();

    public static int buildTag(int tagClass, int tagNumber) {
        return ASN1Encoder.makeTag(tagClass, tagNumber);
    }

    public void setNextImplicit(int tag) {
        ber.nextIsImplicit(tag);
    }

    public void serializeInteger(BigInteger value) {
        ber.encodeInteger(value);
    }

    public void serializeOctetString(byte[] value) {
        ber.encodeOctetString(value);
    }

    public int serializeSequence() {
        return ber.encodeSequence();
    }

    public int serializeSequenceOf() {
        return ber.encodeSequenceOf();
    }

    public void finishedBy(int nr) {
        ber.endOf(nr);
    }

    public byte[] toByteArray() {
        return ber.toByteArray();
    }
}
