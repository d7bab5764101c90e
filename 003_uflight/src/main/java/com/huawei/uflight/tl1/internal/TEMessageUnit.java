/*
 * Names a message by serial and protocol type, with value equality so sink lists can find and
 * remove units by content.
 */
package com.huawei.uflight.tl1.internal;

public class TEMessageUnit {

    public long msgSerial;

    public int protocolType;

    public TEMessageUnit() {}

    public TEMessageUnit(long lSerial, int Type) {
        this.msgSerial = lSerial;
        this.protocolType = Type;
    }

    /**
     * Two instances are equal when both serial and protocol type are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TEMessageUnit)) {
            return false;
        }

        TEMessageUnit other = (TEMessageUnit) obj;
        return (this.msgSerial == other.msgSerial && this.protocolType == other.protocolType);
    }

    @Override
    public int hashCode() {
        int result = 17;
        // The cast keeps only the low 32 bits of the serial, so serials differing above them
        // collide here, while equals still tells them apart.
        result = 37 * result + (int) this.msgSerial;
        result = 37 * result + this.protocolType;
        return result;
    }
}
