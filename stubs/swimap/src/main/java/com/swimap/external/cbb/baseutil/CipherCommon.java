/*
 * Stand-in for the platform's cipher text helper (com.swimap.external.cbb.baseutil.CipherCommon),
 * written from its callers in uFlight (004 SecurityUtil): plain text is UTF-8, encrypted text is
 * Base64. SecurityUtil.encryptByteToStr hands any bytes through the plain text, so a byte that is
 * not part of a UTF-8 character stands as the char U+DC80..U+DCFF of its value and comes back
 * unchanged.
 */
package com.swimap.external.cbb.baseutil;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class CipherCommon {

    /** A byte b outside UTF-8 stands as the char ESCAPE + b (b is 0x80..0xFF). */
    private static final int ESCAPE = 0xDC00;

    private CipherCommon() {
    }

    /** The bytes of a plain text: UTF-8, and the byte of each char that stands for one. */
    public static byte[] decodePlainText(char[] text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int start = 0;
        for (int i = 0; i <= text.length; i++) {
            boolean escaped = i < text.length && text[i] >= ESCAPE + 0x80 && text[i] <= ESCAPE + 0xFF
                    && (0 == i || !Character.isHighSurrogate(text[i - 1]));
            if (escaped || i == text.length) {
                out.writeBytes(new String(text, start, i - start).getBytes(StandardCharsets.UTF_8));
                if (escaped) {
                    out.write(text[i] - ESCAPE);
                }
                start = i + 1;
            }
        }
        return out.toByteArray();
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
