/*
 * Builds a c3p0 pooled DataSource from a property map: the JDBC.* keys give driver, URL and
 * credentials for an unpooled source, and each key starting with "c3p0." is passed unchanged to
 * the pool. The constructor does all the work, getDataSource returns the pool and close destroys
 * it. The JDBC.* names are the same ones IBatisServiceImpl fills from database settings.
 */
package com.ibatis.common.jdbc;

import com.mchange.v2.c3p0.DataSources;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class C3P0Configuration {

    private static final Logger log = LoggerFactory.getLogger(C3P0Configuration.class);

    private static final String PROP_JDBC_DRIVER = "JDBC.Driver";

    private static final String PROP_JDBC_URL = "JDBC.ConnectionURL";

    private static final String PROP_JDBC_USERNAME = "JDBC.Username";

    private static final String PROP_JDBC_PASSWORD = "JDBC.Password";

    private static final String PROP_JDBC_DEFAULT_AUTOCOMMIT = "JDBC.DefaultAutoCommit";

    private static final String C3P0_PREFIX = "c3p0.";

    /**
     * Every failure in configure, including ClassNotFoundException, SQLException or a
     * ClassCastException from a non-string key, reaches the caller as IllegalArgumentException.
     */
    public C3P0Configuration(Map properties) {
        try {
            configure(properties);
        } catch (Exception e) {
            throw new IllegalArgumentException("Error initializing C3P0DataSourceFactory.  Cause: " + e, e);
        }
    }

    private DataSource dataSource;
    private boolean autocommit;

    public DataSource getDataSource() {
        return dataSource;
    }

    /**
     * Create an ibatis data source configured using c3p0 parameters.
     * 
     * @param properties
     *        JDBC parameters have the prefix "JDBC.", c3p0 pool parameters have the prefix "c3p0.".
     */
    private void configure(Map properties) throws IllegalArgumentException, ClassNotFoundException, SQLException {
        String jdbcDriverClass = (String) properties.get(PROP_JDBC_DRIVER);
        String jdbcUrl = (String) properties.get(PROP_JDBC_URL);
        String username = (String) properties.get(PROP_JDBC_USERNAME);
        String password = (String) properties.get(PROP_JDBC_PASSWORD);

        log.info("C3P0 using driver: " + jdbcDriverClass + " at URL: " + jdbcUrl);

        String autoCommitStr = (String) properties.get(PROP_JDBC_DEFAULT_AUTOCOMMIT);
        // Only the exact string "true" enables it; "TRUE", "yes" or a missing key all give false.
        autocommit = null == autoCommitStr ? false : "true".equals(autoCommitStr);
        log.info("autocommit mode: " + autocommit);

        // Checked after the log lines, so a missing driver is still logged as "null" before
        // failing.
        if (null == jdbcDriverClass) {
            log.warn("No JDBC Driver class was specified by property " + PROP_JDBC_DRIVER);
            throw new IllegalArgumentException("No JDBC Driver class was specified by property " + PROP_JDBC_DRIVER);
        }

        // register the driver with the DriverManager
        Class.forName(jdbcDriverClass);

        // URL, username and password are not checked here and may be null.
        DataSource unpooled = DataSources.unpooledDataSource(jdbcUrl, username, password);
        Properties c3prop = new Properties();
        Iterator iter = properties.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();

            String key = (String) entry.getKey();
            // Keys keep their prefix, so "c3p0.maxPoolSize" is copied as "c3p0.maxPoolSize"; keys
            // with other prefixes are left out.
            if (key.startsWith(C3P0_PREFIX)) {
                c3prop.put(key, entry.getValue());
            }
        }

        dataSource = DataSources.pooledDataSource(unpooled, c3prop);
    }

    public void close() {
        // A failure to destroy the pool is only logged, so close never throws SQLException.
        try {
            DataSources.destroy(dataSource);
        } catch (SQLException sqle) {
            log.warn("could not destroy C3P0 connection pool", sqle);

        }
    }

}
