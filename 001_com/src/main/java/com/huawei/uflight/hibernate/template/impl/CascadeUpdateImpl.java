/*
 * Updates a batch of entities of one class through a stateless session, then follows each
 * association property whose cascade style includes save-update. For associations to entities, a
 * lifecycle strategy splits the children into ones to insert, update and delete as orphans. Each
 * group goes to the child entity's cascade insert, to a recursive update, or to its cascade
 * delete. For value collections the strategy returns the added and removed values of each parent,
 * which are queued as JDBC batch deletes and inserts on the collection table. After each property
 * is written, the collections' snapshots are reset, so the next update compares against what was
 * just stored.
 */
package com.huawei.uflight.hibernate.template.impl;

import com.huawei.uflight.hibernate.template.CascadeOperationFactory;
import com.huawei.uflight.hibernate.template.HibernateTemplateException;
import com.huawei.uflight.hibernate.template.ICascadeDelete;
import com.huawei.uflight.hibernate.template.ICascadeInsert;
import com.huawei.uflight.hibernate.template.ICascadeUpdate;
import com.huawei.uflight.hibernate.template.IRelationLifeCycle;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.hibernate.EntityMode;
import org.hibernate.HibernateException;
import org.hibernate.StatelessSession;
import org.hibernate.collection.PersistentCollection;
import org.hibernate.engine.CascadeStyle;
import org.hibernate.engine.CascadingAction;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.jdbc.Expectation;
import org.hibernate.jdbc.Expectations;
import org.hibernate.persister.collection.AbstractCollectionPersister;
import org.hibernate.persister.entity.AbstractEntityPersister;
import org.hibernate.proxy.HibernateProxyHelper;
import org.hibernate.sql.Delete;
import org.hibernate.sql.Insert;
import org.hibernate.type.AssociationType;
import org.hibernate.type.CollectionType;
import org.hibernate.type.Type;

/**
 * 级联更新: 更新对象本身, 再由{@link IRelationLifeCycle}区分设置了级联保存的关联对象中需插入, 修改, 删除(orphan)的,
 * 分别交给级联插入, 本类和级联删除; value collection的变化直接以jdbc批量写入集合表.
 */
public class CascadeUpdateImpl implements ICascadeUpdate {

    /**
     * The save-update action decides which association properties are followed.
     */
    private static final CascadingAction UPDATE_CASCADE = CascadingAction.SAVE_UPDATE;

    /**
     * With this expectation the row counts of batched statements aren't checked against an
     * expected number.
     */
    private static final Expectation EXPECTATION = Expectations.NONE;

    /**
     * Only its value-collection test is used here.
     */
    private final CascadeInsertImpl insertImpl = new CascadeInsertImpl();

