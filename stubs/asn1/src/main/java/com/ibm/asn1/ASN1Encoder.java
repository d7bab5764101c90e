/*
 * Stand-in for the IBM ASN.1 runtime's BER encoder (com.ibm.asn1), written from the generated
 * ASN classes in uFlight (002, 005). Definite-length BER; a tag set by nextIsImplicit replaces the
 * universal tag of the next value (a SEQUENCE / SEQUENCE OF stays constructed).
 */
package com.ibm.asn1;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class ASN1Encoder {

    static final int NO_TAG = -1;

    /** Open constructed values; index 0 is the whole encoding. */
    private final List<ByteArrayOutputStream> parts = new ArrayList<ByteArrayOutputStream>();

    private final List<Integer> partTags = new ArrayList<Integer>();

    private int implicitTag = NO_TAG;

    public ASN1Encoder() {
        parts.add(new ByteArrayOutputStream());
        partTags.add(NO_TAG);
    }

    /** tagClass: 0 universal, 1 application, 2 context-specific, 3 private. */
    public static int makeTag(int tagClass, int tagNumber) {
        return tagClass << 24 | tagNumber;
    }

    public void nextIsImplicit(int tag) {
        implicitTag = tag;
    }

    public void encodeInteger(BigInteger value) {
        primitive(2, value.toByteArray());
    }

    public void encodeInteger(int value) {
        encodeInteger(BigInteger.valueOf(value));
    }

    public void encodeBoolean(boolean value) {
        primitive(1, new byte[] {(byte) (value ? 0xFF : 0)});
    }

    public void encodeEnumeration(int value) {
        primitive(10, BigInteger.valueOf(value).toByteArray());
    }

    public void encodeOctetString(byte[] value) {
        primitive(4, value);
    }

    public int encodeSequence() {
        partTags.add(takeTag(16));
        parts.add(new ByteArrayOutputStream());
        return parts.size() - 1;
    }

    public int encodeSequenceOf() {
        return encodeSequence();
    }

    /** Closes the SEQUENCE (OF) that encodeSequence(Of) numbered nr, and any still open in it. */
    public void endOf(int nr) {
        while (parts.size() > nr && parts.size() > 1) {
            int last = parts.size() - 1;
            byte[] content = parts.remove(last).toByteArray();
            write(parts.get(last - 1), partTags.remove(last), true, content);
        }
    }

    /** The BER of everything encoded so far. */
    public byte[] toByteArray() {
        return parts.get(0).toByteArray();
    }

    private int takeTag(int universal) {
        int tag = implicitTag == NO_TAG ? makeTag(0, universal) : implicitTag;
        implicitTag = NO_TAG;
        return tag;
    }

    private void primitive(int universal, byte[] content) {
        write(parts.get(parts.size() - 1), takeTag(universal), false, content);
    }

    private static void write(ByteArrayOutputStream out, int tag, boolean constructed, byte[] content) {
        int first = (tag >>> 24) << 6 | (constructed ? 0x20 : 0);
        int number = tag & 0xFFFFFF;
        if (number < 31) {
            out.write(first | number);
        } else {
            out.write(first | 0x1F);
            for (int shift = 21; shift > 0; shift -= 7) {
                if (number >>> shift != 0) {
                    out.write(0x80 | (number >>> shift) & 0x7F);
                }
            }
            out.write(number & 0x7F);
        }
        int length = content.length;
        if (length < 0x80) {
            out.write(length);
        } else {
            int bytes = (32 - Integer.numberOfLeadingZeros(length) + 7) / 8;
            out.write(0x80 | bytes);
            for (int i = bytes - 1; i >= 0; i--) {
                out.write(length >>> (8 * i));
            }
        }
        out.write(content, 0, length);
    }
}
