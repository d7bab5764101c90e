/*
 * Contract for obtaining iBATIS SqlMapClients, either a default or built from a config URL.
 */
package com.huawei.uflight.ibatis;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.net.URL;

public interface IBatisService {
    public SqlMapClient getDefaultSqlMapClient();

    public SqlMapClient buildSqlMapClient(URL url);

    public SqlMapClient buildSqlMapClient(URL url, String orgName);
}
