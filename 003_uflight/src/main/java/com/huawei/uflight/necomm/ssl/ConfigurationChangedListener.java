package com.huawei.uflight.necomm.ssl;

/**
 * 安全组件配置项发生改变事件监听者.
 */

public interface ConfigurationChangedListener {
    /**
     * 安全组件配置项发生改变.
     * 
     * 如果是证书发生改变事件，则证书相关的所有组件需要更新证书并重新进行初始化。
     * 
     * @param event - 安全组件配置项发生改变的事件
     * 
     * @param data - 安全组件配置项发生改变后的缺省数据
     */
    public void configurationChanged(
            ConfigurationChangedEvent event,
            Object data);
}
