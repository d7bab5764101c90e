/*
 * Exercises IHibernateTemplate against the test.cfg.xml mappings. It covers cascading insert,
 * update and delete of Rack with its Board children and its label values, and batch operations
 * that roll back as one. It also covers an entity's own cascade handler, HQL with named
 * parameters, the factory's cache of templates, and joining a caller's transaction. Each test
 * calls open first, and release after it closes that template, so the next test gets a new
 * factory. Row counts go through HQL, except labelRows, which counts label values by SQL.
 */
package com.huawei.uflight.hibernate.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.uflight.hibernate.template.impl.CascadeInsertImpl;

import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.junit.After;
import org.junit.Test;

public class HibernateTemplateTest {

    /**
     * With the name test, this URL is the key of the factory's template cache; its path string
     * reaches the same entry.
     */
    private static final URL CONFIG = HibernateTemplateTest.class.getResource("/test.cfg.xml");

    private IHibernateTemplate template;

    /**
     * Runs after every test, each of which sets template through open first; in the release test
     * this releases the second template opened.
     */
    @After
    public void release() {
        template.release();
    }

    /**
     * props may be null, or carry options such as ENABLE_TRANSACTION; the same URL and name return
     * the cached template.
     */
    private void open(Properties props) {
        template = HibernateTemplateFactory.getInstance().getHibernateTemplate(CONFIG, "test", props);
    }

    /**
     * Passes no parameters, so count("Board") runs exactly select count(*) from Board.
     */
    private long count(String entity) throws HibernateTemplateException {
        return template.getCount("select count(*) from " + entity, null);
    }

    /**
     * Labels are values with no entity of their own, so their RACK_LABEL rows are counted by SQL
     * in a separate session, closed in finally even if the query fails.
     */
    private long labelRows() {
        Session session = template.getSessionFactory().openSession();
        try {
            return ((Number) session.createSQLQuery("select count(*) from RACK_LABEL").uniqueResult()).longValue();
        } finally {
            session.close();
        }
    }

    /**
     * queryByHql's single result is taken as the one Rack with this name.
     */
    private Rack load(String name) throws HibernateTemplateException {
        return template.queryByHql("from Rack where name = :name", Collections.<String, Object>singletonMap("name", name));
    }

    /**
     * A set of names, so assertions do not depend on the iteration order of the boards HashSet.
     */
    private static Set<String> names(Rack rack) {
        Set<String> names = new HashSet<String>();
        for (Board board : rack.boards) {
            names.add(board.name);
        }
        return names;
    }

    /**
     * The loaded Rack is changed in place and updated twice, then deleted, with counts checking
     * boards and label rows after each step.
     */
    @Test
    public void crudCascadesToChildrenAndValues() throws Exception {
        open(null);
        Rack rack = new Rack("r1", "b1", "b2");
        rack.labels.addAll(Arrays.asList("x", "y"));
        template.insert(rack);
        assertEquals(2, count("Board"));

        Rack loaded = load("r1");
        assertEquals(new HashSet<String>(Arrays.asList("b1", "b2")), names(loaded));
        assertEquals(new HashSet<String>(Arrays.asList("x", "y")), loaded.labels);

        // drop b1, rename b2, add b3; labels: drop x, add z
        for (Board board : new HashSet<Board>(loaded.boards)) {
            if ("b1".equals(board.name)) {
                // Removing from loaded.boards inside the loop only works because the loop walks a
                // copy; removing from the set being iterated would throw
                // ConcurrentModificationException.
                loaded.boards.remove(board);
            } else {
                board.name = "b2'";
            }
        }
        // Every new board is built pointing back at loaded, as the Rack constructor does for its
        // own boards.
        loaded.boards.add(new Board(loaded, "b3"));
        loaded.labels.remove("x");
        loaded.labels.add("z");
        template.update(loaded);
        // a second update of the same object takes the first one as its base
        loaded.boards.add(new Board(loaded, "b4"));
        template.update(loaded);

        Rack again = load("r1");
        // b1 gone, b2 renamed, b3 and b4 added: three boards, which the Board count below
        // confirms.
        assertEquals(new HashSet<String>(Arrays.asList("b2'", "b3", "b4")), names(again));
        assertEquals(new HashSet<String>(Arrays.asList("y", "z")), again.labels);
        assertEquals(3, count("Board"));

        // Deleting the reloaded Rack must also remove its boards and its RACK_LABEL rows, checked
        // by the three counts.
        template.delete(again);
        assertEquals(0, count("Rack"));
        assertEquals(0, count("Board"));
        assertEquals(0, labelRows());
    }

