/*
 * Implements the system user manager interface, which declares nothing, so the class adds no
 * behaviour.
 */
package com.huawei.uflight.security.sysusermgr.impl;

import com.huawei.uflight.security.sysusermgr.api.ISysUserMgr;

public class UserMgrIndependencyImpl implements ISysUserMgr {
}
