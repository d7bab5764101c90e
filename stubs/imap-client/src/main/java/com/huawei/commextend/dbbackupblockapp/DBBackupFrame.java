/*
 * Stand-in for iMAP's DB-backup frame (com.huawei.commextend.dbbackupblockapp), written from its
 * callers in uFlight: the backup frames of the processes, which uFlight only removes.
 */
package com.huawei.commextend.dbbackupblockapp;

import com.huawei.communicate.core.info.ProcessInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DBBackupFrame {

    private static final Map<ProcessInfo, DBBackupFrame> FRAMES = new ConcurrentHashMap<ProcessInfo, DBBackupFrame>();

    private DBBackupFrame() {
    }

    public static void removeDBBackupFrame(ProcessInfo procInfo) {
        FRAMES.remove(procInfo);
    }

    public static void removeAllDBBackupFrame() {
        FRAMES.clear();
    }
}
