/*
 * Acts as a TL1 NE for TL1Test: serve reads each framed command, records its ASCII text in
 * commands and sends back, in order, every frame the responder returns for it. send wraps text in
 * the 4-byte head; the test also calls it directly for autonomous reports, and it is synchronized
 * so those writes and responses don't interleave.
 */
package com.huawei.uflight.tl1;

import com.huawei.uflight.necomm.LoopbackPeer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Function;

/**
 * A small TL1 NE: 4-byte head (version 3, reserved, total length), TL1 text. Each command is
 * answered with the frames the responder gives for it.
 */
class TL1Peer extends LoopbackPeer {
    /**
     * Response header; %s takes the TID, and the date and time are fixed.
     */
    static final String HEAD = "\r\n\n   %s 24-05-06 07:08:09\r\n";

    final BlockingQueue<String> commands = new LinkedBlockingQueue<String>();
    /**
     * By default no command gets an answer.
     */
    volatile Function<String, List<String>> responder = cmd -> Collections.emptyList();
    private DataOutputStream out;

    TL1Peer() throws IOException {
    }

    @Override
    protected void serve(DataInputStream in, DataOutputStream out) throws IOException {
        this.out = out;
        while (true) {
            // Skips the version and reserved bytes; the next short is the total length including
            // the four head bytes.
            in.readUnsignedShort();
            byte[] text = new byte[in.readUnsignedShort() - 4];
            in.readFully(text);
            String cmd = new String(text, StandardCharsets.US_ASCII);
            commands.add(cmd);
            for (String frame : responder.apply(cmd)) {
                send(frame);
            }
        }
    }

    /** the CTAG of an input command VERB-MOD:TID:AID:CTAG... */
    static String ctag(String cmd) {
        // The fourth colon-separated field without ';'; for "RTRV-EQPT:NE1:SLOT-ALL:12::TYPE=PWR;"
        // it gives "12".
        return cmd.split(":")[3].replace(";", "");
    }

    synchronized void send(String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.US_ASCII);
        // Head: version 3, reserved 0, then total length as a short, e.g. 4 + 10 = 14 for a
        // 10-byte text.
        out.write(ByteBuffer.allocate(4 + body.length).put((byte) 3).put((byte) 0).putShort((short) (4 + body.length))
            .put(body).array());
        out.flush();
    }
}
