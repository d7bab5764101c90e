/*
 * Encrypts and decrypts byte arrays with DES in ECB mode and PKCS5 padding under one key that is
 * fixed in the class. Each call builds and initialises its own Cipher, so calls share no cipher
 * state. An encryption failure is thrown unchecked as IllegalStateException, while a decryption
 * failure becomes an IOException.
 */
package com.huawei.uflight.necomm.ssl.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**DES with a fixed key, the default crypto of {@link Util}.*/
final class DESCrypto implements Crypto {

    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    private static final SecretKeySpec KEY =
        new SecretKeySpec("uFlt.SSL".getBytes(StandardCharsets.US_ASCII), "DES");

    public byte[] encrypt(byte[] src) {
        try {
            return cipher(Cipher.ENCRYPT_MODE).doFinal(src);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(TRANSFORMATION + " encrypt failed", e);
        }
    }

    public byte[] decrypt(byte[] src) throws IOException {
        try {
            return cipher(Cipher.DECRYPT_MODE).doFinal(src);
        } catch (GeneralSecurityException e) {
            // A wrong input length or bad padding in src ends up here, wrapped as the cause of the
            // IOException.
            throw new IOException(TRANSFORMATION + " decrypt failed", e);
        }
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, KEY);
        return cipher;
    }
}
