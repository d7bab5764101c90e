/*
 * An ASN.1 ENUMERATED that holds an application's state as an int. It is encoded and decoded
 * through the enumeration calls, and print writes only the number. The three constants are the
 * values EngineeringTask writes into it.
 */
package com.huawei.uflight.engineering.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

public class AsnAppState implements ASN1Type {
	/**
	 * Not checked against the constants; decode stores whatever enumeration value arrives.
	 */
	public int value;

	public static final int APPSTATESTOPED = 0;
	public static final int APPSTATESTARTED = 1;
	public static final int APPSTATEUNKNOWN = 2;

	public AsnAppState() {
	}

	public AsnAppState(int value) {
		this.value = value;
	}

	public AsnAppState(final AsnAppState other) {
		this.value = other.value;
	}

	public void encode(final ASN1Encoder enc) throws ASN1Exception {
		enc.encodeEnumeration(value);
	}

	public void decode(final ASN1Decoder dec) throws ASN1Exception {
		value = dec.decodeEnumeration();
	}

	public void print(java.io.PrintStream os, int indent) {
		os.print(this.value);
	}

	public void print(java.io.PrintStream os) {
		print(os, 0);
	}
}
