/*
 * Builds app entities from per-app configuration, given either as a properties file or as an
 * already loaded Properties object. The file overload loads the file and hands the result to the
 * Properties overload. That overload checks the required AppName and AppPath keys, copies dbName
 * into system properties for non-framework apps and resolves the path to an existing directory. It
 * then reads the start and stop flags with defaults and chooses a plain entity or an integrated
 * entity with process info according to the deployment mode. The factory also builds placeholder
 * entities for undeployed apps and reads a product configuration file to check the product type.
 * Each entity gets its own new AppOperator.
 */
package com.huawei.uflight.appmanager.impl.runtime;

import com.huawei.uflight.appmanager.Activator;
import com.huawei.uflight.appmanager.api.AppEntity;
import com.huawei.uflight.appmanager.api.DeploymentMode;
import com.huawei.uflight.appmanager.api.IntegratedAppEntity;
import com.huawei.uflight.appmanager.internal.IAppOperator;
import com.huawei.uflight.appmanager.util.AppManagerUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.eclipse.osgi.framework.log.FrameworkLogEntry;

/**
 * 创建AppEntity的工厂
 * <br>
 */
final class AppEntityFactory
{
    /**
     * Relative to the app root; when AppManagerUtil.isCloudSOPEnv() is true, the file sits under
     * rtsp/cbb_frame inside that root.
     */
    private static final String PRODUCTCONF_PATH = "/etc/conf/productconf.cfg";
    
    static final String APP_PROP = "AppProperties";

    /**
     * When present in an app's config, this key is copied into JVM system properties by
     * setSystemProp.
     */
    static final String DB_NAME = "dbName";

    static final String APP_NAME = "AppName";

    static final String APP_PATH = "AppPath";

    static final String START_LEVEL = "StartLevel";

    static final String IS_AUTO_START = "IsAutoStart";

    static final String PROC_ID = "ProcID";

    static final String PROC_HANDLE = "ProcHandle";

    static final String CAN_STOP = "CanStop";

    /**
     * Compared with the product value from the product configuration file after that value is
     * trimmed and upper-cased.
     */
    private static final String DEFAULT_SERVER_MODE = "M2000+";

    private AppEntityFactory()
    {
    }

    /**
     * 根据App的配置文件路径构建AppEntity
     * @param appConfig 读取App配置的system配置文件路径
     * @param deployMode 部署模式
     * @param workingDir 本地调试模式下的工作目录
     * @return AppEntity对象
     */
    static AppEntity createAppEntity(File appConfig, DeploymentMode deployMode,
            String workingDir)
    {
        // If opening or loading fails, the error is logged and the possibly empty properties are
        // still passed on. A missing AppName or AppPath then raises IllegalArgumentException in
        // the Properties overload.
        Properties cfgProp = new Properties();
        FileInputStream in = null;
        try
        {
            in = new FileInputStream(appConfig);
            cfgProp.load(in);
        }
        catch (IOException ex)
        {
            FrameworkLogEntry entry = new FrameworkLogEntry(
                    "org.eclipse.osgi",
                    FrameworkLogEntry.WARNING,
                    0,
                    "load properties from cfg file failed, cfgFile is:"
                            + appConfig.getAbsolutePath(),
                    0,
                    ex,
                    null);
            Activator.getFrameworkLog().log(entry);
        }
        finally
        {
            // Closing in finally releases the stream whether or not load succeeded; a failure to
            // close is only logged.
            if (null != in)
            {

                try
                {
                    in.close();
                }
                catch (IOException ex)
                {
                    FrameworkLogEntry entry = new FrameworkLogEntry(
                            "org.eclipse.osgi",
                            FrameworkLogEntry.WARNING,
                            0,
                            "close input stream failed, cfgFile is:"
                                    + appConfig.getAbsolutePath(),
                            0,
                            ex,
                            null);
                    Activator.getFrameworkLog().log(entry);
                }
            }

        }

        return createAppEntity(cfgProp, deployMode, workingDir);
    }

    private static void setSystemProp(String appName, Properties prop)
    {

        // Names are compared case-sensitively here, unlike in the path rules below, so "core_app"
        // would still copy dbName. System properties are global, so the last non-framework app
        // built with a dbName sets the value every reader sees.
        if (!appName.equals("CORE_APP") && !appName.equals("FRAME_APP"))
        {
            if (prop.get(DB_NAME) != null)
            {
                System.getProperties().put(DB_NAME, prop.get(DB_NAME));
            }
        }
    }

