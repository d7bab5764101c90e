/*
 * Default protocol implementation whose methods return null or 0. The one exception is the message
 * serial counter.
 */
package com.huawei.uflight.qxprotocol;

public class TEProtocolImpl {

    private long serial = 0;

    public TEMessage handleInput(TENEInfo neInfo, byte[] bufVec) {
        return null;
    }

    public int sendMessage(TEMessage pMessage) {
        return 0;
    }

    public int checkMessageLength(byte[] data) {
        return 0;
    }

    public int checkMessageValid(byte[] bufVec, int offset, long size) {
        return 0;
    }

    public long requireMessageSerial() {
        long ulSerial = 0;
        // The counter resets when it reaches 0xffff, so values run from 0 to 0xfffe. After 0xfffe
        // is returned, the next call gives 0.
        if (serial == 0xffff) {
            serial = 0;
        }

        ulSerial = serial++;
        return ulSerial;
    }

}
