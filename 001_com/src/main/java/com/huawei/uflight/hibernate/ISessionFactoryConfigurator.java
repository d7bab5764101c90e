package com.huawei.uflight.hibernate;

import java.net.URL;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * @spec 构造并持有一个SessionFactory, 为HibernateTemplate提供Session
 */
public interface ISessionFactoryConfigurator {

    /**
     * @spec 根据配置构造SessionFactory
     */
    void initSessionFactory();

    /**
     * @spec 配置(在initSessionFactory之前仍可修改)
     */
    Configuration getConfiguration();

    SessionFactory getSessionFactory();

    /**
     * @spec 配置文件的URL
     */
    URL getURL();

    /**
     * @spec 一次操作所用的Session; 若其事务已开始, 操作加入该事务
     */
    Session getSession();
}
