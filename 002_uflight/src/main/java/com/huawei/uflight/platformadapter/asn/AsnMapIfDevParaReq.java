/*
 * Represents a request with a login user ID and a set of device IDs, encoded as an ASN.1 SEQUENCE
 * holding the INTEGER followed by the nested AsnMapIfDevParaReqSeqOf. decode reads the fields back
 * in that same order, filling the nested set in place, and print renders both as indented text.
 */
package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

import java.io.PrintStream;
import java.math.BigInteger;

/**
 * request message parameter: collect devices' parameter
 * SEQUENCE
{
   --  login user id
   iLoginiUserID   INTEGER,
   --  Device id collection
   iDevIDSet    MAPIFDevParaReqSeqOf
}
 */

public class AsnMapIfDevParaReq implements ASN1Type {
	
	/**
	 * login user id
	 */
	public BigInteger iLoginiUserID;
	
	/**
	 * Device id collection
	 */
	public AsnMapIfDevParaReqSeqOf iDevIDSet;
	/**
	 * The set is created here so decode can fill it; iLoginiUserID stays null until assigned or
	 * decoded.
	 */
	public AsnMapIfDevParaReq()
	{
		iDevIDSet = new AsnMapIfDevParaReqSeqOf();
	}

	/**
	 * The user ID is shared; the device set is rebuilt through its own copy constructor.
	 */
	public AsnMapIfDevParaReq(AsnMapIfDevParaReq arg)
	{
		iLoginiUserID = arg.iLoginiUserID;
		iDevIDSet = new AsnMapIfDevParaReqSeqOf(arg.iDevIDSet);
	}

	public void encode(ASN1Encoder enc) throws ASN1Exception
	{
		int seq_nr = enc.encodeSequence();
		enc.encodeInteger(iLoginiUserID);
		iDevIDSet.encode(enc);
		enc.endOf(seq_nr);
	}

	public void decode(ASN1Decoder dec) throws ASN1Exception
	{
		int seq_nr = dec.decodeSequence();
		iLoginiUserID = dec.decodeInteger();
		iDevIDSet.decode(dec);
		dec.endOf(seq_nr);
	}

	public void print(PrintStream os, int indent)
	{
		os.println("{ -- SEQUENCE --");
		for (int ii = 0; ii < indent + 2; ii++)
		{
			os.print(' ');
		}
		os.print("iLoginiUserID = ");
		os.print(iLoginiUserID.toString());
		os.println(',');
		for (int ii = 0; ii < indent + 2; ii++)
		{
			os.print(' ');
		}
		os.print("iDevIDSet = ");
		iDevIDSet.print(os, indent + 2);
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
