/*
 * Holds a mission's overall progress: two numbers, a list of per-sub-task reports held in an
 * AsnParallelTaskProgressReportList, and optional name and detail bytes. encode writes an ASN.1
 * SEQUENCE, hands the list to its own encode, and adds each optional element only when its array
 * is non-null. decode mirrors that order and fills the list object in place.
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

public class AsnProgressReport  implements ASN1Type {

	public BigInteger missionID;

	public BigInteger totalProgress;

	public AsnParallelTaskProgressReportList subTasksProgress;

	public byte[] taskName;

	public byte[] detailInfo;


	/**
	 * The list is created here because decode fills the existing list rather than replacing it.
	 * Null arrays mark the optional elements as absent.
	 */
	public AsnProgressReport(){
		this.subTasksProgress = new AsnParallelTaskProgressReportList();
		this.taskName = null;
		this.detailInfo = null;
	}


	/**
	 * The list is copied through its own copy constructor. The optional arrays are copied only
	 * when present, so an absent field stays null in the copy.
	 */
	public AsnProgressReport(
		AsnProgressReport arg){
			this.missionID = arg.missionID;
		this.totalProgress = arg.totalProgress;
		this.subTasksProgress = new AsnParallelTaskProgressReportList (arg.subTasksProgress);
		// optional fields, may be absent
		if (arg.taskName != null) {
			this.taskName = new byte[arg.taskName.length ];
			System.arraycopy(arg.taskName, 0, this.taskName, 0, arg.taskName.length);
		}
		if (arg.detailInfo != null) {
			this.detailInfo = new byte[arg.detailInfo.length ];
			System.arraycopy(arg.detailInfo, 0, this.detailInfo, 0, arg.detailInfo.length);
		}
	}

	public void encode(ASN1Encoder enc) throws ASN1Exception
	{
		int seq_nr = enc.encodeSequence();
		enc.encodeInteger(this.missionID);
		enc.encodeInteger(this.totalProgress);
		this.subTasksProgress.encode(enc);
		// An empty but non-null array is still sent, as a zero-length element; only null omits it.
		if(this.taskName != null)
		{
			enc.nextIsImplicit(ASN1Encoder.makeTag(2, 1));
			enc.encodeOctetString(this.taskName);
		}
		if(this.detailInfo != null)
		{
			enc.nextIsImplicit(ASN1Encoder.makeTag(2, 2));
			enc.encodeOctetString(this.detailInfo);
		}
		enc.endOf(seq_nr);
	}
	public void decode(ASN1Decoder dec) throws ASN1Exception
	{
		int seq_nr = dec.decodeSequence();
		this.missionID = dec.decodeInteger();
		this.totalProgress = dec.decodeInteger();
		this.subTasksProgress.decode(dec);
		// If the tagged element is not present, taskName keeps its previous value, so reusing an
		// object across decodes can carry old optional bytes into a new report.
		if(!dec.nextIsOptional(ASN1Decoder.makeTag(2, 1)))
		{
			dec.nextIsImplicit(ASN1Decoder.makeTag(2, 1));
			this.taskName = dec.decodeOctetString();
		}
		if(!dec.nextIsOptional(ASN1Decoder.makeTag(2, 2)))
		{
			dec.nextIsImplicit(ASN1Decoder.makeTag(2, 2));
			this.detailInfo = dec.decodeOctetString();
		}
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
			os.print("totalProgress = ");
			os.print(this.totalProgress.toString());
			os.println(',');
		}
		{
			for (int ii = 0 ; ii < indent+2 ; ++ii) os.print(' ');
			os.print("subTasksProgress = ");
			// The list prints itself with indent+2, so its entries nest one level below this
			// report.
			this.subTasksProgress.print(os, indent+2);
			os.println(',');
		}
		if(this.taskName != null)
		{
			for (int ii = 0 ; ii < indent+2 ; ++ii) os.print(' ');
			os.print("taskName = ");
			try {
				(new HexOutputStream(os)).write(this.taskName);
			} catch (IOException ex) {
				os.print("( unprintable OCTET STRING value )");
			}
		}
		os.println(',');
		if(this.detailInfo != null)
		{
			for (int ii = 0 ; ii < indent+2 ; ++ii) os.print(' ');
			os.print("detailInfo = ");
			try {
				(new HexOutputStream(os)).write(this.detailInfo);
			} catch (IOException ex) {
				os.print("( unprintable OCTET STRING value )");
			}
		}
		os.println();
		for (int ii = 0 ; ii < indent ; ++ii) os.print(' ');
		os.print('}');
	}
	public void print(PrintStream os)
	{
		this.print(os, 0);
	}

}
