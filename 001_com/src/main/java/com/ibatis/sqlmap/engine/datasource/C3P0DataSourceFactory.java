package com.ibatis.sqlmap.engine.datasource;

import com.ibatis.common.jdbc.C3P0Configuration;

import java.util.Map;

import javax.sql.DataSource;

/**
 * Implementation of the DataSourceFactory interface to support c3p0 data sources. Here's an example using this DataSourceFactory
 * 
 * <pre>
 * &lt;datasource factory=&quot;com.ibatis.sqlmap.engine.datasource.C3P0DataSourceFactory&quot;&gt;
 *   &lt;property name=&quot;JDBC.DefaultAutoCommit&quot; value=&quot;false&quot;/&gt;
 *   &lt;property name=&quot;JDBC.Driver&quot; value=&quot;org.postgresql.Driver&quot;/&gt;
 *   &lt;property name=&quot;JDBC.Password&quot; value=&quot;xxxxxxx&quot;/&gt;
 *   &lt;property name=&quot;JDBC.Username&quot; value=&quot;xxxxxxx&quot;/&gt;
 *   &lt;property name=&quot;JDBC.ConnectionURL&quot; value=&quot;jdbc:postgresql://host:5432/dbname&quot;/&gt;
 *   &lt;property name=&quot;c3p0.acquire_increment&quot; value=&quot;3&quot;/&gt;
 *   &lt;property name=&quot;c3p0.max_statements&quot; value=&quot;0&quot;/&gt;
 *   &lt;property name=&quot;c3p0.idle_test_period&quot; value=&quot;100&quot;/&gt;
 *   &lt;property name=&quot;c3p0.min_size&quot; value=&quot;3&quot;/&gt;
 *   &lt;property name=&quot;c3p0.max_size&quot; value=&quot;15&quot;/&gt;
 *   &lt;property name=&quot;c3p0.timeout&quot; value=&quot;0&quot;/&gt;
 * </pre>
 * 
 * All c3p0-specific parameters are prefixed with c3p0., while all other parameters are those used just to obtain connections from the underlying JDBC DriverManager and
 * therefore follow the JDBC.x naming convention.
 */
public class C3P0DataSourceFactory implements DataSourceFactory {
    /**
     * DataSource instance
     */
    private DataSource dataSource;

    /**
     * C3P0Configuration instance
     */
    private C3P0Configuration config;

    /**
     * Initialize data source using configuration parameters.
     * 
     * @param map
     *        JDBC parameters have the prefix "JDBC.", c3p0 pool parameters have the prefix "c3p0.".
     */
    public void initialize(Map map) {
        config = new C3P0Configuration(map);
        dataSource = config.getDataSource();
    }

    /**
     * Get DataSource instance
     * 
     * @return DataSource instance
     */
    public DataSource getDataSource() {
        return dataSource;
    }
}
