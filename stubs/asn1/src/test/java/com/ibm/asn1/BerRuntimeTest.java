package com.ibm.asn1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.PrintStream;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/** Round trips through structures shaped like the generated classes of 005 and 002. */
public class BerRuntimeTest {

    /** Like AsnTrapServerStruct: SEQUENCE with an optional [0] IMPLICIT INTEGER. */
    static class Item implements ASN1Type {
        BigInteger id;
        byte[] name;
        BigInteger port;

        public void encode(ASN1Encoder enc) throws ASN1Exception {
            int seq_nr = enc.encodeSequence();
            enc.encodeInteger(id);
            enc.encodeOctetString(name);
            if (port != null) {
                enc.nextIsImplicit(ASN1Encoder.makeTag(2, 0));
                enc.encodeInteger(port);
            }
            enc.endOf(seq_nr);
        }

        public void decode(ASN1Decoder dec) throws ASN1Exception {
            int seq_nr = dec.decodeSequence();
            id = dec.decodeInteger();
            name = dec.decodeOctetString();
            if (!dec.nextIsOptional(ASN1Decoder.makeTag(2, 0))) {
                dec.nextIsImplicit(ASN1Decoder.makeTag(2, 0));
                port = dec.decodeInteger();
            }
            dec.endOf(seq_nr);
        }

        public void print(PrintStream os, int indent) { }

        public void print(PrintStream os) { }
    }

    /** Like AsniFMSUnionErrorSruct: INTEGER, then an optional [1] IMPLICIT SEQUENCE OF Item. */
    static class Outer implements ASN1Type {
        BigInteger count;
        Vector<Item> items;

        public void encode(ASN1Encoder enc) throws ASN1Exception {
            int seq_nr = enc.encodeSequence();
            enc.encodeInteger(count);
            if (items != null) {
                enc.nextIsImplicit(ASN1Encoder.makeTag(2, 1));
                int seq_of_nr = enc.encodeSequenceOf();
                for (Item item : items) {
                    item.encode(enc);
                }
                enc.endOf(seq_of_nr);
            }
            enc.endOf(seq_nr);
        }

        public void decode(ASN1Decoder dec) throws ASN1Exception {
            int seq_nr = dec.decodeSequence();
            count = dec.decodeInteger();
            if (!dec.nextIsOptional(ASN1Decoder.makeTag(2, 1))) {
                items = new Vector<Item>();
                dec.nextIsImplicit(ASN1Decoder.makeTag(2, 1));
                int seq_of_nr = dec.decodeSequenceOf();
                while (!dec.endOf(seq_of_nr)) {
                    Item tmp = new Item();
                    tmp.decode(dec);
                    items.addElement(tmp);
                }
            }
            dec.endOf(seq_nr);
        }

        public void print(PrintStream os, int indent) { }

        public void print(PrintStream os) { }
    }

    /** The same Outer written the 002 way (INTEGER given as int). */
    static class AsnOuter implements ASN1Type {
        int count;
        int[] ids;
        byte[][] names;

        public void encode(ASN1Encoder enc) throws ASN1Exception {
            int seq_nr = enc.encodeSequence();
            enc.encodeInteger(count);
            enc.nextIsImplicit(ASN1Encoder.makeTag(2, 1));
            int seq_of_nr = enc.encodeSequenceOf();
            for (int i = 0; i < ids.length; i++) {
                int item_nr = enc.encodeSequence();
                enc.encodeInteger(ids[i]);
                enc.encodeOctetString(names[i]);
                enc.endOf(item_nr);
            }
            enc.endOf(seq_of_nr);
            enc.endOf(seq_nr);
        }

        public void decode(ASN1Decoder dec) throws ASN1Exception {
        }

        public void print(PrintStream os, int indent) { }

        public void print(PrintStream os) { }
    }

    private static Item item(int id, byte[] name, Integer port) {
        Item item = new Item();
        item.id = BigInteger.valueOf(id);
        item.name = name;
        item.port = port == null ? null : BigInteger.valueOf(port);
        return item;
    }

    private static Outer roundTrip(Outer outer) throws ASN1Exception {
        ASN1Encoder enc = new ASN1Encoder();
        outer.encode(enc);
        Outer back = new Outer();
        back.decode(new ASN1Decoder(enc.toByteArray()));
        return back;
    }

    @Test
    public void implicitOptionalAndSequenceOfRoundTrip() throws ASN1Exception {
        byte[] longName = new byte[300];
        Arrays.fill(longName, (byte) 'x');
        Outer outer = new Outer();
        outer.count = new BigInteger("-4294967296");
        outer.items = new Vector<Item>(Arrays.asList(item(7, "rcv".getBytes(), 162), item(200, longName, null)));

        Outer back = roundTrip(outer);
        assertEquals(outer.count, back.count);
        assertEquals(2, back.items.size());
        assertEquals(BigInteger.valueOf(7), back.items.get(0).id);
        assertArrayEquals("rcv".getBytes(), back.items.get(0).name);
        assertEquals(BigInteger.valueOf(162), back.items.get(0).port);
        assertEquals(BigInteger.valueOf(200), back.items.get(1).id);
        assertArrayEquals(longName, back.items.get(1).name);
        assertNull(back.items.get(1).port);

        outer.items = null;
        assertNull(roundTrip(outer).items);
    }

    @Test
    public void bigIntegerSideReadsIntEncodedBytes() throws Exception {
        AsnOuter asn = new AsnOuter();
        asn.count = 2;
        asn.ids = new int[] {-1, 65536};
        asn.names = new byte[][] {"a".getBytes(), new byte[0]};
        ASN1Encoder enc = new ASN1Encoder();
        asn.encode(enc);

        Outer back = new Outer();
        back.decode(new ASN1Decoder(enc.toByteArray()));
        assertEquals(BigInteger.valueOf(2), back.count);
        assertEquals(BigInteger.valueOf(-1), back.items.get(0).id);
        assertEquals(BigInteger.valueOf(65536), back.items.get(1).id);
        assertArrayEquals(new byte[0], back.items.get(1).name);
        assertNull(back.items.get(1).port);
    }

    @Test
    public void malformedInputFailsWithASN1Exception() throws ASN1Exception {
        Outer outer = new Outer();
        outer.count = BigInteger.ONE;
        outer.items = new Vector<Item>(Arrays.asList(item(1, "n".getBytes(), 2)));
        ASN1Encoder enc = new ASN1Encoder();
        outer.encode(enc);
        byte[] bytes = enc.toByteArray();

        byte[][] bad = {
            Arrays.copyOf(bytes, bytes.length - 1),              // truncated
            {0x30, 0x03, 0x04, 0x01, 0x05},                      // OCTET STRING where INTEGER is due
            {0x30, 0x00},                                        // required INTEGER missing
        };
        for (byte[] b : bad) {
            try {
                new Outer().decode(new ASN1Decoder(b));
                fail("decoded " + Arrays.toString(b));
            } catch (ASN1Exception expected) {
                // the decoder names the fault
            }
        }
    }
}
