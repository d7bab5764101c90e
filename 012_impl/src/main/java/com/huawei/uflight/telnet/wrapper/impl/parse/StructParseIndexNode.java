package com.huawei.uflight.telnet.wrapper.impl.parse;

class StructParseIndexNode {
	private CParseNodeBase pNode;

	private byte ucIndexProp;

	/**
	 * @param pNode
	 *            the pNode to set
	 */
	void setpNode(CParseNodeBase pNode) {
		this.pNode = pNode;
	}

	/**
	 * @return the pNode
	 */
	CParseNodeBase getpNode() {
		return pNode;
	}

	/**
	 * @param ucIndexProp
	 *            the ucIndexProp to set
	 */
	void setUcIndexProp(byte ucIndexProp) {
		this.ucIndexProp = ucIndexProp;
	}

	/**
	 * @return the ucIndexProp
	 */
	byte getUcIndexProp() {
		return ucIndexProp;
	}
}
