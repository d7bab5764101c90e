/*
 * Minimal TCP server on the loopback address that accepts one connection on a background thread
 * and passes its streams to the subclass's serve(). When serve() returns, the connection closes.
 * close() stops both the listening socket and any accepted socket.
 */
package com.huawei.uflight.necomm;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

/** An NE on 127.0.0.1 (port chosen by the system) that serves the first link made to it. */
public abstract class LoopbackPeer implements Closeable {
    private final ServerSocket server;

    private volatile Socket socket;

    protected LoopbackPeer() throws IOException {
        // Port 0 lets the system pick a free port, which port() then reports. The backlog is 1,
        // and only the loopback interface is bound.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            try (Socket s = server.accept()) {
                // Kept so close() on the test thread can end the link. The field is volatile so
                // that thread sees it.
                socket = s;
                serve(new DataInputStream(s.getInputStream()), new DataOutputStream(s.getOutputStream()));
            } catch (IOException closed) {
                // link gone
            }
        }, getClass().getSimpleName());
        // A daemon thread, so a peer still blocked in accept does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    protected abstract void serve(DataInputStream in, DataOutputStream out) throws IOException;

    public int port() {
        return server.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        server.close();
        if (socket != null) {
            socket.close();
        }
    }

    /** waits up to 10 s until event is among events. */
    public static boolean await(List<Object> events, String event) throws InterruptedException {
        // At most 500 polls of 20 ms each, about 10 s in total.
        for (int i = 0; i < 500 && !events.contains(event); i++) {
            Thread.sleep(20);
        }
        return events.contains(event);
    }
}
