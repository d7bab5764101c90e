/*
 * Maps a domain entry and device attributes to an adapter class name, or null.
 */
package com.huawei.uflight.adapter.util;

interface Policy {
	public String getAdapterClass(final DomainClassType domainClassType, int neType, String neVer, int bdType, String baseClassName);
}
