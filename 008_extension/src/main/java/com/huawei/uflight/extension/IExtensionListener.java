/*
 * Callback for extension changes; a listener whose point id is null receives every point's deltas.
 */
package com.huawei.uflight.extension;

import java.util.EventListener;

public interface IExtensionListener extends EventListener{
    public void notify(ExtensionEvent event);
    public String getExtensionPointId();
    public void setExtensionPointId(String pointId);
}
