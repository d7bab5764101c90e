/*
 * Stand-in for iMAP's event manager (com.huawei.commextend.eventmgr), written from its callers in
 * uFlight: the event proxies of the processes, which uFlight only removes.
 */
package com.huawei.commextend.eventmgr;

import com.huawei.communicate.core.info.ProcessInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EventUtil {

    private static final Map<ProcessInfo, Object> PROXIES = new ConcurrentHashMap<ProcessInfo, Object>();

    private EventUtil() {
    }

    public static void removeEventProxy(ProcessInfo procInfo) {
        PROXIES.remove(procInfo);
    }
}
