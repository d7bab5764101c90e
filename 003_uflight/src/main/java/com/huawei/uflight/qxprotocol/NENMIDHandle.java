/*
 * Callback an implementer provides to be told, per NE id, whether its NMID is valid.
 */
package com.huawei.uflight.qxprotocol;

public interface NENMIDHandle {

   public void handleNoticeNeNMID(int neId, boolean valid);
}
