/*
 * Tracks pending messages by ID and, on its own daemon thread, passes each one that reaches its
 * deadline to the dispatcher's timeout. Other threads add, remove or re-time items under this
 * object's monitor, and each change calls notifyAll so the thread can recompute how long to sleep.
 * Expired items are removed while the lock is held but reported after it is released, so
 * dispatcher callbacks run without this object's lock.
 */
package com.huawei.uflight.trapconnector.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 超时检查线程: 到期的消息通知给分发器的timeout
 */
final class CommTimeoutChecker extends Thread
{
    /** msgID -> {命令码, 超时时间(毫秒), 到期时刻} */
    private final Map<Integer, long[]> items = new HashMap<Integer, long[]>();

    private final TrapMsgDispatcher dispatcher;

    private boolean running = true;

    CommTimeoutChecker(TrapMsgDispatcher dispatcher)
    {
        this.dispatcher = dispatcher;
        setName(dispatcher.getName() + "-timeout");
        setDaemon(true);
    }

    /**
     * @param times 超时时间(毫秒)
     */
    synchronized void addItem(int msgID, int cmdCode, int times)
    {
        // The deadline is now plus times; for example, times 3000 at now 10000 gives 13000. Adding
        // an existing msgID replaces its entry, and notifyAll wakes the checker so it can shorten
        // its wait.
        items.put(msgID, new long[] { cmdCode, times, System.currentTimeMillis() + times });
        notifyAll();
    }

    /**
     * @return 该消息的超时时间, 不存在时为-1
     */
    synchronized int removeItem(int msgID)
    {
        long[] item = items.remove(msgID);
        // Returns -1 when the ID was never added or has already expired, since run removes expired
        // items.
        return null == item ? -1 : (int) item[1];
    }

    synchronized void refreshTimeoutValue(int newValue, int msgID)
    {
        long[] item = items.get(msgID);
        if (null != item)
        {
            item[1] = newValue;
            // Restarts the countdown from now, not from the original start.
            item[2] = System.currentTimeMillis() + newValue;
            notifyAll();
        }
    }

    synchronized void close()
    {
        running = false;
        notifyAll();
    }

    @Override
    public void run()
    {
        while (true)
        {
            List<int[]> expired = new ArrayList<int[]>();
            synchronized (this)
            {
                // close is checked only at the top of the loop, so items collected in the previous
                // pass have already been reported.
                if (!running)
                {
                    return;
                }
                long now = System.currentTimeMillis();
                long next = Long.MAX_VALUE;
                Iterator<Map.Entry<Integer, long[]>> iter = items.entrySet().iterator();
                while (iter.hasNext())
                {
                    Map.Entry<Integer, long[]> entry = iter.next();
                    // A deadline equal to now counts as expired.
                    if (entry.getValue()[2] <= now)
                    {
                        iter.remove();
                        // Stored as {cmdCode, msgID}, the argument order of dispatcher.timeout.
                        expired.add(new int[] { (int) entry.getValue()[0], entry.getKey() });
                    }
                    else
                    {
                        next = Math.min(next, entry.getValue()[2]);
                    }
                }
                if (expired.isEmpty())
                {
                    try
                    {
                        // With no items left, wait(0) sleeps until notified. Otherwise the thread
                        // sleeps until the earliest deadline, for example 500 ms for next 13000
                        // and now 12500; this is always positive because items due by now were
                        // removed.
                        wait(Long.MAX_VALUE == next ? 0 : next - now);
                    }
                    catch (InterruptedException ex)
                    {
                        // An interrupt ends the thread, and no further timeouts are reported after
                        // that.
                        return;
                    }
                    continue;
                }
            }
            for (int[] item : expired)
            {
                // Runs outside the synchronized block, so a callback may call addItem or
                // removeItem without waiting on this loop.
                dispatcher.timeout(item[0], item[1]);
            }
        }
    }
}
