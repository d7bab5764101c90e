/*
 * Singleton that keeps track of outstanding messages. Each source message is keyed by its serial
 * and its protocol adapter type, and maps to a TEMessageInfo that holds its adapter, user data,
 * remaining timeout and sink units. A reverse map lets a sink unit find its source. Register
 * methods add entries, and the unregister methods remove the source side and the sink side
 * together. A timer task counts each remaining timeout down and reports an asynchronous error once
 * it goes negative. The class also acts as a TEInputDataReceiver, giving the framing rules for
 * incoming data: a 4-byte head, a length field and a 16384-byte maximum packet.
 */
package com.huawei.uflight.tl1.internal;

import com.huawei.uflight.necomm.IOStreamConvertor;
import com.huawei.uflight.necomm.TECommInfo;
import com.huawei.uflight.necomm.TEInputDataReceiver;
import com.huawei.uflight.tl1.tl1adapter.TETL1ProtocolAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TEAdapterManager implements TEInputDataReceiver {

    /**
     * Built eagerly, so loading the class runs the constructor and starts the timeout timer. A
     * no-argument java.util.Timer runs on a non-daemon thread.
     */
    private static TEAdapterManager instance = new TEAdapterManager();

    private static Logger logger = LoggerFactory.getLogger(TEAdapterManager.class);

    /**
     * Reverse index from sink unit to source unit. Its entries should match the sink lists held in
     * srcMsgInfoMap.
     */
    private Map<TEMessageUnit, TEMessageUnit> sinkSrcMap = new HashMap<TEMessageUnit, TEMessageUnit>();

    /**
     * Source unit to message state. Methods that touch both maps lock this one first.
     */
    private Map<TEMessageUnit, TEMessageInfo> srcMsgInfoMap = new HashMap<TEMessageUnit, TEMessageInfo>();

    private Timer messageTimer = null;

    private TimerTask messageTimerTask = new TimerTask() {
        @Override
        public void run() {
            handleTimeOut();
        }
    };

    private TEAdapterManager() {
        init();
    }

    /**
     * The same TimerTask can be scheduled only once, so calling this a second time makes
     * Timer.schedule throw IllegalStateException.
     */
    public void init() {
        messageTimer = new Timer();
        messageTimer.schedule(messageTimerTask, NEInterfaceConstants.TE_ADAPTER_DEFAULT_INTERVAL,
                NEInterfaceConstants.TE_ADAPTER_DEFAULT_INTERVAL);
    }

    public static TEAdapterManager getInstance() {
        return instance;
    }

    /**
     * If the source is already registered, only its user data is replaced, and only when pUserData
     * is non-null; the existing adapter and timeout are kept. Otherwise a new entry is stored with
     * the given adapter, data and timeout. Always returns 0.
     */
    public int registerPrivateMessage(TEMessage pSource, TEMessageAdapter pMsgAdapter, byte[] pUserData, int nTimeOut) {
        TEMessageUnit msgSrcUnit = new TEMessageUnit(pSource.getMessageSerial(), pSource.getProtocolAdapter()
                .getType());

        TEMessageInfo msgInfo = new TEMessageInfo(pSource, pMsgAdapter, null, nTimeOut);

        synchronized (srcMsgInfoMap) {
            TEMessageInfo iter = srcMsgInfoMap.get(msgSrcUnit);
            if (iter != null) {
                if (null != pUserData) {
                    iter.setUserData(pUserData);
                }
                return 0;
            } else {
                // The constructor received null for the data, so the user data is attached here.
                msgInfo.srcMessage = pSource;
                msgInfo.pData = pUserData;

                srcMsgInfoMap.put(msgSrcUnit, msgInfo);
                return 0;
            }
        }
    }

    /**
     * Links a sink to its source. If the source has no entry yet, one is created with no adapter
     * and with the source's own timeout. On expiry, such an entry falls back to
     * TEMessageAdapter.getInstance(). Always returns 0.
     */
    public int registerMessage(TEMessage pSource, TEMessage pSink) {
        TEMessageUnit msgSrcUnit = new TEMessageUnit(pSource.getMessageSerial(), pSource.getProtocolAdapter()
                .getType());
        TEMessageUnit msgSinkUnit = new TEMessageUnit(pSink.getMessageSerial(), pSink.getProtocolAdapter().getType());

        synchronized (srcMsgInfoMap) {
            TEMessageInfo iter = srcMsgInfoMap.get(msgSrcUnit);
            if (iter == null) {
                LoggerFactory.getLogger(this.getClass()).info("Register null message adatper!");

                TEMessageInfo msgInfo = new TEMessageInfo();
                msgInfo.srcMessage = pSource;
                msgInfo.iTimeOut = pSource.getTimeOut();
                msgInfo.addSinkMessage(msgSinkUnit);
                srcMsgInfoMap.put(msgSrcUnit, msgInfo);
            } else {
                iter.addSinkMessage(msgSinkUnit);
            }
            // A sink that is already registered is pointed at this source, but it is not removed
            // from its previous source's sink list.
            sinkSrcMap.put(msgSinkUnit, msgSrcUnit);
        }
        return 0;
    }

    /**
     * Drops the source entry and every reverse mapping of its sinks. No adapter is notified.
     */
    public int unRegisterSourceMessage(TEMessage pSource) {
        TEMessageUnit msgSrcUnit = new TEMessageUnit(pSource.getMessageSerial(), pSource.getProtocolAdapter()
                .getType());

        synchronized (srcMsgInfoMap) {
            TEMessageInfo msgInfo = srcMsgInfoMap.get(msgSrcUnit);
            if (msgInfo == null) {
                logger.info("TEAdapterManager::UnRegisterSourceMessage, not found source message in map.\n");
            } else {
                int size = msgInfo.getSinkMessageCount();
                for (int i = 0; i < size; i++) {
                    TEMessageUnit messageUnitSink = msgInfo.getSinkMsgUnit(i);
                    sinkSrcMap.remove(messageUnitSink);
                }
                srcMsgInfoMap.remove(msgSrcUnit);
                logger.info("unRegister serial: " + msgSrcUnit.msgSerial);
            }
        }

        return 0;
    }

    /**
     * Removes one sink from both maps. The source entry stays even when this leaves it with no
     * sinks.
     */
    public int unRegisterSinkMessage(TEMessage pSinkMsg) {
        TEMessageUnit msgSinkUnit = new TEMessageUnit(pSinkMsg.getMessageSerial(), pSinkMsg.getProtocolAdapter()
                .getType());

        synchronized (srcMsgInfoMap) {
            synchronized (sinkSrcMap) {
                TEMessageUnit msgIter = sinkSrcMap.get(msgSinkUnit);
                if (msgIter == null) {
                    logger.info("TEAdapterManager::UnRegisterSinkMessage, not found sink message in map table.\n");
                } else {
                    TEMessageInfo infoIter = srcMsgInfoMap.get(msgIter);
                    if (infoIter != null) {
                        infoIter.deleteSinkMessage(msgSinkUnit);
                    } else {
                        logger.info("TEAdapterManager::UnRegisterSinkMessage, not found sink message in source.\n");
                    }

                    sinkSrcMap.remove(msgSinkUnit);
                }
            }
        }

        return 0;
    }

    /**
     * Locks sinkSrcMap external used.
     * 
     * @param sinkMsgUnit
     * @return srcMsgUnit
     */
    public TEMessageUnit findSrcMsgUnit(TEMessageUnit sinkMsgUnit) {
        // Returns null when the sink is not registered.
        synchronized (sinkSrcMap) {
            return sinkSrcMap.get(sinkMsgUnit);
        }
    }

    /**
     * Returns null when the source is not registered or has already expired.
     */
    public TEMessageInfo findSrcMsgInfo(TEMessageUnit srcMsgUnit) {
        synchronized (srcMsgInfoMap) {
            return srcMsgInfoMap.get(srcMsgUnit);
        }
    }

    public void eraseSinkUnitMap(TEMessageUnit sinkMsgUnit) {
        synchronized (sinkSrcMap) {
            sinkSrcMap.remove(sinkMsgUnit);
        }
    }

    public void eraseSrcInfoMap(TEMessageUnit srcMsgUnit) {
        synchronized (srcMsgInfoMap) {
            srcMsgInfoMap.remove(srcMsgUnit);
        }
    }

    public void insertToSrcInfoMap(TEMessageUnit srcMsgUnit, TEMessageInfo srcMsgInfo) {
        synchronized (srcMsgInfoMap) {
            srcMsgInfoMap.put(srcMsgUnit, srcMsgInfo);
        }
    }

    public void insertToSinkUnitMap(TEMessageUnit sinkMsgUnit, TEMessageUnit srcMsgUnit) {
        synchronized (sinkSrcMap) {
            sinkSrcMap.put(sinkMsgUnit, srcMsgUnit);
        }
    }

    private void handleTimeOut() {
        synchronized (srcMsgInfoMap) {
            @SuppressWarnings("unchecked")
            HashMap<TEMessageUnit, TEMessageInfo> messageInfoMap = (HashMap<TEMessageUnit, TEMessageInfo>) ((HashMap<TEMessageUnit, TEMessageInfo>) srcMsgInfoMap)
                    .clone();

            Set<Map.Entry<TEMessageUnit, TEMessageInfo>> entries = messageInfoMap.entrySet();

            for (Iterator<Map.Entry<TEMessageUnit, TEMessageInfo>> iter = entries.iterator(); iter.hasNext();) {

                Map.Entry<TEMessageUnit, TEMessageInfo> entry = iter.next();

                TEMessageInfo info = entry.getValue();
                TEMessageUnit srcUnit = entry.getKey();

                TEMessage pSrcMessage = info.srcMessage;

                if (null == pSrcMessage) {
                    logger.info("TEAdapterManager HandleTimeOut: Warning, Pointer is NULL! \n ");
                    continue;
                }

                // Expired message: drop it and report the timeout
                if (info.iTimeOut < 0) {
                    logger.info("TEAdapterManager HandleTimeOut: Del msg.");
                    int size = info.getSinkMessageCount();
                    for (int i = 0; i < size; i++) {
                        sinkSrcMap.remove(info.getSinkMsgUnit(i));
                    }
                    TEMessageAdapter pMessageAdapter = info.messageAdapter;
                    byte[] pUserData = info.pData;
                    srcMsgInfoMap.remove(srcUnit);
                    if (pMessageAdapter == null) {
                        logger.info("handle timeout Remove serial: " + srcUnit.msgSerial);
                        pMessageAdapter = TEMessageAdapter.getInstance();
                    }

                    // The adapter is called while the srcMsgInfoMap lock is held. Java locks are
                    // reentrant, so the handler may call back into this manager on the same
                    // thread, but other threads that need the lock wait until it returns.
                    pMessageAdapter.handleAsyncError(pSrcMessage, pUserData, 1090650120);
                }

                // The check runs before the decrement, which runs every 5 seconds. For example, a
                // timeout of 60 reaches 0 after 12 ticks and -5 after 13, so the entry expires on
                // the 14th tick, about 70 seconds after registration.
                info.iTimeOut -= NEInterfaceConstants.TE_ADAPTER_DEFAULT_TIME;

            }
        }
    }

    @Override
    public int checkMessageValid(byte[] data, int offset, int size, TECommInfo commInfo) {
        // Validation is delegated entirely to the TL1 protocol adapter singleton.
        return TETL1ProtocolAdapter.getInstance().checkMessageValid(data, offset, size, commInfo);
    }

    @Override
    public int getMaxPacketLength() {
        // Upper bound in bytes for a single packet.
        return 16384;
    }

    @Override
    public int getHeadLength() {
        // Number of bytes read before the frame length can be taken from the buffer.
        return 4;
    }

    @Override
    public int getFrameLength(byte[] buffer) {
        // The unsigned short at offset 2 counts the 4-byte head, so the head is subtracted. For
        // example, a value of 0x0010 gives 12 remaining bytes. A value below 4 gives a negative
        // result.
        return (IOStreamConvertor.readUnsignedShort(buffer, 2) - 4);
    }
}
