/*
 * Empty service contract parameterised by an MO type; declares no methods.
 */
package com.huawei.uflight.neframe.service;

import com.huawei.uflight.neframe.mo.MO;

public interface IService<T extends MO> {

}
