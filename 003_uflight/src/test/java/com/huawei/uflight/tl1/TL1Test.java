/*
 * Runs TETL1NECommMgr against TL1Peer on loopback: connect, synchronous and asynchronous commands
 * whose answers come as several frames, DENY answers with login notices, and autonomous reports.
 * Templates come from conf/tl1Definitions.xml under basedir and are loaded once. NE state and
 * login notices are written into events as strings, which await waits for. Each test uses its own
 * NE ID and TID on the shared manager and closes its connection before the peer's try block closes
 * the peer.
 */
package com.huawei.uflight.tl1;

import static com.huawei.uflight.necomm.LoopbackPeer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.uflight.tl1.tl1operation.DataBlock;
import com.huawei.uflight.tl1.tl1operation.Fault;
import com.huawei.uflight.tl1.tl1operation.OutMsg;
import com.huawei.uflight.tl1.tl1operation.TL1Definitions;
import com.huawei.uflight.tl1.tl1operation.TL1Operation;
import com.huawei.uflight.tl1.tl1operation.types.ParamType;
import com.huawei.uflight.tl1.tl1operation.types.PartType;

import java.io.FileReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/** TL1 commands, responses, reports and NE state against {@link TL1Peer}; templates from conf/tl1Definitions.xml. */
public class TL1Test {
    /**
     * Singleton shared by all tests; registrations made in one test remain for the others.
     */
    private static final TETL1NECommMgr MGR = TETL1NECommMgr.getInstance();

    private static TL1Definitions definitions;

    private final List<Object> events = new CopyOnWriteArrayList<Object>();

    @BeforeClass
    public static void loadTemplates() throws Exception {
        try (Reader r = new FileReader(System.getProperty("basedir") + "/conf/tl1Definitions.xml")) {
            definitions = TL1Definitions.unmarshal(r);
        }
    }

    private TL1Peer connect(int neId, String tid) throws Exception {
        TL1Peer peer = new TL1Peer();
        // The TID given here becomes the TID field of each command sent to this NE.
        MGR.putLogicNEIDName(neId, tid);
        MGR.registerNEStateListener(neId, new NEStateNoticeHandle() {
            public void handleNoticeNeStateChange(long id, int state) {
                events.add("state " + id + " " + state);
            }

            public void handleNoticeNeLoginChange(long id, int state) {
                events.add("login " + id + " " + state);
            }
        });
        // createConect returns 0, and connect goes on only once state 1 has been reported.
        assertEquals(0, MGR.createConect(neId, peer.port(), "127.0.0.1", 1));
        assertTrue(await(events, "state " + neId + " 1"));
        return peer;
    }

    private static TL1Operation rtrvEqpt(String aid, String type) {
        TL1Operation op = definitions.getTL1Operation("rtrvEqpt");
        // The AID is the first part of the staging block's AID; TYPE is a named input part.
        op.getInMsg().getStagBlock().getAID().getPart(0).setValue(aid);
        op.getInMsg().getPart("TYPE").setValue(type);
        return op;
    }

    private static String value(OutMsg out, int block, int part) {
        // Part number part of data block number block, in the message block of out.
        return out.getMsgBlock().getDataBlock(block).getPart(part).getValue();
    }

    @Test
    public void shippedSampleTemplatesLoad() {
        TL1Operation op = definitions.getTL1Operation("rtrvEqpt");
        assertEquals("RTRV-EQPT", op.getCmdKey());
        // The second data block is of NAME type and its second part is typed STRING.
        DataBlock named = op.getOutMsg(0).getMsgBlock().getDataBlock(1);
        assertEquals(ParamType.NAME, named.getParamType());
        assertEquals(PartType.STRING, named.getPart(1).getType());
        assertNull(definitions.getTL1Operation("noSuchOperation"));
    }

