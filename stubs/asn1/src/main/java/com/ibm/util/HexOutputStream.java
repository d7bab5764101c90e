/*
 * Stand-in for the IBM ASN.1 runtime's hex printing stream (com.ibm.util), written from its
 * callers in uFlight (002's print methods): each byte written goes out as two hex digits.
 */
package com.ibm.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class HexOutputStream extends FilterOutputStream {

    public HexOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void write(int b) throws IOException {
        byte[] digits = Hex.toString(new byte[] {(byte) b}).getBytes("US-ASCII");
        out.write(digits, 0, 2);
    }
}
