package com.huawei.uflight.hibernate.template;

import java.util.Collection;

import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.engine.SessionImplementor;

/**
 * 
 * 
 * 级联更新.
 * 
 */
public interface ICascadeUpdate {

    /**
     * 
     * 
     * 采用关联对象的更新方式.
     * 
     * 
     * @param entities
     * @param session
     * @param sessionFactory
     * @throws HibernateTemplateException
     */
    <T> void update(Collection<T> entities, SessionImplementor session, SessionFactoryImplementor sessionFactory)
            throws HibernateTemplateException;

    /**
     * 
     * 
     * 采用外键查找的方式，效率高.
     * 
     * 
     * @param entities
     * @param lifeCycle
     * @param session
     * @param sessionFactory
     * @throws HibernateTemplateException
     */
    <T> void update(Collection<T> entities, IRelationLifeCycle lifeCycle, SessionImplementor session,
            SessionFactoryImplementor sessionFactory) throws HibernateTemplateException;

}
