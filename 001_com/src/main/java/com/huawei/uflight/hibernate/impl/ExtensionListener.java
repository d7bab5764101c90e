/*
 * When extensions in the persistence namespace are added or removed, asks the template factory to
 * refresh its cache for each database that the changed contribution names.
 */
package com.huawei.uflight.hibernate.impl;

import com.huawei.uflight.hibernate.template.HibernateTemplateFactory;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionDelta;
import org.eclipse.core.runtime.IRegistryChangeEvent;
import org.eclipse.core.runtime.IRegistryChangeListener;

/**
 * @spec 持久化贡献变化时, 刷新相应数据库的HibernateTemplate缓存
 */
public class ExtensionListener implements IRegistryChangeListener {

    @Override
    public void registryChanged(IRegistryChangeEvent event) {
        for (IExtensionDelta delta : event.getExtensionDeltas(ExtensionCache.NAMESPACE)) {
            for (IConfigurationElement element : delta.getExtension().getConfigurationElements()) {
                // Runs once per configuration element, so a contribution with several mapping
                // elements for one database triggers several refreshes. getAttribute yields null
                // for an element without dbName.
                HibernateTemplateFactory.getInstance().refreshCache(element.getAttribute(ExtensionCache.DB_NAME));
            }
        }
    }
}
