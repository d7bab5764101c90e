/*
 * Base for typed values, holding a type code, OBJECT_TYPE or STRING_TYPE, that is fixed at
 * construction.
 */
package com.huawei.uflight.util;

class ValueItem {
    public final static int OBJECT_TYPE = 1;
    public final static int STRING_TYPE = 2;

    private int type;

    protected ValueItem(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }
}
