/*
 * Stand-in for the iMAP message-bus client's configuration (com.huawei.communicate.core),
 * written from its callers in uFlight: configure(properties) connects the process ProcID/ProcHandle
 * to the message router at MDPIP:MDPPort. The stand-in router speaks plain TCP: the SSL keys
 * (MDPSSLPort, SSLMode, SSLCertFilePath, SSLOptionFileName) are accepted and not used.
 */
package com.huawei.communicate.core;

import com.huawei.communicate.core.info.ProcessInfo;

import java.io.IOException;
import java.util.Properties;

public final class Configuration {

    private static final Configuration INSTANCE = new Configuration();

    private Configuration() {
    }

    public static Configuration getInstance() {
        return INSTANCE;
    }

    /** Connects the process of the properties; the default process answers for the whole program. */
    public void configure(Properties properties, boolean isDefault) throws IOException {
        ProcessInfo procInfo = new ProcessInfo((char) Integer.parseInt(properties.getProperty("ProcID").trim()),
                (char) Integer.parseInt(properties.getProperty("ProcHandle").trim()));
        ConnectManager.connect(procInfo, properties.getProperty("MDPIP"),
                Integer.parseInt(properties.getProperty("MDPPort").trim()), isDefault);
    }
}
