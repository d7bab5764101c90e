/*
 * Policy 3 tries policy 2 and, when that yields nothing or no domain entry exists, falls back to
 * baseClassName. Because callers reject a null base name first, the result is then never null.
 */
package com.huawei.uflight.adapter.util;

class DeviceDomainBasePolicyAdapter implements Policy {

    private static DeviceDomainBasePolicyAdapter instance = null;

    public static synchronized DeviceDomainBasePolicyAdapter getInstance() {
        if (instance == null) {
            instance = new DeviceDomainBasePolicyAdapter();
        }
        return instance;
    }

    public String getAdapterClass(DomainClassType domainClassType, int neType, String neVer,
            int bdType, String baseClassName) {
        // A missing domain skips the delegation entirely.
        if (null == domainClassType) {
            return baseClassName;
        }
        String adapterPolicy = DeviceDomainPolicyAdapter.getInstance().getAdapterClass(
                domainClassType, neType, neVer, bdType, baseClassName);
        if (null == adapterPolicy) {
            adapterPolicy = baseClassName;
        }
        return adapterPolicy;
    }
}
