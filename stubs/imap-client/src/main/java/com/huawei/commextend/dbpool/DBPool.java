/*
 * Stand-in for iMAP's DB pool (com.huawei.commextend.dbpool), written from its callers in uFlight:
 * the pool's data source is the one DBConfiguration describes; closing it drops that description.
 */
package com.huawei.commextend.dbpool;

public final class DBPool {

    private static final DBPool INSTANCE = new DBPool();

    private DBPool() {
    }

    public static DBPool getInstance() {
        return INSTANCE;
    }

    public void closeDataSource() {
        DBConfiguration.getInstance().clear();
    }
}
