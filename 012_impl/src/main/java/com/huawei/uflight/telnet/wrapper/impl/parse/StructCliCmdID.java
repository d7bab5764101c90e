/*
 * Plain holder for one Command element's id attribute and trimmed text, as filled in by
 * ShowRunParse.
 */
package com.huawei.uflight.telnet.wrapper.impl.parse;

class StructCliCmdID {
	private String strCmdID;

	private String strExpression;

	public void setStrCmdID(String strCmdID) {
		this.strCmdID = strCmdID;
	}

	public String getStrCmdID() {
		return strCmdID;
	}

	public void setStrExpression(String strExpression) {
		this.strExpression = strExpression;
	}

	public String getStrExpression() {
		return strExpression;
	}
}
