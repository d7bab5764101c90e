/*
 * Runs each contained task in turn on the calling thread. An exception stops the remaining tasks.
 */
package com.huawei.uflight.threadpool;

public class SerialInvoker extends TaskContainer {

    public void run() {
        int total = size();
        for (int i = 0; i < total; i++) {
            Runnable r = get(i);
            r.run();
        }
    }
}
