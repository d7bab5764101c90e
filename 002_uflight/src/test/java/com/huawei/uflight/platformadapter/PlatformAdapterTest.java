package com.huawei.uflight.platformadapter;

import static com.huawei.uflight.Integrated.appMgr;
import static com.huawei.uflight.Integrated.context;
import static com.huawei.uflight.Integrated.standIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.uflight.Activator;
import com.huawei.uflight.Integrated;
import com.huawei.uflight.appmanager.api.AppEntity.AppState;
import com.huawei.uflight.progressbar.CancelListnerKey;
import com.huawei.uflight.progressbar.GuageMgr;
import com.huawei.uflight.progressbar.ParallelTaskProgressInfo;
import com.huawei.uflight.progressbar.TaskCancelledInfo;
import com.huawei.uflight.progressbar.TaskProgressInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

/**
 * 002's jobs against the iMAP stand-in: its Activator starts as FRAME_APP's bundle (process 120,1) does,
 * the stand-in's security ('4'), topology ('3') and client (30) processes answer and ask.
 */
public class PlatformAdapterTest {

    /**
     * One Activator for the whole class, started after Integrated.start and stopped before
     * Integrated.stop.
     */
    private static final Activator ACTIVATOR = new Activator();

    @BeforeClass
    public static void start() throws Exception {
        // The ProcID and ProcHandle lines give FRAME_APP a process of its own.
        Integrated.start("test", "ProcID=120\nProcHandle=1\n");
        ACTIVATOR.start(context);
    }

    @AfterClass
    public static void stop() throws Exception {
        ACTIVATOR.stop(context);
        Integrated.stop();
    }

    @Test
    public void userIdsAndPasswordsAreCheckedBySecurity() {
        assertEquals(1, SecurityManager.getUserID("admin"));
        assertEquals(-1, SecurityManager.getUserID("nobody"));
        // 0 means accepted; the three-argument form also passes an address.
        assertEquals(0, SecurityManager.checkPassword("admin", "admin123"));
        assertEquals(0, SecurityManager.checkPassword("operator", "oper123", "10.0.0.1"));
        // Another user's password is refused with SECU_ERR_LOGIN_ERROR.
        assertEquals(SecurityManager.SECU_ERR_LOGIN_ERROR, SecurityManager.checkPassword("admin", "oper123"));
        // verifyPassword answers with a boolean instead of a code.
        assertTrue(SecurityManager.verifyPassword("operator", "oper123"));
        assertFalse(SecurityManager.verifyPassword("operator", "admin123"));
    }

    @Test
    public void loginOpensASessionThatLogoutCloses() {
        assertTrue(SecurityManager.isUserSessionExist("operator", 10));
        assertFalse(SecurityManager.isUserSessionExist("admin", 10));
        assertFalse(SecurityManager.isUserSessionExist("nobody", 10));
        // A wrong password yields no token.
        assertNull(SecurityManager.loginNMS("admin", "oper123", "term-1"));

        SMToken token = SecurityManager.loginNMS("admin", "admin123", "term-1");
        assertEquals(1, token.getUserID());
        assertTrue(SecurityManager.isUserSessionExist("admin", token.getSessionID()));
        assertEquals(0, SecurityManager.logoutNMS(token, "term-1"));
        assertFalse(SecurityManager.isUserSessionExist("admin", token.getSessionID()));
        // Logging out the same token again gives a non-zero result.
        assertTrue(0 != SecurityManager.logoutNMS(token, "term-1"));
    }

    @Test
    public void logoutNoticeOfIMAPIsPostedAsEvent() throws Exception {
        BlockingQueue<Event> events = new LinkedBlockingQueue<Event>();
        // Registered for the logout topic only, so the queue receives only logout events.
        context.registerService(EventHandler.class, events::add,
                new Hashtable<String, Object>(Map.of(EventConstants.EVENT_TOPIC, Constants.LogOutEventAttribute.TOPIC)));
        SMToken token = SecurityManager.loginNMS("admin", "admin123", "term-2");

        assertEquals("1 logout notice(s) of admin sent", standIn.command("logout admin"));
        Event event = events.poll(5, TimeUnit.SECONDS);
        assertNotNull(event);
        assertEquals(Constants.CmdCode.SECU_CMD_GET_USER_LOGOUT_MSG, event.getProperty(Constants.LogOutEventAttribute.EVENT_ID));
        assertEquals(0, event.getProperty(Constants.LogOutEventAttribute.RESULT));
        assertEquals("admin", event.getProperty(Constants.LogOutEventAttribute.USER_NAME));
        // User id and session id arrive as strings, the result as the number 0.
        assertEquals("1", event.getProperty(Constants.LogOutEventAttribute.USER_ID));
        assertEquals("" + token.getSessionID(), event.getProperty(Constants.LogOutEventAttribute.SESSION_ID));
        // By the time the event arrives the session no longer exists.
        assertFalse(SecurityManager.isUserSessionExist("admin", token.getSessionID()));
    }

