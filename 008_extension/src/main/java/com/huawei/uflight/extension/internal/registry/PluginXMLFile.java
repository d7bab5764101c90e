/*
 * Sets up the XML reader for an extension file with the root element name plugin, and reports the
 * owning bundle's symbolic name and version as its id and version.
 */
package com.huawei.uflight.extension.internal.registry;

import com.huawei.uflight.extension.support.AppXMLFile;

public class PluginXMLFile extends AppXMLFile {

    private static final String ROOTNAME = "plugin";

    private final String bundleId;

    private final String bundleVersion;
    
    public PluginXMLFile(String bundleId, String bundleVersion) {
        super(ROOTNAME);
        this.bundleId = bundleId;
        this.bundleVersion = bundleVersion;
    }

    @Override
    public String getId() {
        return bundleId;
    }

    @Override
    public String getVersion() {
        return bundleVersion;
    }
}
