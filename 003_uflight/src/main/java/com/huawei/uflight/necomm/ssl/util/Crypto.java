package com.huawei.uflight.necomm.ssl.util;

import java.io.IOException;

/**A symmetric cipher used by {@link Util} to encrypt and decrypt strings.*/
interface Crypto {

    /**
     * Encrypt {@code src}.
     *
     * @param src Plain bytes.
     * @return Encrypted bytes.
     */
    byte[] encrypt(byte[] src);

    /**
     * Decrypt {@code src}.
     *
     * @param src Encrypted bytes.
     * @return Plain bytes.
     * @throws IOException if {@code src} is not a valid cipher text.
     */
    byte[] decrypt(byte[] src) throws IOException;
}
