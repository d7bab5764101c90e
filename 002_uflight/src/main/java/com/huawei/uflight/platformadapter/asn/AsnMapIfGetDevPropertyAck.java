/*
 * Represents one response message carrying a sequence number, a total message count and a nested
 * set of device attributes, mapped to an ASN.1 SEQUENCE in that field order. encode and decode
 * follow the same order, and the nested AsnMapIfGetDevPropertyAckSeqOf is created by the default
 * constructor so decode can fill it in place. print writes each field on its own line, indented
 * two spaces deeper than indent.
 */
package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

import java.io.PrintStream;
import java.math.BigInteger;

/**
 * response message parameter: get device's basic attribute 
 * SEQUENCE
{
   --  response message sequence number
   iSeqNO           INTEGER,
   --  total response message number
   iTotalNum      INTEGER,
   -- device's basic attribute collection
   oDevPropertySet MAPIFGetDevPropertyAckSeqOf
}
 */
public class AsnMapIfGetDevPropertyAck implements ASN1Type  {
	
	/**
	 * response message sequence number
	 */
	public BigInteger iSeqNO;
	
	/**
	 * total response message number
	 */
	public BigInteger iTotalNum;
	
	/**
	 * device's basic attribute collection
	 */
	public AsnMapIfGetDevPropertyAckSeqOf oDevPropertySet;
	
	public AsnMapIfGetDevPropertyAck()
	{
		oDevPropertySet = new AsnMapIfGetDevPropertyAckSeqOf();
	}

	/**
	 * Integer fields are shared with arg; the attribute set is rebuilt through its own copy
	 * constructor.
	 */
	public AsnMapIfGetDevPropertyAck(AsnMapIfGetDevPropertyAck arg)
	{
		iSeqNO = arg.iSeqNO;
		iTotalNum = arg.iTotalNum;
		oDevPropertySet = new AsnMapIfGetDevPropertyAckSeqOf(arg.oDevPropertySet);
	}

	public void encode(ASN1Encoder enc) throws ASN1Exception
	{
		int seq_nr = enc.encodeSequence();
		enc.encodeInteger(iSeqNO);
		enc.encodeInteger(iTotalNum);
		oDevPropertySet.encode(enc);
		enc.endOf(seq_nr);
	}

	public void decode(ASN1Decoder dec) throws ASN1Exception
	{
		int seq_nr = dec.decodeSequence();
		iSeqNO = dec.decodeInteger();
		iTotalNum = dec.decodeInteger();
		oDevPropertySet.decode(dec);
		dec.endOf(seq_nr);
	}

	/**
	 * Both integers must be set before printing, since toString is called on them; the nested set
	 * prints at indent + 2 and is followed by a newline and the closing brace.
	 */
	public void print(PrintStream os, int indent)
	{
		os.println("{ -- SEQUENCE --");
		for (int ii = 0; ii < indent + 2; ii++)
		{
			os.print(' ');
		}
		os.print("iSeqNO = ");
		os.print(iSeqNO.toString());
		os.println(',');
		for (int ii = 0; ii < indent + 2; ii++)
		{
			os.print(' ');
		}
		os.print("iTotalNum = ");
		os.print(iTotalNum.toString());
		os.println(',');
		for (int ii = 0; ii < indent + 2; ii++)
		{
			os.print(' ');
		}
		os.print("oDevPropertySet = ");
		oDevPropertySet.print(os, indent + 2);
		os.println();
		for (int ii = 0; ii < indent; ii++)
		{
			os.print(' ');
		}
		os.print('}');
	}

	public void print(PrintStream os)
	{
		print(os, 0);
	}

}
