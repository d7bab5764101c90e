/*
 * Holds the objects parsed from one deviceVersion element under their name keys, together with its
 * version scope and the Configs loaded from its include files. Lookups fall back to those includes
 * when the local map has no entry.
 */
package com.huawei.uflight.telnet.wrapper.impl.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * Description: 配置对象
 * </p>
 * 
 */
public class ConfigItem<T> {
    private VersionScope versionScope = null;
    private HashMap<String, T> configObjectMap = new HashMap<String, T>();
    private List<Config<T>> includeConfigList = new ArrayList<Config<T>>();

    /**
     * <p>
     * Description: 根据KEY获取配置对象，如果本地没有则在include中查找
     * </p>
     * @param nameKey
     * @param version
     * @return get obj.
     */
    public T getConfigObject(Object nameKey, String version) {
        // The local entry wins. Otherwise the includes are searched in the order they were added,
        // the version is passed on to each, and the first non-null result is returned; null means
        // no match anywhere.
        T table = configObjectMap.get(nameKey);
        if ( null == table ) {
            for ( Config<T> tableConfig : includeConfigList ) {
                table = tableConfig.getConfigObject(nameKey, version);
                if ( null != table ) {
                    break;
                }
            }
        }
        return table;
    }

    void addConfigObject(String objectKey, T object) {
        configObjectMap.put(objectKey, object);
    }

    public boolean isVersionMatch(String version) {
        // Needs setVersionScope to have been called first, which DescParse.parse does before
        // adding the item.
        return this.versionScope.isMatch(version);
    }

    void setVersionScope(VersionScope versionScope) {
        this.versionScope = versionScope;
    }

    void addIncludeConfig(Config<T> configObject) {
        this.includeConfigList.add(configObject);
    }
}
