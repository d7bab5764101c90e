/*
 * Stand-in for iMAP's reliable-event proxy (com.huawei.commextend.reliableevent), written from its
 * callers in uFlight: one per process; its event reception can be interrupted and resumed.
 */
package com.huawei.commextend.reliableevent;

import com.huawei.communicate.core.info.ProcessInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ReliableEventProxy {

    private static final Map<ProcessInfo, ReliableEventProxy> PROXIES = new ConcurrentHashMap<ProcessInfo, ReliableEventProxy>();

    private volatile boolean receiving = true;

    private ReliableEventProxy() {
    }

    public static ReliableEventProxy getInstance(ProcessInfo procInfo) {
        return PROXIES.computeIfAbsent(procInfo, k -> new ReliableEventProxy());
    }

    public static void removeEventProxy(ProcessInfo procInfo) {
        PROXIES.remove(procInfo);
    }

    public void interruptEventRcv() {
        receiving = false;
    }

    public void resumeEventRcv() {
        receiving = true;
    }
}
