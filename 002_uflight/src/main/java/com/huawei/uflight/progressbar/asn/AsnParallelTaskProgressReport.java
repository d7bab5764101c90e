/*
 * Holds one parallel sub-task's progress within a mission: eight mandatory fields of BigInteger
 * numbers and byte strings, with no optional elements. encode writes them as one ASN.1 SEQUENCE in
 * declaration order, decode reads them back in that exact order, and print lists them with the
 * byte fields in hex. Every number must be set before print, because print calls toString on each
 * one.
 */
package com.huawei.uflight.progressbar.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;
import com.ibm.util.HexOutputStream;

import java.io.IOException;
import java.io.PrintStream;
import java.math.BigInteger;

public class AsnParallelTaskProgressReport  implements ASN1Type {

	public BigInteger missionID;

	public BigInteger parallelTaskID;

	public BigInteger subTaskID;

	public byte[] parallelTaskName;

	public BigInteger percent;

	public BigInteger remainTime;

	public byte[] strDetail;

	public BigInteger errorCode;


	/**
	 * Leaves every field null, so the caller or decode must fill all eight before the object is
	 * encoded or printed.
	 */
	public AsnParallelTaskProgressReport(){}


	/**
	 * Numbers are shared, since BigInteger is immutable, while both byte arrays are copied into
	 * new arrays. arg's parallelTaskName and strDetail must be non-null.
	 */
	public AsnParallelTaskProgressReport(
		AsnParallelTaskProgressReport arg){
			this.missionID = arg.missionID;
		this.parallelTaskID = arg.parallelTaskID;
		this.subTaskID = arg.subTaskID;
		this.parallelTaskName = new byte[arg.parallelTaskName.length ];
		System.arraycopy(arg.parallelTaskName, 0, this.parallelTaskName, 0, arg.parallelTaskName.length);
		this.percent = arg.percent;
		this.remainTime = arg.remainTime;
		this.strDetail = new byte[arg.strDetail.length ];
		System.arraycopy(arg.strDetail, 0, this.strDetail, 0, arg.strDetail.length);
		this.errorCode = arg.errorCode;
	}

	public void encode(ASN1Encoder enc) throws ASN1Exception
	{
		// Field order here is the wire order. Swapping two lines changes the message, and decode
		// must then be changed to match.
		int seq_nr = enc.encodeSequence();
		enc.encodeInteger(this.missionID);
		enc.encodeInteger(this.parallelTaskID);
		enc.encodeInteger(this.subTaskID);
		enc.encodeOctetString(this.parallelTaskName);
		enc.encodeInteger(this.percent);
		enc.encodeInteger(this.remainTime);
		enc.encodeOctetString(this.strDetail);
		enc.encodeInteger(this.errorCode);
		enc.endOf(seq_nr);
	}
	/**
	 * Reads each element in encode's order and assigns fresh values to all eight fields, so
	 * nothing from an earlier decode into the same object survives.
	 */
	public void decode(ASN1Decoder dec) throws ASN1Exception
	{
		int seq_nr = dec.decodeSequence();
		this.missionID = dec.decodeInteger();
		this.parallelTaskID = dec.decodeInteger();
		this.subTaskID = dec.decodeInteger();
		this.parallelTaskName = dec.decodeOctetString();
		this.percent = dec.decodeInteger();
		this.remainTime = dec.decodeInteger();
		this.strDetail = dec.decodeOctetString();
		this.errorCode = dec.decodeInteger();
		dec.endOf(seq_nr);
	}
	
	public void print(PrintStream os, int indent)
	{
		// With indent 2, each field line starts with 4 spaces and the last field line ends without
		// a comma. The closing brace sits at 2 spaces with no newline after it, so a caller
		// embedding this dump adds its own separator.
		os.println("{ -- SEQUENCE --");
		{
			for (int ii = 0 ; ii < indent+2 ; ++ii) os.print(' ');
			os.print("missionID = ");
			os.print(this.missionID.toString());
			os.println(',');
		}
		{
			for (int ii = 0 ; ii < indent+2 ; ++ii) os.print(' ');
			os.print("parallelTaskID = ");
			os.print(this.parallelTaskID.toString());
			os.println(',');
		}
		{
			for (int ii = 0 ; ii < indent+2 ; ++ii) os.print(' ');
			os.print("subTaskID = ");
			os.print(this.subTaskID.toString());
			os.println(',');
		}
		{
			for (int ii = 0 ; ii < indent+2 ; ++ii) os.print(' ');
			os.print("parallelTaskName = ");
			try {
				(new HexOutputStream(os)).write(this.parallelTaskName);
			} catch (IOException ex) {
				os.print("( unprintable OCTET STRING value )");
			}
			os.println(',');
		}
		{
			for (int ii = 0 ; ii < indent+2 ; ++ii) os.print(' ');
			os.print("percent = ");
			os.print(this.percent.toString());
			os.println(',');
		}
		{
			for (int ii = 0 ; ii < indent+2 ; ++ii) os.print(' ');
			os.print("remainTime = ");
			os.print(this.remainTime.toString());
			os.println(',');
		}
		{
			for (int ii = 0 ; ii < indent+2 ; ++ii) os.print(' ');
			os.print("strDetail = ");
			try {
				(new HexOutputStream(os)).write(this.strDetail);
			} catch (IOException ex) {
				os.print("( unprintable OCTET STRING value )");
			}
			os.println(',');
		}
		{
			for (int ii = 0 ; ii < indent+2 ; ++ii) os.print(' ');
			os.print("errorCode = ");
			os.print(this.errorCode.toString());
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
