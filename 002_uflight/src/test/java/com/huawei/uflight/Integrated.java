package com.huawei.uflight;

import com.huawei.uflight.appmanager.api.IAppManager;
import com.huawei.uflight.communicate.osgi.CommunicateActivator;

import imapstandin.ImapStandIn;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;
import java.util.ServiceLoader;

import org.eclipse.equinox.internal.event.EventComponent;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.osgi.service.event.EventAdmin;

/**
 * uFlight in integrated mode for the tests: the iMAP stand-in on 127.0.0.1 (a free port) with the data
 * of standin.properties; $IMAP_ROOT (set by the build) with the configs of FRAME_APP and DEMO_APP; an
 * OSGi framework with Equinox's EventAdmin (activated as Declarative Services would), in which the app
 * manager (007) and 005 start as they do before FRAME_APP's other bundles.
 */
public final class Integrated {

    public static ImapStandIn standIn;

    public static Framework framework;

    public static BundleContext context;

    public static IAppManager appMgr;

    private Integrated() {
    }

    /** Starts all with FRAME_APP's config lines frameProcess (its ProcID and ProcHandle, if any). */
    public static void start(String instance, String frameProcess) throws Exception {
        Properties data = new Properties();
        try (InputStream in = Integrated.class.getResourceAsStream("/standin.properties")) {
            data.load(in);
        }
        // Port 0 lets the system choose a free port; getPort returns the chosen one, written into
        // imap.cfg below.
        standIn = new ImapStandIn("127.0.0.1", 0, data);
        write("etc/conf/dbinfo.properties", "MCDB.type=hsqldb\n");
        write("etc/conf/imap.cfg", "MDPAddress=127.0.0.1\nMDPTrustPort=" + standIn.getPort() + "\nMDPSSLPort=0\nSSLMode=0\n");
        // Config files sit in a folder per instance name, so each instance has its own FRAME_APP
        // and DEMO_APP; frameProcess is appended as given, and an empty string leaves FRAME_APP
        // without ProcID and ProcHandle.
        write("etc/oss_cfg/uflightapp/" + instance + "/frame.cfg", "AppName=FRAME_APP\nAppPath=" + dir("apps/frame")
                + "\nStartLevel=1\n" + frameProcess);
        write("etc/oss_cfg/uflightapp/" + instance + "/demo.cfg", "AppName=DEMO_APP\nAppPath=" + dir("apps/demo")
                + "\nIsAutoStart=false\n");
        // Set before the framework starts, so the activators started below can read them.
        System.setProperty("deploymentMode", "integrated");
        System.setProperty("instanceName", instance);
        System.setProperty("org.ops4j.pax.web.listening.addresses", "127.0.0.1");

        // Storage is per instance under target and cleaned on first init, so no bundle state
        // carries over from a previous run.
        framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(Map.of(
                Constants.FRAMEWORK_STORAGE, new File("target/osgi-" + instance).getAbsolutePath(),
                Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT));
        framework.start();
        context = framework.getBundleContext();
        // EventComponent is activated through its activate method, reached by reflection with
        // access forced, before it is registered as the EventAdmin service.
        EventComponent eventAdmin = new EventComponent();
        Method activate = EventComponent.class.getDeclaredMethod("activate", BundleContext.class);
        activate.setAccessible(true);
        activate.invoke(eventAdmin, context);
        context.registerService(EventAdmin.class, eventAdmin, null);

        // The app manager starts first: its IAppManager service is looked up right after, and
        // CommunicateActivator starts only once that service is registered.
        new com.huawei.uflight.appmanager.Activator().start(context);
        appMgr = context.getService(context.getServiceReference(IAppManager.class));
        new CommunicateActivator().start(context);
    }

    public static void stop() throws Exception {
        framework.stop();
        framework.waitForStop(10000);
        standIn.close();
    }

    /**
     * Creates the folder if it is missing and returns its path; with IMAP_ROOT unset, File takes
     * the path as relative to the working directory.
     */
    private static String dir(String relative) {
        File dir = new File(System.getenv("IMAP_ROOT"), relative);
        dir.mkdirs();
        return dir.getPath();
    }

    /**
     * Creates parent folders, then writes the content as UTF-8, replacing any earlier file.
     */
    private static void write(String relative, String content) throws Exception {
        File file = new File(System.getenv("IMAP_ROOT"), relative);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes("UTF-8"));
    }
}