    /**
     * {@inheritDoc}
     */
    @Override
    public <T> void update(Collection<T> objects, SessionImplementor session, SessionFactoryImplementor factory)
        throws HibernateTemplateException {
        update(objects, null, session, factory);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <T> void update(Collection<T> objects, IRelationLifeCycle lifeCycle, SessionImplementor session,
        SessionFactoryImplementor factory) throws HibernateTemplateException {
        // A null or empty collection returns before any strategy lookup or database work.
        if (objects == null || objects.isEmpty()) {
            return;
        }
        // The entity name comes from the first element's class without initializing a proxy. Every
        // element must map to that same entity, because one persister is used for all of them.
        String entityName = HibernateProxyHelper.getClassWithoutInitializingProxy(objects.iterator().next()).getName();
        if (lifeCycle == null) {
            // A lifecycle passed in by the caller is handed on through the recursive update of
            // children. Without one, the strategy registered for this entity is used.
            lifeCycle = CascadeOperationFactory.getInstance().find(entityName, IRelationLifeCycle.class);
        }
        try {
            executeUpdate(objects, entityName, lifeCycle, session, factory);
        } catch (Exception e) {
            // Every failure, including SQLException, is wrapped together with the objects' string
            // form.
            throw new HibernateTemplateException("update objects fail:" + objects, e);
        }
    }

    protected <T> void executeUpdate(Collection<T> objects, String entityName, IRelationLifeCycle lifeCycle,
        SessionImplementor session, SessionFactoryImplementor factory) throws HibernateTemplateException,
        SQLException {
        // The session must really be a StatelessSession. Otherwise the cast fails and the failure
        // is wrapped at the caller.
        StatelessSession stateless = (StatelessSession) session;
        for (T object : objects) {
            // Parent rows are updated before any association is handled.
            stateless.update(object);
        }

        AbstractEntityPersister persister = (AbstractEntityPersister) factory.getEntityPersister(entityName);
        Type[] types = persister.getPropertyTypes();
        CascadeStyle[] styles = persister.getPropertyCascadeStyles();
        // types and styles are parallel arrays indexed by property position.
        for (int i = 0; i < types.length; i++) {
            if (!types[i].isAssociationType() || !styles[i].doCascade(UPDATE_CASCADE)) {
                continue;
            }
            if (insertImpl.isValueCollection((AssociationType) types[i], factory)) {
                Collection<Collection<Object>> inserts = new ArrayList<Collection<Object>>();
                Collection<Collection<Object>> deletes = new ArrayList<Collection<Object>>();
                // Adds one insert entry and one delete entry per parent, in iteration order.
                // updateValueCollection relies on that alignment.
                lifeCycle.detect(objects, persister, i, inserts, deletes);
                updateValueCollection(objects, persister, (CollectionType) types[i], inserts, deletes, session,
                    factory);
            } else {
                Collection<Object> inserts = new LinkedList<Object>();
                Collection<Object> updates = new LinkedList<Object>();
                Collection<Object> deletes = new LinkedList<Object>();
                lifeCycle.detect(objects, persister, i, inserts, updates, deletes);
                String childName = ((AssociationType) types[i]).getAssociatedEntityName(factory);
                CascadeOperationFactory cascades = CascadeOperationFactory.getInstance();
                // Orphans are deleted only when the style has orphan-delete. Otherwise children
                // dropped from the collection stay in their table. The order is deletes, then
                // inserts, then the recursive update.
                if (styles[i].hasOrphanDelete()) {
                    cascades.find(childName, ICascadeDelete.class).delete(deletes, session, factory);
                }
                cascades.find(childName, ICascadeInsert.class).insert(inserts, session, factory);
                // The recursion stops when a level has no children to update, because an empty
                // collection returns at once.
                update(updates, lifeCycle, session, factory);
            }
            // Runs for both kinds of association, after their rows have been queued.
            resetSnapshot(objects, persister, i);
        }
    }

    /**
     * 按父对象逐一删除, 插入集合表中的值; 删除项为null时删除父对象的全部值.
     */
    protected <T> void updateValueCollection(Collection<T> parents, AbstractEntityPersister persister,
        CollectionType type, Collection<Collection<Object>> inserts, Collection<Collection<Object>> deletes,
        SessionImplementor session, SessionFactoryImplementor factory) throws HibernateException, SQLException {
        // inserts and deletes must each hold exactly one entry per parent, in the parents' order.
        // A shorter collection makes next() throw NoSuchElementException.
        AbstractCollectionPersister colPersister =
            (AbstractCollectionPersister) factory.getCollectionPersister(type.getRole());
        String[] keys = colPersister.getKeyColumnNames();
        String[] elements = colPersister.getElementColumnNames();
        // Key columns come first and element columns follow. The delete-one WHERE clause and the
        // insert column list both use this order, which matches how addRow binds parameters.
        String[] keysAndElements = new String[keys.length + elements.length];
        System.arraycopy(keys, 0, keysAndElements, 0, keys.length);
        System.arraycopy(elements, 0, keysAndElements, keys.length, elements.length);
        // With only the key columns in its WHERE clause, this removes every row of one parent.
        String deleteAll = new Delete().setTableName(colPersister.getTableName()).setPrimaryKeyColumnNames(keys)
            .toStatementString();
        // Matches key and element, removing a single value row. For example, one key column and
        // one element column give two parameters: the key at index 1 and the element at index 2.
        String deleteOne = new Delete().setTableName(colPersister.getTableName())
            .setPrimaryKeyColumnNames(keysAndElements).toStatementString();
        String insert = new Insert(factory.getDialect()).setTableName(colPersister.getTableName())
            .addColumns(keysAndElements).toStatementString();

        Iterator<Collection<Object>> insertIterator = inserts.iterator();
        Iterator<Collection<Object>> deleteIterator = deletes.iterator();
        for (T parent : parents) {
            Serializable key = persister.getIdentifier(parent, EntityMode.POJO);
            // A null entry means the old values are unknown. All of the parent's rows are deleted,
            // and the loop below inserts every current value, which rewrites the collection.
            Collection<Object> removed = deleteIterator.next();
            if (null == removed) {
                addRow(deleteAll, key, null, colPersister, session);
            } else {
                for (Object value : removed) {
                    addRow(deleteOne, key, value, colPersister, session);
                }
            }
            // Inserts for a parent are queued after that parent's deletes.
            for (Object value : insertIterator.next()) {
                addRow(insert, key, value, colPersister, session);
            }
        }
    }

    private void addRow(String sql, Serializable key, Object value, AbstractCollectionPersister colPersister,
        SessionImplementor session) throws HibernateException, SQLException {
        // Rows go into the session's batcher. The pending batch is executed by the caller, as
        // HibernateTemplateImpl.write does after the cascade.
        PreparedStatement ps = session.getBatcher().prepareBatchStatement(sql);
        EXPECTATION.prepare(ps);
        // The key is bound from parameter 1, and the element starts right after the key columns.
        colPersister.getKeyType().nullSafeSet(ps, key, 1, session);
        // Only the delete-all statement passes a null value, and it has key parameters only.
        if (null != value) {
            colPersister.getElementType().nullSafeSet(ps, value, 1 + colPersister.getKeyColumnNames().length, session);
        }
        session.getBatcher().addToBatch(EXPECTATION);
    }

    /**
     * 已写入数据库的集合成为以后更新对比的快照.
     */
    private <T> void resetSnapshot(Collection<T> parents, AbstractEntityPersister persister, int propertyIndex) {
        // Only initialized persistent collections are touched. Plain collections on new objects
        // and lazy collections that were never loaded keep having no snapshot.
        for (T parent : parents) {
            Object value = persister.getPropertyValue(parent, propertyIndex, EntityMode.POJO);
            if (value instanceof PersistentCollection && ((PersistentCollection) value).wasInitialized()) {
                PersistentCollection collection = (PersistentCollection) value;
                Serializable snapshot;
                // A map-shaped snapshot is rebuilt as element-to-element, and any other snapshot
                // as a list copy. DefaultRelationLifeCycle.getSnapshot reads both shapes, taking
                // values() from the map.
                if (collection.getStoredSnapshot() instanceof Map) {
                    HashMap<Object, Object> elements = new HashMap<Object, Object>();
                    for (Object element : (Collection<?>) value) {
                        elements.put(element, element);
                    }
                    snapshot = elements;
                } else {
                    snapshot = new ArrayList<Object>((Collection<?>) value);
                }
                // Stores the new snapshot under the collection's current key and role.
                collection.setSnapshot(collection.getKey(), collection.getRole(), snapshot);
            }
        }
    }
}
