/*
 * Carries a load-sub-maps request of a user ID, a record-count enumeration and object ID bytes,
 * and converts it to and from an ASN.1 SEQUENCE. encode and decode must keep the same field order:
 * iUserID, iRecNum, strObjID. print writes the same fields as indented text and sends the object
 * ID through a HexOutputStream.
 */
package com.huawei.uflight.platformadapter.asn;

   /**Loads sub-maps request interface data type
    */
   public class AsnMapIfLoadSubmapsReq implements com.ibm.asn1.ASN1Type 
   {
public AsnMapIfLoadSubmapsReq() {
	iRecNum = new AsnEnumTopoRecords();
}
/**
 * Requires a non-null arg.strObjID. The array is duplicated, so later edits to one request's bytes
 * do not reach the other.
 */
public AsnMapIfLoadSubmapsReq(AsnMapIfLoadSubmapsReq arg) {
	iUserID = arg.iUserID;
	iRecNum = new AsnEnumTopoRecords(arg.iRecNum);
	strObjID = new byte[arg.strObjID.length];
	System.arraycopy(arg.strObjID, 0, strObjID, 0, arg.strObjID.length);
}
public void encode(com.ibm.asn1.ASN1Encoder enc) throws com.ibm.asn1.ASN1Exception {
	int seq_nr;
	seq_nr = enc.encodeSequence();
	enc.encodeInteger(iUserID);
	iRecNum.encode(enc);
	enc.encodeOctetString(strObjID);
	enc.endOf(seq_nr);
}
public void decode(com.ibm.asn1.ASN1Decoder dec) throws com.ibm.asn1.ASN1Exception {
	int seq_nr;
	seq_nr = dec.decodeSequence();
	iUserID = dec.decodeInteger();
	iRecNum.decode(dec);
	strObjID = dec.decodeOctetString();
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
	// If writing through the hex stream throws an IOException, placeholder text is printed instead
	// of the bytes, so print itself never passes that exception on.
	try {
		java.io.OutputStream hos =
			new com.ibm.util.HexOutputStream(os);
		hos.write(strObjID);
	} catch (java.io.IOException oClientError) {
		os.print("( unprintable OCTET STRING value )");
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
   }
