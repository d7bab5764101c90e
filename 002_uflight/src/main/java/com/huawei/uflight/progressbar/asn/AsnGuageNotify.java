/*
 * Holds a progress-gauge notice for one mission: ids and a percent as plain ints, and names and
 * details as raw bytes. encode writes an ASN.1 SEQUENCE of four fixed elements followed by up to
 * two tagged optional elements, and decode reads them back in the same order. print dumps the byte
 * fields in hex. ulItemID uses -1 and strDetail uses null to mean absent, and encode, decode and
 * print all test those same markers.
 */
package com.huawei.uflight.progressbar.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;
import com.ibm.util.HexOutputStream;

import java.io.IOException;
import java.io.PrintStream;

public class AsnGuageNotify  implements ASN1Type {

	public int missionID;

	public byte[] taskName;

	public int ulPercent;

	public byte[] operType;

	public int ulItemID;

	public byte[] strDetail;


	/**
	 * Sets the absent markers that encode and print test, so a default-built object sends no
	 * optional elements.
	 */
	public AsnGuageNotify(){
		this.ulItemID = -1;
		this.strDetail = null;
	}


	/**
	 * taskName and operType must be non-null. Each byte array is copied into a new array, so edits
	 * to one notice do not change the other.
	 */
	public AsnGuageNotify(
		AsnGuageNotify arg){
		this.missionID = arg.missionID;
		this.taskName = new byte[arg.taskName.length ];
		System.arraycopy(arg.taskName, 0, this.taskName, 0, arg.taskName.length);
		this.ulPercent = arg.ulPercent;
		this.operType = new byte[arg.operType.length ];
		System.arraycopy(arg.operType, 0, this.operType, 0, arg.operType.length);
		this.ulItemID = arg.ulItemID;
		// optional field, may be absent
		if (arg.strDetail != null) {
			this.strDetail = new byte[arg.strDetail.length ];
			System.arraycopy(arg.strDetail, 0, this.strDetail, 0, arg.strDetail.length);
		}
	}

	public void encode(ASN1Encoder enc) throws ASN1Exception
	{
		int seq_nr = enc.encodeSequence();
		enc.encodeInteger(this.missionID);
		enc.encodeOctetString(this.taskName);
		enc.encodeInteger(this.ulPercent);
		enc.encodeOctetString(this.operType);
		// A real item id of -1 cannot be sent: it is taken as absent and omitted.
		if(this.ulItemID != -1)
		{
			// nextIsImplicit is called just before the element it tags, and decode checks for the
			// same tag (2, 1), so the two must change together.
			enc.nextIsImplicit(ASN1Encoder.makeTag(2, 1));
			enc.encodeInteger(this.ulItemID);
		}
		if(this.strDetail != null)
		{
			enc.nextIsImplicit(ASN1Encoder.makeTag(2, 2));
			enc.encodeOctetString(this.strDetail);
		}
		enc.endOf(seq_nr);
	}
	public void decode(ASN1Decoder dec) throws ASN1Exception
	{
		int seq_nr = dec.decodeSequence();
		// decodeIntegerAsInt returns an int, matching the int fields here, unlike the BigInteger
		// fields of the sibling messages.
		this.missionID = dec.decodeIntegerAsInt();
		this.taskName = dec.decodeOctetString();
		this.ulPercent = dec.decodeIntegerAsInt();
		this.operType = dec.decodeOctetString();
		// When an optional element is not read, the field keeps whatever it held before. Decode
		// into a freshly built object to get -1 and null for missing parts.
		if(!dec.nextIsOptional(ASN1Decoder.makeTag(2, 1)))
		{
			dec.nextIsImplicit(ASN1Decoder.makeTag(2, 1));
			this.ulItemID = dec.decodeIntegerAsInt();
		}
		if(!dec.nextIsOptional(ASN1Decoder.makeTag(2, 2)))
		{
			dec.nextIsImplicit(ASN1Decoder.makeTag(2, 2));
			this.strDetail = dec.decodeOctetString();
		}
		dec.endOf(seq_nr);
	}
	
	public void print(PrintStream os, int indent)
	{
	// This header line is printed before the brace and is not indented.
	os.println("-- asn file name: AsnGuageNotify --");
		os.println("{ -- SEQUENCE --");
		{
			for (int ii = 0 ; ii < indent+2 ; ++ii) os.print(' ');
			os.print("missionID = ");
			os.print(this.missionID);
			os.println(',');
		}
		{
			for (int ii = 0 ; ii < indent+2 ; ++ii) os.print(' ');
			os.print("taskName = ");
			try {
				(new HexOutputStream(os)).write(this.taskName);
			} catch (IOException ex) {
				os.print("( unprintable OCTET STRING value )");
			}
			os.println(',');
		}
		{
			for (int ii = 0 ; ii < indent+2 ; ++ii) os.print(' ');
			os.print("ulPercent = ");
			os.print(this.ulPercent);
			os.println(',');
		}
		{
			for (int ii = 0 ; ii < indent+2 ; ++ii) os.print(' ');
			os.print("operType = ");
			try {
				(new HexOutputStream(os)).write(this.operType);
			} catch (IOException ex) {
				os.print("( unprintable OCTET STRING value )");
			}
			os.println(',');
		}
		// When ulItemID is absent, only the trailing comma of this entry is printed on its line.
		if(this.ulItemID != -1)
		{
			for (int ii = 0 ; ii < indent+2 ; ++ii) os.print(' ');
			os.print("ulItemID = ");
			os.print(this.ulItemID);
		}
		os.println(',');
		if(this.strDetail != null)
		{
			for (int ii = 0 ; ii < indent+2 ; ++ii) os.print(' ');
			os.print("strDetail = ");
			try {
				(new HexOutputStream(os)).write(this.strDetail);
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
