package com.huawei.uflight.telnet.wrapper.impl.parse;

class StructVarResult {
	private String strVarName;

	private int varStartPos;

	private int varLen;

	private StructVarResult prevVarRet;

	/**
	 * @param strVarName
	 *            the strVarName to set
	 */
	void setStrVarName(String strVarName) {
		this.strVarName = strVarName;
	}

	/**
	 * @return the strVarName
	 */
	String getStrVarName() {
		return strVarName;
	}

	/**
	 * @param varStartPos
	 *            the varStartPos to set
	 */
	void setVarStartPos(int varStartPos) {
		this.varStartPos = varStartPos;
	}

	/**
	 * @return the varStartPos
	 */
	int getVarStartPos() {
		return varStartPos;
	}

	/**
	 * @param varLen
	 *            the varLen to set
	 */
	void setVarLen(int varLen) {
		this.varLen = varLen;
	}

	/**
	 * @return the varLen
	 */
	int getVarLen() {
		return varLen;
	}

	/**
	 * @param prevVarRet
	 *            the prevVarRet to set
	 */
	void setPrevVarRet(StructVarResult prevVarRet) {
		this.prevVarRet = prevVarRet;
	}

	/**
	 * @return the prevVarRet
	 */
	StructVarResult getPrevVarRet() {
		return prevVarRet;
	}
}
