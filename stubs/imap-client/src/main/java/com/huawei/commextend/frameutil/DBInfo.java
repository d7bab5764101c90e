/*
 * Stand-in for iMAP's database info record (com.huawei.commextend.frameutil.DBInfo),
 * written from its callers in uFlight: one database of the settings file read by DBInfoQuery.
 */
package com.huawei.commextend.frameutil;

public class DBInfo {

    private String dbName;

    private String dbType;

    private String dbHost;

    private String dbPort;

    private String dbUserName;

    private String dbPasswd;

    DBInfo(String dbName, String dbType, String dbHost, String dbPort, String dbUserName, String dbPasswd) {
        this.dbName = dbName;
        this.dbType = dbType;
        this.dbHost = dbHost;
        this.dbPort = dbPort;
        this.dbUserName = dbUserName;
        this.dbPasswd = dbPasswd;
    }

    public String getDbName() {
        return dbName;
    }

    public String getDbType() {
        return dbType;
    }

    public String getDbHost() {
        return dbHost;
    }

    public String getDbPort() {
        return dbPort;
    }

    public String getDbUserName() {
        return dbUserName;
    }

    public String getDbPasswd() {
        return dbPasswd;
    }
}
