/*
 * Batch-inserts a collection of entities of one type, plus every association marked to cascade
 * save, through a stateless session and JDBC batching. executeInsert runs three passes: it first
 * recurses into cascaded many-to-one targets, then inserts the parents themselves, then handles
 * the remaining cascaded collections and one-to-one properties. Value collections go to
 * insertValueCollection, which writes key and element columns with batched prepared statements.
 * Entity collections and one-to-one values go to insertChild, which pools the children of all
 * parents and recurses into executeInsert, so nested cascades are followed level by level.
 */
package com.huawei.uflight.hibernate.template.impl;

import com.huawei.uflight.hibernate.template.HibernateTemplateException;
import com.huawei.uflight.hibernate.template.ICascadeInsert;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.LinkedList;

import org.hibernate.EntityMode;
import org.hibernate.HibernateException;
import org.hibernate.StatelessSession;
import org.hibernate.engine.CascadeStyle;
import org.hibernate.engine.CascadingAction;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.jdbc.Expectation;
import org.hibernate.jdbc.Expectations;
import org.hibernate.persister.collection.AbstractCollectionPersister;
import org.hibernate.persister.collection.CollectionPersister;
import org.hibernate.persister.entity.AbstractEntityPersister;
import org.hibernate.persister.entity.Joinable;
import org.hibernate.proxy.HibernateProxyHelper;
import org.hibernate.sql.Insert;
import org.hibernate.type.AssociationType;
import org.hibernate.type.CollectionType;
import org.hibernate.type.DiscriminatorType;
import org.hibernate.type.ManyToOneType;
import org.hibernate.type.OneToOneType;
import org.hibernate.type.Type;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 事务更新操作级联操作实现类<br>
 * 将主记录的成员中，继承自{@link Collection}（该类下面包含元素类型为POJO）或one to one（相关的POJO）或many to one(多对一的POJO)
 * 关系，且设置了级联保存的对象或对象集合进行事务处理；其中value collection类型由单独的处理方法，以优化处理
 *
 */
public class CascadeInsertImpl implements ICascadeInsert {
    private static final Logger LOGGER = LoggerFactory.getLogger(CascadeInsertImpl.class);

    /**
     * A property takes part only when its cascade style cascades this action; isCascadeSave checks
     * it for every property.
     */
    private static final CascadingAction INSERT_CASCADE = CascadingAction.SAVE_UPDATE;

    /**
     * {@inheritDoc}
     */
    @Override
    public <T> void insert(final Collection<T> objects, final SessionImplementor session,
        final SessionFactoryImplementor factory) throws HibernateTemplateException {
        // Null or empty input returns without touching the session; any failure below is wrapped
        // with the objects in the message.
        if (objects == null || objects.isEmpty()) {
            return;
        }
        try {
            executeInsert(objects, session, factory);
        } catch (Exception e) {
            throw new HibernateTemplateException("insert objects fails:" + objects, e);
        }
    }

    /**
     * Insert the object list into database by batch way.
     *
     * @param objects object list
     * @param session DAO operate session
     * @param factory session factory
     * @throws HibernateException
     * @throws SQLException
     */
    protected <T> void executeInsert(Collection<T> objects, SessionImplementor session,
        SessionFactoryImplementor factory) throws HibernateException, SQLException {
        if ((objects == null) || (objects.isEmpty())) {
            return;
        }

        // The type comes from the first element only, without initializing a proxy; every element
        // is read with this persister, so all are expected to share that type.
        String entityName = HibernateProxyHelper.getClassWithoutInitializingProxy(
            objects.iterator().next()).getName();

        AbstractEntityPersister persister = (AbstractEntityPersister) factory.getEntityPersister(entityName);
        Type[] types = persister.getPropertyTypes();
        CascadeStyle[] styles = persister.getPropertyCascadeStyles();

        for (int i = 0; i < types.length; i++) {
            // Many-to-one targets are inserted ahead of the parents, so the rows they point at
            // exist when the parent rows are written.
            if (isCascadeSave(types[i], styles[i]) && (types[i] instanceof ManyToOneType)) {
                insertChild(objects, i, persister, session, factory);
            }
        }

        // The cast requires the session to also be a StatelessSession; its insert writes each
        // object directly without cascading, which is why the associations are walked by hand
        // around it.
        StatelessSession stateless = (StatelessSession) session;
        for (T object : objects) {
            stateless.insert(object);
        }

        // The second pass runs after the parents exist, for collections and one-to-one values;
        // many-to-one was already done above.
        for (int i = 0; i < types.length; i++) {
            if (isCascadeSave(types[i], styles[i]) && !(types[i] instanceof ManyToOneType)) {
                // The cast holds because isCascadeSave only admits collection, one-to-one and
                // many-to-one types, all of which are association types.
                if (isValueCollection((AssociationType) types[i], factory)) {
                    CollectionType colType = (CollectionType) types[i];
                    insertValueCollection(objects, i, persister, colType, session, factory);
                } else {
                    insertChild(objects, i, persister, session, factory);
                }
            }
        }
    }

