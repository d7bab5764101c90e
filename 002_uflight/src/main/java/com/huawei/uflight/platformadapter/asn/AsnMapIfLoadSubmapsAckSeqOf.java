/*
 * A Vector of AsnSubmapTab entries that encodes as an ASN.1 SEQUENCE OF, writing the entries one
 * after another between encodeSequenceOf and endOf.
 */
package com.huawei.uflight.platformadapter.asn;

public class AsnMapIfLoadSubmapsAckSeqOf extends java.util.Vector implements com.ibm.asn1.ASN1Type 
   {
public AsnMapIfLoadSubmapsAckSeqOf() {
}
/**
 * Copies only the element references, so both lists hold the same AsnSubmapTab objects.
 */
public AsnMapIfLoadSubmapsAckSeqOf(AsnMapIfLoadSubmapsAckSeqOf arg) {
	java.util.Enumeration e = arg.elements();
	while (e.hasMoreElements()) {
		addElement(((AsnSubmapTab)e.nextElement()));
	}
}
public void encode(com.ibm.asn1.ASN1Encoder enc) throws com.ibm.asn1.ASN1Exception {
	int seq_of_nr;

	seq_of_nr = enc.encodeSequenceOf();
	{
		java.util.Enumeration e = elements();
		while (e.hasMoreElements()) {
			((AsnSubmapTab)e.nextElement()).encode(enc);
		}
	}
	enc.endOf(seq_of_nr);
}
public void decode(com.ibm.asn1.ASN1Decoder dec) throws com.ibm.asn1.ASN1Exception {
	int seq_of_nr;

	seq_of_nr = dec.decodeSequenceOf();
	// Appends decoded entries after any already in the vector until the decoder reports the end of
	// the sequence. An empty SEQUENCE OF adds nothing.
	while (!dec.endOf(seq_of_nr)) {
		AsnSubmapTab tmp;
		tmp = new AsnSubmapTab();
		tmp.decode(dec);
		addElement(tmp);
	}
}
public void print(java.io.PrintStream os, int indent) {
	boolean nonePrinted = true;
	os.println("{ -- SEQUENCE OF --");
	java.util.Enumeration e = elements();
	while (e.hasMoreElements()) {
		// A comma goes before every entry except the first, and a newline follows only the last.
		// So two entries at indent 0 print as the header, the first entry and a comma, the second
		// entry and a newline, then the closing brace.
		if (!nonePrinted) os.println(',');
		nonePrinted = false;
		int ii;

		for (ii = 0; ii < indent + 2; ++ii) os.print(' ');
		AsnSubmapTab c = (AsnSubmapTab)e.nextElement();
		c.print(os, indent + 2);
		if (!e.hasMoreElements()) os.println();
	}
	int ii;
	for (ii = 0; ii < indent; ++ii) os.print(' ');
	os.print('}');
}
public void print(java.io.PrintStream os) {
	print(os, 0);
}
// multiple-occurrence spec: AsnSubmapTab

   }
