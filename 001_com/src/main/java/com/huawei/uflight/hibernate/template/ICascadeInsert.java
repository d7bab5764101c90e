package com.huawei.uflight.hibernate.template;

import java.util.Collection;

import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.engine.SessionImplementor;

/**
 * 
 * 
 * 用于级联插入操作.
 * 
 */
public interface ICascadeInsert {

    /**
     * 
     * 
     * 级联插入.
     * 
     * 
     * @param entities
     * @param session
     * @param sessionFactory
     * @throws HibernateTemplateException
     */
    <T> void insert(Collection<T> entities, SessionImplementor session, SessionFactoryImplementor sessionFactory)
            throws HibernateTemplateException;
}
