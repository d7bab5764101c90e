/*
 * Stand-in for the FStruct runtime's decoder (net.commustru.fstru), written from the generated
 * classes in uFlight (005 trapconnector.asn). It is com.ibm.asn1.ASN1Decoder under other names;
 * its errors are com.ibm.asn1.ASN1Exception, a kind of FStruException.
 */
package net.commustru.fstru;

import java.math.BigInteger;

import com.ibm.asn1.ASN1Decoder;

public class Decoder {

    private final ASN1Decoder ber;

    public Decoder(byte[] data) {
        ber = new ASN1Decoder(data);
    }

    public static int buildTag(int tagClass, int tagNumber) {
        return ASN1Decoder.makeTag(tagClass, tagNumber);
    }

    public void setNextImplicit(int tag) {
        ber.nextIsImplicit(tag);
    }

    public boolean isNextOptional(int tag) throws FStruException {
        return ber.nextIsOptional(tag);
    }

    public BigInteger deserializeInteger() throws FStruException {
        return ber.decodeInteger();
    }

    public byte[] deserializeOctetString() throws FStruException {
        return ber.decodeOctetString();
    }

    public int deserializeSequence() throws FStruException {
        return ber.decodeSequence();
    }

    public int deserializeSequenceOf() throws FStruException {
        return ber.decodeSequenceOf();
    }

    public boolean finishedBy(int nr) {
        return ber.endOf(nr);
    }
}
