/*
 * Interface for the system user manager; it declares no methods.
 */
package com.huawei.uflight.security.sysusermgr.api;

public interface ISysUserMgr {
}
