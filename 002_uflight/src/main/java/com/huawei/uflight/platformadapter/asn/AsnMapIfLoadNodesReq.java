/*
 * Carries a load-nodes request made of a user ID, a record-count enumeration, object ID bytes and
 * an optional key-to-value map, and moves it to and from an ASN.1 SEQUENCE. encode and decode walk
 * the fields in the same order. lstCol2Val is written only when it is non-null and read only when
 * the decoder reports it present, so null stands for the absent optional element. print follows
 * the same rule and leaves out the lstCol2Val line when it is null.
 */
package com.huawei.uflight.platformadapter.asn;

   /**Interface function Loads node request data type
    */
   public class AsnMapIfLoadNodesReq implements com.ibm.asn1.ASN1Type 
   {
public AsnMapIfLoadNodesReq() {
	iRecNum = new AsnEnumTopoRecords();
	lstCol2Val = null;
}
/**
 * Requires arg.strObjID to be non-null. The byte array is copied, so the two requests never share
 * it, while the immutable iUserID BigInteger is shared.
 */
public AsnMapIfLoadNodesReq(AsnMapIfLoadNodesReq arg) {
	iUserID = arg.iUserID;
	iRecNum = new AsnEnumTopoRecords(arg.iRecNum);
	strObjID = new byte[arg.strObjID.length];
	System.arraycopy(arg.strObjID, 0, strObjID, 0, arg.strObjID.length);
	if (arg.lstCol2Val != null) {
		lstCol2Val = new AsnMAPTMKEY2SVAL(arg.lstCol2Val);
	}
}
public void encode(com.ibm.asn1.ASN1Encoder enc) throws com.ibm.asn1.ASN1Exception {
	int seq_nr;
	seq_nr = enc.encodeSequence();
	enc.encodeInteger(iUserID);
	iRecNum.encode(enc);
	enc.encodeOctetString(strObjID);
	if (lstCol2Val != null) {
		lstCol2Val.encode(enc);
	}
	enc.endOf(seq_nr);
}
public void decode(com.ibm.asn1.ASN1Decoder dec) throws com.ibm.asn1.ASN1Exception {
	int seq_nr;
	seq_nr = dec.decodeSequence();
	iUserID = dec.decodeInteger();
	iRecNum.decode(dec);
	strObjID = dec.decodeOctetString();
	// When the optional element is absent, the field keeps its current value, which is null after
	// the default constructor.
	if (!dec.nextIsOptional(com.ibm.asn1.ASN1Decoder.makeTag(0, 16))) {
		lstCol2Val = new AsnMAPTMKEY2SVAL();
		lstCol2Val.decode(dec);
	}
	dec.endOf(seq_nr);
}
public void print(java.io.PrintStream os, int indent) {
	os.println("{ -- SEQUENCE --");
	int ii;
	for (ii = 0; ii < indent+2; ++ii) os.print(' ');
	os.print("iUserID = ");
	os.print(iUserID.toString());
	os.println(',');
	for (ii = 0; ii < indent+2; ++ii) os.print(' ');
	os.print("iRecNum = ");
	iRecNum.print(os, indent+2);
	os.println(',');
	for (ii = 0; ii < indent+2; ++ii) os.print(' ');
	os.print("strObjID = ");
	try {
		java.io.OutputStream hos =
			new com.ibm.util.HexOutputStream(os);
		hos.write(strObjID);
	} catch (java.io.IOException oClientError) {
		os.print("( unprintable OCTET STRING value )");
	}
	if (lstCol2Val != null) {
		os.println();
		for (ii = 0; ii < indent+2; ++ii) os.print(' ');
		os.print("lstCol2Val = ");
		lstCol2Val.print(os, indent+2);
	}
	os.println();
	for (ii = 0; ii < indent; ++ii) os.print(' ');
	os.print('}');
}
public void print(java.io.PrintStream os) {
	print(os, 0);
}
/*INTEGER*/
	public java.math.BigInteger iUserID;
	public AsnEnumTopoRecords iRecNum;
/*OCTET STRING*/
	public byte[] strObjID;
/*SEQUENCE*/
	public AsnMAPTMKEY2SVAL lstCol2Val;
   }
