package com.huawei.uflight.extension;

import java.net.URL;

import org.osgi.framework.Bundle;

/**
 * 扩展点的一个具体的扩展信息
 * 
 */
public interface IExtension {

    public String getPluginRunPath();

    /**
     * extension对应的fragment bundle的id
     * 
     * @return
     */
    public String getPluginId();

    /**
     * extension对应的fragment bundle的版本&#12290;
     */
    public String getPluginVersion();

    /**
     * 扩展信息Content是否存在
     */
    public boolean isValid();

    /**
     * 扩展点id,如plugin.security.filter
     */
    public String getExtendPointId();

    /**
     * 根据类名加载对应的类并返回其实例
     * 
     * @param className
     *完整类名
     * @return
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws ClassNotFoundException
     */
    public Object createExecutableExtension(String className) throws InstantiationException, IllegalAccessException,
            ClassNotFoundException;

    /**
     * 将扩展信息Content中的内容解析为对象objClass
     * 
     * @return
     */
    public <T> T getExtensionObject(Class<T> objClass);

    /**
     * 将扩展信息Content下面的第一个元素子节点信息解析为对象objClass
     * 
     * @return
     */
    public <T> T getExtensionObjectUnderExt(Class<T> objClass);

    /**
     * 加载扩展信息中有效类中的定义的动作类
     * 
     * @param sClassName
     *已编译的类名(不带('.class')的完整类路径名)
     * @return
     * @throws ClassNotFoundException
     */
    public Class<?> loadClass(String sClassName) throws ClassNotFoundException;

    /**
     * 获取插件对应的bundle
     * 
     * @return
     */
    public Bundle getBundle();
    
    public URL getEntry(String path);

}
