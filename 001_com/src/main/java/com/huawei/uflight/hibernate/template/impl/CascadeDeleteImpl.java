package com.huawei.uflight.hibernate.template.impl;

import com.huawei.uflight.hibernate.template.CascadeOperationFactory;
import com.huawei.uflight.hibernate.template.HibernateTemplateException;
import com.huawei.uflight.hibernate.template.ICascadeDelete;
import com.huawei.uflight.hibernate.template.IDeleteForeignKeyHandler;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;

import org.hibernate.HibernateException;
import org.hibernate.engine.CascadeStyle;
import org.hibernate.engine.CascadingAction;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.jdbc.Expectation;
import org.hibernate.jdbc.Expectations;
import org.hibernate.persister.entity.AbstractEntityPersister;
import org.hibernate.persister.entity.EntityPersister;
import org.hibernate.proxy.HibernateProxyHelper;
import org.hibernate.sql.Delete;
import org.hibernate.type.CollectionType;
import org.hibernate.type.DiscriminatorType;
import org.hibernate.type.EntityType;
import org.hibernate.type.Type;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is just a simple implementation of the cascade delete.<br>
 * [Note]We just assume the association collection key
 * column name and detailed element column name are same, so if you need the collection's key
 * different with the one of the detailed element, please provide your {@link IDeleteForeignKeyHandler}
 * to handle them.
 *
 */
public class CascadeDeleteImpl implements ICascadeDelete {
    private static final Logger LOGGER = LoggerFactory.getLogger(CascadeDeleteImpl.class);
    private static final CascadingAction DELETE_CASCADE = CascadingAction.DELETE;
    private static final Expectation EXPECTATION = Expectations.NONE;

    /**
     * {@inheritDoc}
     */
    @Override
    public <T> void delete(final Collection<T> objects, final SessionImplementor session,
        final SessionFactoryImplementor factory) throws HibernateTemplateException {
        delete(objects, null, session, factory);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <T> void delete(final Collection<T> objects, IDeleteForeignKeyHandler foreignKey, final SessionImplementor session, final SessionFactoryImplementor factory) throws HibernateTemplateException {
        if (objects == null || objects.isEmpty()) {
            LOGGER.debug("delete collection is empty.");
            return;
        }

        // Get the class of the 1st object, assumption is all of them are the same type.
        String entityName = HibernateProxyHelper.getClassWithoutInitializingProxy(
            objects.iterator().next()).getName();

        if (foreignKey == null) {
            foreignKey =
                CascadeOperationFactory.getInstance().find(entityName, IDeleteForeignKeyHandler.class);
        }

        AbstractEntityPersister persister = (AbstractEntityPersister) factory.getEntityPersister(entityName);

        try {
            Deque<String> offsprings = new LinkedList<String>();
            this.getOffspringClass(entityName, factory, offsprings);
            Iterator<String> iterator = offsprings.iterator();
            while (iterator.hasNext()) {
                this.deleteChild(objects, persister, foreignKey, iterator.next(), factory, session);
            }

            Delete delete = new Delete();
            delete.setTableName(persister.getTableName());
            delete.setPrimaryKeyColumnNames(persister.getIdentifierColumnNames());
            for (T object : objects) {
                executeDelete(object, persister, delete, session);
            }
        } catch (Exception e) {
            throw new HibernateTemplateException("delete objects fail:" + objects, e);
        }
    }

    /**
     * Just simple to delete the offspring whose current association was cascaded with the delete
     * operation.
     */
    protected <T> void deleteChild(Collection<T> parents, AbstractEntityPersister persister,
        IDeleteForeignKeyHandler foreignKey, String childTable, SessionFactoryImplementor factory,
        SessionImplementor session) throws HibernateException, SQLException {
        Delete delete = new Delete();
        delete.setTableName(childTable);

        foreignKey.where(persister, factory, delete);

        for (T object : parents) {
            String sql = delete.toStatementString();
            PreparedStatement ps = session.getBatcher().prepareBatchStatement(sql);
            EXPECTATION.prepare(ps);

            // Note, if you have multiple keys, please provide your DeleteForeignKeyHandler.
            // And as the position of the 1st parameter starts from 1.
            foreignKey.dehydrate(object, persister, factory, session, ps, 1);

            session.getBatcher().addToBatch(EXPECTATION);
        }
    }

    protected <T> void executeDelete(T parent, AbstractEntityPersister persister, Delete delete,
        SessionImplementor session) throws HibernateException, SQLException {
        String sql = delete.toStatementString();
        PreparedStatement ps = session.getBatcher().prepareBatchStatement(sql);
        EXPECTATION.prepare(ps);

        // The primary key value is bound as the first parameter.
        Type identifierType = persister.getIdentifierType();
        identifierType.nullSafeSet(ps, persister.getIdentifier(parent, session.getEntityMode()), 1,
            session);

        session.getBatcher().addToBatch(EXPECTATION);
    }

    /**
     * Get all the offspring tables which need to clear up.
     */
    protected void getOffspringClass(String entityName, SessionFactoryImplementor factory,
        Deque<String> offspringTables) {
        EntityPersister meta = factory.getEntityPersister(entityName);
        Type[] types = meta.getPropertyTypes();
        CascadeStyle[] styles = meta.getPropertyCascadeStyles();
        for (int i = 0; i < types.length; i++) {
            if (doCascadeDelete(styles[i])) {
                String childAssociateName = null;
                if (types[i] instanceof CollectionType) {
                    CollectionType collectionType = (CollectionType) types[i];
                    // Deeper tables are put in front so they are cleared before their parents.
                    offspringTables.offerFirst(collectionType.getAssociatedJoinable(factory)
                        .getTableName());
                    if (!(collectionType.getElementType(factory) instanceof DiscriminatorType)) {
                        // If entity type is DiscriminatorType, will not have child entities.
                        childAssociateName = collectionType.getAssociatedEntityName(factory);
                    }
                } else if (types[i] instanceof EntityType) {
                    EntityType entityType = (EntityType) types[i];
                    offspringTables.offerFirst(entityType.getAssociatedJoinable(factory)
                        .getTableName());
                    childAssociateName = entityType.getAssociatedEntityName();
                }

                if (childAssociateName != null) {
                    this.getOffspringClass(childAssociateName, factory, offspringTables);
                }
            }
        }
    }

    protected boolean doCascadeDelete(CascadeStyle style) {
        return style.hasOrphanDelete() || style.doCascade(DELETE_CASCADE);
    }
}
