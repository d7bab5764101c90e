/*
 * Holds an abort request of two integers and a flag, and converts it to and from an ASN.1 SEQUENCE
 * using the encoder or decoder passed in; print gives a readable dump. encode and decode walk the
 * fields in the same fixed order (userID, missionID, forceKill), so any change to the fields must
 * be made in both.
 */
package com.huawei.uflight.progressbar.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

import java.io.PrintStream;
import java.math.BigInteger;

public class AsnAbortMissionReq  implements ASN1Type {

	public BigInteger userID;

	public BigInteger missionID;

	public boolean forceKill;


	public AsnAbortMissionReq(){}


	/**
	 * Shares the BigInteger references, which is enough because BigInteger values are immutable.
	 */
	public AsnAbortMissionReq(
		AsnAbortMissionReq arg){
			this.userID = arg.userID;
			this.missionID = arg.missionID;
			this.forceKill = arg.forceKill;
	}

	public void encode(ASN1Encoder enc) throws ASN1Exception
	{
		int seq_nr = enc.encodeSequence();
		enc.encodeInteger(this.userID);
		enc.encodeInteger(this.missionID);
		enc.encodeBoolean(this.forceKill);
		enc.endOf(seq_nr);
	}
	public void decode(ASN1Decoder dec) throws ASN1Exception
	{
		int seq_nr = dec.decodeSequence();
		this.userID = dec.decodeInteger();
		this.missionID = dec.decodeInteger();
		this.forceKill = dec.decodeBoolean();
		dec.endOf(seq_nr);
	}
	
	/**
	 * Both BigInteger fields must be set, since toString is called on them. With indent 2, fields
	 * start at 4 spaces and the closing brace at 2.
	 */
	public void print(PrintStream os, int indent)
	{
		os.println("{ -- SEQUENCE --");
		{
			for (int ii = 0 ; ii < indent+2 ; ++ii) os.print(' ');
			os.print("userID = ");
			os.print(this.userID.toString());
			os.println(',');
		}
		{
			for (int ii = 0 ; ii < indent+2 ; ++ii) os.print(' ');
			os.print("missionID = ");
			os.print(this.missionID.toString());
			os.println(',');
		}
		{
			for (int ii = 0 ; ii < indent+2 ; ++ii) os.print(' ');
			os.print("forceKill = ");
			os.print(this.forceKill);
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
