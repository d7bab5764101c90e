/*
 * Hands out serial numbers from one process-wide counter under a class-level lock, cycling through
 * a fixed range.
 */
package com.huawei.uflight.tl1.internal;

public final class SerialGenerator {

    private final static int MIN_SERIAL = 1;

    private final static int MAX_SERIAL = 65535;

    private static int curSerial = MIN_SERIAL;

    private SerialGenerator() {

    }

    public synchronized static int assignSerial() {
        // The value 65535 is never returned: after 65534 is handed out, the next call wraps the
        // counter back to 1.
        if (MAX_SERIAL == curSerial) {
            reset();
        }

        return (curSerial++);
    }

    private static void reset() {
        curSerial = MIN_SERIAL;
    }

}
