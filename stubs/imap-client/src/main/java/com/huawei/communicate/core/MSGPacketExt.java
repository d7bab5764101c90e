/*
 * Stand-in for the iMAP message-bus client's packet (com.huawei.communicate.core), written from
 * its callers in uFlight. On the wire a packet is: int length of what follows, the head's fields
 * in their declared order, then the body (the BER of an ASN1Type).
 */
package com.huawei.communicate.core;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MSGPacketExt {

    public MSGHead mheader;

    private final byte[] data;

    public MSGPacketExt(MSGHead head, byte[] data, int length) {
        this.mheader = head;
        this.data = null == data ? new byte[0] : data;
        head.contentLength = length;
    }

    public int getCmdCode() {
        return mheader.cmdCode;
    }

    public byte[] getData() {
        return data;
    }

    /** Writes the packet as one frame. */
    public void write(DataOutputStream out) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(frame);
        MSGHead h = mheader;
        o.writeByte(h.msgType);
        o.writeInt(h.cmdCode);
        o.writeChar(h.cmdHandle);
        o.writeChar(h.senderProcID);
        o.writeChar(h.senderProcHandle);
        o.writeByte(h.senderModule);
        o.writeInt(h.senderProcIP);
        o.writeChar(h.receiverProcID);
        o.writeChar(h.receiverProcHandle);
        o.writeByte(h.receiverModule);
        o.writeInt(data.length);
        o.write(data);
        synchronized (out) {
            out.writeInt(frame.size());
            frame.writeTo(out);
            out.flush();
        }
    }

    /** Reads one frame. */
    public static MSGPacketExt read(DataInputStream in) throws IOException {
        in.readInt();
        MSGHead h = new MSGHead();
        h.msgType = in.readByte();
        h.cmdCode = in.readInt();
        h.cmdHandle = in.readChar();
        h.senderProcID = in.readChar();
        h.senderProcHandle = in.readChar();
        h.senderModule = in.readByte();
        h.senderProcIP = in.readInt();
        h.receiverProcID = in.readChar();
        h.receiverProcHandle = in.readChar();
        h.receiverModule = in.readByte();
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        return new MSGPacketExt(h, body, body.length);
    }

    @Override
    public String toString() {
        return mheader.toString();
    }
}