    /**
     * Save the object list's child list to database
     *
     * @param persister persister
     * @param parents object list of the same type
     * @param propertyIndex child list property index in its owner
     * @param session DAO operate session
     * @param factory session factory
     * @throws HibernateException
     * @throws SQLException
     */
    protected <T> void insertChild(Collection<T> parents, int propertyIndex,
        AbstractEntityPersister persister, SessionImplementor session,
        SessionFactoryImplementor factory) throws HibernateException,
        SQLException {
        // Children of all parents are pooled so one recursive call inserts them together: a
        // collection value adds each element, a single entity adds itself, and null is skipped.
        // Example: parents holding 2 and 0 children give a list of 2.
        Collection<Object> children = new LinkedList<Object>();
        for (T object : parents) {
            Object child = persister.getPropertyValue(object, propertyIndex, EntityMode.POJO);
            if (child != null) {
                if (child instanceof Collection) {
                    children.addAll((Collection<?>) child);
                } else {
                    children.add(child);
                }
            }
        }

        // The children pass through the same three passes, so their own cascaded associations are
        // inserted in turn.
        executeInsert(children, session, factory);
    }

    /**
     * 单独处理类成员属性是VALUE类型的collection：从主领域对象的持久化成员中取出集合对象，
     * 针对集合对象下的每个VALUE，通过jdbc批量插入到集合表中。<br>
     * @param parents 要插入记录的具体对象
     * @param propertyIndex 对应领域对象中具体类成员属性的序号
     * @param persister 主对象的持久化类，用于获得主对象的主键字段信息
     * @param type 从领域对象中具体类成员属性序号，获得此价值集合的所有信息 ，如：表名、字段名等
     * @param session jdbc操作的session
     * @param factory session factory
     * @throws HibernateException hibernate相关的异常
     * @throws SQLException 数据库操作相关的异常
     */
    protected <T> void insertValueCollection(Collection<T> parents,
        int propertyIndex, AbstractEntityPersister persister,
        CollectionType type, SessionImplementor session,
        SessionFactoryImplementor factory) throws HibernateException,
        SQLException {
        // The SQL is built once from the collection table, with key columns first and element
        // columns after, and reused for every row.
        CollectionPersister colPersister = factory.getCollectionPersister(type.getRole());
        Joinable joinable = type.getAssociatedJoinable(factory);
        Insert insert = new Insert(factory.getDialect());
        insert.setTableName(joinable.getTableName());
        insert.addColumns(joinable.getKeyColumnNames());
        insert.addColumns(((AbstractCollectionPersister) colPersister).getElementColumnNames());
        String sql = insert.toStatementString();

        Expectation expectation = Expectations.NONE;
        for (T parent : parents) {
            Collection children = (Collection) persister.getPropertyValue(
                parent, propertyIndex, EntityMode.POJO);
            // Null and empty collections are only logged; no statement is prepared for them.
            if ((children == null) || (children.isEmpty())) {
                LOGGER.debug("Object [{}]'s child [{}] is empty.", parent, persister.getPropertyNames()[propertyIndex]);
            } else {
                for (Object child : children) {
                    // Each element is prepared with the same SQL and added to the batch with
                    // Expectations.NONE, so affected row counts are not checked.
                    PreparedStatement ps = session.getBatcher().prepareBatchStatement(
                        sql);
                    expectation.prepare(ps);

                    // Parameters are positional from 1: the parent identifier fills the key
                    // columns, then the index moves past them for the element value. Example: one
                    // key column puts the id at 1 and the element at 2.
                    int index = 1;
                    persister.getIdentifierType().nullSafeSet(ps,
                        persister.getIdentifier(parent, EntityMode.POJO), index, session);
                    index += joinable.getKeyColumnNames().length;
                    type.getElementType(factory).nullSafeSet(ps, child, index, session);

                    session.getBatcher().addToBatch(expectation);
                }
            }
        }
    }

    /**
     * 判断领域对象中，其类成员属性是否需要由底层jdbc批量处理<br>
     * 1、在设置了插入级联的前提下，若其类型为：
     * <li>Collection foreign-key</li>
     * <li>One to one & many to one</li>
     *
     * @param type 具体类成员属性的类型
     * @param style 具体类成员属性的级联动作
     * @return true:是；false：否
     */
    protected boolean isCascadeSave(Type type, CascadeStyle style) {
        // Other types, such as plain values or components, never qualify even when their style
        // cascades save.
        if (style.doCascade(INSERT_CASCADE)
            && ((type instanceof CollectionType) || (type instanceof OneToOneType) || (type instanceof ManyToOneType))) {
            return true;
        }

        return false;
    }

    /**
     * 判断领域对象中，具体的类属性类型，是否为value类型的collection<br>
     * 1、其类型为：
     * <li>继承至Collection</li>
     * <li>其CollectionElementType内的属性为：DiscriminatorType,而不是POJO</li>
     *
     * @param type 具体类成员属性的类型
     * @param factory session factory
     * @return true:是；false：否
     */
    protected boolean isValueCollection(AssociationType type,
        SessionFactoryImplementor factory) {
        // Only a collection whose element type is a DiscriminatorType counts; any other collection
        // returns false and is handled by insertChild.
        if (type instanceof CollectionType) {
            CollectionType colType = (CollectionType) type;
            if (colType.getElementType(factory) instanceof DiscriminatorType) {
                return true;
            }
        }

        return false;
    }
}
