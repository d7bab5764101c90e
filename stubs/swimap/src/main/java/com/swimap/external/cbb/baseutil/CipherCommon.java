/*
 * Stand-in for the platform's cipher text helper (com.swimap.external.cbb.baseutil.CipherCommon),
 * written from its callers in uFlight (004 SecurityUtil): plain text is UTF-8, encrypted text is
 * Base64. SecurityUtil.encryptByteToStr hands any bytes through the plain text, so a byte that is
 * not part of a UTF-8 character stands as the char U+DC80..U+DCFF of its value and comes back
 * unchanged.
 */
package com.swimap.external.cbb.baseutil;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

public final class CipherCommon {

    /** A byte b outside UTF-8 stands as the char ESCAPE + b (b is 0x80..0xFF). */
    private static final int ESCAPE = 0xDC00;

    private CipherCommon() {
    }

    /** The bytes of a plain text: UTF-8, and the byte of each char that stands for one. */
    public static byte[] decodePlainText(char[] text) {
        CharsetEncoder encoder = StandardCharsets.UTF_8.newEncoder();
        CharBuffer in = CharBuffer.wrap(text);
        ByteBuffer out = ByteBuffer.allocate(3 * text.length);
        while (encoder.encode(in, out, true).isMalformed()) {
            char c = in.get();
            out.put((byte) (c >= ESCAPE + 0x80 && c <= ESCAPE + 0xFF ? c - ESCAPE : '?'));
        }
        return Arrays.copyOf(out.array(), out.position());
    }

    /** The plain text of bytes: UTF-8 characters, and a char for each other byte. */
    public static CharSequence encodePlainText(byte[] data) {
        CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder();
        ByteBuffer in = ByteBuffer.wrap(data);
        CharBuffer out = CharBuffer.allocate(data.length);
        while (decoder.decode(in, out, true).isMalformed()) {
            out.put((char) (ESCAPE + (in.get() & 0xFF)));
        }
        return out.flip();
    }

    /** The Base64 text of encrypted bytes. */
    public static CharSequence encodeEncryptedText(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /** The encrypted bytes of a Base64 text. */
    public static byte[] decodeEncryptedText(char[] text) {
        return Base64.getDecoder().decode(decodePlainText(text));
    }
}
