/*
 * Seals and opens byte arrays with AES-GCM under one constant key. Encrypt lets the cipher pick
 * the IV and writes the IV, then the cipher text and tag, into one array; decrypt splits that
 * array at IV_LENGTH, so the two methods must agree on this layout.
 */
package com.huawei.uflight.necomm.ssl.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**AES-GCM with a fixed key, the default crypto of {@link Util}; each cipher text starts with its random IV.*/
final class AESCrypto implements Crypto {

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    /**
     * Decrypt takes this many leading bytes as the IV without reading a length from the data, so
     * it must equal the IV length that encrypt's cipher reports.
     */
    private static final int IV_LENGTH = 12;

    private static final int TAG_BITS = 128;

    private static final SecretKeySpec KEY =
        new SecretKeySpec("uFlt.SSL.AES.Key".getBytes(StandardCharsets.US_ASCII), "AES");

    public byte[] encrypt(byte[] src) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            byte[] iv = cipher.getIV();
            // Sized as IV plus cipher text plus tag: for 5 plain bytes, getOutputSize gives 5 + 16
            // = 21, so the array is 12 + 21 = 33 bytes with the IV already copied in front.
            byte[] dst = Arrays.copyOf(iv, iv.length + cipher.getOutputSize(src.length));
            cipher.doFinal(src, 0, src.length, dst, iv.length);
            return dst;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(TRANSFORMATION + " encrypt failed", e);
        }
    }

    public byte[] decrypt(byte[] src) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Input shorter than 12 bytes makes GCMParameterSpec throw IllegalArgumentException,
            // and a wrong tag makes doFinal throw AEADBadTagException; both become the IOException
            // below.
            cipher.init(Cipher.DECRYPT_MODE, KEY, new GCMParameterSpec(TAG_BITS, src, 0, IV_LENGTH));
            return cipher.doFinal(src, IV_LENGTH, src.length - IV_LENGTH);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IOException(TRANSFORMATION + " decrypt failed", e);
        }
    }
}