    @Test
    public void snmpParametersOfKnownDevices() {
        // Device 999 has no parameters, so only two sets come back, the first for device 100.
        List<DevSNMPPara> paras = EncapImapUtil.getDevSNMPPara(Arrays.asList(100, 101, 999));
        assertEquals(2, paras.size());
        DevSNMPPara v2c = paras.get(0);
        assertEquals(100, v2c.getIDevID());
        // Version 1 carries get and set communities; the version 3 set below carries a user with
        // auth and priv passwords.
        assertEquals(1, v2c.getIVersion());
        assertEquals("public", v2c.getStrGetCommunity());
        assertEquals("private", v2c.getStrSetCommunity());
        assertEquals(161, v2c.getIPortNum());
        assertEquals(3, v2c.getUsRetries());
        DevSNMPPara v3 = paras.get(1);
        assertEquals(3, v3.getIVersion());
        assertEquals("snmpuser", v3.getStrUserName());
        assertEquals("authpass", v3.getStrAuthPwd());
        assertEquals("privpass", v3.getStrPrivPwd());
    }

    @Test
    public void rightsManagedDevicesAndWrittenLogs() throws Exception {
        // User 2 has right 1 on device 100 but not on 102, and no right 2 on 100; the list form
        // answers per device in a map.
        assertTrue(EncapImapUtil.checkUserOperation(2L, 1, 0L, 5L, 100L));
        assertFalse(EncapImapUtil.checkUserOperation(2L, 1, 0L, 5L, 102L));
        assertFalse(EncapImapUtil.checkUserOperation(2L, 2, 0L, 5L, 100L));
        assertEquals(Map.of(100L, true, 102L, false),
                EncapImapUtil.checkUserOperation(2, 1, 0L, 5L, Arrays.asList(100L, 102L)));

        List<Integer> devices = new ArrayList<Integer>();
        // 0 is success, and the list is filled with the one device user 2 manages.
        assertEquals(0, EncapImapUtil.getUserMngDevices(2, null, devices, 0));
        assertEquals(Arrays.asList(100), devices);

        LogInfo log = new LogInfo(2, 0x7f000001L, 0, 100, "reboot NE-100", "NE-100", 1, 0, 0, 1, 7, "");
        assertEquals(1, EncapImapUtil.batchWriteLog(log));
        for (int i = 0; i < 50 && !standIn.command("logs").contains("reboot"); i++) {
            Thread.sleep(100);
        }
        assertTrue(standIn.command("logs"),
                standIn.command("logs").contains("user 2 command 100 on NE-100: reboot NE-100 (result 0, log type 1)"));
    }

    @Test
    public void submapsDevicesAndTheirNodes() {
        SubmapMap submaps = new SubmapMap();
        // null asks for every submap: two; ids 2 and 9 then give one, and the size dropping from 2
        // to 1 shows the map is cleared before each fill.
        assertEquals(0, EncapImapUtil.getBulkSubmapInfo(null, submaps));
        assertEquals(2, submaps.size());
        assertEquals(0, EncapImapUtil.getBulkSubmapInfo(Arrays.asList("2", "9"), submaps));
        assertEquals(1, submaps.size());

        DevPropertyMap devices = new DevPropertyMap();
        // Unknown device 999 is left out; device 100 comes with its three nodes.
        assertEquals(0, EncapImapUtil.getBulkDevInfo(Arrays.asList(100, 999), devices));
        assertEquals(1, devices.size());
        DevProperty device = devices.get(100);
        assertEquals("NE-100", device.strDevName);
        assertEquals("00-11-22-33-44-55", device.strDevMAC);
        assertEquals(3, device.lstNode.size());
        assertEquals("NE-101", EncapImapUtil.getDevName(101));
        // An empty id list is refused with -1.
        assertEquals(-1, EncapImapUtil.getBulkDevInfo(Collections.<Integer>emptyList(), devices));

        // three nodes of NE-100 come in two reply packets
        List<NodeStruct> nodes = new ArrayList<NodeStruct>();
        // Nodes are collected into one list: index 2 holds port 2, at level 3, with the device
        // name as alias.
        assertEquals(0, EncapImapUtil.getNodesByDevID(100, nodes));
        assertEquals(3, nodes.size());
        assertEquals("NE-100 port 2", nodes.get(2).strLabel);
        assertEquals(3, nodes.get(2).usLevel);
        assertEquals("NE-100", nodes.get(2).strAlias);
    }

