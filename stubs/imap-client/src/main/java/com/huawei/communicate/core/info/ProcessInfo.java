/*
 * Stand-in for the iMAP message-bus client's process identity (com.huawei.communicate.core.info),
 * written from its callers in uFlight: a process on the bus is (ProcID, ProcHandle).
 */
package com.huawei.communicate.core.info;

public class ProcessInfo {

    private char procID;

    private char procHandle;

    public ProcessInfo() {
    }

    public ProcessInfo(char procID, char procHandle) {
        this.procID = procID;
        this.procHandle = procHandle;
    }

    public char getProcID() {
        return procID;
    }

    public void setProcID(char procID) {
        this.procID = procID;
    }

    public char getProcHandle() {
        return procHandle;
    }

    public void setProcHandle(char procHandle) {
        this.procHandle = procHandle;
    }

    @Override
    public int hashCode() {
        return procID << 16 | procHandle;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ProcessInfo && ((ProcessInfo) obj).procID == procID
                && ((ProcessInfo) obj).procHandle == procHandle;
    }

    @Override
    public String toString() {
        return "(" + (int) procID + "," + (int) procHandle + ")";
    }
}
