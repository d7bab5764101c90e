/*
 * Carries the reply to an abort: a mission number plus a nested AsnSingleReturn, encoded as one
 * ASN.1 SEQUENCE whose second element the nested object writes and reads itself.
 */
package com.huawei.uflight.progressbar.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

import java.io.PrintStream;
import java.math.BigInteger;

public class AsnAbortMissionRsp  implements ASN1Type {

	public BigInteger missionID;

	public AsnSingleReturn result;


	/**
	 * result is created here because decode fills the existing object in place rather than
	 * replacing it.
	 */
	public AsnAbortMissionRsp(){
		result = new AsnSingleReturn();
	}


	/**
	 * Copies result deeply, so the two responses do not share its reason bytes.
	 */
	public AsnAbortMissionRsp(
		AsnAbortMissionRsp arg){
		this.missionID = arg.missionID;
		this.result = new AsnSingleReturn (arg.result);
	}

	public void encode(ASN1Encoder enc) throws ASN1Exception
	{
		int seq_nr = enc.encodeSequence();
		enc.encodeInteger(this.missionID);
		this.result.encode(enc);
		enc.endOf(seq_nr);
	}
	public void decode(ASN1Decoder dec) throws ASN1Exception
	{
		int seq_nr = dec.decodeSequence();
		this.missionID = dec.decodeInteger();
		this.result.decode(dec);
		dec.endOf(seq_nr);
	}
	
	public void print(PrintStream os, int indent)
	{
		os.println("{ -- SEQUENCE --");
		{
			for (int ii = 0 ; ii < indent+2 ; ++ii) os.print(' ');
			os.print("missionID = ");
			os.print(this.missionID.toString());
			os.println(',');
		}
		{
			for (int ii = 0 ; ii < indent+2 ; ++ii) os.print(' ');
			os.print("result = ");
			// The nested dump gets indent+2, so its fields sit two spaces deeper. AsnSingleReturn
			// also prints its own header line first.
			this.result.print(os, indent+2);
			os.println();
		}
		for (int ii = 0 ; ii < indent ; ++ii) os.print(' ');
		os.print('}');
	}
	public void print(PrintStream os)
	{
		this.print(os, 0);
	}

}
