/*
 * Checks that IBatisServiceImpl builds SqlMapClients on c3p0 pooled data sources. One is the
 * default client for the start folder's database. Others are built from a SqlMapConfig.xml for a
 * named database, and a name with no settings gives null.
 */
package com.huawei.uflight.ibatis.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.mchange.v2.c3p0.PooledDataSource;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class IBatisServiceImplTest {

    private IBatisServiceImpl service = new IBatisServiceImpl();

    @Test
    public void defaultClientPoolsTheStartFolderDatabase() throws Exception {
        SqlMapClient client = service.getDefaultSqlMapClient();
        assertTrue(client.getDataSource() instanceof PooledDataSource);
        assertNotNull(client.queryForObject("currentTime"));
        // db/uflight.properties is expected in the working directory once the default client has
        // been built.
        assertTrue(new java.io.File("db/uflight.properties").exists());
    }

    @Test
    public void clientOfADatabaseTakesItsSettingsFromDBInfo() throws Exception {
        URL config = getClass().getResource("/ibatis/SqlMapConfig.xml");
        // IBDB picks the connection settings of that database for the given config.
        SqlMapClient client = service.buildSqlMapClient(config, "IBDB");
        assertTrue(client.getDataSource() instanceof PooledDataSource);
        // drop runs before create, so a table left by an earlier run is replaced and the insert of
        // id 1 does not clash.
        client.update("drop");
        client.update("create");
        Map<String, Object> note = new HashMap<String, Object>();
        note.put("id", 1);
        note.put("text", "hello");
        client.insert("insert", note);
        // The text statement takes the id as its parameter and returns the stored text.
        assertEquals("hello", client.queryForObject("text", 1));
        ((PooledDataSource) client.getDataSource()).close();

        // an unknown database leaves the settings unset: no client
        assertNull(service.buildSqlMapClient(config, "NODB"));
    }
}
