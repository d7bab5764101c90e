/*
 * Implements the template by running every operation through execute. execute gets a Session from
 * the configurator and begins and commits a transaction only when none is already active. A write
 * looks up the cascade strategy for the first entity's class and runs it on a stateless session
 * opened on the same JDBC connection, then executes the queued JDBC batch. HQL operations bind
 * named parameters and run directly on the session. release closes the session factory and then
 * passes the configuration URL to each registered listener.
 */
package com.huawei.uflight.hibernate.template.impl;

import com.huawei.uflight.hibernate.ISessionFactoryConfigurator;
import com.huawei.uflight.hibernate.template.CascadeOperationFactory;
import com.huawei.uflight.hibernate.template.HibernateTemplateException;
import com.huawei.uflight.hibernate.template.ICascadeDelete;
import com.huawei.uflight.hibernate.template.ICascadeInsert;
import com.huawei.uflight.hibernate.template.ICascadeUpdate;
import com.huawei.uflight.hibernate.template.IHibernateTemplate;

import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.StatelessSession;
import org.hibernate.Transaction;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.proxy.HibernateProxyHelper;

/**
 * IHibernateTemplate的实现: 写操作经CascadeOperationFactory的级联策略在StatelessSession上批量执行,
 * HQL在Session上执行; 每个操作在自己的事务中运行, 除非Session的事务已由调用者开始.
 */
public class HibernateTemplateImpl implements IHibernateTemplate {

    /**
     * 模板状态变化的监听者
     */
    public interface IStateChangeListener {
        /**
         * Called after the session factory has been closed, with the configuration URL of the
         * released template.
         */
        void release(URL url);
    }

    /**
     * One unit of work run inside execute's transaction handling. Any exception it throws is
     * rolled back and wrapped.
     */
    private interface Work<R> {
        R run(Session session) throws Exception;
    }

    /**
     * A cascading write, resolved from the entity class and run against the stateless session.
     */
    private interface Cascade {
        void run(Class<?> clazz, SessionImplementor session, SessionFactoryImplementor factory) throws Exception;
    }

    private ISessionFactoryConfigurator configurator;

    /**
     * Copy-on-write, so listeners can be added while release is iterating over them.
     */
    private List<IStateChangeListener> listeners = new CopyOnWriteArrayList<IStateChangeListener>();

    public HibernateTemplateImpl(ISessionFactoryConfigurator configurator) {
        this.configurator = configurator;
    }

