/*
 * Implements IDBAccessObject by forwarding every operation to the single IHibernateTemplate passed
 * to the constructor. Each method hands its arguments over unchanged and returns whatever the
 * template returns, so any HibernateTemplateException it raises reaches the caller as is. Most
 * methods reach the template through the final getter. createCriteria reads the field directly,
 * but both paths see the same instance because the field is assigned only in the constructor.
 */
package com.huawei.uflight.neframe.db;

import com.huawei.uflight.hibernate.template.HibernateTemplateException;
import com.huawei.uflight.hibernate.template.IHibernateTemplate;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;

public class DBAccessObject implements IDBAccessObject {

    /**
     * Sole delegate for all persistence calls; the constructor does not check it for null, so a
     * null template only shows up when a method is first called.
     */
    private IHibernateTemplate template;

    public DBAccessObject(IHibernateTemplate template) {
        this.template = template;
    }

    /**
     * Declared final, so a subclass cannot swap in another template for the methods that go
     * through this getter.
     */
    public final IHibernateTemplate getHibernateTemplate() {
        return this.template;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.huawei.uflight.hibernate.template.IHibernateTemplate#batchDelete(
     * java.util.Collection)
     */
    @Override
    public void batchDelete(Collection objects)
            throws HibernateTemplateException {
        // Batch methods pass the whole collection in one call; how empty or mixed collections are
        // handled is left to the template.
        getHibernateTemplate().batchDelete(objects);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.huawei.uflight.hibernate.template.IHibernateTemplate#batchInsert(
     * java.util.Collection)
     */
    @Override
    public void batchInsert(Collection objects)
            throws HibernateTemplateException {
        getHibernateTemplate().batchInsert(objects);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.huawei.uflight.hibernate.template.IHibernateTemplate#batchUpdate(
     * java.util.Collection)
     */
    @Override
    public void batchUpdate(Collection objects)
            throws HibernateTemplateException {
        getHibernateTemplate().batchUpdate(objects);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.huawei.uflight.hibernate.template.IHibernateTemplate#delete(java.lang
     * .Object)
     */
    @Override
    public void delete(Object object) throws HibernateTemplateException {
        getHibernateTemplate().delete(object);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.huawei.uflight.hibernate.template.IHibernateTemplate#deleteByHql(
     * java.lang.String, java.util.Map)
     */
    @Override
    public void deleteByHql(String hql, Map<String, Object> filter)
            throws HibernateTemplateException {
        getHibernateTemplate().deleteByHql(hql, filter);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.huawei.uflight.hibernate.template.IHibernateTemplate#getCount(java
     * .lang.String, java.util.Map)
     */
    @Override
    public long getCount(String hql, Map<String, Object> filter)
            throws HibernateTemplateException {
        // The count comes back as a long straight from the template, with no caching or adjustment
        // here.
        return getHibernateTemplate().getCount(hql, filter);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.huawei.uflight.hibernate.template.IHibernateTemplate#insert(java.lang
     * .Object)
     */
    @Override
    public void insert(Object object) throws HibernateTemplateException {
        getHibernateTemplate().insert(object);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.huawei.uflight.hibernate.template.IHibernateTemplate#paginateQueryByHql
     * (java.lang.String, java.util.Map, int, int)
     */
    @Override
    public List paginateQueryByHql(String hql, Map<String, Object> filter,
            int page, int max) throws HibernateTemplateException {
        // The page and max values are passed through untouched, so whether pages start at 0 or 1
        // is decided by the template, not by this class.
        return getHibernateTemplate().paginateQueryByHql(hql, filter, page,
                max);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.huawei.uflight.hibernate.template.IHibernateTemplate#queryListByHql(
     * java.lang.String, java.util.Map)
     */
    @Override
    public List queryListByHql(String hql, Map<String, Object> filter)
            throws HibernateTemplateException {
        return getHibernateTemplate().queryListByHql(hql, filter);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.huawei.uflight.hibernate.template.IHibernateTemplate#queryByHql(java
     * .lang.String, java.util.Map)
     */
    @Override
    public Object queryByHql(String hql, Map<String, Object> filter)
            throws HibernateTemplateException {
        // Returns a single object rather than a list; what happens when the query matches several
        // rows or none is decided by the template.
        return getHibernateTemplate().queryByHql(hql, filter);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.huawei.uflight.hibernate.template.IHibernateTemplate#update(java.lang
     * .Object)
     */
    @Override
    public void update(Object object) throws HibernateTemplateException {
        getHibernateTemplate().update(object);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.huawei.uflight.hibernate.template.IHibernateTemplate#updateByHql(
     * java.lang.String, java.util.Map)
     */
    @Override
    public void updateByHql(String hql, Map<String, Object> filter)
            throws HibernateTemplateException {
        getHibernateTemplate().updateByHql(hql, filter);
    }

    /* (non-Javadoc)
     * @see com.huawei.uflight.neframe.db.IDBAccessObject#createCriteria(java.lang.Class)
     */
    @Override
    public Criteria createCriteria(Class clazz) {
        // The interface's throws clause is narrowed here, so callers holding this concrete type
        // need not catch HibernateTemplateException for this method.
        return template.createCriteria(clazz);
    }

}
