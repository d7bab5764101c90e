/*
 * Holds one Hibernate template for the security database, built once when the class is first
 * loaded from the bundled configuration, with the connection URL set per instance. Callers fetch
 * it with getDao. After closeDao it is null, which the operation log writer checks before each
 * use.
 */
package com.huawei.uflight.security;

import com.huawei.uflight.hibernate.template.HibernateTemplateFactory;
import com.huawei.uflight.hibernate.template.IHibernateTemplate;

import java.net.URL;
import java.util.Properties;

public final class DaoHolder {

    private static URL configURL = DaoHolder.class
            .getResource("/conf/hibernate.cfg.xml");

    private static final String INSTANCE_PROPERTIES = "instanceName";

    private static final String CONNECTION_URL_KEY = "hibernate.connection.url";

    private static IHibernateTemplate dao;

    static {
        Properties properties = new Properties();
        properties
                .put(CONNECTION_URL_KEY,
                        "jdbc:hsqldb:file:bin/"
                                + System.getProperty(INSTANCE_PROPERTIES)
                                + "/db/security;shutdown=true");
        dao = HibernateTemplateFactory.getInstance().getHibernateTemplate(configURL,
                "security", properties);
    }

    private DaoHolder() {
    }

    public static IHibernateTemplate getDao() {
        return dao;
    }

    public static void closeDao() {
        dao.release();
        // Cleared after release so later getDao calls return null; call at most once, since a
        // second call dereferences null.
        dao = null;
    }
}
