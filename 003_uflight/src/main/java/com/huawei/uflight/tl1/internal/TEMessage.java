/*
 * Abstract base for messages sent through a protocol adapter. It holds the message type, timeout,
 * login flag and a serial number that subclasses assign. Subclasses supply handleMessage and the
 * message adapter. Identity rests on the serial plus the adapter's type, so equals and hashCode
 * need a non-null protocol adapter.
 */
package com.huawei.uflight.tl1.internal;

public abstract class TEMessage {

    private TEProtocolAdapter protocolAdapter = null;

    protected TEMessageAdapter messageAdapter = null;

    private int type;

    /**
     * The only constructor overwrites this, so the default never survives construction.
     */
    private int timeOut = NEInterfaceConstants.TE_ADAPTER_DEFAULT_TIMEOUT;

    private boolean loginFlag = false;

    /**
     * Stays 0 unless a subclass assigns it, and both equals and hashCode read it.
     */
    protected long messageSerial; // NOSONAR

    public TEMessage(TEProtocolAdapter protocolAdapter, int type, int timeOut, boolean loginFlag) {
        this.protocolAdapter = protocolAdapter;
        this.type = type;
        this.timeOut = timeOut;
        this.loginFlag = loginFlag;
    }

    public abstract int handleMessage();

    public abstract TEMessageAdapter getMessageAdapter();

    public TEProtocolAdapter getProtocolAdapter() {
        return protocolAdapter;
    }

    public void setLoginFlag(boolean bLoginFlag) {
        this.loginFlag = bLoginFlag;
    }

    public boolean getLoginFlag() {
        return loginFlag;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setTimeOut(int nTimeOut) {
        this.timeOut = nTimeOut;
    }

    public int getTimeOut() {
        return timeOut;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof TEMessage))
            return false;

        TEMessage otherMsg = (TEMessage) other;
        // A null protocol adapter on either message makes this throw NullPointerException.
        return (getMessageSerial() == otherMsg.getMessageSerial()) && (getProtocolAdapter().getType() == otherMsg
                .getProtocolAdapter().getType());
    }

    @Override
    public int hashCode() {
        int result = 17;

        // The long serial is cast to int, keeping only its low 32 bits. For example, serial 5 with
        // adapter type 2 gives 37*(37*17+5)+2 = 23460.
        result = 37 * result + (int) getMessageSerial();
        result = 37 * result + getProtocolAdapter().getType();

        return result;
    }

    public long getMessageSerial() {
        return messageSerial;
    }
}
