package com.huawei.uflight.hibernate.template;

import com.huawei.uflight.hibernate.ISessionFactoryConfigurator;
import com.huawei.uflight.hibernate.impl.SessionFactoryConfigurator;
import com.huawei.uflight.hibernate.template.impl.HibernateTemplateImpl;
import com.huawei.uflight.hibernate.template.transaction.TransactionSessionFactoryConfigurator;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @spec 为HibernateTemplate对象提供管理功能 
 */
public class HibernateTemplateFactory {

    public static final String ENABLE_TRANSACTION = HibernateTemplateFactory.class.getName() + ".EnableTransaction";

    private static final String DEFAULT_CONFIGFILE = "conf/hibernate.cfg.xml";

    private static final Logger log = LoggerFactory.getLogger(HibernateTemplateFactory.class);
    private static final HibernateTemplateFactory _Instance = new HibernateTemplateFactory();

    private Map<String, IHibernateTemplate> templatesCache = new HashMap<String, IHibernateTemplate>();
    private Map<String, String> url2DbName = new HashMap<String, String>();

    public static HibernateTemplateFactory getInstance() {
        return _Instance;
    }

    /**
     * <p>If cache contains
     *          return the cache one
     *          //这里没有检测配置是否被改变
     *       else
     *    create a new HibernateTemplate and add it to cache
     *       return it
     *<p>@spec 获取实现了IHibernateTemplate接口的实例
     *<p>@param url 配置文件的描述类
     *<p>@param dbName 数据库名,只用于表示SessionFactory
     *<p>@param confProp 它的存在会覆盖掉配置文件中相关属性的设置
     *<p>@return 返回HibernateTemplate实例
     */
    public synchronized IHibernateTemplate getHibernateTemplate(URL url, String dbName, Properties confProp) {
        if (null == url) {
            log.error("url is null, dbName ---> " + dbName);
            throw new IllegalArgumentException("url is null");
        }
        IHibernateTemplate template = templatesCache.get(url.toString());
        if (null != template) { //如果能从缓存中找到, 直接返回这个实例
            return template;
        }
        //如果没能从缓存中找到, 下面进行构造实例
        ISessionFactoryConfigurator configurator = createSessionFactoryConfigurator(url, confProp, dbName);
        configurator.initSessionFactory(); //初始化SessionFactory

        //并将它添加到缓存中, 然后再返回
        HibernateTemplateImpl templateImpl = new HibernateTemplateImpl(configurator);

        if (null != templateImpl) {
            templateImpl.addStateChangeListener(new HibernateTemplateImpl.IStateChangeListener() {

                @Override
                public void release(URL url) {
                    templatesCache.remove(url.toString());
                }
            });
            templatesCache.put(url.toString(), templateImpl);
            url2DbName.put(dbName, url.toString());
        }
        return templateImpl;
    }

    public synchronized void refreshCache(String dbName) {
        String urlStr = url2DbName.get(dbName);
        if (urlStr != null) {
            templatesCache.remove(urlStr);
        }
    }

    /**
     * <p>If enableTransaction is true
     *          return a TransactionSessionFactoryConfigurator impl instance
     *       else
     *          return a SessionFactoryConfigurator impl instance
     *<p>@spec 用于根据配置对象生成一个SessionFactoryConfigurator的适当实现
     *<p>@param url 配置文件的描述类
     *<p>@param confProp 它的存在会覆盖掉配置文件中相关属性的设置
     *<p>@param dbName dbName 数据库名,只用于表示SessionFactory
     *<p>@return 返回ISessionFactoryConfigurator对象
     */
    private ISessionFactoryConfigurator createSessionFactoryConfigurator(URL url, Properties confProp, String dbName) {
        if (null != confProp && confProp.containsKey(ENABLE_TRANSACTION)) { //如果confProp不为空, 且存在这个属性
            String enableTransactionStr = confProp.getProperty(ENABLE_TRANSACTION); //得到enableTransaction属性
            if (Boolean.valueOf(enableTransactionStr)) {
                //构造一个TransactionSessionFactoryConfigurator实例
                return new TransactionSessionFactoryConfigurator(new SessionFactoryConfigurator(url, confProp, dbName));
            } else {
                //构造一个SessionFactoryConfigurator实例
                return new SessionFactoryConfigurator(url, confProp, dbName);
            }
        } else { //否则, 默认为不支持外部事务
            return new SessionFactoryConfigurator(url, confProp, dbName);
        }
    }

    /**
     * <p>Call getHibernateTemplate(URL url, String dbName, Properties confProp)
     * 
     *<p>@spec 获取实现了IHibernateTemplate接口的实例
     *<p>@param url 配置文件的描述类
     *<p>@param dbName 数据库名,只用于表示SessionFactory
     *<p>@return 返回HibernateTemplate实例
     */
    public synchronized IHibernateTemplate getHibernateTemplate(URL url, String dbName) {
        return getHibernateTemplate(url, dbName, null);
    }

    /**
     * <p>Call getHibernateTemplate(String configFile, String dbName) with DEFAULT_CONFIGFILE
     * 
     *<p>@spec 获取实现了HibernateTemplate接口的实例
     *<p>@param dbName 数据库名,只用于表示SessionFactory
     *<p>@return 返回HibernateTemplate实例
     */
    public synchronized IHibernateTemplate getHibernateTemplate(String dbName) {
        return this.getHibernateTemplate(DEFAULT_CONFIGFILE, dbName);
    }

    /**
     * <p>Call getHibernateTemplate(String configFile, String dbName, Properties confProp)
     * 
     *<p>@spec 获取实现了IHibernateTemplate接口的实例
     *<p>@param configFile 描述配置文件的字符串
     *<p>@param dbName 数据库名,只用于表示SessionFactory
     *<p>@return 返回HibernateTemplate实例
     */
    public synchronized IHibernateTemplate getHibernateTemplate(String configFile, String dbName) {
        return getHibernateTemplate(configFile, dbName, null);
    }

    /**
     * <p>Call getHibernateTemplate(URL url, String dbName, Properties confProp)
     * 
     *<p>@spec 获取实现了IHibernateTemplate接口的实例
     *<p>@param configFile 描述配置文件的字符串
     *<p>@param dbName 数据库名,只用于表示SessionFactory
     *<p>@param confProp 它的存在会覆盖掉配置文件中相关属性的设置
     *<p>@return 返回HibernateTemplate实例
     */
    public synchronized IHibernateTemplate getHibernateTemplate(String configFile, String dbName, Properties confProp) {
        return getHibernateTemplate(getURLByFile(configFile), dbName, confProp);
    }

    /**
     * <p>If confFile is null or empty
     *          use DEFAULT_CONFIGFILE
     *       construct a File instance using given confFile
     *       get file's absolute path, and convert it to URL
     *<p>@spec 根据传入的配置文件名, 得到相应的URL描述类
     *<p>@param confFile 描述配置文件的字符串
     *<p>@return 配置文件的描述类
     */
    private URL getURLByFile(String confFile) {
        String configFile = null;
        if (null == confFile || "".equals(confFile)) {
            configFile = DEFAULT_CONFIGFILE;
        } else {
            configFile = confFile;
        }
        File file = new File(configFile);
        try {
            return file.toURI().toURL();
        } catch (MalformedURLException e) {
            log.error(e.getMessage());
            return null;
        }
    }
}
