/*
 * Stand-in for the IBM ASN.1 runtime's hex helper (com.ibm.util), written from its callers in
 * uFlight (002's print methods).
 */
package com.ibm.util;

public class Hex {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static String toString(byte[] bytes) {
        StringBuilder text = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            text.append(DIGITS[(b >> 4) & 0xF]).append(DIGITS[b & 0xF]);
        }
        return text.toString();
    }
}
