/*
 * Identifies a target network element by its ID and version; equality and hash depend on the ID
 * alone.
 */
package com.huawei.uflight.qxprotocol;

/**
 * Description: the TETargetId.
 */

public class TETargetId {
    private long neID = 0;
    private long ulVersion = 0;

    public TETargetId(long neID, long version) {
        this.neID = neID;
        ulVersion = version;
    }

    /**
     * Shifts the version right by 24 bits, and the char cast keeps the low 16 bits of the result.
     * A top byte of 5, as in 0x05010000, gives type 3; any other value, such as 4 from 0x04010000,
     * gives type 2.
     */
    public int getProtocolType() {
        long neVersion = getVersion();
        neVersion >>= 24;
        char cVer = (char) neVersion;
        if (cVer == 5) {
            return 3;
        } else {
            return 2;
        }
    }

    public void setNeId(long neID) {
        this.neID = neID;
    }

    public long getNeId() {
        return neID;
    }

    public void setVersion(long ver) {
        ulVersion = ver;
    }

    public long getVersion() {
        return ulVersion;
    }

    /**
     * The version is left out, so targets with the same ID are equal even if their versions
     * differ.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof TETargetId)) {
            return false;
        }

        return this.neID == ((TETargetId)obj).neID;
    }

    public int hashCode() {
        int result = 17;
        result = 37 * result + (int)neID;
        return result;
    }
}
