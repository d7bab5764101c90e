package com.huawei.uflight.qxprotocol;

import com.huawei.uflight.qxprotocol.definitions.Operation;

/**
 * Handle new notice comed from NE
 **/
public interface NoticeHandler {

   public void handleNotice(int neId, int connectType, Operation resultOperation);
}
