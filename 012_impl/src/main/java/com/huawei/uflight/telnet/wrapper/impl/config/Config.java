/*
 * Looks up a config object by key in the config items, which are kept in the order they were
 * added.
 */
package com.huawei.uflight.telnet.wrapper.impl.config;

import java.util.ArrayList;
import java.util.List;

public class Config<T> {

	List<ConfigItem<T>> configSegmentList = new ArrayList<ConfigItem<T>>();

	/**
	 * 根据配置文件版本获取相应的配置文件所对应的配置对象
	 */
	public T getConfigObject(Object nameKey, String version) {

		T findObject = null;

		for (ConfigItem<T> configSegment : this.configSegmentList) {

			// Only the first item whose version matches is asked; if it returns null, no later
			// item is tried, and when no item matches the result is null.
			if (configSegment.isVersionMatch(version)) {
				findObject = configSegment.getConfigObject(nameKey, version);
				break;
			}

		}

		return findObject;

	}

	/**
	 * 添加配置段
	 */
	void addConfigItem(ConfigItem<T> configItmeObject) {
		this.configSegmentList.add(configItmeObject);
	}

}
