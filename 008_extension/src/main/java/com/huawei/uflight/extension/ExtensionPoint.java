/*
 * Holds one extension point id and the extensions contributed to it, grouped by the contributing
 * plugin's id and version. Extensions are appended to the list for their plugin pair, one at a
 * time or in bulk. A plugin's contributions are removed together. Reads either flatten all groups
 * into a new list or return one group.
 */
package com.huawei.uflight.extension;

import com.huawei.uflight.extension.support.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扩展点信息
 * 
 */
public class ExtensionPoint {
    /**
     * 当前扩展点的ID, 本属性是必须要有的.
     */
    private String id;

    /**
     * 实现本扩展点的扩展信息, 本属性是必须要有的.
     * <p>
     * Pair的key存放是插件的id, value存放插件的版本.
     */
    private Map<Pair<String, String>, List<IExtension>> extensionMap;

    public ExtensionPoint(String id) {
        this.id = id;
        this.extensionMap = new HashMap<Pair<String, String>, List<IExtension>>();
    }

    /**
     * extensionPoint id
     * 
     * @return
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the extension
     */
    public Collection<IExtension> getExtensions() {
        // Builds a new list on each call, so changing it does not touch the stored groups.
        Collection<IExtension> extensions = new ArrayList<IExtension>();
        for (List<IExtension> e : extensionMap.values()) {
            extensions.addAll(e);
        }
        return extensions;
    }

    /**
     * 获取一个插件对本扩展点的扩展信息
     * 
     * @param pluginId
     *            插件的id
     * @param pluginVersion
     *            插件的版本
     * @return
     */
    public Collection<IExtension> getExtension(String pluginId, String pluginVersion) {
        // A fresh Pair is built for the lookup, so it matches a stored key only through Pair's
        // equals and hashCode.
        Pair<String, String> pluginTuple = new Pair<String, String>(pluginId, pluginVersion);
        if(extensionMap.containsKey(pluginTuple)) {
            // Returns the stored list itself, so the caller's changes reach this point; a plugin
            // with no entry gets a new empty list.
            return extensionMap.get(pluginTuple);
        }

        return new ArrayList<IExtension>();
    }

    public List<IExtension> removeExtension(String pluginId, String pluginVersion) {
        // Gives null when the plugin pair had no extensions here.
        final List<IExtension> extensions = extensionMap.remove(new Pair(pluginId, pluginVersion));
        return extensions;
    }

    public void addExtension(IExtension extension) {
        // The key comes from the extension's own plugin id and version, so both should be set
        // before it is added.
        Pair<String, String> pluginTuple = new Pair<String, String>(extension.getPluginId(), extension.getPluginVersion());
        if(extensionMap.containsKey(pluginTuple)) {
            List<IExtension> extensions = extensionMap.get(pluginTuple);
            extensions.add(extension);
        } else {
            List<IExtension> extensions = new ArrayList<IExtension>(1);
            extensions.add(extension);
            extensionMap.put(pluginTuple, extensions);
        }
    }

    public void addExtension(Collection<IExtension> exts) {
        for (IExtension ext : exts) {
            addExtension(ext);
        }
    }

    public boolean hasExtension() {
        return !extensionMap.isEmpty();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ExtensionPoint[");
        sb.append("id=").append(id).append(" ");
        sb.append("extensionMap=").append(extensionMap).append(" ");

        sb.append("]").append(super.toString());
        return sb.toString();
    }

}
