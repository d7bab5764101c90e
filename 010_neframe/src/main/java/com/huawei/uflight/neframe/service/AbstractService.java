/*
 * Base service bound to one MO type. Both accessors return null here, so a subclass gains database
 * or device access only by overriding them.
 */
package com.huawei.uflight.neframe.service;

import com.huawei.uflight.neframe.db.IDBAccessObject;
import com.huawei.uflight.neframe.device.IDeviceAccessObject;
import com.huawei.uflight.neframe.mo.MO;

public abstract class AbstractService<T extends MO> implements IService<T> {

    /**
     * 获取数据库访问的接口对象<br>
     * 
     * @return IDBAccessObject 对象
     */
    public IDBAccessObject getDBAccessObject() {
        // Callers must be ready for null unless a subclass overrides this.
        return null;
    }

    /**
     * 获取设备访问的接口对象<br>
     * 
     * @return IDeviceAccessObject 对象
     */
    public IDeviceAccessObject getDeviceAccessObject() {
        return null;
    }
}
