/*
 * Wraps another configurator so that operations use the thread's current Session.
 * initSessionFactory sets the current-session context to thread before the wrapped configurator
 * builds the factory. Every other call is passed to the wrapped configurator, except getSession,
 * which returns getCurrentSession.
 */
package com.huawei.uflight.hibernate.template.transaction;

import com.huawei.uflight.hibernate.ISessionFactoryConfigurator;

import java.net.URL;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.cfg.Environment;

/**
 * @spec 支持外部事务: 操作使用线程的当前Session(SessionFactory.getCurrentSession()),
 *       调用者在其上开始的事务由调用者提交或回滚
 */
public class TransactionSessionFactoryConfigurator implements ISessionFactoryConfigurator {

    private ISessionFactoryConfigurator configurator;

    public TransactionSessionFactoryConfigurator(ISessionFactoryConfigurator configurator) {
        this.configurator = configurator;
    }

    @Override
    public void initSessionFactory() {
        // Must be set before the delegate builds the factory, because the context class is read
        // when the factory is built.
        configurator.getConfiguration().setProperty(Environment.CURRENT_SESSION_CONTEXT_CLASS, "thread");
        configurator.initSessionFactory();
    }

    @Override
    public Configuration getConfiguration() {
        return configurator.getConfiguration();
    }

    @Override
    public SessionFactory getSessionFactory() {
        return configurator.getSessionFactory();
    }

    @Override
    public URL getURL() {
        return configurator.getURL();
    }

    @Override
    public Session getSession() {
        // Within one thread, repeated calls return the same session until its transaction ends.
        // HibernateTemplateImpl sees a transaction the caller began as active and leaves it to the
        // caller.
        return getSessionFactory().getCurrentSession();
    }
}
