package com.huawei.uflight.hibernate.template;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;

/**
 * Unified Data Access Layer
 * 
 */
public interface IHibernateTemplate {

    /**
     * <p>Save a new entity by cascading way.
     * 
     * <p> (non-Javadoc)
     * @see HibernateTemplate#insert(java.lang.Object)
     */
    <T> void insert(final T entity) throws HibernateTemplateException;

    /**
     * <p>Update an existing entity using cascading way.
     * 
     * <p> (non-Javadoc)
     * @see HibernateTemplate#update(java.lang.Object)
     */
    <T> void update(final T entity) throws HibernateTemplateException;

    /**
     * <p> Delete an existing entity using cascading way.
     * 
     * <p> (non-Javadoc)
     * @see HibernateTemplate#delete(java.lang.Object)
     */
    <T> void delete(final T entity) throws HibernateTemplateException;

    /**
     * <p>Save a new entities using cascading way.
     * 
     * <p> (non-Javadoc)
     * @see HibernateTemplate#batchInsert(java.util.Collection)
     */
    <T> void batchInsert(final Collection<T> entities) throws HibernateTemplateException;

    /**
     * <p>Update existing entities using cascading way.
     * 
     * <p> (non-Javadoc)
     * @see HibernateTemplate#batchUpdate(java.util.Collection)
     */
    <T> void batchUpdate(final Collection<T> entities) throws HibernateTemplateException;

    /**
     * <p>Delete existing entities using cascading way.
     * 
     * <p> (non-Javadoc)
     * @see HibernateTemplate#batchDelete(java.util.Collection)
     */
    <T> void batchDelete(final Collection<T> entities) throws HibernateTemplateException;

    /**
     * <p>Delete one or more entities by hql as query parameter as following:
     * <code>String hql = "delete from OrderBO where number like :number and city like :city"; </code>
     * <code>Map params = new HashMap();</code>
     * <code>params.put("number", 1);</code>
     * <code>params.put("city", "TianJin%");</code>
     * 
     * <p> (non-Javadoc)
     * @see HibernateTemplate#deleteByHql(String hql, Map<String, Object> params)
     */
    void deleteByHql(final String hql, final Map<String, Object> params) throws HibernateTemplateException;

    /**
     * <p>Update one or more entities by hql as query parameter as following:
     * <code>String hql = "update OrderBO set city = :city where number like :number"; </code>
     * <code>Map params = new HashMap();</code>
     * <code>params.put("city", "TianJin");</code>
     * <code>params.put("number", 1);</code>
     * 
     * <p> (non-Javadoc)
     * @see HibernateTemplate#updateByHql(String hql, Map<String, Object> params)
     */
    void updateByHql(final String hql, final Map<String, Object> params) throws HibernateTemplateException;

    /**
     * <p> hql example typeof select count(*) ...
     * <code>String hql = "select count(*) from OrderBO"; </code>
     * <code>Map params = new HashMap();</code>
     * 
     * <p> (non-Javadoc)
     * @see HibernateTemplate#getCount(String hql, Map<String, Object> params)
     */
    long getCount(final String hql, final Map<String, Object> params) throws HibernateTemplateException;

    /**
     * <p>setFirstResult(firstResult)
     * <p>setMaxResults(maxResults)
     * 
     * <p> (non-Javadoc)
     * @see HibernateTemplate#paginateQueryByHql(String hql, Map<String, Object> params, int firstResult, int maxResults)
     */
    <T> List<T> paginateQueryByHql(final String hql, final Map<String, Object> params, int firstResult, int maxResults)
            throws HibernateTemplateException;

    /**
     * <p> provide hql query parameters as below:
     * <code>String hql = "from OrderBO where uId = :id"; </code>
     * <code>Map params = new HashMap();</code>
     * <code>params.put("id", uId);</code>
     * 
     * <p> (non-Javadoc)
     * @see HibernateTemplate#queryListByHql(java.lang.String, java.util.Map)
     */
    <T> List<T> queryListByHql(final String hql, final Map<String, Object> params) throws HibernateTemplateException;

    /**
     * <p> provide hql query parameters as below:
     * <code>String hql = "from OrderBO where uId = :id"; </code>
     * <code>Map params = new HashMap();</code>
     * <code>params.put("id", uId);</code>
     * 
     * <p> (non-Javadoc)
     * @see HibernateTemplate#queryByHql(java.lang.String, java.util.Map)
     */
    <T> T queryByHql(final String hql, final Map<String, Object> params) throws HibernateTemplateException;

    /**
     * <p>Create a Criteria for the given entity class.
     */
    Criteria createCriteria(Class<?> clazz);

    /**
     * <p> Clean something in existing object.
     * 
     * <p> (non-Javadoc)
     * @see HibernateTemplate#release()
     */
    void release();

    /**
     * <p>Get specified SessionFactory if it has been created or null.
     * 
     * <p> (non-Javadoc)
     * @see HibernateTemplate#getSessionFactory()
     */
    SessionFactory getSessionFactory();
}
