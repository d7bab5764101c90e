/*
 * Holds a user ID and a list of device IDs, and converts them to and from an ASN.1 SEQUENCE
 * through the com.ibm.asn1 encoder and decoder. encode and decode handle the fields in the same
 * fixed order, iUserID then lstDevID, so the two methods must change together. print writes the
 * same fields as indented text.
 */
package com.huawei.uflight.platformadapter.asn;

   /**Interface function GET_DEV_PROPERTY_REQ data type
    */
   public class AsnMapIfGetDevPropertyReq implements com.ibm.asn1.ASN1Type 
   {
public AsnMapIfGetDevPropertyReq() {
	lstDevID = new AsnMapIfGetDevPropertyReqSeqOf();
}
/**
 * Builds a new AsnMapIfGetDevPropertyReqSeqOf from the source list but shares the iUserID
 * BigInteger, which is immutable.
 */
public AsnMapIfGetDevPropertyReq(AsnMapIfGetDevPropertyReq arg) {
	iUserID = arg.iUserID;
	lstDevID = new AsnMapIfGetDevPropertyReqSeqOf(arg.lstDevID);
}
public void encode(com.ibm.asn1.ASN1Encoder enc) throws com.ibm.asn1.ASN1Exception {
	int seq_nr;
	seq_nr = enc.encodeSequence();
	enc.encodeInteger(iUserID);
	lstDevID.encode(enc);
	enc.endOf(seq_nr);
}
public void decode(com.ibm.asn1.ASN1Decoder dec) throws com.ibm.asn1.ASN1Exception {
	int seq_nr;
	seq_nr = dec.decodeSequence();
	iUserID = dec.decodeInteger();
	lstDevID.decode(dec);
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
	os.print("lstDevID = ");
	lstDevID.print(os, indent+2);
	os.println();
	for (ii = 0; ii < indent; ++ii) os.print(' ');
	os.print('}');
}
public void print(java.io.PrintStream os) {
	print(os, 0);
}
/*INTEGER*/
	public java.math.BigInteger iUserID;
/*SEQUENCE OF*/
	public AsnMapIfGetDevPropertyReqSeqOf lstDevID;
   }
