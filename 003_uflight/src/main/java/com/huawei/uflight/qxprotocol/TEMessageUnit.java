/*
 * Value key that identifies a message by its serial and protocol type, and is equal to another key
 * only when both fields match.
 */
package com.huawei.uflight.qxprotocol;

public class TEMessageUnit
{
    public long ulMessageSerial;
    public int protocolType;
    public TEMessageUnit(){}
    
    public TEMessageUnit(long lSerial, int Type)
    {
        this.ulMessageSerial = lSerial;
        this.protocolType = Type;
    }
    public boolean equals(Object obj)
    {
        if (!(obj instanceof TEMessageUnit))
            return false;
        return (ulMessageSerial == ((TEMessageUnit) obj).ulMessageSerial
                && protocolType == ((TEMessageUnit) obj).protocolType);
    }
    public int hashCode()
    {
        int result = 17;
        // Keeps only the low 32 bits of the serial. Example: serial 5 and type 2 give 37*17+5=634,
        // then 37*634+2=23460.
        result = 37 * result + (int) ulMessageSerial;
        result = 37 * result + protocolType;
        return result;
    }
}
