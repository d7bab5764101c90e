/*
 * Builds a Hibernate configuration at construction from the configuration file, the optional
 * override properties and every mapping contributed for the database. The session factory is built
 * later, on initSessionFactory, so until then the configuration can still be changed. getSession
 * needs initSessionFactory to have run first.
 */
package com.huawei.uflight.hibernate.impl;

import com.huawei.uflight.hibernate.ISessionFactoryConfigurator;

import java.net.URL;
import java.util.Properties;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * @spec 由配置文件, 覆盖它的属性和为数据库贡献的映射构造SessionFactory; 每次操作打开一个新Session
 */
public class SessionFactoryConfigurator implements ISessionFactoryConfigurator {

    private URL url;

    private Configuration configuration;

    private SessionFactory sessionFactory;

    public SessionFactoryConfigurator(URL url, Properties confProp, String dbName) {
        this.url = url;
        // Properties added after configure(url) replace same-named values from the file.
        configuration = new Configuration().configure(url);
        if (null != confProp) {
            configuration.addProperties(confProp);
        }
        // Mappings are read once, here. Contributions registered after construction aren't part of
        // this configuration.
        for (URL mapping : ExtensionCache.getInstance().getMappings(dbName)) {
            configuration.addURL(mapping);
        }
    }

    @Override
    public void initSessionFactory() {
        sessionFactory = configuration.buildSessionFactory();
    }

    @Override
    public Configuration getConfiguration() {
        return configuration;
    }

    @Override
    public SessionFactory getSessionFactory() {
        return sessionFactory;
    }

    @Override
    public URL getURL() {
        return url;
    }

    @Override
    public Session getSession() {
        // Opens a new Session on every call. Whoever calls it must close it, as
        // HibernateTemplateImpl.execute does for sessions it began a transaction on.
        return sessionFactory.openSession();
    }
}
