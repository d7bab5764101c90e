/*
 * Stand-in for the iMAP message-bus client's head builder (com.huawei.communicate.proxy),
 * written from its callers in uFlight.
 */
package com.huawei.communicate.proxy;

import com.huawei.communicate.core.MSGHead;
import com.huawei.communicate.core.info.ProcessInfo;

public final class MSGHeadBuilder {

    private MSGHeadBuilder() {
    }

    public static MSGHead createMSGHead(int cmdCode) {
        MSGHead head = new MSGHead();
        head.cmdCode = cmdCode;
        return head;
    }

    public static MSGHead buildMSGHead(int cmdCode, ProcessInfo receiver) {
        return buildMSGHead(cmdCode, receiver, (byte) 0, '\0');
    }

    /** A request to the module (task manager) of a process; cmdHandle 0 lets the sender choose the serial. */
    public static MSGHead buildMSGHead(int cmdCode, ProcessInfo receiver, byte receiverModule, char cmdHandle) {
        MSGHead head = createMSGHead(cmdCode);
        head.receiverProcID = receiver.getProcID();
        head.receiverProcHandle = receiver.getProcHandle();
        head.receiverModule = receiverModule;
        head.cmdHandle = cmdHandle;
        return head;
    }

    /** The head of the reply to a request: same command and serial, sender and receiver swapped. */
    public static MSGHead convertToResoponseMSGHead(MSGHead request) {
        MSGHead head = createMSGHead(request.cmdCode);
        head.msgType = MSGHead.RESPONSE;
        head.cmdHandle = request.cmdHandle;
        head.senderProcID = request.receiverProcID;
        head.senderProcHandle = request.receiverProcHandle;
        head.senderModule = request.receiverModule;
        head.receiverProcID = request.senderProcID;
        head.receiverProcHandle = request.senderProcHandle;
        head.receiverModule = request.senderModule;
        return head;
    }
}
