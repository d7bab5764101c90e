/*
 * Minimal MO entity for the DAO test, adding a name to the inherited device id and fdn.
 */
package com.huawei.uflight.neframe.db;

import com.huawei.uflight.neframe.mo.MO;

public class Device extends MO {

    private static final long serialVersionUID = 1L;

    private String name;

    public Device() {
    }

    /**
     * Derives the fdn from the id, so id 2 gives NE=2.
     */
    Device(int devID, String name) {
        setDevID(devID);
        setFdn("NE=" + devID);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
