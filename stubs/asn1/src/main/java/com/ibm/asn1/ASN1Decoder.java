/*
 * Stand-in for the IBM ASN.1 runtime's BER decoder (com.ibm.asn1), written from the generated
 * ASN classes in uFlight (002, 005). Reads definite-length BER: a tag set by nextIsImplicit is
 * expected instead of the universal tag of the next value; nextIsOptional is true when the next
 * value of the current SEQUENCE is absent or carries another tag; endOf is true at the end of a
 * SEQUENCE (OF) and then closes it.
 */
package com.ibm.asn1;

import java.math.BigInteger;
import java.util.Arrays;

public class ASN1Decoder {

    private final byte[] data;

    private int pos;

    /** End offsets of the open SEQUENCE (OF) values; index 0 is the whole input. */
    private int[] ends = new int[8];

    private int depth = 1;

    private int implicitTag = ASN1Encoder.NO_TAG;

    private boolean constructed;

    public ASN1Decoder(byte[] data) {
        this.data = data;
        ends[0] = data.length;
    }

    public static int makeTag(int tagClass, int tagNumber) {
        return ASN1Encoder.makeTag(tagClass, tagNumber);
    }

    public void nextIsImplicit(int tag) {
        implicitTag = tag;
    }

    public boolean nextIsOptional(int tag) throws ASN1Exception {
        if (pos >= ends[depth - 1]) {
            return true;
        }
        int start = pos;
        int next = readTag();
        pos = start;
        return next != tag;
    }

    public BigInteger decodeInteger() throws ASN1Exception {
        return new BigInteger(primitive(2));
    }

    public int decodeIntegerAsInt() throws ASN1Exception {
        return decodeInteger().intValue();
    }

    public boolean decodeBoolean() throws ASN1Exception {
        byte[] content = primitive(1);
        if (content.length != 1) {
            throw new ASN1Exception("BOOLEAN of length " + content.length + " before offset " + pos);
        }
        return content[0] != 0;
    }

    public int decodeEnumeration() throws ASN1Exception {
        return new BigInteger(primitive(10)).intValue();
    }

    public byte[] decodeOctetString() throws ASN1Exception {
        int length = header(4, false);
        pos += length;
        return Arrays.copyOfRange(data, pos - length, pos);
    }

    public int decodeSequence() throws ASN1Exception {
        int end = header(16, true) + pos;
        if (depth == ends.length) {
            ends = Arrays.copyOf(ends, depth * 2);
        }
        ends[depth] = end;
        return depth++;
    }

    public int decodeSequenceOf() throws ASN1Exception {
        return decodeSequence();
    }

    /** True when the SEQUENCE (OF) numbered nr has no more values; it is then closed. */
    public boolean endOf(int nr) {
        if (pos < ends[nr]) {
            return false;
        }
        depth = nr;
        return true;
    }

    private byte[] primitive(int universal) throws ASN1Exception {
        int length = header(universal, false);
        if (length == 0) {
            throw new ASN1Exception("empty value of universal type " + universal + " at offset " + pos);
        }
        pos += length;
        return Arrays.copyOfRange(data, pos - length, pos);
    }

    /** Reads the tag and length of the next value and returns its length. */
    private int header(int universal, boolean wantConstructed) throws ASN1Exception {
        int expected = implicitTag == ASN1Encoder.NO_TAG ? makeTag(0, universal) : implicitTag;
        implicitTag = ASN1Encoder.NO_TAG;
        int start = pos;
        if (pos >= ends[depth - 1]) {
            throw new ASN1Exception("missing value with tag " + text(expected) + " at offset " + start);
        }
        int tag = readTag();
        if (tag != expected || constructed != wantConstructed) {
            throw new ASN1Exception("expected tag " + text(expected) + " but found " + text(tag)
                + " at offset " + start);
        }
        int length = readByte();
        if (length >= 0x80) {
            int bytes = length & 0x7F;
            if (bytes == 0 || bytes > 3) {
                throw new ASN1Exception("unsupported length form at offset " + start);
            }
            length = 0;
            while (bytes-- > 0) {
                length = length << 8 | readByte();
            }
        }
        if (length > ends[depth - 1] - pos) {
            throw new ASN1Exception("value at offset " + start + " runs past its end");
        }
        return length;
    }

    private int readTag() throws ASN1Exception {
        int first = readByte();
        constructed = (first & 0x20) != 0;
        int number = first & 0x1F;
        if (number == 0x1F) {
            number = 0;
            int b;
            do {
                b = readByte();
                number = number << 7 | b & 0x7F;
            } while ((b & 0x80) != 0 && number < 1 << 17);
        }
        return makeTag(first >>> 6, number);
    }

    private int readByte() throws ASN1Exception {
        if (pos >= ends[depth - 1]) {
            throw new ASN1Exception("truncated value at offset " + pos);
        }
        return data[pos++] & 0xFF;
    }

    private static String text(int tag) {
        return "[" + (tag >>> 24) + " " + (tag & 0xFFFFFF) + "]";
    }
}
