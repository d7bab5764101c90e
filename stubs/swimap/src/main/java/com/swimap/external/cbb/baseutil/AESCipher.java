/*
 * Stand-in for the platform's AES cipher (com.swimap.external.cbb.baseutil.AESCipher),
 * written from its callers in uFlight (004 SecurityUtil): AES of the UTF-8 plain text,
 * the result as Base64 text (as chars, or as the bytes of that text).
 */
package com.swimap.external.cbb.baseutil;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AESCipher {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private AESCipher() {
    }

    /** Encrypts a plain text into Base64 text. */
    public static char[] encrypt(char[] plain, byte[] key) throws GeneralSecurityException {
        byte[] data = aes(Cipher.ENCRYPT_MODE, CipherCommon.decodePlainText(plain), key);
        return CipherCommon.encodeEncryptedText(data).toString().toCharArray();
    }

    /** Decrypts a Base64 text into the plain text. */
    public static char[] decrypt(char[] encrypted, byte[] key) throws GeneralSecurityException {
        byte[] data = aes(Cipher.DECRYPT_MODE, CipherCommon.decodeEncryptedText(encrypted), key);
        return CipherCommon.encodePlainText(data).toString().toCharArray();
    }

    /** Decrypts the bytes of a Base64 text into the bytes of the plain text. */
    public static byte[] decrypt(byte[] encrypted, byte[] key) throws GeneralSecurityException {
        char[] text = CipherCommon.encodePlainText(encrypted).toString().toCharArray();
        return aes(Cipher.DECRYPT_MODE, CipherCommon.decodeEncryptedText(text), key);
    }

    private static byte[] aes(int mode, byte[] data, byte[] key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"));
        return cipher.doFinal(data);
    }
}
