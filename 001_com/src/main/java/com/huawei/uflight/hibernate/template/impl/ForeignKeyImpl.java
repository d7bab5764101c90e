/*
 * Default delete handler for a referencing table: the WHERE clause uses the deleted entity's
 * identifier column names, and its identifier value is bound into them. where must be applied
 * before the statement string is built. dehydrate then binds the value starting at the parameter
 * index that the caller passes in.
 */
package com.huawei.uflight.hibernate.template.impl;

import com.huawei.uflight.hibernate.template.IDeleteForeignKeyHandler;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.persister.entity.AbstractEntityPersister;
import org.hibernate.sql.Delete;

/**
 * 默认外键处理: 子表中引用被删除对象的列与它的主键列同名, 以它的主键值删除子表记录.
 */
public class ForeignKeyImpl implements IDeleteForeignKeyHandler {

    @Override
    public void where(AbstractEntityPersister persister, SessionFactoryImplementor factory, Delete delete) {
        delete.setPrimaryKeyColumnNames(persister.getIdentifierColumnNames());
    }

    @Override
    public <T> void dehydrate(T entity, AbstractEntityPersister persister, SessionFactoryImplementor factory,
        SessionImplementor session, PreparedStatement ps, int index) throws HibernateException, SQLException {
        // A composite identifier type fills several consecutive parameters starting at index.
        persister.getIdentifierType().nullSafeSet(ps, persister.getIdentifier(entity, session.getEntityMode()),
            index, session);
    }
}
