/*
 * Keeps device properties keyed by device ID in a HashMap, passing put, get, size and clear
 * straight through, and logs each ID with its device name at debug level.
 */
package com.huawei.uflight.platformadapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.LoggerFactory;

public class DevPropertyMap {
	private Map<Integer, DevProperty> map = new HashMap<Integer, DevProperty>();

	public DevProperty put(Integer devID, DevProperty devProperty) {
		// Returns the property this ID held before, or null if it had none.
		return map.put(devID, devProperty);
	}

	public void clear() {
		map.clear();
	}

	public int size() {
		return map.size();
	}

	public DevProperty get(Integer devID) {
		return map.get(devID);
	}

	// 输出所有设备ID和名称到调试日志
	public void display() {
		Iterator<Map.Entry<Integer, DevProperty>> iter = map.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, DevProperty> entry = iter.next();
			LoggerFactory.getLogger(DevPropertyMap.class).debug(
					"devID = " + entry.getKey() + ",devName = "
							+ entry.getValue().strDevName);
		}
	}

}
