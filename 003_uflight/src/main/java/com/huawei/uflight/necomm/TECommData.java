/*
 * Plain holder for one datagram's payload, payload length and peer address and port, filled
 * through setters.
 */
package com.huawei.uflight.necomm;

/**
 * one UDP datagram: data, its length, and the peer address and port.
 */
public class TECommData {
    private byte[] data = null;

    /**
     * length is kept apart from data, so it can count fewer bytes than the array holds.
     */
    private int length = 0;

    private String addr = null;

    /**
     * -1 marks a port that has not been set.
     */
    private int port = -1;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public String toString() {
        // Leaves out the payload; for a fresh instance it gives "TECommData[null:-1, 0 bytes]".
        return "TECommData[" + addr + ":" + port + ", " + length + " bytes]";
    }
}
