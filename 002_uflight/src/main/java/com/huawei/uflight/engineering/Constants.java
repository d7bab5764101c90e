/*
 * Command codes for querying, starting and stopping an application; EngineeringTask's TaskDes
 * annotations use the same values as cmdCode.
 */
package com.huawei.uflight.engineering;

public class Constants {
    /**
     * 查询应用状态
     */
    public static final int UFLIGHT_QUERY_APP_STATE = 0x3ffb9b;
    /**
     * 启动应用命令
     */
    public static final int UFLIGHT_START_APP = 0x3ffb9c;

    /**
     * 停止应用命令
     */
    public static final int UFLIGHT_STOP_APP = 0x3ffb9d;

}
