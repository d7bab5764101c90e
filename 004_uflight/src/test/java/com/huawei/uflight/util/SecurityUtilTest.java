/*
 * Checks SecurityUtil's Blowfish helpers as round trips: the string, byte, char and keyed-password
 * forms each decrypt back to their input, and the byte and string forms share one cipher text
 * format. Null or malformed input must yield null rather than an exception.
 */
package com.huawei.uflight.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class SecurityUtilTest {

    /**
     * Non-ASCII letters check that the text survives the conversion to bytes and back.
     */
    private static final String SECRET = "pässwörd-123";

    @Test
    public void roundTrips() {
        String encrypted = SecurityUtil.encryptByBlowfish(SECRET);
        assertNotEquals(SECRET, encrypted);
        assertEquals(SECRET, SecurityUtil.decryptByBlowfish(encrypted));

        assertEquals(SECRET, SecurityUtil.decryptByBlowfishEx(SecurityUtil.encryptByBlowfishEx(SECRET)));

        byte[] bytes = SECRET.getBytes(StandardCharsets.UTF_8);
        String fromBytes = SecurityUtil.encryptByteToStr(bytes);
        assertArrayEquals(bytes, SecurityUtil.decryptStrToByte(fromBytes));
        // NE values and passwords share one cipher text form
        assertEquals(SECRET, SecurityUtil.decryptByBlowfish(fromBytes));

        String fromChars = SecurityUtil.encryptCharToStr(SECRET.toCharArray());
        assertArrayEquals(SECRET.toCharArray(), SecurityUtil.decryptStrTochar(fromChars));

        // The key comes first; two calls with the same key and password must differ, so each
        // cipher text has a random part.
        byte[] pw = SecurityUtil.encryptPasswd("8bytekey", SECRET);
        assertFalse(new String(pw, StandardCharsets.ISO_8859_1).contains("123"));
        assertEquals(SECRET, SecurityUtil.decryptPasswd("8bytekey", pw));
        // the same password does not give the same cipher text twice
        assertFalse(Arrays.equals(pw, SecurityUtil.encryptPasswd("8bytekey", SECRET)));

        // converByte2Str and converStr2Byte must be exact inverses for arbitrary cipher bytes.
        assertArrayEquals(pw, SecurityUtil.converStr2Byte(SecurityUtil.converByte2Str(pw)));
    }

    @Test
    public void anyBytesComeBackUnchanged() {
        // Each byte value from 0 to 255 appears once, so any value that is lost or mapped onto
        // another shows up.
        byte[] all = new byte[256];
        for (int i = 0; i < all.length; i++) {
            all[i] = (byte) i;
        }
        assertArrayEquals(all, SecurityUtil.decryptStrToByte(SecurityUtil.encryptByteToStr(all)));
    }

    @Test
    public void nullOrBrokenInputGivesNull() {
        assertNull(SecurityUtil.encryptByBlowfish(null));
        assertNull(SecurityUtil.decryptStrToByte(null));
        assertNull(SecurityUtil.encryptCharToStr(null));
        // Text that is not a cipher text gives null, as does a malformed input in the next line.
        assertNull(SecurityUtil.decryptByBlowfish("not a cipher text"));
        assertNull(SecurityUtil.decryptStrTochar("AAAA"));
    }
}
