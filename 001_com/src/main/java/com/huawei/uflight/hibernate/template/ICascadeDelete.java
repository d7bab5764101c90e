package com.huawei.uflight.hibernate.template;

import java.util.Collection;

import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.engine.SessionImplementor;

/**
 * 
 * 
 * 级联删除.
 * 
 */
public interface ICascadeDelete {

    /**
     * 
     * 
     * 不使用级联删除，使用外键处理器来实现级联删除，效率高.
     * 
     * 
     * @param entities
     * @param fkHandler
     * @param session
     * @param sessionFactory
     * @throws HibernateTemplateException
     */
    <T> void delete(Collection<T> entities, IDeleteForeignKeyHandler fkHandler, SessionImplementor session,
            SessionFactoryImplementor sessionFactory) throws HibernateTemplateException;

    /**
     * 
     * 
     * 采用关联对象级联删除，效率低.
     * 
     * 
     * @param entities
     * @param session
     * @param sessionFactory
     * @throws HibernateTemplateException
     */
    <T> void delete(Collection<T> entities, SessionImplementor session, SessionFactoryImplementor sessionFactory)
            throws HibernateTemplateException;
}
