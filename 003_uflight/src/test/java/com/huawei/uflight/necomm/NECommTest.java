/*
 * Exercises TECommunicationMgr over loopback for TCP and SSL-TCP links carrying frames both ways.
 * A LinkProbe, passed twice to connect, collects the received frames and the link states the tests
 * wait on. The manager is a shared singleton, so each test builds its own TECommInfo on a fresh
 * ephemeral port and closes what it opens. The SSL test borrows SslTest's key material and CRL.
 * Codes checked are 0 for success, 1 for a failed or timed-out connect, and -2 for a closed link's
 * state or an unknown type.
 */
package com.huawei.uflight.necomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.huawei.uflight.logicneid.LogicNEIDGenerator;
import com.huawei.uflight.necomm.osgi.NECommActivator;
import com.huawei.uflight.necomm.ssl.SslTest;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import org.junit.Test;

public class NECommTest {
    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    @Test
    public void tcpFramesBothWaysAndReconnectAfterPeerDrops() throws Exception {
        TECommunicationMgr mgr = TECommunicationMgr.instance();
        LinkProbe probe = new LinkProbe();
        // Port 0 lets the OS pick a free port; the 20 s accept timeout makes a manager that never
        // connects fail the test instead of hanging it.
        try (ServerSocket server = new ServerSocket(0, 5, LOOPBACK)) {
            server.setSoTimeout(20000);
            TECommInfo info = new TECommInfo(TECommInfo.COMM_TCP_TYPE, "127.0.0.1", server.getLocalPort());
            assertEquals(0, mgr.connect(info, probe, probe, 5));
            // Drops the states recorded during the first connect, so the DISCONNECTED and
            // CONNECTED awaited below can only come from the drop and the reconnect.
            probe.states.clear();
            try (Socket peer = server.accept()) {
                // send queues the frame and reports a positive value, whereas sendUrgent below
                // returns 0; either way, the peer must read it back as one frame.
                assertTrue(mgr.send(info, LinkProbe.frame("hello"), 0) > 0);
                assertEquals("hello", LinkProbe.readFrame(peer.getInputStream()));
                LinkProbe.writeFrame(peer.getOutputStream(), "world");
                assertEquals("world", probe.frames.poll(5, TimeUnit.SECONDS));
            }
            // the peer dropped the link: the manager notices and connects again by itself
            assertTrue(probe.awaitState(TECommConst.DISCONNECTED, 10));
            // This second accept can only succeed if the manager reconnected on its own, because
            // the test never reopens the link.
            try (Socket peer = server.accept()) {
                peer.setSoTimeout(5000);
                assertTrue(probe.awaitState(TECommConst.CONNECTED, 10));
                assertEquals(0, mgr.sendUrgent(info, LinkProbe.frame("again"), 0));
                assertEquals("again", LinkProbe.readFrame(peer.getInputStream()));
                assertEquals(0, mgr.close(info, probe, true));
                // End of stream on the peer shows that close(info, probe, true) shut the socket;
                // the manager then reports -2 for this link.
                assertEquals(-1, peer.getInputStream().read());
                assertEquals(-2, mgr.getConnectState(info));
            }
        }
    }

    @Test
    public void gracefulCloseSendsWhatIsQueuedThenCloses() throws Exception {
        TECommunicationMgr mgr = TECommunicationMgr.instance();
        LinkProbe probe = new LinkProbe();
        try (ServerSocket server = new ServerSocket(0, 1, LOOPBACK)) {
            server.setSoTimeout(20000);
            TECommInfo info = new TECommInfo(TECommInfo.COMM_TCP_TYPE, "127.0.0.1", server.getLocalPort());
            assertEquals(0, mgr.connect(info, probe, probe, 5));
            try (Socket peer = server.accept()) {
                peer.setSoTimeout(5000);
                // close(..., false) returns 0, yet the queued frame must still reach the peer
                // before the end of stream; this sets it apart from the forced close in the first
                // test.
                assertTrue(mgr.send(info, LinkProbe.frame("last"), 0) > 0);
                assertEquals(0, mgr.close(info, probe, false));
                assertEquals("last", LinkProbe.readFrame(peer.getInputStream()));
                assertEquals(-1, peer.getInputStream().read());
            }
        }
    }

    /**
     * The 15 s limit bounds the accept-queue loop and both timeouts, so a connector that ignores
     * its timeouts fails instead of blocking.
     */
    @Test(timeout = 15000)
    public void sslTimeoutsHoldAndAvailableSeesPeerClose() throws Exception {
        // Called directly because the @BeforeClass belongs to SslTest, not to this class;
        // revoke(99) writes the ca.crl that the SSL configuration names, without listing the
        // server's serial.
        SslTest.makeKeyMaterial();
        SslTest.revoke(99);
        // The finally block removes this setting again so that the 1000 ms read timeout does not
        // carry over into other tests.
        TECommUtils.neCommCfg.setProperty("TCPSoTimeout", "1000");
        TESSLTCPConnector connector = new TESSLTCPConnector();
        List<Socket> queued = new ArrayList<Socket>();
        try (ServerSocket busy = new ServerSocket(0, 1, LOOPBACK); SSLServerSocket server = SslTest.serverSocket()) {
            // a server whose accept queue is full: the connect gives up after its timeout
            try {
                // Opens sockets against a server with backlog 1 that never accepts, until one
                // connect times out after 500 ms; after that, further connects to busy cannot
                // complete.
                while (true) {
                    queued.add(new Socket());
                    queued.get(queued.size() - 1).connect(busy.getLocalSocketAddress(), 500);
                }
            } catch (SocketTimeoutException full) {
                assertEquals(0, connector.open(new TECommInfo(TECommInfo.COMM_SSLTCP_TYPE, "127.0.0.1", busy.getLocalPort())));
                // open returns 0 even for the full server; only connect reports the timed-out
                // attempt, with 1.
                assertEquals(1, connector.connect(1000));
            }

            assertEquals(0, connector.open(new TECommInfo(TECommInfo.COMM_SSLTCP_TYPE, "127.0.0.1", server.getLocalPort())));
            assertEquals(0, connector.connect(5000));
            SSLSocket peer = (SSLSocket) server.accept();
            CountDownLatch silent = new CountDownLatch(1);
            Thread peerThread = new Thread(() -> {
                try (SSLSocket p = peer) {
                    p.startHandshake();
                    silent.await();
                } catch (Exception e) {
                    // the test fails on the connector's side
                }
            });
            peerThread.start();
            // the peer sends nothing: the read gives up after TCPSoTimeout
            assertEquals(0, connector.recvN(new byte[2], 0, 2));
            silent.countDown();
            peerThread.join(5000);
            // Once the latch releases the peer, its try block closes the socket; available then
            // returns -1, which tells a closed link apart from an idle one.
            assertEquals(-1, connector.available());
        } finally {
            connector.close();
            for (Socket socket : queued) {
                socket.close();
            }
            TECommUtils.neCommCfg.remove("TCPSoTimeout");
        }
    }

