/*
 * Wraps a HashMap from string keys to SubmapStruct entries with put, clear and size, plus display,
 * which writes each key and its label at debug level.
 */
package com.huawei.uflight.platformadapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.LoggerFactory;

public class SubmapMap {

    private Map<String, SubmapStruct>  map =  new HashMap<String, SubmapStruct>();

    /**
     * Returns the entry stored under the key before this call, or null if there was none, as
     * HashMap.put does.
     */
    public   SubmapStruct put(String key,SubmapStruct value){
        return map.put(key, value);
    }

    public void clear() {
        map.clear();
    }

    public int size() {
        return map.size();
    }
    
    public void display() {
        Iterator<Map.Entry<String, SubmapStruct>> itr = map.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<String, SubmapStruct> entry = itr.next();
            SubmapStruct submapStru = entry.getValue();
            // Entries are visited in HashMap iteration order, which is unspecified, so log order
            // can vary between runs.
            LoggerFactory.getLogger(SubmapMap.class).debug("obj="+entry.getKey()+",strLabel = "+submapStru.strLabel);
        }
    }
}
