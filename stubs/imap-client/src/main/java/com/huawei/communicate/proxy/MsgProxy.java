/*
 * Stand-in for the iMAP message-bus client's entry (com.huawei.communicate.proxy), written from
 * its callers in uFlight: the service of each process, and its connection (the service adapter).
 */
package com.huawei.communicate.proxy;

import com.huawei.communicate.core.CommServiceAdapter;
import com.huawei.communicate.core.ConnectManager;
import com.huawei.communicate.core.info.ProcessInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MsgProxy {

    private static final Map<ProcessInfo, ProxyService> SERVICES = new ConcurrentHashMap<ProcessInfo, ProxyService>();

    private MsgProxy() {
    }

    public static IProxyService getProxyService(ProcessInfo procInfo) {
        return null == procInfo ? null : SERVICES.computeIfAbsent(procInfo, ProxyService::new);
    }

    /** Drops the service of a process with its listeners. */
    public static void removeProxyService(ProcessInfo procInfo) {
        if (null != procInfo) {
            SERVICES.remove(procInfo);
        }
    }

    /** Closes the connection of a process. */
    public static void removeServiceAdapter(ProcessInfo procInfo) {
        ConnectManager.removeAdapter(procInfo);
    }

    public static CommServiceAdapter getCommServiceAdapter(ProcessInfo procInfo) {
        return ConnectManager.getAdapter(procInfo);
    }
}
