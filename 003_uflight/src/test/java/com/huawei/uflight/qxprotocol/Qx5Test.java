/*
 * Runs TENECommMgr's Qx5 path end to end against QxPeer on loopback: connecting with the NMID
 * handshake, synchronous and asynchronous commands, NE error results, and reports reaching
 * registered listeners. Operation templates come from conf/qx5Definitions.xml under basedir and
 * are loaded once. Each test connects its own logic NE ID mapped to a physical ID; the registered
 * listeners append strings to events, which await polls for. Every test closes its connection
 * through MGR before the peer's try block closes the peer.
 */
package com.huawei.uflight.qxprotocol;

import static com.huawei.uflight.necomm.LoopbackPeer.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.uflight.qxprotocol.definitions.Definitions;
import com.huawei.uflight.qxprotocol.definitions.Operation;
import com.huawei.uflight.qxprotocol.definitions.Output;
import com.huawei.uflight.qxprotocol.definitions.Part;
import com.huawei.uflight.util.SecurityUtil;

import java.io.FileReader;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/** Qx5 commands, reports and NE state against {@link QxPeer}; templates from conf/qx5Definitions.xml. */
public class Qx5Test {
    /**
     * A singleton shared by all tests, so registrations made in one test remain for the others;
     * each test uses its own NE IDs.
     */
    private static final TENECommMgr MGR = TENECommMgr.getInstance();

    private static Definitions definitions;

    /**
     * Listener callbacks add to it while await reads it, hence a thread-safe list; JUnit makes a
     * new one for each test.
     */
    private final List<Object> events = new CopyOnWriteArrayList<Object>();

    @BeforeClass
    public static void loadTemplates() throws Exception {
        try (Reader r = new FileReader(System.getProperty("basedir") + "/conf/qx5Definitions.xml")) {
            definitions = Definitions.unmarshal(r);
        }
    }

    /** connects logic NE logicId (physical ID phyId) over TCP to a new peer, waits for the NMID grant. */
    private QxPeer connect(int logicId, int phyId, int neVersion) throws Exception {
        // Maps the physical ID to the logic one before connecting, so messages from the peer can
        // be tied to logicId.
        QxPeer peer = new QxPeer(phyId);
        MGR.putLogicNEID(phyId, logicId);
        // Records "state <id> <state>" and "nmid <id> <ok>", the strings tests wait for.
        MGR.registerNEStateListener(logicId, (neId, state) -> events.add("state " + neId + " " + state));
        MGR.registerNENMIDListener(logicId, (neId, ok) -> events.add("nmid " + neId + " " + ok));
        QxNEConnectInfo info = new QxNEConnectInfo();
        info.setLogicNeID(logicId);
        info.setPort(peer.port());
        info.setIpAddress("127.0.0.1");
        info.setCommType(1);
        // A version of 0 leaves the NE version unknown, which makes the first command query it.
        info.setNeVersion(neVersion);
        assertEquals(0, MGR.createConect(info));
        // connect returns only after the NE has answered the NMID request with success.
        assertTrue(await(events, "nmid " + logicId + " true"));
        return peer;
    }

    private static Operation queryBoard(int logicId, int slot) {
        // Each lookup hands out a fresh copy of the template, so setting values here leaves the
        // stored template as it was.
        Operation op = definitions.getOperation("queryBoard");
        op.getInput().setPartValue("ne", String.valueOf(logicId));
        op.getInput().setPartValue("slot", String.valueOf(slot));
        return op;
    }

    @Test
    public void shippedSampleTemplatesLoad() {
        // Templates can be found by name and by command code.
        assertEquals(4097, definitions.getOperation("queryBoard").getCmdid());
        Operation byCode = definitions.getOperation(28417);
        assertEquals("boardAlarm", byCode.getName());
        // templates are handed out as deep copies
        byCode.getOutput(0).getPart(0).setValue("changed");
        assertNull(definitions.getOperation(28417).getOutput(0).getPart(0).getValue());
        assertNull(definitions.getOperation("noSuchOperation"));
    }

    @Test
    public void connectRunsNmidHandshakeAndReportsState() throws Exception {
        try (QxPeer peer = connect(7001, 0x090001, QxPeer.NE_VERSION)) {
            // The NMID the manager asked for; it must lie between 101 and 116.
            int nmId = peer.nmidRequests.poll(5, TimeUnit.SECONDS);
            assertTrue("NM ID " + nmId, nmId >= 101 && nmId <= 116);
            // State 1 must follow the handshake for this NE.
            assertTrue(await(events, "state 7001 1"));
            MGR.closeConnect(7001, peer.port(), "127.0.0.1", 1);
        }
    }

