/*
 * Runs each kind of TaskContainer over tasks that sleep and then record their number in done, and
 * asserts the order and timing that the record shows. SerialInvoker runs its tasks one after
 * another in the order they were added. ConcurrentInvoker runs them together and returns only when
 * all have ended. RandomInvoker returns at once while its tasks go on, so that case waits on a
 * latch.
 */
package com.huawei.uflight.threadpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class InvokerTest {

    /**
     * A copy-on-write list, because tasks append to it from pool threads while the test thread
     * reads it.
     */
    private final List<Integer> done = new CopyOnWriteArrayList<Integer>();

    private Runnable task(final int n, final long sleepMillis) {
        return new Runnable() {
            public void run() {
                try {
                    Thread.sleep(sleepMillis);
                } catch (InterruptedException e) {
                    // An interrupted task leaves no record.
                    return;
                }
                done.add(n);
            }
        };
    }

    private void fill(TaskContainer invoker, int count) {
        for (int i = 0; i < count; i++) {
            // Sleeps shrink as the index grows: with count 3, tasks 0, 1 and 2 sleep 60, 40 and 20
            // ms, so the order in which they finish tells a serial run from a parallel one.
            invoker.add(task(i, (count - i) * 20L));
        }
    }

    @Test
    public void invokersRunTheirTasks() throws Exception {
        SerialInvoker serial = new SerialInvoker();
        fill(serial, 3);
        serial.run();
        // The serial order follows the add order even though the longest sleep comes first.
        assertEquals(List.of(0, 1, 2), done);

        done.clear();
        ConcurrentInvoker concurrent = new ConcurrentInvoker();
        fill(concurrent, 3);
        concurrent.run();
        // all finished on return, the shortest task first
        assertEquals(List.of(2, 1, 0), done);

        done.clear();
        final CountDownLatch latch = new CountDownLatch(3);
        RandomInvoker random = new RandomInvoker();
        for (int i = 0; i < 3; i++) {
            final Runnable t = task(i, 50);
            // The wrapper counts down only after the inner task has recorded its number.
            random.add(new Runnable() {
                public void run() {
                    t.run();
                    latch.countDown();
                }
            });
        }
        random.run();
        // done is read right after run returns, before any 50 ms sleep can end.
        assertTrue("random invoker returns before its tasks end", done.isEmpty());
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertEquals(3, done.size());
    }

    @Test(timeout = 5000)
    public void concurrentInvokerWaitsPastAFailingTask() {
        ConcurrentInvoker concurrent = new ConcurrentInvoker();
        concurrent.add(new Runnable() {
            public void run() {
                // The exception is thrown on a pool thread; run neither rethrows it nor stops
                // waiting for task 7, and the timeout guards against a hang.
                throw new IllegalStateException("task fails");
            }
        });
        concurrent.add(task(7, 100));
        concurrent.run();
        assertEquals(List.of(7), done);
    }
}