    /**
     * Racks with 2, 1 and 0 boards give 3 boards, and one label each gives 3 label rows.
     */
    @Test
    public void batchOperationsCascadeAndRollBackAsOne() throws Exception {
        open(null);
        List<Rack> racks = Arrays.asList(new Rack("a", "a1", "a2"), new Rack("b", "b1"), new Rack("c"));
        for (Rack rack : racks) {
            rack.labels.add(rack.name + "-label");
        }
        template.batchInsert(racks);
        assertEquals(3, count("Rack"));
        assertEquals(3, count("Board"));
        assertEquals(3, labelRows());

        // objects built here (not loaded): children are updated, value collections rewritten
        for (Rack rack : racks) {
            rack.labels.clear();
            rack.labels.add("new");
            for (Board board : rack.boards) {
                board.name = board.name.toUpperCase();
            }
        }
        // Each rack now has one label, "new", so after the rewrite label rows stay at 3 rather
        // than growing to 6.
        template.batchUpdate(racks);
        assertEquals(new HashSet<String>(Arrays.asList("A1", "A2")), names(load("a")));
        assertEquals(Collections.singleton("new"), load("b").labels);
        assertEquals(3, labelRows());

        template.batchDelete(racks);
        assertEquals(0, count("Rack"));
        assertEquals(0, count("Board"));
        assertEquals(0, labelRows());

        // a failing child (name is not null) undoes the whole batch
        Rack bad = new Rack("bad", "ok");
        // A board with a null name makes the insert fail after Rack good in the same batch has
        // been handled.
        bad.boards.add(new Board(bad, null));
        try {
            template.batchInsert(Arrays.asList(new Rack("good"), bad));
            fail();
        } catch (HibernateTemplateException e) {
            // Not even good remains, so the whole batch was undone.
            assertEquals(0, count("Rack"));
        }
    }

    @Test
    public void manyToOneTargetIsInsertedFirstAndAnOwnHandlerKeepsTheOtherDefaults() throws Exception {
        open(null);
        // the entity's own handler is for inserts only: deletes still find the default one
        CascadeOperationFactory.getInstance().registry(Slot.class, new CascadeInsertImpl());
        // This Board has no Rack; the insert must store it before the Slot that refers to it, one
        // row each.
        Slot slot = new Slot(new Board(null, "s1"));
        template.insert(slot);
        assertEquals(1, count("Slot"));
        assertEquals(1, count("Board"));
        // Only the Slot row is checked after the delete; the Board is not asserted.
        template.delete(slot);
        assertEquals(0, count("Slot"));
    }

    @Test
    public void hqlQueriesTakeNamedParameters() throws Exception {
        // Five racks r0 to r4; like :p with r% matches all five.
        open(null);
        for (int i = 0; i < 5; i++) {
            template.insert(new Rack("r" + i));
        }
        Map<String, Object> prefix = Collections.<String, Object>singletonMap("p", "r%");
        assertEquals(5, template.getCount("select count(*) from Rack where name like :p", prefix));

        // Of r0 to r4 in name order, the arguments 1 and 2 select r1 and r2.
        List<Rack> page = template.paginateQueryByHql("from Rack order by name", null, 1, 2);
        assertEquals(Arrays.asList("r1", "r2"), Arrays.asList(page.get(0).name, page.get(1).name));
        // Every name but r0: four of five.
        assertEquals(4, template.queryListByHql("from Rack where name <> :n",
            Collections.<String, Object>singletonMap("n", "r0")).size());

        Map<String, Object> rename = new java.util.HashMap<String, Object>();
        rename.put("old", "r3");
        rename.put("name", "x3");
        // Both named parameters go in one map; only r3 matches :old and becomes x3.
        template.updateByHql("update Rack set name = :name where name = :old", rename);
        assertEquals(1, template.createCriteria(Rack.class).add(Restrictions.eq("name", "x3")).list().size());

        // Removes r0, r1, r2 and r4; x3 no longer matches r%, so it is the only Rack left for the
        // single-result query.
        template.deleteByHql("delete from Rack where name like :p", prefix);
        assertEquals("x3", ((Rack) template.queryByHql("from Rack", null)).name);

        try {
            template.queryListByHql("from Nothing", null);
            fail();
        } catch (HibernateTemplateException e) {
            // bad HQL is reported as the template's exception
        }
    }

    /**
     * The URL and its path string return the same template, so both forms share one cache entry.
     */
    @Test
    public void releaseClosesTheFactoryAndDropsItFromTheCache() throws Exception {
        open(null);
        HibernateTemplateFactory factory = HibernateTemplateFactory.getInstance();
        assertSame(template, factory.getHibernateTemplate(CONFIG, "test"));
        assertSame(template, factory.getHibernateTemplate(CONFIG.getPath(), "test"));

        IHibernateTemplate released = template;
        released.release();
        // getSessionFactory still answers after release, returning the closed factory.
        assertTrue(released.getSessionFactory().isClosed());
        open(null);
        // The released template left the cache, so open builds a new one.
        assertNotSame(released, template);
    }

    /**
     * With ENABLE_TRANSACTION the template's operations join a transaction begun on the factory's
     * current session.
     */
    @Test
    public void transactionConfiguratorJoinsTheCallersTransaction() throws Exception {
        Properties props = new Properties();
        props.setProperty(HibernateTemplateFactory.ENABLE_TRANSACTION, "true");
        open(props);

        Session session = template.getSessionFactory().getCurrentSession();
        session.beginTransaction();
        template.insert(new Rack("t", "t1"));
        // The count sees the board because it runs inside the same uncommitted transaction.
        assertEquals(1, count("Board"));
        session.getTransaction().rollback();
        // Rollback undoes the rack and its cascaded board together.
        assertEquals(0, count("Rack"));

        // without a transaction of the caller each operation commits its own
        template.insert(new Rack("t", "t1"));
        // No caller transaction is open after the rollback, so this insert commits on its own.
        assertEquals(1, count("Rack"));
    }
}
