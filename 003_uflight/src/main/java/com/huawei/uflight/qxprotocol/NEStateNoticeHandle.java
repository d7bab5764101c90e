/*
 * Callback an implementer provides to receive an NE's new state, keyed by NE id.
 */
package com.huawei.uflight.qxprotocol;

public interface NEStateNoticeHandle {

   public void handleNoticeNeStateChange(int neId, int newState);

}
