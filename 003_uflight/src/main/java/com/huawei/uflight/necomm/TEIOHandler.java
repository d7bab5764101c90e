/*
 * Wraps one TEConnector and moves bytes both ways for it. Input threads call handleInput, which
 * reads a header, asks the receiver for the frame length, reads the frame and passes the whole
 * packet to checkMessageValid; output threads call handleOutput, which drains the message queue
 * through sendN. canIOMark gates both directions: a successful connect sets it and disconnect
 * clears it, while isInReading and isInWriting keep a second thread out of a direction already
 * being served. A ConnectStateTask on the manager's timer submits reconnect attempts while not
 * connected, and every registered TECommConnection is told each state change.
 */
package com.huawei.uflight.necomm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TEIOHandler {

    private static Logger logger = LoggerFactory.getLogger(TEIOHandler.class);


    /**
     * The reading and writing flags are tested and set under their mutexes, so only one thread
     * enters each direction at a time. Others return immediately.
     */
    private volatile boolean isInReading = false;

    private volatile boolean isInWriting = false;

    private Object isInReadingMutex = new Object();

    private Object isInWritingMutex = new Object();

    /**
     * True only between a successful connect and the next disconnect. The read and write loops
     * stop as soon as it is cleared.
     */
    private volatile boolean canIOMark=false;

    /**
     * CLOSED until the constructor sets DISCONNECTED. connect later stores the connector's raw
     * result here.
     */
    private volatile int connectState = TECommConst.CLOSED;

    private final Object connectStateMutex=new Object();

    /**
     * Sized from getMaxPacketLength. Each packet is assembled from offset 0, header first, then
     * the frame.
     */
    private byte[] messageBuffer = null;

    private TEConnector connector = null;

    private TEInputDataReceiver dataReceiver = null;

    private TEMessageQueue messageQueue = null;

    /**
     * Consecutive failed connect attempts. It is reset on success, and also at the next connect
     * call once it has reached maxConnectCount.
     */
    private int connectCounter=0;

    /**
     * Submitted to the manager's connect pool by ConnectStateTask, using the default timeout.
     */
    private Runnable connectExecution = new Runnable() {

        @Override
        public void run() {
            connect(TECommunicationMgr.instance().getConnectTimeout());
        }
    };

    class ConnectStateTask extends TimerTask {
        private volatile boolean isSuspended = false;

        @Override
        public void run() {
            logger.info(name + " is trying to " + "ConnectStateTask, connectState ="+connectState+"canIOMark = "+canIOMark+" isSuspended = "+isSuspended);
            // Submits an attempt only when not connected and not suspended. Ticks while connected
            // or suspended do nothing.
            if (!canIOMark && !isSuspended) {
                TECommunicationMgr.instance().runTask(connectExecution);
            }//else: already connected or suspended, do nothing.


        }

        void suspend() {
            isSuspended = true;
        }

        void resume() {
            isSuspended = false;
        }
    }

    ;

    private ConnectStateTask connectStateTask = null;

    private String name = null;

    private List connectionObjList = null;


    /**
     * Schedules the reconnect task with both delay and period taken from the checkConnStatePeriod
     * property in seconds. With the default of 5, that is 5000 ms.
     */
    protected TEIOHandler(TEConnector connector, TEInputDataReceiver dataReceiver) {
        this.connector = connector;
        this.dataReceiver = dataReceiver;
        this.messageBuffer = new byte[dataReceiver.getMaxPacketLength()];
        this.name = "IOHandler[" + connector + "]";
        this.connectionObjList = new ArrayList();
        this.messageQueue = new TEMessageQueue("queue[" + connector + "]", TECommunicationMgr.instance().getTimer());
        connectStateTask = new ConnectStateTask();
        int checkConnStatePeriod = TECommUtils.parseString2Int(TECommUtils.getSysProperty("checkConnStatePeriod"), 5);
        TECommunicationMgr.instance().getTimer().schedule(connectStateTask, checkConnStatePeriod * 1000L, checkConnStatePeriod * 1000L);
        connectState = TECommConst.DISCONNECTED;
    }

    public TEConnector getConnector(){
        return connector;
    }

    protected int put(TEMessageBlock mb) {
        return messageQueue.enqueue(mb);
    }

    /**
     * Writes immediately on the caller's thread. It returns -1 when not connected, and on a failed
     * write it drops the connection through handleException.
     */
    protected int putHead(TEMessageBlock mb) {
        byte[] data = (byte[]) mb.getObj();
        if (canIOMark) {
            if (this.connector.sendN(data, 0, data.length) < 0) {
                logger.error(name + " send data error, reenqueue the message= " + new String(data));
                handleException("write error");
                return -1;
            }
            return 0;
        }
        return -1;
    }

    protected TEMessageBlock get() {
        return messageQueue.dequeue();
    }

    int getConnectState() {
        return this.connectState;
    }

    /**
     * Returns 0 without trying when already connected. Example with maxConnectCount 3: after three
     * failures the counter is 3 and the task is suspended; the next call resets the counter to 0,
     * resumes the task and tries again.
     */
    int connect(int timeout) {
        logger.info(this.name + " connect(): old state is " + TECommUtils.getConState(connectState));
        if (this.canIOMark) {
            logger.info(this.name + "another thread already connect");
            return 0;
        }
        int maxConnectCount = TECommunicationMgr.instance().getMaxConnectCount();
        if (maxConnectCount != -1 && connectCounter >= maxConnectCount) {
            // try to connect again.
            this.connectCounter = 0;
            this.connectStateTask.resume();
            logger.debug("connect(): connectStateTask was resumed.");
        }

        // actually connect.
        logger.info(this.name + " is trying to connect...");
        int connectResult = -1;
        connectResult = this.connector.connect(timeout * 1000);
        // Stores whatever code the connector returns, so connectState may hold values besides the
        // named constants.
        this.connectState = connectResult;

        if (TECommConst.CONNECTED == connectResult) {
            this.canIOMark = true;
            connectCounter = 0;
            //just notify other objcts and change the connect state.
            this.notifyConnectState(connectResult);
        } else {
            connectCounter++;
            if (maxConnectCount != -1 && connectCounter >= maxConnectCount) {
                this.connectStateTask.suspend();
                logger.debug("connect counter reached the max count, connectStateTask was suspended.");
            }
        }

        return connectResult;
    }

    public void setConnectState(int state){
        this.connectState = state;
    }

    private void clear(){
        connectStateTask.cancel();
        this.messageQueue.clear();
        this.connectionObjList.clear();
    }

    private void sendCloseMessage(){
        TEMessageBlock closeMsg = new TEMessageBlock(-1, null, 0);
        put(closeMsg);
    }

    public int close(boolean closeImmediately) {
        return close(closeImmediately, true);
    }

    /**
     * A non-immediate close of a non-CLOSED handler only suspends retries and queues a type -1
     * block, returning 0; the real close happens when an output thread dequeues that block. An
     * immediate close of an already CLOSED handler returns 0.
     */
    public int close(boolean closeImmediately, boolean clear){
        int result = -1;
        synchronized (this.connectStateMutex){
            logger.debug(name + " close(): old state is " + TECommUtils.getConState(connectState));
            if (TECommConst.CLOSED != this.connectState && !closeImmediately) {
                this.connectStateTask.suspend();
                sendCloseMessage();
                logger.info("send close message: " + this.messageQueue.toString());
                return 0;
            }else {
                result = this.connectState;
                if(result == TECommConst.CLOSED){
                    return 0;
                }
            }
        }

        logger.info(this.name+ " close(): trying to close... closeImmediately ="+closeImmediately +" clear = "+clear);
        // really close.
        this.connectStateTask.suspend();
        // The connector is closed only when CONNECTED; otherwise the result is 0.
        if (TECommConst.CONNECTED == this.connectState) {
            result = this.disconnect();
        }else{
            result = 0;
        }
        this.connectState = TECommConst.CLOSED;
        this.notifyConnectState(TECommConst.CLOSED);
        // clear.
        if (clear) {
            // Runs after the CLOSED notification, so listeners hear it before the list is emptied.
            // It also cancels the timer task for good.
            clear();
        }
        return result;
    }

    private int disconnect() {
        // disconnect connection.
        logger.info(this.name + " is disconnecting...");
        // Cleared before closing the connector, so loops in other threads stop at their next
        // check.
        this.canIOMark =false;
        int result = -1;
        if (this.connector != null)
            result = this.connector.close();

        return result;
    }

    /**
     * Example with a head length of 4: a recvN of 1 leaves 3 bytes to read at offset 1, and a
     * later read of 3 completes the header. The receiver then reports a frame of 10, read at
     * offset 4, giving a packet of 14. A frame larger than the remaining buffer disconnects.
     * Result -1 from checkMessageValid disconnects and returns. Result -2 leaves the inner loop,
     * and the next header overwrites the buffer from offset 0.
     */
    void handleInputData() throws IOException {
        // only one thread reads at a time, others return right away.
        synchronized (isInReadingMutex) {
            if(!canIOMark || isInReading){
                return ;
            }
            isInReading = true;
        }


        int readPos = 0;
        int headLength = dataReceiver.getHeadLength();
        int actualLength = 0;
        int frameLength = 0;
        int packetLength = 0;
        int msgLength = 0;
        int len = 0;

        while(this.canIOMark){
            len = connector.recvN(messageBuffer, readPos, headLength);
            if(len<0){
                handleException("Read Error, packet head len="+len);
                break;
            }else if(len<headLength){
                headLength-=len;
                readPos+=len;
                continue;
            }else{
                readPos = dataReceiver.getHeadLength();
                // Reset because partial reads above decremented headLength.
                headLength = dataReceiver.getHeadLength();
                actualLength = dataReceiver.getFrameLength(messageBuffer);
                if (actualLength > messageBuffer.length - readPos) {
                    handleException("Read Error, frame len=" + actualLength + " exceeds buffer capacity");
                    break;
                }
                frameLength = actualLength;
            }

            // receive frame data.
            while(frameLength>=0){
                len = connector.recvN(messageBuffer, readPos, frameLength);
                if(len<0){
                    handleException("Read Error, frame len="+len);
                    break;
                }else if (len<frameLength){
                    frameLength-=len;
                    readPos+=len;
                    continue;
                }else{
                    // got a complete message.
                    frameLength = -1;
                    packetLength = dataReceiver.getHeadLength()+actualLength;
                    logger.info(name + " read " + packetLength + " bytes.");
                    if (logger.isDebugEnabled()) {
                        logger.debug(name + "read data = <<<..." + new String(messageBuffer, 0, packetLength));
                    }
                    msgLength = dataReceiver.checkMessageValid(messageBuffer, 0, packetLength, getCommInfo());
                    if (-1 == msgLength) {
                        logger.info(name + " checkMessageValid()=" + msgLength
                                + ", data cannot be recongnized and will be discarded.");
                        handleException("read invalid data");
                        synchronized (isInReadingMutex) {
                            isInReading = false;
                        }
                        return;
                    } else if (-2 == msgLength) {
                        logger.info(name + " checkMessageValid()=" + msgLength + ", more data expected.");
                        break;
                    }
                }
            }

            // allow to read more data.
            readPos = 0;
        }
        synchronized (isInReadingMutex) {
            isInReading = false;
        }
    }

    /**
     * An exception escaping handleInputData skips its own flag reset, so the connection is dropped
     * here and isInReading is cleared.
     */
    void handleInput() {
        try {
            handleInputData();
        } catch (Exception e) {//discard the data.
            logger.error("handleinput exception", e);
            handleException("read invalid data");
            synchronized (this.isInReadingMutex) {
                isInReading = false;
            }
        }

    }

    /**
     * Returns early when not connected, when another thread is writing or when the queue is empty.
     * A send failure puts the block back with put and drops the connection.
     */
    void handleOutput(){
        synchronized(this.isInWritingMutex) {
            if(!canIOMark || isInWriting){
                return ;
            }

            if (this.messageQueue.getSize() <= 0) {
                return;
            }

            isInWriting = true;
        }

            //send data await in messageQueue.
            TEMessageBlock mb = null;
            while (messageQueue.getSize() > 0 ) {
                byte[] data = null;
                mb = get();
                if (null == mb) {
                    break;
                }
                // A type -1 block is the close marker queued by close(false). It removes this
                // handler from the manager's round-robin list and closes immediately.
                if(-1 == mb.getType()){
                    logger.debug(this.name + " got an close message, closing...");
                    //remove this handler from the handlerList.
                    TECommunicationMgr mgr = TECommunicationMgr.instance();
                    if(mgr!=null){
                        mgr.removeIOHandler(this);
                    }
                    this.close(true);
                    break;
                }
                data = (byte[]) mb.getObj();
                // The connection dropped mid-drain, so the block is put back for a later turn.
                if(!canIOMark){
                    put(mb);
                    break;
                }

                if (this.connector.sendN(data, 0, data.length) < 0) {
                    logger.error(name + " send data error, reenqueue the message= " + new String(data));
                    put(mb);
                    handleException("write error");
                    break;
                }

                logger.info(name + " send " + data.length + " bytes.");
                logger.debug(name + " send data = " + new String(data));

            }



        synchronized(this.isInWritingMutex) {
            isInWriting = false;
        }
    }

    private void notifyConnectState(int state) {
        logger.info(this.name + " connect state changed to " + TECommUtils.getConState(state));

        // Iterates over a copy, so a listener may add or remove connection objects during its
        // callback. Listeners are called from last to first, and one failing listener does not
        // stop the others.
        List tempObjList = new ArrayList(connectionObjList.size());
        tempObjList.addAll(connectionObjList);
        for (int i = tempObjList.size() - 1; i >= 0; i--) {
            try {
                ((TECommConnection) tempObjList.get(i)).connectStateChanged(state);
            } catch (Exception e) {
                logger.info("handle connectstate change exception", e);
            }
        }
    }

    private void handleException(String errorText) {
        logger.error(this.name + " handleException(): " + errorText);
        // Suspending around the disconnect keeps the timer from submitting a reconnect
        // mid-teardown. The resume also re-enables a task that connect suspended after
        // maxConnectCount failures.
        this.connectStateTask.suspend();
        // really disconnect the connection.

        this.disconnect();
        this.connectState = TECommConst.DISCONNECTED;
        this.notifyConnectState(TECommConst.DISCONNECTED);
        this.connectStateTask.resume();
    }

    /**
     * Returns false for null or an object already in the list, as judged by contains. A new object
     * is told the current state at once.
     */
    boolean addConnectionObj(TECommConnection obj) {
        if (null == obj) {
            return false;
        }
        if (this.connectionObjList.contains(obj)) {
            return false;
        }
        this.connectionObjList.add(obj);

        // the new obj, let it know about the current state.
        obj.connectStateChanged(this.connectState);
        return true;
    }

    boolean removeConnectionObj(TECommConnection obj) {
        if (null == obj) {
            return false;
        }
        return this.connectionObjList.remove(obj);
    }

    boolean noConnectionObj() {
        return this.connectionObjList.isEmpty();
    }

    @Override
    public String toString() {
        return this.name;
    }

    /**
     * Reverse lookup through the manager. It returns null once this handler is no longer in the
     * map.
     */
    private TECommInfo getCommInfo() {
        return TECommunicationMgr.instance().getCommInfoByHandler(this);
    }
}
