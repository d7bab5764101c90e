/*
 * Runs DBAccessObject against a Hibernate template built from the ne.cfg.xml resource, made before
 * and released after each test. One test takes Device rows through batch insert, HQL query with a
 * named parameter, update, paging, delete by entity and by HQL, counting and criteria. The other
 * checks that MOUtil.getRealType reports the entity class both for a Hibernate lazy proxy and for
 * an IProxy.
 */
package com.huawei.uflight.neframe.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.huawei.uflight.hibernate.template.HibernateTemplateFactory;
import com.huawei.uflight.hibernate.template.IHibernateTemplate;
import com.huawei.uflight.neframe.aop.IProxy;
import com.huawei.uflight.neframe.mo.MO;
import com.huawei.uflight.neframe.mo.MOUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DBAccessObjectTest {

    private IHibernateTemplate template;

    private DBAccessObject dao;

    @Before
    public void open() {
        template = HibernateTemplateFactory.getInstance().getHibernateTemplate(
            DBAccessObjectTest.class.getResource("/ne.cfg.xml"), "ne");
        dao = new DBAccessObject(template);
    }

    @After
    public void release() {
        template.release();
    }

    @Test
    public void storesAndQueriesMOs() throws Exception {
        // Ids 1 to 3 with names a, b, c; each fdn is NE= plus its id.
        dao.batchInsert(Arrays.asList(new Device(1, "a"), new Device(2, "b"), new Device(3, "c")));
        Map<String, Object> two = Collections.<String, Object>singletonMap("id", 2);
        Device device = (Device) dao.queryByHql("from Device where devID = :id", two);
        assertEquals("NE=2", device.getFdn());

        device.setName("B");
        dao.update(device);
        // With rows ordered 1, 2, 3, the expected name B means the single returned row is device
        // 2, so one row is skipped.
        List<Device> page = dao.paginateQueryByHql("from Device order by devID", null, 1, 1);
        assertEquals("B", page.get(0).getName());

        dao.delete(device);
        dao.deleteByHql("delete from Device where name = :name", Collections.<String, Object>singletonMap("name", "a"));
        // Device 2 went by entity and device 1 by its name a, leaving only device 3.
        assertEquals(1, dao.getCount("select count(*) from Device", null));
        // The criteria lookup by name c must find that remaining row, id 3.
        assertEquals(3, ((MO) dao.createCriteria(Device.class).add(Restrictions.eq("name", "c")).uniqueResult())
            .getDevID().intValue());
    }

    @Test
    public void realTypeOfAProxyIsItsEntityClass() throws Exception {
        dao.insert(new Device(7, "p"));
        Session session = template.getSessionFactory().openSession();
        try {
            // load hands back an uninitialised proxy whose class is a generated subclass, not
            // Device itself.
            Object proxy = session.load(Device.class, 7);
            assertNotSame(Device.class, proxy.getClass());
            assertEquals(Device.class.getName(), MOUtil.getRealType(proxy));
        } finally {
            session.close();
        }
        // An IProxy answers for itself through getRealType, here Device.
        assertEquals(Device.class.getName(), MOUtil.getRealType(new IProxy() {
            @Override
            public Class getRealType() {
                return Device.class;
            }
        }));
    }
}
