/*
 * Policy 2 uses the first matching device-type adapter found by policy 1 and, failing that, the
 * domain-wide adapter class. It returns null when there is no domain entry or neither source
 * yields a name.
 */
package com.huawei.uflight.adapter.util;

import com.huawei.uflight.adapter.AdapterClass;

class DeviceDomainPolicyAdapter implements Policy {

    private static DeviceDomainPolicyAdapter instance = null;

    public static synchronized DeviceDomainPolicyAdapter getInstance() {
        if (instance == null) {
            instance = new DeviceDomainPolicyAdapter();
        }
        return instance;
    }

    public String getAdapterClass(DomainClassType domainClassType, int neType, String neVer,
            int bdType, String baseClassName) {
        if (domainClassType == null) {
            return null;
        }
        String adapterClassName = OnlyDevicePolicyAdapter.getInstance().getAdapterClass(
                domainClassType, neType, neVer, bdType, baseClassName);
        if (adapterClassName == null) {
            // The domain class is null when the description names none for this domain, so null
            // can still be returned here.
            AdapterClass adapterClass = domainClassType.getDomainAdapterClass();
            if (adapterClass != null) {
                adapterClassName = adapterClass.getClassName();
            }
        }

        return adapterClassName;
    }

}
