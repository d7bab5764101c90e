/*
 * Stand-in for the iMAP message-bus client's service of a process (com.huawei.communicate.proxy),
 * written from its callers in uFlight. Bodies are ASN1Type objects; time-outs are in
 * seconds; a result of 0 means success.
 */
package com.huawei.communicate.proxy;

import com.huawei.communicate.core.MSGHead;
import com.huawei.communicate.util.receive.ILiteReceiver;

public interface IProxyService {

    void addMessageListener(int cmdCode, ILiteReceiver receiver);

    int sendMessage(MSGHead head, Object req, Object rsp);

    int sendMessage(MSGHead head, Object req, Object rsp, int timeout);

    int sendAsyncMessage(MSGHead head, Object req, ILiteReceiver receiver);

    int sendAsyncMessage(MSGHead head, Object req, ILiteReceiver receiver, int timeout);

    int sendResponseMessage(MSGHead head, Object rsp);
}
