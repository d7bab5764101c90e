/*
 * Boots an OSGi framework on a separate thread by calling the static main of the class named in
 * OSGI_ENTRY through reflection. Before that, it makes sure the instanceName system property is
 * set, taking it from the INSTANCE_DIR directory name if needed. When the deploymentMode property
 * is "integrated", it also points user.dir under IMAP_ROOT, rewrites the -configuration argument
 * to the instance's conf directory and merges conf/config.ini into the system properties.
 * ensureInstanceName must run first because the rewritten path uses its value.
 */
package com.huawei.uflight;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * osgi framework starter bootstraper<br/>
 * please make sure that IMAP_ROOT and instanceName are set <br/>
 */
public final class FrameworkStarter {

    /**
     * osgi entry
     */
    private static final String OSGI_ENTRY = "org.eclipse.core.runtime.adaptor.EclipseStarter";

    private static final String IMAP_ROOT_EVN = "IMAP_ROOT";

    private static final String UFLIGHT_PATH = "common/uflight";

    private static final String DEPLOYMENT_MODE = "deploymentMode";

    /**
     * 运行实例目录
     */
    private static final String INSTANCE_DIR = "INSTANCE_DIR";

    /**
     * 实例ID
     */
    private static final String INSTANCE_NAME = "instanceName";

    /**
     * 配置目录启动参数
     */
    private static final String CONFIGUREATION = "-configuration";

    /**
     * 部署模式
     */
    private enum DeploymentMode {
        integrated, independent
    }

    /**
     * framework启动入口<br/>
     * 启动的时候参数“deploymentMode”值为“integrated”表示集成模式，值为“independent”表示独立模式
     * 
     * @param args
     * @throws Exception
     */
    public static void main(final String[] args) throws Exception {
        final String[] args_constans = args;
        new Thread() {

            public void run() {
                try {
                    CountDownLatch doneSignal = new CountDownLatch(10);

                    String deployModeProp = System.getProperty(DEPLOYMENT_MODE);
                    // The match ignores case and surrounding spaces, so " Integrated " selects
                    // integrated mode; a missing property means independent mode, where arguments
                    // and properties pass through unchanged.
                    boolean isIntegratedDeployment = null == deployModeProp ? false : DeploymentMode.integrated
                            .toString().equalsIgnoreCase(deployModeProp.trim());

                    ensureInstanceName();

                    String[] args_ = args_constans;
                    if (isIntegratedDeployment) {
                        // readConfig resolves config.ini against this value, so it has to be set
                        // before that call.
                        System.getProperties().put("user.dir",
                                System.getenv(IMAP_ROOT_EVN) + File.separator + UFLIGHT_PATH);

                        args_ = replaceConfigureation(args_);

                        readConfig();
                    }

                    Class cls = Class.forName(OSGI_ENTRY);
                    Method main = cls.getMethod("main", new Class[] { String[].class });
                    // The array is wrapped in an Object[] so invoke passes it as the single
                    // String[] parameter instead of spreading its elements as separate arguments.
                    Object[] params_ = new Object[] { args_ };

                    main.invoke(null, params_);
                    // The latch is local and nothing here counts it down, so the thread stays
                    // waiting here after the framework's main returns.
                    doneSignal.await();
                } catch (Exception e) {
                    // startup failures are reported on the error stream
                    e.printStackTrace();
                }
            }

        }.start();
    }

    /**
     * Replaces the value following "-configuration" with the instance's conf directory.
     */
    private static String[] replaceConfigureation(String[] args) {
        List<String> arrList = new ArrayList<String>();

        // With instanceName "inst1", ["-configuration", "x", "-console"] becomes
        // ["-configuration", "conf/inst1", "-console"] (using the platform separator); arguments
        // without the flag are copied unchanged.
        for (int i = 0; i < args.length; i++) {
            if (!args[i].equals(CONFIGUREATION)) {
                arrList.add(args[i]);
            } else {
                arrList.add(args[i]);

                String instancePath = "conf" + File.separator + System.getProperty(INSTANCE_NAME);

                arrList.add(instancePath);
                // Skips the original value; if the flag is the last argument, the loop simply ends
                // with the new path appended.
                i++;              
            }
        }

        return arrList.toArray(new String[arrList.size()]);
    }

    /**
     * Loads conf/config.ini under user.dir into the system properties.
     * 
     * @throws IOException
     */
    private static void readConfig() throws IOException {
        InputStream configInput = null;
        try {
            configInput =  new FileInputStream(System.getProperty("user.dir")+"/conf/config.ini");
            // Loaded keys overwrite system properties of the same name; a missing file throws,
            // which the starter thread prints, and the framework is not launched.
            System.getProperties().load(configInput);
        } finally {
            if (configInput != null) {
                configInput.close();
            }
        }
    }

    /**
     * 确保实例名称已经设置
     */
    private static void ensureInstanceName() {
        String instanceName = System.getProperty(INSTANCE_NAME);
        if (null == instanceName) {
            String instanceDir = System.getenv(INSTANCE_DIR);
            if (null == instanceDir) {
                // The exception is caught in the starter thread and printed, so the framework is
                // never invoked.
                throw new IllegalArgumentException("instanceName and instanceDir not configed");
            }
            File dir = new File(instanceDir);
            if (dir.exists() && dir.isDirectory()) {
                // INSTANCE_DIR "/opt/app/inst1" gives instanceName "inst1"; a property that is
                // already set is left as is.
                instanceName = dir.getName().trim();
                System.setProperty(INSTANCE_NAME, instanceName);
            } else {
                throw new IllegalArgumentException("instanceDir is not exist");
            }
        }
    }

    private FrameworkStarter() {
    }
}
