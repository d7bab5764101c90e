package com.huawei.uflight.hibernate.template;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.persister.entity.AbstractEntityPersister;
import org.hibernate.sql.Delete;

/**
 * 
 * 
 * Hibernate批量删除处理.
 * 
 */
public interface IDeleteForeignKeyHandler {

    /**
     * 
     * 
     * @param persister
     * @param factory
     * @param delete
     */
    void where(AbstractEntityPersister persister, SessionFactoryImplementor factory, Delete delete);

    /**
     * 
     * 
     * @param entity
     * @param persister
     * @param factory
     * @param session
     * @param ps
     * @param index
     * @throws HibernateException
     * @throws SQLException
     */
    <T> void dehydrate(T entity, AbstractEntityPersister persister, SessionFactoryImplementor factory,
            SessionImplementor session, PreparedStatement ps, int index) throws HibernateException, SQLException;
}
