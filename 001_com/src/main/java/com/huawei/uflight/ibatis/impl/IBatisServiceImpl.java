/*
 * Builds iBATIS SqlMapClient objects from XML config streams, optionally adding connection
 * properties looked up by database name through DBInfoQuery. getDefaultSqlMapClient lazily builds
 * and caches one client, and both public build methods end in the two-argument one. Every public
 * method is synchronized on the instance, so the cache check and fill cannot interleave. Errors
 * are logged and reported as a null client rather than thrown.
 */
package com.huawei.uflight.ibatis.impl;

import com.huawei.commextend.frameutil.DBInfo;
import com.huawei.commextend.frameutil.DBInfoQuery;
import com.huawei.uflight.ibatis.IBatisService;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IBatisServiceImpl implements IBatisService {

    /**
     * Relative path, resolved against the process working directory.
     */
    private static final String DEFAULT_CONFIG_FILE = "conf/SqlMapConfig.xml";

    /**
     * These four key names match the ones C3P0Configuration reads.
     */
    private static final String JDBC_DRIVER_KEY = "JDBC.Driver";

    private static final String JDBC_URL_KEY = "JDBC.ConnectionURL";

    private static final String JDBC_USERNAME_KEY = "JDBC.Username";

    private static final String JDBC_PASSWORD_KEY = "JDBC.Password";

    private SqlMapClient defaultClient;

    private Logger logger = LoggerFactory.getLogger(IBatisServiceImpl.class);

    @Override
    public synchronized SqlMapClient getDefaultSqlMapClient() {
        // A failed build leaves defaultClient null, so the next call tries again.
        if (null == defaultClient) {
            File file = new File(DEFAULT_CONFIG_FILE);
            try {
                defaultClient = buildSqlMapClient(file.toURI().toURL());
            } catch (MalformedURLException ex) {
                logger.error("build SqlMapClient failed, file = " + DEFAULT_CONFIG_FILE, ex);
            }
        }
        return defaultClient;
    }

    @Override
    public synchronized SqlMapClient buildSqlMapClient(URL url) {
        return buildSqlMapClient(url, null);
    }

    @Override
    public synchronized SqlMapClient buildSqlMapClient(URL url, String dbName) {
        InputStream in = null;
        SqlMapClient client = null;
        try {
            in = url.openStream();
            // 从系统配置文件获取数据源连接
            Properties props = null;
            // With a null name, props stays null and the builder gets no extra properties.
            if (null != dbName) {
                props = getDataSourcePro(dbName);
            }
            client = SqlMapClientBuilder.buildSqlMapClient(in, props);

        } catch (FileNotFoundException ex) {
            logger.error("file not found, file = " + url, ex);
        } catch (Exception ex) {
            logger.error("build SqlMapClient faild, file = " + url, ex);
        } finally {
            // in is still null when openStream itself threw, so there is nothing to close.
            if (null != in) {
                try {
                    in.close();
                } catch (IOException ex) {
                    logger.error("close file failed, file = " + url, ex);
                }
            }
        }
        return client;
    }

    /**
     * 加载数据源连接
     * 
     */
    private Properties getDataSourcePro(String dbName) {
        Properties databasePro = new Properties();
        try {
            DBInfo dbInfo = DBInfoQuery.getDBConfInfo(dbName);
            // The lookup result is used only if its name equals the requested one; otherwise an
            // empty Properties is returned, not null.
            if (dbName.equals(dbInfo.getDbName())) {
                databasePro.put(JDBC_DRIVER_KEY, DBInfoQuery.getDBDriver(dbInfo.getDbType()));
                databasePro.put(JDBC_URL_KEY, DBInfoQuery.getDBConnURL(dbInfo));
                databasePro.put(JDBC_USERNAME_KEY, dbInfo.getDbUserName());
                databasePro.put(JDBC_PASSWORD_KEY, dbInfo.getDbPasswd());
            }
        } catch (Exception e) {
            // The returned properties may hold entries put before the failure.
            logger.error("getDataSourcePro(" + dbName + ") error.", e);
        }
        return databasePro;
    }
}
