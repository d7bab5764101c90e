/*
 * Stand-in for the iMAP message-bus client's message head (com.huawei.communicate.core),
 * written from its callers in uFlight. A reply carries the serial (cmdHandle) of its request.
 */
package com.huawei.communicate.core;

public class MSGHead {

    /** A process announces itself to the router. */
    public static final byte REGISTER = 0;

    /** A request (or a one-way message) to a process. */
    public static final byte REQUEST = 1;

    /** A reply: matched to its request by cmdHandle. */
    public static final byte RESPONSE = 2;

    public byte msgType = REQUEST;

    public int cmdCode;

    /** The serial of the request; 0 lets the sending proxy choose one. */
    public char cmdHandle;

    public char senderProcID;

    public char senderProcHandle;

    public byte senderModule;

    public int senderProcIP;

    public char receiverProcID;

    public char receiverProcHandle;

    public byte receiverModule;

    public int contentLength;

    @Override
    public String toString() {
        return "MSGHead[type=" + msgType + ", cmd=" + cmdCode + ", serial=" + (int) cmdHandle + ", from=("
                + (int) senderProcID + "," + (int) senderProcHandle + "," + senderModule + "), to=("
                + (int) receiverProcID + "," + (int) receiverProcHandle + "," + receiverModule + "), length="
                + contentLength + "]";
    }
}
