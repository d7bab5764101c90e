/*
 * Policy 1 picks an adapter only from the device-type list stored under neType, taking the first
 * entry whose isSupportNEAndBoard accepts neVer and bdType. It never falls back to a domain or
 * base class.
 */
package com.huawei.uflight.adapter.util;

import com.huawei.uflight.adapter.AdapterClass;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * <el>
 * <li>Description:</li>
 * Device策略的适配器。根据NE版本号、单板类型从设备列表中选取匹配值。
 *
 * </el>
 * </p>
 */
class OnlyDevicePolicyAdapter implements Policy {

    private static final Logger log = LoggerFactory.getLogger(OnlyDevicePolicyAdapter.class);

    private static OnlyDevicePolicyAdapter instance = null;

    public static synchronized OnlyDevicePolicyAdapter getInstance() {
        if (instance == null) {
            instance = new OnlyDevicePolicyAdapter();
        }
        return instance;
    }

    public String getAdapterClass(DomainClassType domainClassType, int neType, String neVer,
            int bdType, String baseClassName) {

        if (null == domainClassType) {
            log.info("Can't find domain adapter.baseClassName:" + baseClassName + ",neType="
                    + neType);
            return null;
        }
        // neType serves as the device-type id the lists were stored under.
        List<AdapterClass> adapterClassList = domainClassType.getDeviceAdapterClass(neType);
        if (null == adapterClassList) {
            return null;
        }
        String adapterClass = null;
        AdapterClass adapterClassTmp = null;
        // Order decides ties: for a list [A, B] where both accept neVer and bdType, A is returned.
        // Null entries are skipped, and no match leaves null.
        for (int i = 0, size = adapterClassList.size(); i < size; i++) {
            adapterClassTmp = adapterClassList.get(i);
            if ((null != adapterClassTmp) && adapterClassTmp.isSupportNEAndBoard(neVer, bdType)) {
                adapterClass = adapterClassTmp.getClassName();
                break;
            }
        }

        return adapterClass;
    }

}
