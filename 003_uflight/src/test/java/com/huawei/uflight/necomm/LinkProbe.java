/*
 * Test double that acts as both the frame receiver and the connection callback handed to the
 * manager, and as a helper for writing and reading the same framing on a raw socket. A frame is a
 * 2-byte big-endian unsigned body length followed by the UTF-8 body. Received bodies and reported
 * connect states go into two queues that test threads read with timeouts.
 */
package com.huawei.uflight.necomm;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Test side of a link: frames with a 2-byte length head, received frames, reported connect states. */
public class LinkProbe implements TEInputDataReceiver, TECommConnection {
    public final BlockingQueue<String> frames = new LinkedBlockingQueue<String>();

    public final BlockingQueue<Integer> states = new LinkedBlockingQueue<Integer>();

    public int checkMessageValid(byte[] b, int off, int len, TECommInfo info) {
        // Skips the 2 head bytes, so for "hello" (off 0, len 7) bytes 2 to 6 are decoded. The
        // method returns len as given.
        frames.add(new String(b, off + 2, len - 2, StandardCharsets.UTF_8));
        return len;
    }

    public int getMaxPacketLength() {
        return 1024;
    }

    public int getHeadLength() {
        return 2;
    }

    public int getFrameLength(byte[] b) {
        // The & 0xffff keeps large lengths positive: head bytes FF FF give 65535, not -1. The
        // value is the body length only, as frame() writes it.
        return ByteBuffer.wrap(b).getShort() & 0xffff;
    }

    public void connectStateChanged(int state) {
        states.add(state);
    }

    /** waits up to seconds for the given state, skipping others. */
    public boolean awaitState(int state, long seconds) throws InterruptedException {
        Integer s;
        // States other than the wanted one are dropped. The timeout starts again for each state
        // taken, so it bounds the gap between states, not the total wait.
        while ((s = states.poll(seconds, TimeUnit.SECONDS)) != null && s != state) {
            continue;
        }
        return s != null;
    }

    public static byte[] frame(String text) {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        // For "hello" this gives 7 bytes: 00 05 and then the five characters.
        return ByteBuffer.allocate(2 + body.length).putShort((short) body.length).put(body).array();
    }

    public static String readFrame(InputStream in) throws IOException {
        DataInputStream din = new DataInputStream(in);
        byte[] body = new byte[din.readUnsignedShort()];
        // Blocks until the whole body has arrived, or throws EOFException if the stream ends
        // first.
        din.readFully(body);
        return new String(body, StandardCharsets.UTF_8);
    }

    public static void writeFrame(OutputStream out, String text) throws IOException {
        out.write(frame(text));
        out.flush();
    }
}