    public void addStateChangeListener(IStateChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public <T> void insert(T entity) throws HibernateTemplateException {
        // Single-entity operations reuse the batch path with a one-element list.
        batchInsert(Collections.singletonList(entity));
    }

    @Override
    public <T> void update(T entity) throws HibernateTemplateException {
        batchUpdate(Collections.singletonList(entity));
    }

    @Override
    public <T> void delete(T entity) throws HibernateTemplateException {
        batchDelete(Collections.singletonList(entity));
    }

    @Override
    public <T> void batchInsert(final Collection<T> entities) throws HibernateTemplateException {
        // The strategy is found once, for the first entity's class, and receives the whole
        // collection.
        write(entities, (clazz, session, factory) -> CascadeOperationFactory.getInstance()
            .find(clazz, ICascadeInsert.class).insert(entities, session, factory));
    }

    @Override
    public <T> void batchUpdate(final Collection<T> entities) throws HibernateTemplateException {
        write(entities, (clazz, session, factory) -> CascadeOperationFactory.getInstance()
            .find(clazz, ICascadeUpdate.class).update(entities, session, factory));
    }

    @Override
    public <T> void batchDelete(final Collection<T> entities) throws HibernateTemplateException {
        write(entities, (clazz, session, factory) -> CascadeOperationFactory.getInstance()
            .find(clazz, ICascadeDelete.class).delete(entities, session, factory));
    }

    @Override
    public void deleteByHql(String hql, Map<String, Object> params) throws HibernateTemplateException {
        // The number of affected rows is discarded. updateByHql runs the same way.
        execute(session -> createQuery(session, hql, params).executeUpdate());
    }

    @Override
    public void updateByHql(String hql, Map<String, Object> params) throws HibernateTemplateException {
        execute(session -> createQuery(session, hql, params).executeUpdate());
    }

    @Override
    public long getCount(String hql, Map<String, Object> params) throws HibernateTemplateException {
        // The query must select one numeric value, such as a count. It is converted to long
        // through Number.
        return execute(session -> ((Number) createQuery(session, hql, params).uniqueResult()).longValue());
    }

    @Override
    public <T> List<T> paginateQueryByHql(String hql, Map<String, Object> params, int firstResult, int maxResults)
        throws HibernateTemplateException {
        // firstResult is a zero-based offset. For example, page 3 with a page size of 20 means
        // firstResult 40 and maxResults 20.
        return execute(session -> createQuery(session, hql, params).setFirstResult(firstResult)
            .setMaxResults(maxResults).list());
    }

    @Override
    public <T> List<T> queryListByHql(String hql, Map<String, Object> params) throws HibernateTemplateException {
        return execute(session -> createQuery(session, hql, params).list());
    }

    @Override
    public <T> T queryByHql(String hql, Map<String, Object> params) throws HibernateTemplateException {
        // If the query returns more than one row, uniqueResult throws, and execute wraps that
        // exception.
        return execute(session -> (T) createQuery(session, hql, params).uniqueResult());
    }

    @Override
    public Criteria createCriteria(Class<?> clazz) {
        // Runs outside execute, so no transaction is begun and this class never closes the
        // session. The caller manages both.
        return configurator.getSession().createCriteria(clazz);
    }

    @Override
    public void release() {
        // The factory is closed before any listener is notified.
        getSessionFactory().close();
        for (IStateChangeListener listener : listeners) {
            listener.release(configurator.getURL());
        }
    }

    @Override
    public SessionFactory getSessionFactory() {
        return configurator.getSessionFactory();
    }

    private Query createQuery(Session session, String hql, Map<String, Object> params) {
        Query query = session.createQuery(hql);
        // A null map means the query has no parameters. Otherwise each entry is bound by name.
        if (null != params) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                query.setParameter(param.getKey(), param.getValue());
            }
        }
        return query;
    }

    /**
     * 在StatelessSession上执行级联写操作, 它与操作的Session共用连接(即共用事务)
     */
    private void write(Collection<?> entities, Cascade cascade) throws HibernateTemplateException {
        // Nothing to write: returns without opening a session or transaction.
        if (null == entities || entities.isEmpty()) {
            return;
        }
        Class<?> clazz = HibernateProxyHelper.getClassWithoutInitializingProxy(entities.iterator().next());
        execute(session -> {
            // Opened on the session's own connection, so the stateless writes join the transaction
            // that execute started or found.
            StatelessSession stateless = getSessionFactory().openStatelessSession(session.connection());
            try {
                cascade.run(clazz, (SessionImplementor) stateless, (SessionFactoryImplementor) getSessionFactory());
                ((SessionImplementor) stateless).getBatcher().executeBatch();
            } finally {
                // Also closed when the cascade fails, before execute rolls back.
                stateless.close();
            }
            return null;
        });
    }

    private <R> R execute(Work<R> work) throws HibernateTemplateException {
        Session session = configurator.getSession();
        // own is null when the caller already began a transaction on this session. Then this
        // method neither commits, rolls back nor closes anything.
        Transaction own = session.getTransaction().isActive() ? null : session.beginTransaction();
        try {
            // For writes, the JDBC batch has already been executed inside the work, before the
            // commit below.
            R result = work.run(session);
            if (null != own) {
                own.commit();
            }
            return result;
        } catch (Exception e) {
            // Rolls back only a transaction this method began, and only while it is still active.
            if (null != own && own.isActive()) {
                own.rollback();
            }
            // A HibernateTemplateException from a cascade passes through unchanged instead of
            // being wrapped a second time.
            throw e instanceof HibernateTemplateException ? (HibernateTemplateException) e
                : new HibernateTemplateException(e);
        } finally {
            // Closes only sessions this method began a transaction on. With a thread-bound current
            // session, the commit may already have closed it, so isOpen is checked first.
            if (null != own && session.isOpen()) {
                session.close();
            }
        }
    }
}
