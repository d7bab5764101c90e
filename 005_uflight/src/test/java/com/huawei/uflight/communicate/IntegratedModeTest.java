/*
 * Runs the trap connector and communication code in integrated mode against an ImapStandIn server
 * on loopback. startIntegrated writes the configuration files under IMAP_ROOT and starts the
 * server with receiver and binding data. It then builds a BundleContext proxy over the SERVICES
 * map and starts the app manager activator and then CommunicateActivator in that context. Tests
 * drive the server with text commands such as ps, trap and stop, and poll its answers until an
 * expected phrase appears. The services, listeners, server, appMgr and trap queue are static and
 * shared by all tests, so each test that starts APP1 stops it again.
 */
package com.huawei.uflight.communicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.huawei.commextend.taskmgr.Task;
import com.huawei.commextend.taskmgr.TaskDes;
import com.huawei.communicate.core.info.ProcessInfo;
import com.huawei.communicate.proxy.MsgProxy;
import com.huawei.uflight.appmanager.api.IAppManager;
import com.huawei.uflight.communicate.osgi.CommunicateActivator;
import com.huawei.uflight.communicate.proxy.AppMsgProxy;
import com.huawei.uflight.communicate.util.CommunicateUtil;
import com.huawei.uflight.trapconnector.TrapCommManager;
import com.huawei.uflight.trapconnector.TrapConstant;
import com.huawei.uflight.trapconnector.TrapReceiverBindInfo;
import com.huawei.uflight.trapconnector.TrapReceiverInfo;
import com.huawei.uflight.trapconnector.asn.AsnSendTrapStrc;

import imapstandin.ImapStandIn;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.osgi.framework.log.FrameworkLog;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleListener;
import org.osgi.framework.ServiceReference;

/**
 * 005's jobs in integrated mode against the iMAP stand-in on 127.0.0.1: the app manager (007's
 * Activator and RuntimeAppManager) reads the app configs of $IMAP_ROOT (set by the build), 005's
 * activator starts as FRAME_APP's bundle would; the OSGi framework itself is a bare BundleContext.
 */
public class IntegratedModeTest {

    /** An app's task, listed in its conf/taskmgr.xml: takes the traps for module 7. */
    public static class TrapTask {
        /**
         * Static because taskmgr.xml gives only the class name and the test holds no TrapTask
         * instance; the blocking queue passes traps from the calling thread to a test waiting in
         * poll.
         */
        static final BlockingQueue<AsnSendTrapStrc> TRAPS = new LinkedBlockingQueue<AsnSendTrapStrc>();

        /**
         * Tests send traps as "trap <device> 7 <text>", and the 7 there matches this taskmgrID.
         */
        @TaskDes(taskmgrID = 7, cmdCode = TrapConstant.CmdCode.FAULT_CMD_SEND_NO_ALM_TRAP)
        public void onTrap(AsnSendTrapStrc req, Task task) {
            TRAPS.add(req);
        }
    }

    /**
     * Every file the test writes lives under this directory; if the variable is unset, new
     * File(null, child) resolves child against the working directory.
     */
    private static final String IMAP_ROOT = System.getenv("IMAP_ROOT");

    /**
     * Holds services keyed by interface name. The proxied context reads and writes this map, and
     * getService finds an entry through the reference's toString, which returns that name.
     */
    private static final Map<String, Object> SERVICES = new HashMap<String, Object>();

    /**
     * Filled through addBundleListener while the activators start; the start-reply test sends
     * STARTED events to each listener.
     */
    private static final List<BundleListener> BUNDLE_LISTENERS = new ArrayList<BundleListener>();

    private static ImapStandIn standIn;

    private static IAppManager appMgr;

    private static BundleContext context;

