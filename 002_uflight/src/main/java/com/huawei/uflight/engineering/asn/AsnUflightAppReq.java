/*
 * An ASN.1 SEQUENCE holding one OCTET STRING, the application name, used as the request for the
 * query, start and stop commands. encode and decode wrap the bytes in a sequence, and print shows
 * them as hex inside an indented block.
 */
package com.huawei.uflight.engineering.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

public class AsnUflightAppReq implements ASN1Type {
	/**
	 * Raw bytes with no charset; EngineeringTask turns them into a String with new String. Null
	 * until set or decoded.
	 */
	public byte[] appName;

	public AsnUflightAppReq() {
	}

	public AsnUflightAppReq(final AsnUflightAppReq other) {
		// Copies into a fresh array; other.appName must be non-null or a NullPointerException is
		// thrown.
		this.appName = new byte[other.appName.length];
		System.arraycopy(other.appName, 0, appName, 0, other.appName.length);
	}

	public void encode(final ASN1Encoder enc) throws ASN1Exception {
		int seq_nr = enc.encodeSequence();
		enc.encodeOctetString(appName);
		enc.endOf(seq_nr);
	}

	public void decode(final ASN1Decoder dec) throws ASN1Exception {
		int seq_nr = dec.decodeSequence();
		appName = dec.decodeOctetString();
		dec.endOf(seq_nr);
	}

	public void print(java.io.PrintStream os, int indent) {
		os.println("{ -- SEQUENCE --");
		for (int ii = 0; ii < indent + 2; ii++) {
			os.print(' ');
		}
		os.print("appName = ");
		try {
			// If writing the hex fails, placeholder text is printed instead.
			new com.ibm.util.HexOutputStream(os).write(this.appName);
		}
		catch (java.io.IOException ex) {
			os.print("( unprintable OCTET STRING value )");
		}
		os.println();
		for (int ii = 0; ii < indent; ii++) {
			os.print(' ');
		}
		os.print('}');
	}

	public void print(java.io.PrintStream os) {
		print(os, 0);
	}
}
