/*
 * Submits each contained task to the pool and returns without waiting, so the tasks may finish in
 * any order.
 */
package com.huawei.uflight.threadpool;

public class RandomInvoker extends TaskContainer {

    public void run() {
        ThreadPool pool = ThreadPool.getInstance();
        int total = size();
        for (int i = 0; i < total; i++) {
            Runnable r = get(i);
            pool.execute(r);
        }
    }
}