    private static String getAbsoluteAppPath(String relativePath,
            DeploymentMode deployMode, String workingDir, String appName)
    {
        File dir = new File(relativePath);

        String absolutePath = null;
        // Absolute paths are used as given, in either mode.
        if (dir.isAbsolute())
        {
            absolutePath = relativePath;
        }
        else
        {
            // 独立部署模式下:appPath为空串,对应于工作目录;非空串,对应于工作目录下的子目录;
            // 集成部署模式下:框架应用同上;其他应用对应于AppRoot下的子目录;
            if (DeploymentMode.independent == deployMode)
            {
                // Example: workingDir /opt/run with AppPath apps/x gives /opt/run/apps/x, and an
                // empty AppPath gives /opt/run itself.
                absolutePath = "".equalsIgnoreCase(relativePath) ? workingDir
                        : workingDir + File.separator
                                + relativePath;
            }
            else
            {
                if ("CORE_APP".equalsIgnoreCase(appName)
                        || "WEB_APP".equalsIgnoreCase(appName)
                        || "FRAME_APP".equalsIgnoreCase(appName))
                {
                    absolutePath = "".equalsIgnoreCase(relativePath) ? workingDir
                            : workingDir + File.separator
                                    + relativePath;
                }
                else
                {
                    // Other apps in integrated mode resolve under the app root. An empty AppPath
                    // here gives the app root followed by a separator, not the working directory.
                    absolutePath = AppManagerUtil.getAppRoot() + File.separator
                            + relativePath;
                }
            }
        }

        FrameworkLogEntry entry = new FrameworkLogEntry(
                "org.eclipse.osgi",
                FrameworkLogEntry.INFO,
                0,
                "create app, name is " + appName + " path is " + absolutePath,
                0,
                null,
                null);
        Activator.getFrameworkLog().log(entry);

        File appDir = new File(absolutePath);
        // The resolved path must name an existing directory, or IllegalArgumentException is
        // thrown; the path has already been logged above either way.
        if (appDir.exists() && appDir.isDirectory())
        {
            return absolutePath;
        }
        else
        {
            throw new IllegalArgumentException(
                    "relativePath is not exist or is not a directory");
        }
    }

    static AppEntity createAppEntity(Properties appConfig, DeploymentMode deployMode,
            String workingDir)
    {
        String appName = appConfig.getProperty(APP_NAME);
        String appPath = appConfig.getProperty(APP_PATH);
        // Both keys are required. The dbName copy runs before the path check, so it takes effect
        // even when path resolution then throws.
        if (null == appName || null == appPath)
        {
            throw new IllegalArgumentException("appName is null or appPath is null");
        }

        // 设置对应的系统属性
        setSystemProp(appName, appConfig);
        // 获得绝对路径
        appPath = getAbsoluteAppPath(appPath, deployMode, workingDir, appName);

        String startLevelStr = appConfig.getProperty(START_LEVEL);
        String isAutoStartStr = appConfig.getProperty(IS_AUTO_START);
        // Missing IsAutoStart and CanStop default to true, and a missing StartLevel defaults to 4.
        // Flags that are present go through Boolean.valueOf, so "yes" gives false. A non-numeric
        // StartLevel throws NumberFormatException out of this method.
        boolean isAutoStart = null == isAutoStartStr ? true : Boolean
                .valueOf(isAutoStartStr);
        int startLevel = null == startLevelStr ? 4
                : Integer.parseInt(startLevelStr);

        String canStopStr = appConfig.getProperty(CAN_STOP);
        boolean canStop = null == canStopStr ? true : Boolean.valueOf(canStopStr);

        AppEntity app = null;
        // Only independent selects a plain entity; any other value, including null, builds an
        // integrated one.
        if (DeploymentMode.independent == deployMode)
        {
            app = new AppEntity(appName,
                    appPath,
                    isAutoStart,
                    startLevel,
                    createOperator());
        }
        else
        {

            IntegratedAppEntity iapp = new IntegratedAppEntity(appName,
                    appPath,
                    isAutoStart,
                    startLevel,
                    createOperator());

            try
            {
                // Both values are parsed before either is set. A missing or non-numeric ProcID or
                // ProcHandle (parseInt of null also throws) therefore leaves both unset; the
                // failure is logged and the entity is still returned.
                int procID = Integer.parseInt(appConfig.getProperty(PROC_ID));
                int procHandle = Integer.parseInt(appConfig.getProperty(PROC_HANDLE));
                iapp.setProcID(procID);
                iapp.setProcHandle(procHandle);
            }
            catch (Exception e)
            {
                FrameworkLogEntry entry = new FrameworkLogEntry(
                        "org.eclipse.osgi",
                        FrameworkLogEntry.WARNING,
                        0,
                        "The app config processInfo error, appName= " + appName,
                        0,
                        null,
                        null);
                Activator.getFrameworkLog().log(entry);
            }
            app = iapp;
        }

        app.setCanStop(canStop);
        // The whole configuration is kept on the entity, including keys this method does not read.
        app.setAppPropertis(appConfig);
        return app;
    }

