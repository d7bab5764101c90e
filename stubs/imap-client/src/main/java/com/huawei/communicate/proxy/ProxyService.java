/*
 * Stand-in for the iMAP message-bus client (com.huawei.communicate.proxy): the IProxyService of
 * one process, with its listeners per command code; it sends over the process's connection.
 */
package com.huawei.communicate.proxy;

import com.huawei.communicate.core.AppAidedMsgSyncReceiver;
import com.huawei.communicate.core.CommServiceAdapter;
import com.huawei.communicate.core.ConnectManager;
import com.huawei.communicate.core.MSGHead;
import com.huawei.communicate.core.MSGPacketExt;
import com.huawei.communicate.core.info.ProcessInfo;
import com.huawei.communicate.util.asn.AsnCoder;
import com.huawei.communicate.util.receive.ILiteReceiver;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

final class ProxyService implements IProxyService, ILiteReceiver {

    private static final int DEFAULT_TIMEOUT = 30;

    private static final Logger LOG = Logger.getLogger(ProxyService.class.getName());

    private final ProcessInfo procInfo;

    private final Map<Integer, CopyOnWriteArrayList<ILiteReceiver>> listeners = new ConcurrentHashMap<Integer, CopyOnWriteArrayList<ILiteReceiver>>();

    ProxyService(ProcessInfo procInfo) {
        this.procInfo = procInfo;
    }

    public void addMessageListener(int cmdCode, ILiteReceiver receiver) {
        listeners.computeIfAbsent(cmdCode, k -> new CopyOnWriteArrayList<ILiteReceiver>()).addIfAbsent(receiver);
    }

    public int sendMessage(MSGHead head, Object req, Object rsp) {
        return sendMessage(head, req, rsp, DEFAULT_TIMEOUT);
    }

    public int sendMessage(MSGHead head, Object req, final Object rsp, int timeout) {
        CommServiceAdapter adapter = ConnectManager.getAdapter(procInfo);
        if (null == adapter) {
            return CommServiceAdapter.ERR_SEND;
        }
        final boolean[] decoded = new boolean[1];
        int result = adapter.sendMessage(head, req, new AppAidedMsgSyncReceiver() {
            protected boolean processMessage(MSGPacketExt msg) {
                decoded[0] = AsnCoder.decode(msg, rsp);
                return true;
            }
        }, timeout);
        return CommServiceAdapter.SUCCESS == result && !decoded[0] ? CommServiceAdapter.ERR_DECODE : result;
    }

    public int sendAsyncMessage(MSGHead head, Object req, ILiteReceiver receiver) {
        return sendAsyncMessage(head, req, receiver, DEFAULT_TIMEOUT);
    }

    public int sendAsyncMessage(MSGHead head, Object req, ILiteReceiver receiver, int timeout) {
        CommServiceAdapter adapter = ConnectManager.getAdapter(procInfo);
        return null == adapter ? CommServiceAdapter.ERR_SEND : adapter.sendAsyncMessage(head, req, receiver, timeout);
    }

    public int sendResponseMessage(MSGHead head, Object rsp) {
        CommServiceAdapter adapter = ConnectManager.getAdapter(procInfo);
        return null == adapter ? CommServiceAdapter.ERR_SEND : adapter.sendResponseMessage(head, rsp);
    }

    /** A request for this process: to the listeners of its command code. */
    public boolean receiveMessage(MSGPacketExt packet) {
        List<ILiteReceiver> receivers = listeners.get(packet.getCmdCode());
        if (null == receivers) {
            LOG.info("no listener of process " + procInfo + " for " + packet);
            return false;
        }
        for (ILiteReceiver receiver : receivers) {
            receiver.receiveMessage(packet);
        }
        return true;
    }

    public void timeout(int commandCode, Character seqNum) {
    }
}
