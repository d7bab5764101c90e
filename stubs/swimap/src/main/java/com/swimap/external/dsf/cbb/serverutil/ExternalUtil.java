/*
 * Stand-in for the platform's server utility (com.swimap.external.dsf.cbb.serverutil.ExternalUtil),
 * written from its callers in uFlight (004 SecurityUtil): the fixed AES key of the installation.
 */
package com.swimap.external.dsf.cbb.serverutil;

import java.nio.charset.StandardCharsets;

public final class ExternalUtil {

    private static final byte[] FIXED_KEY = "uFlight-FixedKey".getBytes(StandardCharsets.US_ASCII);

    private ExternalUtil() {
    }

    /** The fixed 128-bit AES key. */
    public static byte[] getFixedKey() {
        return FIXED_KEY.clone();
    }
}
