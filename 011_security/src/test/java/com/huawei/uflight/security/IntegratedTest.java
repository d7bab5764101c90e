package com.huawei.uflight.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.uflight.communicate.osgi.CommunicateActivator;
import com.huawei.uflight.security.operlogmgr.api.FilterCondition;
import com.huawei.uflight.security.operlogmgr.api.OperLogInfo;
import com.huawei.uflight.security.operlogmgr.api.OperLoggerMgr;
import com.huawei.uflight.security.singlelogin.SingleLoginMgr;

import imapstandin.ImapStandIn;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Properties;

import org.eclipse.equinox.internal.event.EventComponent;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.service.event.EventAdmin;

/**
 * 011 in integrated mode against the iMAP stand-in on 127.0.0.1 (a free port): EventAdmin, the app
 * manager, 005, 002 and 011 start as FRAME_APP's bundles (process 120,1) do; operator has session 10,
 * admin session 11.
 */
public class IntegratedTest {

    private static ImapStandIn standIn;

    @BeforeClass
    public static void start() throws Exception {
        Properties data = new Properties();
        // Each user entry holds a name and a stored credential, keyed by user id; each session
        // entry maps a session number to a user id.
        data.setProperty("user.1", "admin,GdTd790mFPO6++yeKqSdpw==");
        data.setProperty("user.2", "operator,EFineLrmjpDGMm5Uj8LHKQ==");
        data.setProperty("session.10", "2");
        data.setProperty("session.11", "1");
        standIn = new ImapStandIn("127.0.0.1", 0, data);
        // All files below are written under the directory named by the IMAP_ROOT environment
        // variable.
        String root = System.getenv("IMAP_ROOT");
        new File(root, "apps/frame").mkdirs();
        write("etc/conf/dbinfo.properties", "MCDB.type=hsqldb\n");
        write("etc/conf/imap.cfg", "MDPAddress=127.0.0.1\nMDPTrustPort=" + standIn.getPort()
                + "\nMDPSSLPort=0\nSSLMode=0\n");
        // AppPath points at the apps/frame directory created above.
        write("etc/oss_cfg/uflightapp/test/frame.cfg", "AppName=FRAME_APP\nAppPath=" + root
                + "/apps/frame\nStartLevel=1\nProcID=120\nProcHandle=1\n");
        System.setProperty("deploymentMode", "integrated");

        BundleContext context = TestFramework.launch();
        // EventComponent's activate method is not public, so it is called reflectively before the
        // component is registered as the EventAdmin service.
        EventComponent eventAdmin = new EventComponent();
        Method activate = EventComponent.class.getDeclaredMethod("activate", BundleContext.class);
        activate.setAccessible(true);
        activate.invoke(eventAdmin, context);
        context.registerService(EventAdmin.class, eventAdmin, null);
        new com.huawei.uflight.appmanager.Activator().start(context);
        new CommunicateActivator().start(context);
        new com.huawei.uflight.Activator().start(context);
        new Activator().start(context);
    }

    @AfterClass
    public static void stop() throws Exception {
        System.clearProperty("deploymentMode");
        TestFramework.stop();
        standIn.close();
    }

    private static void write(String relative, String content) throws Exception {
        File file = new File(System.getenv("IMAP_ROOT"), relative);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes("UTF-8"));
    }

    @Test
    public void operationLogsGoToIMAPAndAreNotQueriedHere() throws Exception {
        OperLoggerMgr.writeLog(new OperLogInfo(2, "operator", "10.1.2.3", 5, 100, "Reboot NE", "NE-100", 1, 0, 0));
        for (int i = 0; i < 50 && standIn.command("logs").isEmpty(); i++) {
            Thread.sleep(100);
        }
        // The recorded line must end with the user id, command id, target, text, result and log
        // type of the entry written above.
        assertTrue(standIn.command("logs"),
                standIn.command("logs").endsWith(" user 2 command 100 on NE-100: Reboot NE (result 0, log type 0)"));
        // In integrated mode logs are not kept locally, so the query yields null.
        assertNull(OperLoggerMgr.queryLog(new FilterCondition()));
    }

    @Test
    public void singleLoginChecksTheSessionAndThePasswordWithIMAP() {
        // A pre-login code is issued for a user owning the given session; a wrong password or an
        // unknown code makes login return null.
        String preCode = SingleLoginMgr.preLogin("operator", 10);
        assertNull(SingleLoginMgr.login("admin123", preCode));
        assertNull(SingleLoginMgr.login("oper123", "not a code"));
        String verifyCode = SingleLoginMgr.login("oper123", preCode);
        // The verify code is valid only together with the session it was issued for.
        assertTrue(SingleLoginMgr.validateUser(10, verifyCode));
        assertFalse(SingleLoginMgr.validateUser(99, verifyCode));

        // Pre-login fails for a session that does not exist or that belongs to another user.
        assertNull(SingleLoginMgr.preLogin("operator", 99));
        assertNull(SingleLoginMgr.preLogin("admin", 10));
    }

    @Test
    public void logoutNoticeOfIMAPEndsTheSingleLogin() throws Exception {
        String verifyCode = SingleLoginMgr.login("admin123", SingleLoginMgr.preLogin("admin", 11));
        assertTrue(SingleLoginMgr.validateUser(11, verifyCode));

        assertEquals("1 logout notice(s) of admin sent", standIn.command("logout admin"));
        for (int i = 0; i < 50 && SingleLoginMgr.validateUser(11, verifyCode); i++) {
            Thread.sleep(100);
        }
        assertFalse(SingleLoginMgr.validateUser(11, verifyCode));
    }
}
