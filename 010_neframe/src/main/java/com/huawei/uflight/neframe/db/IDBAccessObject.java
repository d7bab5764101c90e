/*
 * Defines persistence operations for single and batch insert, update and delete, plus HQL
 * statements paired with a map of String-keyed values. It also covers counting, paged and unpaged
 * queries, and creating Hibernate Criteria. Every method declares HibernateTemplateException.
 */
package com.huawei.uflight.neframe.db;

import com.huawei.uflight.hibernate.template.HibernateTemplateException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;

public interface IDBAccessObject {

    void batchDelete(Collection objects) throws HibernateTemplateException;

    void batchInsert(Collection objects) throws HibernateTemplateException;

    void batchUpdate(Collection objects) throws HibernateTemplateException;

    void delete(Object object) throws HibernateTemplateException;

    void deleteByHql(String hql, Map<String, Object> filter)
            throws HibernateTemplateException;

    long getCount(String hql, Map<String, Object> filter)
            throws HibernateTemplateException;

    void insert(Object object) throws HibernateTemplateException;

    /**
     * Page and max together select the slice of results returned.
     */
    List paginateQueryByHql(String hql, Map<String, Object> filter, int page,
            int max) throws HibernateTemplateException;

    List queryListByHql(String hql, Map<String, Object> filter)
            throws HibernateTemplateException;

    Object queryByHql(String hql, Map<String, Object> filter)
            throws HibernateTemplateException;

    void update(Object object) throws HibernateTemplateException;

    void updateByHql(String hql, Map<String, Object> filter)
            throws HibernateTemplateException;
    
    /**
     * Returns a Hibernate Criteria for the given entity class, so queries can be built without
     * HQL.
     */
    Criteria createCriteria(Class clazz) throws HibernateTemplateException;
}