    @Test
    public void commandRoundTripAfterVersionQuery() throws Exception {
        try (QxPeer peer = connect(7002, 0x090002, 0)) {
            // Answer of 11 bytes: result code 0, the short 0x0102, then the seven ASCII bytes of
            // "board-3".
            peer.responder = cmd -> ByteBuffer.allocate(11).putShort((short) 0).putShort((short) 0x0102)
                .put("board-3".getBytes(StandardCharsets.US_ASCII)).array();
            // the NE's version is not known yet: the first command asks the NE for it
            assertEquals(0, MGR.sendCommand(7002, Collections.singletonList(queryBoard(7002, 3)), 5).retCode);
            assertNotNull(peer.logins.poll(1, TimeUnit.SECONDS));
            assertEquals(QxPeer.NE_VERSION, MGR.getNeVersion(7002));
            assertTrue(peer.commands.isEmpty());

            Operation op = queryBoard(7002, 3);
            // Now that the version is known, the command goes out directly.
            assertEquals(0, MGR.sendCommand(7002, Collections.singletonList(op), 5).retCode);
            QxPeer.Cmd sent = peer.commands.poll(1, TimeUnit.SECONDS);
            // Code 4097 is queryBoard's cmdid; control is 1 and the serial matches the one set on
            // the operation.
            assertEquals(4097, sent.code);
            assertEquals(1, sent.control);
            assertEquals(op.getCmdSerial(), sent.serial);
            // the logic NE ID went out as the physical one
            assertArrayEquals(new byte[] {0, 9, 0, 2, 3}, sent.para);
            // an encrypted VAR value reaches the NE as the bytes that were encrypted, UTF-8 or not
            Operation secret = queryBoard(7002, 3);
            Part slot = secret.getInput().getPart("slot");
            slot.setType("VAR");
            slot.setEncryptflag(true);
            // The value holds the encrypted form of three bytes that are not valid UTF-8.
            slot.setValue(SecurityUtil.encryptByteToStr(new byte[] {(byte) 0xA0, (byte) 0xFF, 'Z'}));
            assertEquals(0, MGR.sendCommand(7002, Collections.singletonList(secret), 5).retCode);
            assertArrayEquals(new byte[] {0, 9, 0, 2, (byte) 0xA0, (byte) 0xFF, 'Z'},
                peer.commands.poll(1, TimeUnit.SECONDS).para);
            // a plain VAR value goes out in the NE's charset, as long as that charset makes it
            MGR.putCharset(7002, "ISO-8859-1");
            slot.setEncryptflag(false);
            slot.setValue("Z\u00fcrich");
            assertEquals(0, MGR.sendCommand(7002, Collections.singletonList(secret), 5).retCode);
            assertArrayEquals(new byte[] {0, 9, 0, 2, 'Z', (byte) 0xFC, 'r', 'i', 'c', 'h'},
                peer.commands.poll(1, TimeUnit.SECONDS).para);
            // The answer to the command sent at 309 filled the outputs: 0x0102 reads as "258", the
            // text as "board-3", and result code 0 as fault code "0".
            Output out = op.getOutput(0);
            assertEquals(1, op.getOutputCount());
            assertEquals("258", out.getPart(0).getValue());
            assertEquals("board-3", out.getPart(1).getValue());
            assertEquals("0", out.getFault(0).getCode());

            // the asynchronous form hands the answer to the handler
            BlockingQueue<List<Operation>> answers = new LinkedBlockingQueue<List<Operation>>();
            // The handler's timeout is left empty; the poll fails the test if no answer comes
            // within five seconds.
            MGR.sendMessage(7002, Collections.singletonList(queryBoard(7002, 4)), new MsgHandler() {
                public void messageReceived(int neId, List<Operation> ops, OperationResult r, int transacID) {
                    answers.add(ops);
                }

                public void timeout(int neId, int transacID) {
                }
            }, 5);
            assertEquals("258", answers.poll(5, TimeUnit.SECONDS).get(0).getOutput(0).getPart(0).getValue());
            MGR.closeConnect(7002, peer.port(), "127.0.0.1", 1);
        }
    }

    @Test
    public void neErrorResultGoesToTheFaultCode() throws Exception {
        try (QxPeer peer = connect(7003, 0x090003, QxPeer.NE_VERSION)) {
            // Result code 7 with no data after it.
            peer.responder = cmd -> new byte[] {0, 7}; // QX_ERR_NM_CMD_CODE, no data
            Operation op = queryBoard(7003, 1);
            assertEquals(0, MGR.sendCommand(7003, Collections.singletonList(op), 5).retCode);
            // The NE's result code becomes the fault code, and the output part is left without a
            // value.
            assertEquals("7", op.getOutput(0).getFault(0).getCode());
            assertNull(op.getOutput(0).getPart(0).getValue());
            // The version was given at connect, so no login query is sent.
            assertTrue(peer.logins.isEmpty());
            MGR.closeConnect(7003, peer.port(), "127.0.0.1", 1);
        }
        // an NE that is not connected is refused at once
        assertEquals(1090617361, MGR.sendCommand(7999, Collections.singletonList(queryBoard(7999, 1)), 5).retCode);
    }

    @Test
    public void neReportReachesTheListener() throws Exception {
        BlockingQueue<Operation> reports = new LinkedBlockingQueue<Operation>();
        // Records "report <code> <neId>" for await and keeps the operation for checks.
        NoticeHandler listener = (cmdKey, neId, op) -> {
            events.add("report " + cmdKey + " " + neId);
            reports.add(op);
        };
        // Registered before connecting so it is in place when the report arrives; the finally
        // block removes it from the shared manager.
        MGR.registerListener(definitions.getOperation("boardAlarm"), listener);
        try (QxPeer peer = connect(7004, 0x090004, QxPeer.NE_VERSION)) {
            // Report with code 28417 and parameter bytes 5, 0x01, 0x03.
            peer.report(28417, new byte[] {5, 0x01, 0x03});
            // The listener gets the logic NE ID, 7004, not the physical one.
            assertTrue(await(events, "report 28417 7004"));
            Output out = reports.poll().getOutput(0);
            assertEquals("5", out.getPart(0).getValue());
            // The bytes 0x01, 0x03 read as one short, 0x0103 = 259.
            assertEquals("259", out.getPart(1).getValue());
            MGR.closeConnect(7004, peer.port(), "127.0.0.1", 1);
        } finally {
            MGR.unregisterListener(definitions.getOperation("boardAlarm"), listener);
        }
    }
}
