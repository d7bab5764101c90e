package com.huawei.uflight.qxprotocol;

import com.huawei.uflight.necomm.TECommInfo;

/**
 * A class which implement this interface should be able to check a binary message's integrity.
 */
public interface IMessageValidater {

    public int checkMessageValid(byte[] message, int neType, long neID, TECommInfo commInfo);

}
