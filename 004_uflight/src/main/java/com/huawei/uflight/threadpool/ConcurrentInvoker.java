/*
 * Hands every contained task to the pool wrapped in an Invoker, then blocks the calling thread
 * until each wrapper has counted itself finished under the shared lock. A task that throws is
 * logged and still counts as finished.
 */
package com.huawei.uflight.threadpool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConcurrentInvoker extends TaskContainer {

    private Lock lock = new Lock();

    private volatile int finishCounter;

    protected static final Logger logger =
                             LoggerFactory.getLogger(ConcurrentInvoker.class);

    public void run() {
        ThreadPool pool = ThreadPool.getInstance();
        // Resets the count so that a repeated call waits only for its own batch.
        finishCounter = 0;
        int total = size();
        for (int i = 0; i < total; i++) {
            Runnable r = get(i);
            pool.execute(new Invoker(r));
        }
        try {
            synchronized (lock) {
                // The loop guards against spurious wakeups. With three tasks, it keeps waiting
                // until the third finally block raises the counter to 3.
                while (finishCounter < total) {
                    lock.wait();
                }
            }
        }
        catch (InterruptedException ex) {

        }
    }

    private class Invoker implements Runnable {

        private Runnable r;

        Invoker(Runnable r) {
            this.r = r;
        }

        public void run() {
            try {
                r.run();
            }
            catch (Exception e) {
                logger.error("Reliable Event Invoker Fail." , e);
            }
            finally {
                synchronized (lock) {
                    finishCounter++;
                    lock.notifyAll();
                }
            }
        }
    }

    private static class Lock {

    }
}