    @Test
    public void commandIsAnsweredWithCompldAfterAckAndContinuation() throws Exception {
        try (TL1Peer peer = connect(8001, "NE1")) {
            peer.responder = cmd -> {
                String ctag = TL1Peer.ctag(cmd);
                // An "IP" acknowledgment ending in '<', a COMPLD frame ending in '>' as
                // continuation, and a last COMPLD frame ending in ';'.
                return Arrays.asList("IP " + ctag + "\r\n<",
                    String.format(TL1Peer.HEAD, "NE1") + "M  " + ctag + " COMPLD\r\n   \"SLOT-1:TYPE=PWR,STATE=IS\"\r\n>",
                    String.format(TL1Peer.HEAD, "NE1") + "M  " + ctag + " COMPLD\r\n   \"SLOT-2:TYPE=PWR,STATE=OOS\"\r\n;");
            };
            TL1Operation op = rtrvEqpt("SLOT-ALL", "PWR");
            assertEquals(0, MGR.sendCommand(8001, Collections.singletonList(op), 5).retCode);
            // The command reads VERB:TID:AID:CTAG, an empty field, then TYPE=PWR.
            assertEquals("RTRV-EQPT:NE1:SLOT-ALL:" + op.getCTag() + "::TYPE=PWR;", peer.commands.poll(1, TimeUnit.SECONDS));
            // One out message per COMPLD frame: block 0 part 0 is the AID, and block 1 part 1 is
            // the STATE value of the name=value pairs.
            assertEquals(2, op.getOutMsgCount());
            assertEquals("SLOT-1", value(op.getOutMsg(0), 0, 0));
            assertEquals("IS", value(op.getOutMsg(0), 1, 1));
            assertEquals("OOS", value(op.getOutMsg(1), 1, 1));

            // the asynchronous form hands the answer to the handler
            BlockingQueue<List<TL1Operation>> answers = new LinkedBlockingQueue<List<TL1Operation>>();
            // The responder is still the three-frame one, so the answer names SLOT-1 even though
            // SLOT-2 was asked for.
            MGR.sendMessage(8001, Collections.singletonList(rtrvEqpt("SLOT-2", "PWR")), new ResponseHandler() {
                public boolean checkDataIntegrity(List<TL1Operation> ops, OperationResult r) {
                    return true;
                }

                public byte messageReceived(List<TL1Operation> ops, OperationResult r) {
                    answers.add(ops);
                    return 0;
                }

                public int timeout() {
                    return 0;
                }
            }, 5);
            assertEquals("SLOT-1", value(answers.poll(5, TimeUnit.SECONDS).get(0).getOutMsg(0), 0, 0));

            // a continuation and the final package in one frame are two packages
            peer.responder = cmd -> Collections.singletonList(String.format(TL1Peer.HEAD, "NE1") + "M  "
                + TL1Peer.ctag(cmd) + " COMPLD\r\n   \"SLOT-1:TYPE=PWR,STATE=IS\"\r\n>" + String.format(TL1Peer.HEAD, "NE1")
                + "M  " + TL1Peer.ctag(cmd) + " COMPLD\r\n   \"SLOT-2:TYPE=PWR,STATE=OOS\"\r\n;");
            TL1Operation both = rtrvEqpt("SLOT-ALL", "PWR");
            assertEquals(0, MGR.sendCommand(8001, Collections.singletonList(both), 5).retCode);
            assertEquals(2, both.getOutMsgCount());
            assertEquals("OOS", value(both.getOutMsg(1), 1, 1));
            MGR.closeConnect(8001, peer.port(), "127.0.0.1", 1);
        }
    }

    @Test
    public void denyFillsTheFaultAndALoginNoticeIsSent() throws Exception {
        try (TL1Peer peer = connect(8002, "NE2")) {
            peer.responder = cmd -> Collections.singletonList(String.format(TL1Peer.HEAD, "NE2") + "M  "
                + TL1Peer.ctag(cmd) + " DENY\r\n   PLNA\r\n   /*LOGIN NOT ACTIVE*/\r\n;");
            TL1Operation op = rtrvEqpt("SLOT-1", "PWR");
            assertEquals(0, MGR.sendCommand(8002, Collections.singletonList(op), 5).retCode);
            Fault fault = op.getOutMsg(0).getFault();
            // Completion code 1 for DENY; the description comes without the comment markers.
            assertEquals(1, fault.getCompletionCode());
            assertEquals("PLNA", fault.getErrCode());
            assertEquals("LOGIN NOT ACTIVE", fault.getErrDesc());
            // The DENY with PLNA makes the manager send a login notice with state 0 for this NE.
            assertTrue(await(events, "login 8002 0"));
            MGR.closeConnect(8002, peer.port(), "127.0.0.1", 1);
        }
        // an NE that is not connected is refused at once
        assertEquals(TL1CommConstant.ErrorCode.NESTATE_ERR,
            MGR.sendCommand(8999, Collections.singletonList(rtrvEqpt("SLOT-1", "PWR")), 5).retCode);
    }

    @Test
    public void autonomousReportReachesTheListener() throws Exception {
        BlockingQueue<TL1Operation> reports = new LinkedBlockingQueue<TL1Operation>();
        TL1Operation template = definitions.getTL1Operation("reptAlm");
        // Registered before connecting so it is in place when the report arrives; the finally
        // block removes it from the shared manager.
        TL1NoticeHandler listener = (cmdKey, neId, op) -> reports.add(op);
        MGR.registerListener(template, listener);
        try (TL1Peer peer = connect(8003, "NE3")) {
            // Autonomous report with ATAG 17 and verb "REPT ALM EQPT", with no command before it.
            peer.send(String.format(TL1Peer.HEAD, "NE3") + "*C 17 REPT ALM EQPT\r\n   \"SLOT-4:CR,LOS\"\r\n;");
            TL1Operation report = reports.poll(5, TimeUnit.SECONDS);
            // The words of the verb come back joined with '-' as the command key.
            assertEquals("REPT-ALM-EQPT", report.getCmdKey());
            OutMsg out = report.getOutMsg(0);
            assertEquals("SLOT-4", value(out, 0, 0));
            // "CR,LOS" is the second data block; its part 1 is "LOS".
            assertEquals("LOS", value(out, 1, 1));
            MGR.closeConnect(8003, peer.port(), "127.0.0.1", 1);
        } finally {
            MGR.unregisterListener(template, listener);
        }
    }
}
