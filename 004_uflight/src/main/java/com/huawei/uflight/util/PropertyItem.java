package com.huawei.uflight.util;

/**
 * sample: property( value )
 */
class PropertyItem {
	private String propertyName = null;

	private ValueItem value = null;

	public PropertyItem(String propertyName, ValueItem value) {
		this.propertyName = propertyName;
		this.value = value;
	}

	/**
	 * get property relating function
	 * 
	 * @return property name
	 */
	public String getPropertyName() {
		return propertyName;
	}

	public ValueItem getPropertyValue() {
		return value;
	}

	public String getStringPropertyValue() {
		// 1: object value item type
		if (1 == value.getType()) {
			return ((ObjectValueItem) value).getStringValue();
		} else {
			return ((StringValueItem) value).getStringValue();
		}
	}

	public String toString() {
		String sPropertyString = propertyName;
		sPropertyString += "(" + value.toString() + ")";
		return sPropertyString;
	}

	/**
	 * set property value
	 * 
	 * @param newValue
	 *            the new property value
	 */
	public void setPropertyValue(String newValue) {
		if (1 == value.getType()) {
			((ObjectValueItem) value).setValue(newValue);
		} else {
			((StringValueItem) value).setValue(newValue);
		}
	}
}
