/*
 * Base protocol adapter that stores a protocol type and a TEProtocolImpl. Input parsing and
 * message serials are passed to that implementation. Cancelling and handling messages return 0 by
 * default, and destroy does nothing.
 */
package com.huawei.uflight.qxprotocol;

/**
 * Description: The protocol adapter
 */

public class TEProtocolAdapter {
    protected TEProtocolImpl m_pProtocolImpl = null;
    protected int protocolType;

    public TEProtocolAdapter(int type, TEProtocolImpl pImpl) {
        protocolType = type;
        m_pProtocolImpl = pImpl;
    }

    public int cancelMessage(TEMessage pMessage) {
        return 0;
    }

    public int handleMessage(TEMessage pMessage) {
        return 0;
    }

    public TEAdapterManager adapterManagerInstance() {
        return TEAdapterManager.instance();
    }
    
    /**
     * Package-private: only classes in this package can pass raw input through the adapter.
     */
    TEMessage handleInput(TENEInfo neInfo, byte[] bufVec) {
        return implInstance().handleInput(neInfo,bufVec);
    }

    public long requireMessageSerial() {
        return implInstance().requireMessageSerial();
    }

    public void destroy() {
    }

    public int getType() {
        return protocolType;
    }

    public TEProtocolImpl implInstance() {
        return m_pProtocolImpl;
    }

}