    @Test
    public void engineeringRequestsAreAnsweredFromTheAppManager() throws Exception {
        assertEquals("state of DEMO_APP: stoped (result 0)", standIn.command("app 120 1 query DEMO_APP"));
        assertEquals("start DEMO_APP: true", standIn.command("app 120 1 start DEMO_APP"));
        assertEquals(AppState.started, appMgr.getAppState("DEMO_APP"));
        assertEquals("state of DEMO_APP: started (result 0)", standIn.command("app 120 1 query DEMO_APP"));
        // Starting an app that is already started answers false.
        assertEquals("start DEMO_APP: false", standIn.command("app 120 1 start DEMO_APP"));
        assertEquals("stop DEMO_APP: true", standIn.command("app 120 1 stop DEMO_APP"));
        assertEquals(AppState.stoped, appMgr.getAppState("DEMO_APP"));
        // An unknown app is reported as unknown, still with result 0.
        assertEquals("state of NO_APP: unknown (result 0)", standIn.command("app 120 1 query NO_APP"));
    }

    @Test
    public void progressReachesTheReceiverAndAbortReachesTheMissionsListeners() throws Exception {
        GuageMgr guage = GuageMgr.getInstance("FRAME_APP");
        ParallelTaskProgressInfo task = new ParallelTaskProgressInfo();
        task.parallelTaskID = 1;
        task.subTaskID = 2;
        task.parallelTaskName = "load";
        task.percent = 30;
        task.remainTime = 20;
        task.receiverProcID = 30;
        TaskProgressInfo progress = new TaskProgressInfo();
        progress.totalProgress = 40;
        progress.taskName = "backup";
        progress.receiverProcID = 30;
        // true means sent; delivery is polled for up to 5 s, until the parallel task appears.
        assertTrue(guage.sendProgress(7, progress));
        assertTrue(guage.sendParalProgress(7, task));
        for (int i = 0; i < 50 && !standIn.command("progress").contains("task 1.2"); i++) {
            Thread.sleep(100);
        }
        // Both messages are shown in order: total progress, then task parallelTaskID.subTaskID
        // with percent and seconds left.
        assertEquals("mission 7 backup: 40%\nmission 7 task 1.2 load: 30%, 20 s left", standIn.command("progress"));

        BlockingQueue<TaskCancelledInfo> cancelled = new LinkedBlockingQueue<TaskCancelledInfo>();
        // Listeners for missions 7 and 8; an abort of mission 7 must reach only the first.
        guage.addCancelListener(key(7), (missionID, info) -> cancelled.add(info));
        guage.addCancelListener(key(8), (missionID, info) -> cancelled.add(info));
        // The force word sets forceKill in the info passed to the listener.
        assertEquals("mission 7 aborted: true", standIn.command("abort 120 1 7 force"));
        TaskCancelledInfo info = cancelled.poll(5, TimeUnit.SECONDS);
        assertEquals(7, info.getMissionID().intValue());
        assertTrue(info.isForceKill());
        // Nothing was queued for mission 8.
        assertTrue(cancelled.isEmpty());

        guage.removeCancelListener(key(7));
        // With no listener left, the abort is still answered true and nothing is queued.
        assertEquals("mission 7 aborted: true", standIn.command("abort 120 1 7"));
        assertTrue(cancelled.isEmpty());
    }

    /** The key of a mission asked for by the stand-in's client process (30, 0, module 0). */
    private static CancelListnerKey key(int missionID) {
        CancelListnerKey key = new CancelListnerKey();
        key.setMissionID(missionID);
        // ProcID is a char, so 30 is cast; the key's other fields keep their defaults.
        key.setProcID((char) 30);
        return key;
    }
}
