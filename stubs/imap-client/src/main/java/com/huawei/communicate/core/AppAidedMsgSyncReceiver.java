/*
 * Stand-in for the iMAP message-bus client's multi-reply receiver (com.huawei.communicate.core),
 * written from its callers in uFlight: the sender waits until processMessage returns true; at a
 * time-out, handleTimeout gives the seconds to wait further (less than 0: give up).
 */
package com.huawei.communicate.core;

public abstract class AppAidedMsgSyncReceiver {

    private boolean done;

    protected abstract boolean processMessage(MSGPacketExt msg);

    protected int handleTimeout() {
        return -1;
    }

    synchronized void received(MSGPacketExt msg) {
        if (!done && processMessage(msg)) {
            done = true;
            notifyAll();
        }
    }

    /** Waits for the last reply; false at a time-out. */
    synchronized boolean await(int timeoutSeconds) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutSeconds * 1000L;
        while (!done) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                int more = handleTimeout();
                if (more < 0) {
                    return false;
                }
                deadline = System.currentTimeMillis() + more * 1000L;
                continue;
            }
            wait(left);
        }
        return true;
    }
}