    static AppEntity createUndeployedAppEntity(String appName, DeploymentMode deployMode)
    {

        AppEntity app;
        // Here only integrated selects the integrated type, so any other mode gives a plain
        // entity. This is the reverse default of the Properties overload.
        if (DeploymentMode.integrated == deployMode)
        {
            app = new IntegratedAppEntity(appName,
                    null,
                    false,
                    4,
                    createOperator());
        }
        else
        {
            app = new AppEntity(appName,
                    null,
                    false,
                    4,
                    createOperator());
        }

        // The entity has a null path, auto start off and start level 4, and undeploy is called on
        // it before it is returned.
        app.undeploy();
        // 未部署的APP是无法停止的
        app.setCanStop(false);
        return app;
    }

    private static IAppOperator createOperator()
    {
        // No two entities share an operator instance.
        return new AppOperator();
    }
    
    /**
     * True only when the product key exists and, trimmed and upper-cased, equals
     * DEFAULT_SERVER_MODE. A missing file gives empty properties and so false, and any exception
     * while reading is logged as an error and also gives false.
     */
    public static boolean isU2000()
    {
        try
        {
            Properties versionPro = getProductProperties();
            String productID = versionPro.getProperty("product");
            return null != productID
                    && DEFAULT_SERVER_MODE.equals(productID.trim().toUpperCase());
        }
        catch(Exception e)
        {
            FrameworkLogEntry fe = new FrameworkLogEntry(
                    "org.eclipse.osgi",
                    FrameworkLogEntry.ERROR,
                    0,
                    "Reader sysconfigure.xml Error.",
                    0,
                    e,
                    null);
            Activator.getFrameworkLog().log(fe);
            return false;
        }
    }

    private static Properties getProductProperties()
    {
        Properties versionPro = new Properties();
        FileInputStream stream = null;
        String path = AppManagerUtil.getAppRoot() + PRODUCTCONF_PATH;
        if (AppManagerUtil.isCloudSOPEnv()) {
            path = AppManagerUtil.getAppRoot() + "/rtsp/cbb_frame" + PRODUCTCONF_PATH;
        }
        File conf = new File(path);
        // A missing file is not treated as an error: empty properties are returned without
        // logging.
        if (!conf.exists())
        {
            return versionPro;
        }

        try
        {
            stream = new FileInputStream(path);
            // On a load failure a warning is logged, and whatever keys were read before the
            // failure are returned.
            versionPro.load(stream);
        }
        catch (Exception ex)
        {
            FrameworkLogEntry entry = new FrameworkLogEntry(
                    "org.eclipse.osgi",
                    FrameworkLogEntry.WARNING,
                    0,
                    "load properties from cfg file failed, cfgFile is:"
                            + PRODUCTCONF_PATH,
                    0,
                    ex,
                    null);
            Activator.getFrameworkLog().log(entry);
        }

        finally
        {
            try
            {
                if (null != stream)
                {
                    stream.close();
                }
            }
            catch (IOException e)
            {
                FrameworkLogEntry entry = new FrameworkLogEntry(
                        "org.eclipse.osgi",
                        FrameworkLogEntry.WARNING,
                        0,
                        "Close stream fail!, cfgFile is:"
                                + PRODUCTCONF_PATH,
                        0,
                        e,
                        null);

                Activator.getFrameworkLog().log(entry);
            }
        }

        return versionPro;
    }
}
