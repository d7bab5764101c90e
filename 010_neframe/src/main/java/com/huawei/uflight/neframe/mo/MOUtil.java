/*
 * Gives the class name of an object as seen through proxies. The type reported by IProxy is
 * preferred; otherwise the runtime class name is cut at its first "$$".
 */
package com.huawei.uflight.neframe.mo;

import com.huawei.uflight.neframe.aop.IProxy;

public final class MOUtil {

    /**
     * 
     * 返回对象真实的类型
     */
    public static String getRealType(Object object) {
        if (object == null) {
            return null;
        }

        if (object instanceof IProxy) {
            Class realClass = ((IProxy) object).getRealType();
            // If the proxy reports no real type, the method falls back to the runtime class name.
            if (realClass != null) {
                return realClass.getName();
            }
        }

        String className = object.getClass().getName();

        // strip the suffix that generated proxy classes append after "$$"
        int proxySymbolIndex = className.indexOf("$$");
        // For example, "a.B$$X" becomes "a.B", while a name without "$$" is returned whole.
        if (proxySymbolIndex != -1) {
            className = className.substring(0, proxySymbolIndex);
        }

        return className;
    }
}
