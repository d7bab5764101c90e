package com.huawei.uflight.extension;

import java.util.Collection;

/**
 * 扩展点信息注册表 a) 获取某个扩展点Id的所有扩展信息 b) 同一插件可带有多个配置信息，一个manifest文件里可配置多条有效扩展信息
 * 
 */

public interface IExtensionRegistry {

    /**
     * 根据点号路径获取ExtensionPoint对象, 已经包含源插件信息
     * 
     * @param id
     *            点号id
     * @return
     */
    public ExtensionPoint getExtensionPoint(String id);

    /**
     * 获取由指定pluginId插件对点号对应的扩展信息
     * 
     * @param pluginId
     *            插件的id
     * @param pluginVersion
     *            插件的版本
     * @param point
     *            如plugin.security.filter，全一致
     * @return each object of type {@link IExtension}, may return empty collection
     */
    public Collection<IExtension> getExtensions(String pluginId, String pluginVersion, String point);

    /**
     * 获取扩展点信息
     * 
     * @param point
     *            全一致, 如plugin.security.filter
     * @return each object of type {@link IExtension}, may never NULL
     */
    public Collection<IExtension> getExtensions(String point);

    /**
     * 添加扩展点监听器
     * 
     * @param listener
     */
    public void addExtensionListener(IExtensionListener listener);

    /**
     * 移除扩展点监听器
     * 
     * @param listener
     */
    public void removeExtensionListener(IExtensionListener listener);

    /**
     * 获取必须的信息对象, 同类型的对象应该有同一个名称(BeanName)<br>
     * 例如：如plugin.splash.image,我们需要SqlAgentCfgEO的xml对象,我们就可以解析getExtensionObject<br>
     * 传入的clazz必须定义@XmlRootElement或者@XmlType
     * 
     * @param extensionPoint
     *            注册在全局的点号
     * @param objClass
     *            点号中定义的实体bean类
     * @return
     */
    public <T> Collection<T> getExtensionObjects(String extensionPoint, Class<T> objClass);

    /**
     * 获取即定插件对应的某点号下的扩展对象，对应的ExtensionID要一致 例如：如plugin.splash.image
     * 
     * @param pluginId
     * @param pluginVersion
     * @param extensionPoint
     * @param objectClass
     * @return
     */
    public <T> Collection<T> getExtensionObjects(String pluginId, String pluginVersion, String extensionPoint,
            Class<T> objectClass);

    /**
     * @param pluginId
     * @param pluginVersion
     * @param className
     * @return
     * @throws ClassNotFoundException 
     */
    public Class<?> loadClass(String pluginId, String pluginVersion, String className) throws ClassNotFoundException;

}
