/*
 * Carries a batch of extension changes grouped by extension point id, and hands them out as
 * arrays, either for all points at once or for one point. The map passed in is kept as is, not
 * copied.
 */
package com.huawei.uflight.extension;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExtensionEvent {
    /** 只能使用ExtensionPointID去访问ExtensionDelta信息
     * */
    private Map<String, List<ExtensionDelta>> deltaMap;
    
    public ExtensionEvent(Map<String, List<ExtensionDelta>> deltaMap) {
        this.deltaMap = deltaMap;
    }

    /**
     * 获取全部ExtensionDeltas信息(不区分Point)
     * 
     * @return
     */
    public ExtensionDelta[] getExtensionDeltas() {
        List<ExtensionDelta> deltaList = new ArrayList<ExtensionDelta>();

        // Flattens every point's list, so {a:[d1,d2], b:[d3]} gives three deltas in the map's
        // iteration order.
        for(Map.Entry<String, List<ExtensionDelta>> entry : deltaMap.entrySet()) {
            deltaList.addAll(entry.getValue());
        }

        ExtensionDelta[] deltas = new ExtensionDelta[deltaList.size()];
        deltaList.toArray(deltas);
        return deltas;
    }

    /**
     * 获取对应Point的ExtensionDeltas信息
     * 
     * @param point 点号id
     * @return
     */
    public ExtensionDelta[] getExtensionDeltas(String point) {
        List<ExtensionDelta> deltaList = deltaMap.get(point);

        // An unknown point gives an empty array, never null.
        if(deltaList == null) {
            return new ExtensionDelta[0];
        }

        ExtensionDelta[] deltas = new ExtensionDelta[deltaList.size()];
        deltaList.toArray(deltas);
        return deltas;
    }
}
