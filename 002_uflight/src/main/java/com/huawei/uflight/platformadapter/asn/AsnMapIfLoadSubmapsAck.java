/*
 * Carries one batch of sub-map rows: a sequence number, a total count and the set of AsnSubmapTab
 * entries, encoded and decoded as an ASN.1 SEQUENCE in that field order. decode fills the
 * oSubmapSet list created by the default constructor. print writes each field on its own indented
 * line and prints the nested set two columns deeper.
 */
package com.huawei.uflight.platformadapter.asn;

   /**Interface function Loads sub-maps ack data type
    */
   public class AsnMapIfLoadSubmapsAck implements com.ibm.asn1.ASN1Type 
   {
public AsnMapIfLoadSubmapsAck() {
	oSubmapSet = new AsnMapIfLoadSubmapsAckSeqOf();
}
/**
 * Rebuilds the set as a new list, while the two BigInteger values are shared.
 */
public AsnMapIfLoadSubmapsAck(AsnMapIfLoadSubmapsAck arg) {
	iSeqNO = arg.iSeqNO;
	iTotalNum = arg.iTotalNum;
	oSubmapSet = new AsnMapIfLoadSubmapsAckSeqOf(arg.oSubmapSet);
}
public void encode(com.ibm.asn1.ASN1Encoder enc) throws com.ibm.asn1.ASN1Exception {
	int seq_nr;
	seq_nr = enc.encodeSequence();
	enc.encodeInteger(iSeqNO);
	enc.encodeInteger(iTotalNum);
	oSubmapSet.encode(enc);
	enc.endOf(seq_nr);
}
public void decode(com.ibm.asn1.ASN1Decoder dec) throws com.ibm.asn1.ASN1Exception {
	int seq_nr;
	seq_nr = dec.decodeSequence();
	iSeqNO = dec.decodeInteger();
	iTotalNum = dec.decodeInteger();
	oSubmapSet.decode(dec);
	dec.endOf(seq_nr);
}
/**
 * Both integers must be non-null before printing, because toString is called on them directly.
 */
public void print(java.io.PrintStream os, int indent) {
	os.println("{ -- SEQUENCE --");
	int ii;
	for (ii = 0; ii < indent+2; ++ii) os.print(' ');
	os.print("iSeqNO = ");
	os.print(iSeqNO.toString());
	os.println(',');
	for (ii = 0; ii < indent+2; ++ii) os.print(' ');
	os.print("iTotalNum = ");
	os.print(iTotalNum.toString());
	os.println(',');
	for (ii = 0; ii < indent+2; ++ii) os.print(' ');
	os.print("oSubmapSet = ");
	oSubmapSet.print(os, indent+2);
	os.println();
	for (ii = 0; ii < indent; ++ii) os.print(' ');
	os.print('}');
}
public void print(java.io.PrintStream os) {
	print(os, 0);
}
/*INTEGER*/
	public java.math.BigInteger iSeqNO;
/*INTEGER*/
	public java.math.BigInteger iTotalNum;
/*SEQUENCE OF*/
	public AsnMapIfLoadSubmapsAckSeqOf oSubmapSet;
   }
