/*
 * Stand-in for the platform's cipher text helper (com.swimap.external.cbb.baseutil.CipherCommon),
 * written from its callers in uFlight (004 SecurityUtil): plain text is UTF-8,
 * encrypted text is Base64.
 */
package com.swimap.external.cbb.baseutil;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

public final class CipherCommon {

    private CipherCommon() {
    }

    /** The UTF-8 bytes of a plain text. */
    public static byte[] decodePlainText(char[] text) {
        ByteBuffer buf = StandardCharsets.UTF_8.encode(CharBuffer.wrap(text));
        return Arrays.copyOf(buf.array(), buf.limit());
    }

    /** The plain text of UTF-8 bytes. */
    public static CharSequence encodePlainText(byte[] data) {
        return StandardCharsets.UTF_8.decode(ByteBuffer.wrap(data));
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
