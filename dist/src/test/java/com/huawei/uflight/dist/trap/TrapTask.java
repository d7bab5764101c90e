package com.huawei.uflight.dist.trap;

import com.huawei.commextend.taskmgr.Task;
import com.huawei.commextend.taskmgr.TaskDes;
import com.huawei.uflight.trapconnector.TrapConstant;
import com.huawei.uflight.trapconnector.asn.AsnSendTrapStrc;

/** An app's task for the traps of module 42, listed in the app's conf/taskmgr.xml. */
public class TrapTask {

    @TaskDes(taskmgrID = 42, cmdCode = TrapConstant.CmdCode.FAULT_CMD_SEND_NO_ALM_TRAP)
    public void onTrap(AsnSendTrapStrc req, Task task) {
        // The PDU bytes are decoded with the platform's default charset.
        System.out.println("trap task: " + new String(req.strTrapPdu));
    }
}
