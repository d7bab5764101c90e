/*
 * Keeps one process-wide manager that owns every connection-oriented handler, keyed by TECommInfo
 * and also held in a round-robin list, plus a separate map of UDP handlers. A set of input threads
 * and output threads keeps asking nextHandler for the next handler in that list and calls its
 * handleInput or handleOutput, pausing one millisecond between turns. Any thread can therefore
 * serve any handler. connect builds a connector by comm type on first use and lets callers share
 * the handler; send queues bytes on it; close(info, obj, ...) detaches one caller and tears the
 * handler down only when none remain. The ioHandlerMap monitor guards the map, the list and the
 * cursor together, and close() stops everything and clears the singleton so the next instance()
 * call builds a fresh manager.
 */
package com.huawei.uflight.necomm;

import com.huawei.uflight.necomm.osgi.NECommActivator;
import com.huawei.uflight.qxprotocol.qx5adapter.TEQxCommuMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TECommunicationMgr {

    /**
     * Created lazily by instance() and reset to null by close().
     */
    private static TECommunicationMgr instanceObj = null;

    /**
     * Guarded by its own monitor, which also protects ioHandlerList and nextIOHandler. Entries are
     * stored under new TECommInfo(info) built from the caller's info.
     */
    private Map<TECommInfo, TEIOHandler> ioHandlerMap = null;

    /**
     * Worker threads walk this list, not the map. After a non-immediate close a handler stays here
     * until its queued close message is processed and removeIOHandler drops it.
     */
    private List<TEIOHandler> ioHandlerList = null;

    /**
     * Round-robin cursor into ioHandlerList. It is reset to 0 whenever it reaches or passes the
     * list size, including after removals shrink the list.
     */
    private int nextIOHandler = 0;

    /**
     * Volatile so worker threads see close() without locking. While it is true, nextHandler
     * returns null and the threads only sleep.
     */
    private volatile boolean closedFlag = true;

    private String certPath = "/etc/ssl";

    public void setCertPath(String certPath){
        this.certPath = certPath;
    }

    public String getCertPath(){
        return this.certPath;
    }

    /**
     * Worker that serves one handler's input per turn. Exceptions are logged and swallowed so one
     * failing handler cannot end the thread.
     */
    class InputThread extends Thread {

        /**
         * Set by close(). It is checked only after a turn, so a thread finishes the handler it is
         * on before exiting.
         */
        private boolean stopRequested = false;

        void stopRequest() {
            this.stopRequested = true;
        }

        @Override
        public void run() {
            while (true) {
                TEIOHandler handler = nextHandler();
                if (null != handler) {
                    try {
                        handler.handleInput();
                    } catch (Exception e) {
                        logger.error(getName()
                                + " caught an exception while handling input, thread will continue.", e);
                    }
                }
                if (this.stopRequested) {
                    return;
                }
                try {
                    // An interrupt only logs and the loop continues, so stopRequest is the only
                    // way to end the thread.
                    sleep(1);
                } catch (InterruptedException ie) {
                    logger.debug(getName() + " has been interrupted.");
                }
            }
        }
    }

    /**
     * Output counterpart of InputThread, with the same stop and exception handling.
     */
    class OutputThread extends Thread {

        private boolean stopRequested = false;

        void stopRequest() {
            this.stopRequested = true;
        }

        @Override
        public void run() {
            while (true) {
                TEIOHandler handler = nextHandler();
                if (null != handler) {
                    try {
                        handler.handleOutput();
                    } catch (Exception e) {
                        logger.error(getName()
                                + " caught an exception while handling output, thread will continue.", e);
                    }
                }
                if (this.stopRequested) {
                    return;
                }
                try {
                    sleep(1);
                } catch (InterruptedException ie) {
                    logger.debug(getName() + " has been interrupted.");
                }
            }
        }
    }

    private int inputThreadNum = 3;

    private int outputThreadNum = 2;

    /**
     * Seconds. TEIOHandler multiplies it by 1000 before calling the connector.
     */
    private int connectTimeout = 10;

    /**
     * -1 means unlimited. TEIOHandler suspends its reconnect task after this many consecutive
     * failures.
     */
    private int maxConnectCount = -1;

    private InputThread[] inputThreads = null;

    private OutputThread[] outputThreads = null;

    private TEThreadPool connectThreadPool = null;

    private Timer timer = null;

    /**
     * Raw map from TEUDPCommInfo to TEUDPHandler, locked on its own monitor and independent of the
     * round-robin threads.
     */
    private Map udpHandlerMap = null;

    static Logger logger = LoggerFactory.getLogger(TECommunicationMgr.class);

    private TECommunicationMgr() {

        inputThreadNum = TECommUtils.parseString2Int(TECommUtils.getSysProperty("inputThreadNum"), 3);
        outputThreadNum = TECommUtils.parseString2Int(TECommUtils.getSysProperty("outputThreadNum"), 2);
        // Both branches set 32 input threads, so the input count ends at 32 whatever the property
        // says. Integrated mode also pins output threads to 1; otherwise the property value,
        // defaulting to 2, is kept.
        if (NECommActivator.isIntegratedMode()) {
            inputThreadNum = 32;
            outputThreadNum = 1;
        } else {
            inputThreadNum = 32;
        }
        connectTimeout = TECommUtils.parseString2Int(TECommUtils.getSysProperty("connectTimeout"), 10);
        maxConnectCount = TECommUtils.parseString2Int(TECommUtils.getSysProperty("maxConnectCount"), -1);
        ioHandlerMap = new HashMap<TECommInfo, TEIOHandler>();
        ioHandlerList = new ArrayList<TEIOHandler>();
        inputThreads = new InputThread[inputThreadNum];
        outputThreads = new OutputThread[outputThreadNum];
        timer = new Timer();
        // Pool size comes from the connectThreadNum property, default 3. Handlers submit their
        // reconnect attempts here.
        connectThreadPool = new TEThreadPool("connectThreadPool", TECommUtils.parseString2Int(
                TECommUtils.getSysProperty("connectThreadNum"), 3));
        udpHandlerMap = new HashMap();
        // Cleared before the threads start, so workers begin serving handlers immediately.
        this.closedFlag = false;

        extraInit();
        logger.debug("TECommunicationMgr initialized with " + inputThreadNum + " input threads and "
                + outputThreadNum + " output threads.");
    }

    private void extraInit() {
        for (int i = 0; i < inputThreadNum; i++) {
            inputThreads[i] = new InputThread();
            inputThreads[i].setName("inputThread" + i);
            inputThreads[i].start();
        }
        for (int i = 0; i < outputThreadNum; i++) {
            outputThreads[i] = new OutputThread();
            outputThreads[i].setName("outputThread" + i);
            outputThreads[i].start();
        }
    }


    /*
     * Get singleton instance.
     */
    public static synchronized TECommunicationMgr instance() {
        // The whole method is synchronized, so two first callers cannot each build a manager that
        // starts its own threads.
        if (null == instanceObj) {
            instanceObj = new TECommunicationMgr();
        }
        return instanceObj;
    }

    Timer getTimer() {
        return this.timer;
    }

    int getConnectTimeout() {
        return this.connectTimeout;
    }

    int getMaxConnectCount() {
        return this.maxConnectCount;
    }

    /**
     * Used by TEIOHandler's timer task, so blocking connect attempts run on the pool and not on
     * the shared Timer thread.
     */
    void runTask(Runnable task) {
        connectThreadPool.runTask(task);
    }

    /**
     * Sets closedFlag first so workers stop picking handlers, then asks the threads to stop
     * without joining them. It closes every TCP-style and UDP handler, cancels the timer and
     * finally drops the singleton.
     */
    public void close() {
        logger.debug("closing TECommunicationMgr...");
        this.closedFlag = true;
        connectThreadPool.clear();
        for (int i = 0; i < inputThreadNum; i++) {
            inputThreads[i].stopRequest();
        }
        for (int i = 0; i < outputThreadNum; i++) {
            outputThreads[i].stopRequest();
        }
        synchronized (ioHandlerMap) {
            int size = ioHandlerList.size();
            for (int i = 0; i < size; i++) {
                TEIOHandler handler = ioHandlerList.get(i);
                handler.close(true); // should close absolutely.
            }
            ioHandlerMap.clear();
            ioHandlerList.clear();
        }
        synchronized (udpHandlerMap) {
            Iterator itr = udpHandlerMap.values().iterator();
            while (itr.hasNext()) {
                TEUDPHandler handler = (TEUDPHandler) itr.next();
                handler.close();
            }
            udpHandlerMap.clear();
        }
        // Every handler's ConnectStateTask was scheduled on this timer, so cancelling it stops all
        // periodic reconnect checks.
        timer.cancel();

        // Same monitor as the static synchronized instance(), so a concurrent instance() call sees
        // either the old manager or null.
        synchronized (TECommunicationMgr.class) {
            instanceObj = null;
        }
        logger.debug("TECommunicationMgr closed.");
    }

    /*
     * Connect to the other side, reusing the existing handler for the same info.
     */
    public int connect(TECommInfo info, TECommConnection obj, TEInputDataReceiver receiver) {
        // Uses the configured default timeout, in seconds.
        return this.connect(info, obj, receiver, connectTimeout);
    }

    /*
     * Connect to the other side, reusing the existing handler for the same info.
     */
    public int connect(TECommInfo info, TECommConnection obj, TEInputDataReceiver receiver, int timeout) {
        // Returns -2 for null arguments, an unsupported comm type or a failed open; otherwise it
        // returns the handler's connect result.
        if (null == info || null == obj || null == receiver) {
            logger.error("connect() failed: the param info or obj or receiver is null.");
            return -2;
        }

        TEIOHandler handler = null;
        TEConnector connector = null;
        synchronized (ioHandlerMap) {
            handler = ioHandlerMap.get(info);

            int commType = info.getCommType();
            logger.debug("found handler for " + info + " = " + handler);
            if (null == handler) {
                // commType 0 is TCP, 1 TP4, 2 serial and 4 SSL over TCP. 3 and any other value are
                // rejected.
                if (0 == commType) {
                    connector = new TETCPConnector();
                } else if (1 == commType) {
                    connector = new TETP4Connector();
                } else if (2 == commType) {
                    connector = new TESerialConnector();
                } else if (4 == commType) {
                    connector = new TESSLTCPConnector();
                } else {
                    logger.info("connect(" + info + ") failed, commType: " + commType + " is not valid");
                    return -2;
                }
                // A failed open returns before anything is registered, so no stale handler is left
                // in the map or list.
                if (connector.open(info) < 0) {
                    return -2;
                }

                handler = new TEIOHandler(connector, receiver);
                ioHandlerMap.put(new TECommInfo(info), handler);
                ioHandlerList.add(handler);
                // log handler.
                logger.info(handler + " successfully created!");

            }
        }
        // Runs outside the lock, so a connect that blocks for up to timeout seconds does not stall
        // other lookups. A second caller on an already connected handler gets 0 at once.
        handler.addConnectionObj(obj);
        return handler.connect(timeout);

    }


    /*
     * Send a message to a specified connection.
     */
    public int send(TECommInfo info, byte[] b, int timeout) {
        // A zero or negative timeout is stored as 0.
        TEMessageBlock mb = new TEMessageBlock(b, timeout > 0 ? timeout : 0);
        TEIOHandler handler = null;
        synchronized (ioHandlerMap) {
            handler = ioHandlerMap.get(info);
        }
        if (null == handler) {
            logger.error("send a message to " + info + " failed, handler not found: " + new String(b));
            return -1;
        }

        logger.debug("send a message to " + handler + ": " + new String(b));
        // Returns -1 when no handler is registered; otherwise it returns the queue's enqueue
        // result. The bytes are written later by an output thread.
        return handler.put(mb);
    }

    /*
     * Send a message to a specified connection directly, bypassing the queue.
     */
    public int sendUrgent(TECommInfo info, byte[] b, int timeout) {
        // Unlike send, this writes on the caller's thread through putHead. It returns -1 when no
        // handler is registered, when the handler is not connected or when the write fails.
        TEMessageBlock mb = new TEMessageBlock(b, timeout > 0 ? timeout : 0);
        TEIOHandler handler = null;
        synchronized (ioHandlerMap) {
            handler = ioHandlerMap.get(info);
        }
        if (null == handler) {
            logger.error("send a message to " + info + " failed, handler not found: " + new String(b));
            return -1;
        }
        logger.debug("send a message to " + handler);
        return handler.putHead(mb);
    }

    /**
     * Returns -1 for an unknown info and 1 while other connection objects still share the handler;
     * otherwise it returns handler.close's result. Without closeImmediately the handler stays in
     * the list so an output thread can reach its queued close message.
     */
    public int close(TECommInfo info, TECommConnection obj, boolean closeImmediately) {
        TEIOHandler handler = null;
        synchronized (ioHandlerMap) {
            handler = ioHandlerMap.get(info);
            if (null == handler) {
                logger.error("close " + info + " failed, handler not found");
                return -1;
            } else {
                handler.removeConnectionObj(obj);
                if (!handler.noConnectionObj())
                {
                    logger.info("close " + info + " : not closed, noConnectionObj is false");
                    return 1;
                }
                ioHandlerMap.remove(info);

                //Remove mapping info
                TEQxCommuMgr.instance().getCommPortMaps().remove(info);
                // whether to remove the handler from handlerList.
                if (closeImmediately) {
                    ioHandlerList.remove(handler);
                }
            }
        }
        // Called after the lock is released, since closing may disconnect the connector and notify
        // listeners.
        return handler.close(closeImmediately);
    }

    /**
     * Called by TEIOHandler.handleOutput when it dequeues a close message.
     */
    void removeIOHandler(TEIOHandler handler) {
        synchronized (ioHandlerMap) {
            ioHandlerList.remove(handler);
        }
    }

    public int getConnectState(TECommInfo info) {
        TEIOHandler handler = null;
        synchronized (ioHandlerMap) {
            handler = ioHandlerMap.get(info);
        }
        if (null != handler) {
            return handler.getConnectState();
        }
        // -2 means no handler is registered for this info.
        return -2;
    }

    /**
     * Creates and opens a UDP handler on first use. For an existing handler whose state is not 0,
     * it calls open again. It returns the state or the open result.
     */
    public int connect(TEUDPCommInfo info) {
        TEUDPHandler handler = null;
        int result = -2;
        synchronized (udpHandlerMap) {
            handler = (TEUDPHandler) udpHandlerMap.get(info);
            if (null == handler) {
                handler = new TEUDPHandler();
                result = handler.open(info);
                // Only -1 aborts registration; any other open result is returned with the handler
                // kept.
                if (-1 == result) {
                    return -2;
                }
                udpHandlerMap.put(new TEUDPCommInfo(info), handler);
            } else {
                // Re-open the connection if it is closed.
                result = handler.getConnectState();
                if (result != 0) {
                    result = handler.open(info);
                }
            }
            return result;
        }
    }

    public int send(TEUDPCommInfo info, TECommData data) {
        TEUDPHandler handler = null;
        synchronized (udpHandlerMap) {
            handler = (TEUDPHandler) udpHandlerMap.get(info);
        }
        if (null == handler) {
            logger.error("send a message to " + info + " failed, handler not found: " + data);
            return -1;
        }
        logger.debug("send a message to " + handler);
        return handler.send(data);
    }

    public TECommData recv(TEUDPCommInfo info) {
        TEUDPHandler handler = null;
        synchronized (udpHandlerMap) {
            handler = (TEUDPHandler) udpHandlerMap.get(info);
        }
        if (null == handler) {
            logger.error("recv a message from " + info + " failed, handler not found");
            // null means no handler is registered.
            return null;
        }

        return handler.recv();
    }

    public void close(TEUDPCommInfo info) {
        TEUDPHandler handler = null;
        synchronized (udpHandlerMap) {
            // Removed under the lock but closed outside it.
            handler = (TEUDPHandler) udpHandlerMap.remove(info);
        }
        if (null != handler) {
            handler.close();
        } else {
            logger.error("close " + info + " failed: handler not found");
        }
    }

    public int getConnectState(TEUDPCommInfo info) {
        TEUDPHandler handler = null;
        synchronized (udpHandlerMap) {
            handler = (TEUDPHandler) udpHandlerMap.get(info);
        }
        if (null != handler) {
            return handler.getConnectState();
        }
        return -2;
    }

    /**
     * Example: with 3 handlers and the cursor at 3, it wraps to 0, returns handler 0 and leaves
     * the cursor at 1. Each call advances one step whether the caller is an input or an output
     * thread.
     */
    private TEIOHandler nextHandler() {
        if (closedFlag) {
            return null;
        }
        TEIOHandler handler = null;
        synchronized (ioHandlerMap) {
            if (!ioHandlerList.isEmpty()) {
                if (nextIOHandler >= ioHandlerList.size()) {
                    nextIOHandler = 0;
                }
                handler = ioHandlerList.get(nextIOHandler);
                nextIOHandler++;
            }
        }
        return handler;
    }

    public static List getLocalAddrList() {
        return TECommUtils.getLocalAddrList();
    }

    public static List getSerialPortList() {
        return TECommUtils.getSerialPortList();
    }

    /**
     * Linear scan comparing handlers by identity. It returns null once the handler has been
     * removed from the map, for example by close.
     */
    TECommInfo getCommInfoByHandler(TEIOHandler handler) {
        synchronized (ioHandlerMap) {
            Iterator<Map.Entry<TECommInfo, TEIOHandler>> ioHandlerMapItr =
                    ioHandlerMap.entrySet().iterator();
            Map.Entry<TECommInfo, TEIOHandler> ioHandlerEntry = null;
            while (ioHandlerMapItr.hasNext()) {
                ioHandlerEntry = ioHandlerMapItr.next();
                if (ioHandlerEntry.getValue() == handler) {
                    return ioHandlerEntry.getKey();
                }
            }
        }
        return null;
    }
}
