/*
 * Stand-in for iMAP's database info query (com.huawei.commextend.frameutil.DBInfoQuery),
 * written from its callers in uFlight. The databases are described in the settings file
 * dbinfo.properties of iMAP's configuration folder (WrapUtil.getImapConfigPath), one key per
 * line as <dbName>.<key>: type (hsqldb or h2), host and port (a database server; without host
 * the database is a file under $IMAP_ROOT/db), user, password.
 */
package com.huawei.commextend.frameutil;

import com.huawei.wrap.WrapUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public final class DBInfoQuery {

    private static final String SETTINGS_FILE = "dbinfo.properties";

    private DBInfoQuery() {
    }

    /** The settings of dbName from the settings file; an unknown database is an error. */
    public static DBInfo getDBConfInfo(String dbName) throws IOException {
        Properties settings = loadSettings();
        String type = settings.getProperty(dbName + ".type");
        if (null == type) {
            throw new IOException("no database " + dbName + " in " + WrapUtil.getImapConfigPath(SETTINGS_FILE));
        }
        return new DBInfo(dbName, type, settings.getProperty(dbName + ".host"),
            settings.getProperty(dbName + ".port"), settings.getProperty(dbName + ".user", ""),
            settings.getProperty(dbName + ".password", ""));
    }

    /** The JDBC driver class of a database type. */
    public static String getDBDriver(String dbType) {
        if ("hsqldb".equalsIgnoreCase(dbType)) {
            return "org.hsqldb.jdbc.JDBCDriver";
        }
        if ("h2".equalsIgnoreCase(dbType)) {
            return "org.h2.Driver";
        }
        throw new IllegalArgumentException("unknown database type " + dbType);
    }

    /** The JDBC URL of a database: its server when a host is set, else its file under $IMAP_ROOT/db. */
    public static String getDBConnURL(DBInfo info) {
        String type = info.getDbType().toLowerCase();
        if (null != info.getDbHost()) {
            String port = null == info.getDbPort() ? "" : ":" + info.getDbPort();
            return "jdbc:" + type + ("h2".equals(type) ? ":tcp://" : ":hsql://") + info.getDbHost() + port
                + "/" + info.getDbName();
        }
        return "jdbc:" + type + ":file:" + WrapUtil.getAppRoot() + File.separator + "db" + File.separator
            + info.getDbName();
    }

    /** The connection settings of dbName: driver, url, user, password. */
    public static Properties getDBProperties(String dbName) {
        DBInfo info;
        try {
            info = getDBConfInfo(dbName);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        Properties properties = new Properties();
        properties.put("driver", getDBDriver(info.getDbType()));
        properties.put("url", getDBConnURL(info));
        properties.put("user", info.getDbUserName());
        properties.put("password", info.getDbPasswd());
        return properties;
    }

    static Properties loadSettings() throws IOException {
        Properties settings = new Properties();
        InputStream in = new FileInputStream(WrapUtil.getImapConfigPath(SETTINGS_FILE));
        try {
            settings.load(in);
        } finally {
            in.close();
        }
        return settings;
    }
}