    @BeforeClass
    public static void startIntegrated() throws Exception {
        Properties data = new Properties();
        // receivers() later expects exactly these two receivers, with receiver-1 first and marked
        // as the default.
        data.put("trapreceiver.1", "receiver-1,127.0.0.1,0,162,default receiver,1,1");
        data.put("trapreceiver.2", "receiver-2,127.0.0.1,0,1162,second receiver,0,1");
        // Binds device 100 to receiver 2, which the trap and bind-map tests rely on.
        data.put("trapbind.100", "2");
        // The server listens on loopback; its port is read back with getPort for imap.cfg and for
        // the MDPPort check.
        standIn = new ImapStandIn("127.0.0.1", 0, data);

        // MDPAddress and MDPTrustPort come back as MDPIP and MDPPort from getMDPProperties, and
        // SSLMode comes back from getCommProperties.
        write("etc/conf/imap.cfg", "MDPAddress=127.0.0.1\nMDPTrustPort=" + standIn.getPort()
                + "\nMDPSSLPort=0\nSSLMode=0\n");
        write("etc/conf/dbinfo.properties", "MCDB.type=hsqldb\n");
        // Makes TrapTask the task that APP1 loads.
        write("apps/app1/conf/taskmgr.xml", "<taskmgr><task class=\"" + TrapTask.class.getName() + "\"/></taskmgr>");
        // Created explicitly because write only creates the parents of a file, and the frame
        // directory gets no file of its own.
        new File(IMAP_ROOT, "common/uflight/apps/frame").mkdirs();
        // ProcID 120 and ProcHandle 1 make FRAME_APP the process that ps lists as (120,1).
        write("etc/oss_cfg/uflightapp/test/frame.cfg", "AppName=FRAME_APP\nAppPath=" + path("common/uflight/apps/frame")
                + "\nStartLevel=1\nProcID=120\nProcHandle=1\n");
        // IsAutoStart=false, so APP1 runs only when a test calls startApp; it then shows in ps as
        // (121,1).
        write("etc/oss_cfg/uflightapp/test/app1.cfg", "AppName=APP1\nAppPath=" + path("apps/app1")
                + "\nIsAutoStart=false\nProcID=121\nProcHandle=1\n");
        System.setProperty("deploymentMode", "integrated");
        // "test" matches the etc/oss_cfg/uflightapp/test directory the app configs were written
        // to.
        System.setProperty("instanceName", "test");
        System.setProperty("org.ops4j.pax.web.listening.addresses", "127.0.0.1");

        // Only four methods get an answer. Every other call returns null, which a Proxy turns into
        // a NullPointerException for methods that return a primitive.
        context = (BundleContext) Proxy.newProxyInstance(IntegratedModeTest.class.getClassLoader(),
                new Class<?>[] { BundleContext.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getServiceReference":
                            String name = args[0] instanceof Class ? ((Class<?>) args[0]).getName() : (String) args[0];
                            // Uses containsKey rather than get, so a key mapped to null still
                            // yields a reference.
                            return SERVICES.containsKey(name) ? Proxy.newProxyInstance(
                                    ServiceReference.class.getClassLoader(), new Class<?>[] { ServiceReference.class },
                                    (ref, m, a) -> "toString".equals(m.getName()) ? name : null) : null;
                        case "getService":
                            return SERVICES.get(args[0].toString());
                        case "registerService":
                            // Only the overload whose first argument is a String class name fits
                            // this cast.
                            SERVICES.put((String) args[0], args[1]);
                            return null;
                        case "addBundleListener":
                            // Returns the boolean from List.add, which is dropped because
                            // addBundleListener is void.
                            return BUNDLE_LISTENERS.add((BundleListener) args[0]);
                        default:
                            return null;
                    }
                });
        // A FrameworkLog that ignores every call.
        SERVICES.put(FrameworkLog.class.getName(), Proxy.newProxyInstance(FrameworkLog.class.getClassLoader(),
                new Class<?>[] { FrameworkLog.class }, (proxy, method, args) -> null));
        // The key is present but maps to null, so a reference is found and getService returns
        // null.
        SERVICES.put("org.eclipse.osgi.service.environment.EnvironmentInfo", null);
        ((BundleActivator) new com.huawei.uflight.appmanager.Activator()).start(context);
        appMgr = (IAppManager) SERVICES.get(IAppManager.class.getName());
        new CommunicateActivator().start(context);
    }

    @AfterClass
    public static void stopIntegrated() throws Exception {
        // Stops communication through a new activator instance, then closes the server.
        new CommunicateActivator().stop(context);
        standIn.close();
    }

    @Test
    public void systemMonitorGetsStartReplyOnceAppManagerActiveAndStopEndsProcess() throws Exception {
        // Gives the frame's start request time to reach the server before the first ps.
        Thread.sleep(1500);
        // The ps output doubles as the failure message; the frame stays "starting" until the app
        // manager bundle is reported active.
        assertTrue(standIn.command("ps"), standIn.command("ps").contains("(120,1) starting"));

        // A Bundle proxy that answers only getSymbolicName and getState, which is enough to pass
        // as the active app manager bundle.
        Bundle appManagerBundle = (Bundle) Proxy.newProxyInstance(Bundle.class.getClassLoader(),
                new Class<?>[] { Bundle.class }, (proxy, method, args) -> "getSymbolicName".equals(method.getName())
                        ? "com.huawei.uflight.appmanager" : "getState".equals(method.getName()) ? Bundle.ACTIVE : null);
        for (BundleListener listener : BUNDLE_LISTENERS) {
            // Fires STARTED at each listener the activators added; after that ps should list the
            // frame as started.
            listener.bundleChanged(new BundleEvent(BundleEvent.STARTED, appManagerBundle));
        }
        waitFor("ps", "(120,1) started");

        CompletableFuture<Integer> exit = new CompletableFuture<Integer>();
        // checkPermission allows everything, including the later setSecurityManager(null);
        // checkExit records the status and throws, so System.exit does not end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                exit.complete(status);
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Stopping process (120,1) should end in System.exit(0).
            standIn.command("stop 120 1");
            assertEquals(Integer.valueOf(0), exit.get(5, TimeUnit.SECONDS));
        } finally {
            // The security manager is reset even when the wait times out.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void appProcessLivesFromStartToStopWithItsTrapConnections() throws Exception {
        assertTrue(appMgr.startApp("APP1"));
        waitFor("ps", "(121,1)");
        // Opens trap connections to the receivers read from the server.
        assertEquals(TrapConstant.ErrorCode.SUCCESS, TrapCommManager.getInstance("APP1").startClient(receivers()));
        // Cleared so a trap left over from another test cannot satisfy the poll.
        TrapTask.TRAPS.clear();
        // Repeats the trap until the server reports one connection, after which the task must
        // receive it within 5 s.
        waitFor("trap 1 7 x", "to 1 connection(s)");
        assertNotNull(TrapTask.TRAPS.poll(5, TimeUnit.SECONDS));

        assertTrue(appMgr.stopApp("APP1"));
        // After stopApp the connections are closed, so the trap reaches none; the loop then waits
        // up to 5 s for the process to leave ps.
        waitFor("trap 1 7 x", "to 0 connection(s)");
        for (int i = 0; i < 50 && standIn.command("ps").contains("(121,1)"); i++) {
            Thread.sleep(100);
        }
        assertTrue(!standIn.command("ps").contains("(121,1)"));
    }

    @Test
    public void communicateUtilReadsAppAndImapConfigs() {
        ProcessInfo frame = CommunicateUtil.getProcInfoByAppName("FRAME_APP");
        // The (char) casts match the ProcessInfo constructor; 120 and 1 come from frame.cfg.
        assertEquals(new ProcessInfo((char) 120, (char) 1), frame);
        assertEquals(path("common/uflight/apps/frame"), CommunicateUtil.getAppPathByAppName("FRAME_APP"));
        assertEquals("121", CommunicateUtil.getProcessPro("APP1").getProperty("ProcID"));
        assertNull(CommunicateUtil.getProcInfoByAppName("NO_APP"));
        assertNull(CommunicateUtil.getProcessPro("NO_APP"));

        Properties mdp = CommunicateUtil.getMDPProperties();
        assertEquals("127.0.0.1", mdp.get("MDPIP"));
        assertEquals(String.valueOf(standIn.getPort()), mdp.get("MDPPort"));
        Properties comm = CommunicateUtil.getCommProperties();
        assertEquals("0", comm.get("SSLMode"));
        // The certificate path is built as IMAP_ROOT/etc/ssl rather than read from imap.cfg.
        assertEquals(IMAP_ROOT + File.separator + "etc" + File.separator + "ssl", comm.get("SSLCertFilePath"));
        // The app-name lookup returns the same proxy as the lookup by FRAME_APP's ProcessInfo.
        assertSame(MsgProxy.getProxyService(frame), AppMsgProxy.getProxyService("FRAME_APP"));
    }

    @Test
    public void trapReceiverForwardsTrapToTheAppTaskAndAnswersReload() throws Exception {
        assertTrue(appMgr.startApp("APP1"));
        try {
            TrapCommManager manager = TrapCommManager.getInstance("APP1");
            assertEquals(TrapConstant.ErrorCode.SUCCESS, manager.startClient(receivers()));
            TrapTask.TRAPS.clear();
            // trapbind.100 routes device 100 through receiver 2.
            waitFor("trap 100 7 link down", "forwarded by receiver 2 to 1 connection(s)");
            AsnSendTrapStrc trap = TrapTask.TRAPS.poll(5, TimeUnit.SECONDS);
            assertNotNull(trap);
            // strTrapPdu carries the trap text as bytes, and ulDevID the device number.
            assertEquals("link down", new String(trap.strTrapPdu));
            assertEquals(100, trap.ulDevID.intValue());
            assertEquals(TrapConstant.ErrorCode.SUCCESS, manager.notifyReloadBC("neType=1"));

            assertEquals(TrapConstant.ErrorCode.SUCCESS, manager.stopClient());
            // stopClient closes the connections, so a later trap reaches none.
            waitFor("trap 100 7 link up", "to 0 connection(s)");
        } finally {
            // Runs in finally so APP1 stops even when an assertion fails, leaving later startApp
            // calls unaffected.
            appMgr.stopApp("APP1");
        }
    }

    @Test
    public void bindMapIsReadAndWrittenAndAnUnknownReceiverIsRefused() throws Exception {
        List<TrapReceiverBindInfo> binds = new ArrayList<TrapReceiverBindInfo>();
        // Fills binds from the server and returns 0 on success.
        assertEquals(0, TrapCommManager.getTrapReceiverBindMap(1, binds));
        assertTrue(binds.contains(new TrapReceiverBindInfo(100, 2)));

        assertEquals(0, TrapCommManager.setTrapReceiverBindMap(1, Arrays.asList(new TrapReceiverBindInfo(200, 2))));
        // Receiver 9 is neither of the two configured receivers, so the set is refused and device
        // 300 is not stored.
        assertEquals(TrapConstant.ErrorCode.FAULT_ERR_TRAPRECEIVER_NOT_EXIST,
                TrapCommManager.setTrapReceiverBindMap(1, Arrays.asList(new TrapReceiverBindInfo(300, 9))));
        binds.clear();
        TrapCommManager.getTrapReceiverBindMap(1, binds);
        assertTrue(binds.contains(new TrapReceiverBindInfo(200, 2)));
        assertTrue(!binds.contains(new TrapReceiverBindInfo(300, 9)));
        // The new binding for device 200 takes effect on routing at once.
        assertTrue(standIn.command("trap 200 7 x").contains("by receiver 2"));
    }

    @Test
    public void reloadUnansweredByReceiverTimesOut() throws Exception {
        // The socket accepts connections into its backlog but never reads or answers, so the
        // reload request goes unanswered.
        try (ServerSocket silent = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            TrapReceiverInfo info = new TrapReceiverInfo();
            info.setCServerIP("127.0.0.1");
            info.setIServerLstPort(silent.getLocalPort());
            // ProcessInfo (122,1) belongs to no configured app, which keeps this manager apart
            // from APP1's.
            TrapCommManager manager = TrapCommManager.getInstance(new ProcessInfo((char) 122, (char) 1));
            manager.addTrapConnector(info);
            long start = System.currentTimeMillis();
            assertEquals(TrapConstant.ErrorCode.FAIL, manager.notifyReloadBC("x"));
            // FAIL comes only after a wait of at least 2.5 s.
            assertTrue(System.currentTimeMillis() - start >= 2500);
            // Removing the connector with the same info succeeds.
            assertEquals(TrapConstant.ErrorCode.SUCCESS, manager.removeTrapConnector(info));
        }
    }

    private static List<TrapReceiverInfo> receivers() {
        List<TrapReceiverInfo> receivers = new ArrayList<TrapReceiverInfo>();
        assertEquals(TrapConstant.ErrorCode.SUCCESS, TrapCommManager.getTrapSvrInfos(receivers));
        assertEquals(2, receivers.size());
        assertEquals("receiver-1", receivers.get(0).getCServerName());
        assertEquals(1, receivers.get(0).getIDefaultFlag());
        return receivers;
    }

    /** Repeats a stand-in command until its output holds the text (5 s at most). */
    private static void waitFor(String command, String text) throws Exception {
        String out = standIn.command(command);
        for (int i = 0; i < 50 && !out.contains(text); i++) {
            Thread.sleep(100);
            out = standIn.command(command);
        }
        // The last output becomes the failure message, so a timeout shows what the server last
        // answered.
        assertTrue(out, out.contains(text));
    }

    private static String path(String relative) {
        return new File(IMAP_ROOT, relative).getPath();
    }

    /**
     * Creates any missing parent directories and overwrites an existing file, writing the content
     * as UTF-8 bytes.
     */
    private static void write(String relative, String content) throws Exception {
        File file = new File(IMAP_ROOT, relative);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes("UTF-8"));
    }
}
