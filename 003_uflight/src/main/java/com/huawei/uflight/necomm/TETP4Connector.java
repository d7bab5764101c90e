package com.huawei.uflight.necomm;

/**
 * TP4 connector, this class is only a place holder for the moment. 
 * Currently the TP4 connector implements all the methods of <code>TEConnector</code>, doing nothing 
 * and returning 0.
 */
class TETP4Connector implements TEConnector{

	public int available() {
		return 0;
	}

	public int close() {
		return 0;
	}

	public int connect(int timeout) {
		return 0;
	}

	public int open(TECommInfo info) {
		return 0;
	}

	public int recvN(byte[] data, int offset, int length) {
		return 0;
	}

	public int sendN(byte[] data, int offset, int length) {
		return 0;
	}

	public String toString() {
		return "TP4Connector";
	}

}
