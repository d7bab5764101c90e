/*
 * Holds one domain's adapter data: its name, an optional domain-wide adapter class, and for each
 * device-type id a list of candidate adapter classes in insertion order, which the policies search
 * by id.
 */
package com.huawei.uflight.adapter.util;

import com.huawei.uflight.adapter.AdapterClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * <el>
 * <li>Description:</li>
 * Adapter的DeviceType结构体，每个DeviceType包含0-n个AdapterClass
 *
 * </el>
 * </p>
 */
class DomainClassType {

    private String domainName = "";

    private AdapterClass domainAdapterClass = null;

    /**
     * Created lazily by the first add; it stays null for a domain with no device classes, which
     * getDeviceAdapterClass reports as null.
     */
    private Map<Integer, List<AdapterClass>> devTypeAdapterHashMap = null;

    public DomainClassType(String domainName, AdapterClass domainAdapterClass) {
        this.domainName = domainName;
        this.domainAdapterClass = domainAdapterClass;
    }

    /**
     * Null or empty lists are dropped, so such an id gets no key and later lookups return null
     * rather than an empty list; a repeated id appends to the same list, keeping earlier entries
     * first.
     */
    public void addDeviceAdapterClass(int deviceID, List<AdapterClass> deviceAdapterClassList) {
        if (null == deviceAdapterClassList || deviceAdapterClassList.isEmpty()) {
            return;
        }
        if (null == devTypeAdapterHashMap) {
            devTypeAdapterHashMap = new HashMap<Integer, List<AdapterClass>>();
        }

        if (null == devTypeAdapterHashMap.get(deviceID)) {
            devTypeAdapterHashMap.put(deviceID, new ArrayList<AdapterClass>());
        }
        devTypeAdapterHashMap.get(deviceID).addAll(deviceAdapterClassList);
        return;
    }

    /**
     * Unlike the list overload, this adds even a null element; OnlyDevicePolicyAdapter skips null
     * entries when searching.
     */
    public void addDeviceAdapterClass(int deviceID, AdapterClass deviceAdapterClass) {
        if (null == devTypeAdapterHashMap) {
            devTypeAdapterHashMap = new HashMap<Integer, List<AdapterClass>>();
        }

        if (null == devTypeAdapterHashMap.get(deviceID)) {
            devTypeAdapterHashMap.put(deviceID, new ArrayList<AdapterClass>());
        }
        devTypeAdapterHashMap.get(deviceID).add(deviceAdapterClass);
    }

    /**
     * Null means no classes for this id; a non-null result is the stored list itself, so changes
     * made by a caller affect later lookups.
     */
    public List<AdapterClass> getDeviceAdapterClass(int deviceID) {
        if (null == devTypeAdapterHashMap) {
            return null;
        }
        return devTypeAdapterHashMap.get(deviceID);
    }

    public String getDomainType() {
        return domainName;
    }

    public AdapterClass getDomainAdapterClass() {
        return domainAdapterClass;
    }

    public String toString() {
        StringBuilder strBuf = new StringBuilder();
        strBuf.append("domainName=").append(domainName);
        strBuf.append(",domainAdapterClass=").append(
                domainAdapterClass == null ? null : domainAdapterClass.getClassName());
        strBuf.append(",devTypeAdapterHashMap=").append(devTypeAdapterHashMap);
        return strBuf.toString();
    }
}