    @Test
    public void udpBothWays() throws Exception {
        TECommunicationMgr mgr = TECommunicationMgr.instance();
        TEUDPCommInfo info = new TEUDPCommInfo(TEUDPCommInfo.UDP_UNICAST_TYPE, -1);
        try (DatagramSocket peer = new DatagramSocket(0, LOOPBACK)) {
            peer.setSoTimeout(5000);
            assertEquals(0, mgr.connect(info));
            TECommData out = new TECommData();
            out.setData("ping".getBytes(StandardCharsets.US_ASCII));
            out.setAddr("127.0.0.1");
            out.setPort(peer.getLocalPort());
            // send returns the byte count, 4 for ping, and takes the destination from the
            // TECommData's address and port.
            assertEquals(4, mgr.send(info, out));

            DatagramPacket got = new DatagramPacket(new byte[16], 16);
            peer.receive(got);
            assertEquals("ping", new String(got.getData(), 0, got.getLength(), StandardCharsets.US_ASCII));
            // Replies to the source port of the received datagram, which is the manager's socket,
            // so recv on info picks it up.
            peer.send(new DatagramPacket("pong!".getBytes(StandardCharsets.US_ASCII), 5, LOOPBACK, got.getPort()));

            TECommData in = mgr.recv(info);
            assertEquals("pong!", new String(in.getData(), 0, in.getLength(), StandardCharsets.US_ASCII));
            // The received TECommData carries the sender's port, here the peer's.
            assertEquals(peer.getLocalPort(), in.getPort());
            mgr.close(info);
            assertEquals(-2, mgr.getConnectState(info));
        }
    }

    @Test
    public void failedConnectsAreReportedCleanly() throws Exception {
        TECommunicationMgr mgr = TECommunicationMgr.instance();
        // serial: the stand-in knows no ports, the connect fails without an exception
        assertTrue(TECommunicationMgr.getSerialPortList().isEmpty());
        LinkProbe serial = new LinkProbe();
        TECommInfo com1 = new TECommInfo(TECommInfo.COMM_SERIAL_TYPE, "COM1", 1);
        // With an empty port list, the serial connect returns 1 and leaves the link DISCONNECTED,
        // yet close still accepts it and returns 0.
        assertEquals(1, mgr.connect(com1, serial, serial, 1));
        assertEquals(TECommConst.DISCONNECTED, mgr.getConnectState(com1));
        assertEquals(0, mgr.close(com1, serial, true));

        // nothing listens: TCP connect fails; an unknown communication type is refused
        ServerSocket closed = new ServerSocket(0, 1, LOOPBACK);
        closed.close();
        TECommInfo none = new TECommInfo(TECommInfo.COMM_TCP_TYPE, "127.0.0.1", closed.getLocalPort());
        assertEquals(1, mgr.connect(none, serial, serial, 1));
        assertEquals(0, mgr.close(none, serial, true));
        // Type 7 matches none of the TECommInfo types, and connect answers it with -2.
        assertEquals(-2, mgr.connect(new TECommInfo(7, "127.0.0.1", 1), serial, serial, 1));
    }

    @Test
    public void activatorStartsAndStopsTheManager() throws Exception {
        NECommActivator activator = new NECommActivator();
        activator.start(null);
        TECommunicationMgr started = TECommunicationMgr.instance();
        LinkProbe probe = new LinkProbe();
        try (ServerSocket server = new ServerSocket(0, 1, LOOPBACK)) {
            TECommInfo info = new TECommInfo(TECommInfo.COMM_TCP_TYPE, "127.0.0.1", server.getLocalPort());
            assertEquals(0, started.connect(info, probe, probe, 5));
            // stop closes the open link, which the probe sees as CLOSED, and drops the singleton,
            // so instance() builds a new manager that knows nothing of info.
            activator.stop(null);
            // stopping closes the open links and drops the manager
            assertTrue(probe.awaitState(TECommConst.CLOSED, 5));
            assertNotSame(started, TECommunicationMgr.instance());
            assertEquals(-2, TECommunicationMgr.instance().getConnectState(info));
        }
    }

    @Test
    public void logicNEIDsAreNew() {
        // Two calls in a row must give different IDs.
        long first = LogicNEIDGenerator.generate();
        assertNotEquals(first, LogicNEIDGenerator.generate());
    }
}
