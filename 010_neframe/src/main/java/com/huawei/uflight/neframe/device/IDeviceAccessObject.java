/*
 * Marker type for device access; declares no methods.
 */
package com.huawei.uflight.neframe.device;

public interface IDeviceAccessObject {
}
