/*
 * Stand-in for iMAP's DB configuration (com.huawei.commextend.dbpool), written from its callers in
 * uFlight: holds the connection settings (DBInfoQuery.getDBProperties) of the process's database.
 */
package com.huawei.commextend.dbpool;

import java.util.Properties;

public final class DBConfiguration {

    private static final DBConfiguration INSTANCE = new DBConfiguration();

    private volatile Properties dbConf;

    private DBConfiguration() {
    }

    public static DBConfiguration getInstance() {
        return INSTANCE;
    }

    public void initDBConf(Properties properties) {
        dbConf = properties;
    }

    void clear() {
        dbConf = null;
    }
}
