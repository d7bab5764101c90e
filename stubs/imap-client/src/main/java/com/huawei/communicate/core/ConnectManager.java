/*
 * Stand-in for the iMAP message-bus client's connection registry (com.huawei.communicate.core),
 * written from its callers in uFlight: one router connection per configured process.
 */
package com.huawei.communicate.core;

import com.huawei.communicate.core.info.ProcessInfo;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConnectManager {

    private static final Map<ProcessInfo, CommServiceAdapter> ADAPTERS = new ConcurrentHashMap<ProcessInfo, CommServiceAdapter>();

    private static volatile ProcessInfo defaultProcessInfo;

    private ConnectManager() {
    }

    public static ProcessInfo getDefaultProcessInfo() {
        return defaultProcessInfo;
    }

    static synchronized void connect(ProcessInfo procInfo, String host, int port, boolean isDefault)
            throws IOException {
        CommServiceAdapter adapter = ADAPTERS.get(procInfo);
        if (null == adapter || adapter.isClosed()) {
            ADAPTERS.put(procInfo, new CommServiceAdapter(procInfo, host, port));
        }
        if (isDefault) {
            defaultProcessInfo = procInfo;
        }
    }

    /** The connection of a process, null when it is not configured. */
    public static CommServiceAdapter getAdapter(ProcessInfo procInfo) {
        return null == procInfo ? null : ADAPTERS.get(procInfo);
    }

    /** Closes the connection of a process. */
    public static void removeAdapter(ProcessInfo procInfo) {
        CommServiceAdapter adapter = null == procInfo ? null : ADAPTERS.remove(procInfo);
        if (null != adapter) {
            adapter.close();
        }
    }
}
