/*
 * Lazily creates one process-wide ThreadPool whose cached executor runs the submitted tasks.
 * getInstance is synchronized, so concurrent first calls still create only one instance.
 */
package com.huawei.uflight.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * the shared pool that runs the tasks of the invokers.
 */
public final class ThreadPool {

    private static ThreadPool instance = null;

    /**
     * Idle threads are reused and new ones are created as needed without a bound. All threads are
     * named "uflight-threadpool" and are daemons, so they do not keep the JVM running.
     */
    private ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "uflight-threadpool");
        t.setDaemon(true);
        return t;
    });

    private ThreadPool() {
    }

    public static synchronized ThreadPool getInstance() {
        if (instance == null) {
            instance = new ThreadPool();
        }
        return instance;
    }

    public void execute(Runnable r) {
        executor.execute(r);
    }
}
