/*
 * Acts as a Qx NE on a loopback socket for Qx5Test. serve reads each 16-byte packet head, with
 * type at offset 8 and body length at offset 10. It answers NMID request packets, answers the
 * login version query, and passes the data of other type-0 frames to handleCommands. Whatever it
 * receives goes into blocking queues that the test polls, and answers come from responder.
 * sendFrame and sendPacket share one stream and the frame serial, and are synchronized so report
 * calls and the serving loop don't interleave their writes.
 */
package com.huawei.uflight.qxprotocol;

import com.huawei.uflight.necomm.LoopbackPeer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Function;

/**
 * A small Qx NE: 16-byte packet head, 10-byte frame head, Qx5 data. It grants the NMID
 * (104 -> 103), answers the QX4 login with its version and Qx5 commands with the responder's result.
 */
class QxPeer extends LoopbackPeer {
    /**
     * Written into every Qx5 block and into the login answer; tests compare getNeVersion with it.
     */
    static final int NE_VERSION = 0x05010000;

    /** one Qx5 command received from the NMS */
    static final class Cmd {
        long serial;
        int control;
        int code;
        byte[] para;
    }

    final int phyId;
    final BlockingQueue<Integer> nmidRequests = new LinkedBlockingQueue<Integer>();
    final BlockingQueue<Long> logins = new LinkedBlockingQueue<Long>();
    final BlockingQueue<Cmd> commands = new LinkedBlockingQueue<Cmd>();
    /** result code (2 bytes) and parameters to answer a command with, null: no answer */
    volatile Function<Cmd, byte[]> responder = cmd -> null;
    /**
     * Set once serve starts, so report needs a connected client.
     */
    private DataOutputStream out;
    /**
     * Frame serial written as a short into each frame head and raised per frame, so it wraps after
     * 65535.
     */
    private int packetSerial = 0;

    QxPeer(int phyId) throws IOException {
        this.phyId = phyId;
    }

    @Override
    protected void serve(DataInputStream in, DataOutputStream out) throws IOException {
        this.out = out;
        byte[] head = new byte[16];
        while (true) {
            in.readFully(head);
            int type = ByteBuffer.wrap(head).getShort(8) & 0xffff;
            ByteBuffer body = ByteBuffer.allocate(ByteBuffer.wrap(head).getShort(10) & 0xffff);
            in.readFully(body.array());
            // A type 104 packet gets a type 103 reply with a four-byte zero body; its first body
            // byte is recorded as the requested NMID.
            if (type == 104) {
                nmidRequests.add(body.get(0) & 0xff);
                sendPacket(103, new byte[4]);
            } else if (type == 0 && body.capacity() == 49 && (body.getShort(18) & 0xffff) == 0xFDDD) {
                // QX4 login: answer the version query with the command serial it carries
                long serial = body.getInt(14) & 0xffffffffL;
                logins.add(serial);
                // The answer has 18 bytes: the version, the query's serial, 0xFDDD, then eight
                // zero bytes.
                sendFrame(ByteBuffer.allocate(18).putInt(NE_VERSION).putInt((int) serial).putShort((short) 0xFDDD).array());
            } else if (type == 0 && body.get(1) == 0) {
                // The frame data starts after the 10-byte frame head; its length is the short at
                // offset 6.
                handleCommands(ByteBuffer.wrap(body.array(), 10, body.getShort(6) & 0xffff));
            }
        }
    }

    private void handleCommands(ByteBuffer data) throws IOException {
        // Each command: unsigned 32-bit serial, control, code, then a 4-byte length and that many
        // parameter bytes.
        data.getInt(); // NE version
        // More than one byte left means another command; a lone trailing byte, like the 0 that qx5
        // appends, ends the loop.
        while (data.remaining() > 1) {
            Cmd cmd = new Cmd();
            cmd.serial = data.getInt() & 0xffffffffL;
            cmd.control = data.getShort() & 0xffff;
            cmd.code = data.getShort() & 0xffff;
            cmd.para = new byte[data.getInt()];
            data.get(cmd.para);
            // The command is queued before responder runs, so a test sees it even when no answer
            // is sent.
            commands.add(cmd);
            byte[] answer = responder.apply(cmd);
            if (answer != null) {
                sendFrame(qx5(cmd.serial, cmd.control, cmd.code, answer));
            }
        }
    }

    /** a report from the NE: command code and its parameters */
    void report(int code, byte[] params) throws IOException {
        // Serial and control are 0, since a report answers no command.
        sendFrame(qx5(0, 0, code, params));
    }

    private static byte[] qx5(long serial, int control, int code, byte[] para) {
        // 4 version bytes, 12 bytes for serial, control, code and length, the parameters and a
        // trailing zero; {0, 7} gives 19 bytes.
        return ByteBuffer.allocate(4 + 12 + para.length + 1).putInt(NE_VERSION).putInt((int) serial)
            .putShort((short) control).putShort((short) code).putInt(para.length).put(para).put((byte) 0).array();
    }

    private synchronized void sendFrame(byte[] data) throws IOException {
        // Frame head of 10 bytes: short 0, serial, byte 0, byte 1, data length, short 0. Byte 1 of
        // this head is 0 and the length sits at offset 6, as serve reads them.
        sendPacket(0, ByteBuffer.allocate(10 + data.length).putShort((short) 0).putShort((short) packetSerial++)
            .put((byte) 0).put((byte) 1).putShort((short) data.length).putShort((short) 0).put(data).array());
    }

    private synchronized void sendPacket(int type, byte[] body) throws IOException {
        // Packet head of 16 bytes: int 0, phyId, type, body length, int 0, with type at offset 8
        // and length at offset 10.
        out.write(ByteBuffer.allocate(16 + body.length).putInt(0).putInt(phyId).putShort((short) type)
            .putShort((short) body.length).putInt(0).put(body).array());
        out.flush();
    }
}
