/*
 * Holds a success flag with an optional numeric code and optional reason bytes, and serves as the
 * result part of AsnAbortMissionRsp. encode writes the flag, then tagged elements for whichever
 * optionals are present; decode reads them in the same order, and print shows them. retCode -1 and
 * reason null mean absent.
 */
package com.huawei.uflight.progressbar.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;
import com.ibm.util.HexOutputStream;

import java.io.IOException;
import java.io.PrintStream;

public class AsnSingleReturn  implements ASN1Type {

	public boolean isSuccess;

	public int retCode;

	public byte[] reason;


	/**
	 * These markers make a default-built return encode as the flag alone.
	 */
	public AsnSingleReturn(){
		this.retCode = -1;
		this.reason = null;
	}


	public AsnSingleReturn(
		AsnSingleReturn arg){
			this.isSuccess = arg.isSuccess;
		this.retCode = arg.retCode;
		// optional field, may be absent
		if (arg.reason != null) {
			this.reason = new byte[arg.reason.length ];
			System.arraycopy(arg.reason, 0, this.reason, 0, arg.reason.length);
		}
	}

	public void encode(ASN1Encoder enc) throws ASN1Exception
	{
		int seq_nr = enc.encodeSequence();
		enc.encodeBoolean(this.isSuccess);
		// A genuine return code of -1 cannot be told apart from absent, so it is left out.
		if(this.retCode != -1)
		{
			enc.nextIsImplicit(ASN1Encoder.makeTag(2, 0));
			enc.encodeInteger(this.retCode);
		}
		if(this.reason != null)
		{
			enc.nextIsImplicit(ASN1Encoder.makeTag(2, 1));
			enc.encodeOctetString(this.reason);
		}
		enc.endOf(seq_nr);
	}
	public void decode(ASN1Decoder dec) throws ASN1Exception
	{
		int seq_nr = dec.decodeSequence();
		this.isSuccess = dec.decodeBoolean();
		// Skipped optionals keep their current values, so a fresh object yields -1 and null for
		// whatever the peer omitted.
		if(!dec.nextIsOptional(ASN1Decoder.makeTag(2, 0)))
		{
			dec.nextIsImplicit(ASN1Decoder.makeTag(2, 0));
			this.retCode = dec.decodeIntegerAsInt();
		}
		if(!dec.nextIsOptional(ASN1Decoder.makeTag(2, 1)))
		{
			dec.nextIsImplicit(ASN1Decoder.makeTag(2, 1));
			this.reason = dec.decodeOctetString();
		}
		dec.endOf(seq_nr);
	}
	
	public void print(PrintStream os, int indent)
	{
	// Inside AsnAbortMissionRsp this header follows "result = " on the same line, and the brace
	// then starts on the next line.
	os.println("-- asn file name: AsnSingleReturn --");
		os.println("{ -- SEQUENCE --");
		{
			for (int ii = 0 ; ii < indent+2 ; ++ii) os.print(' ');
			os.print("isSuccess = ");
			os.print(this.isSuccess);
			os.println(',');
		}
		if(this.retCode != -1)
		{
			for (int ii = 0 ; ii < indent+2 ; ++ii) os.print(' ');
			os.print("retCode = ");
			os.print(this.retCode);
		}
		os.println(',');
		if(this.reason != null)
		{
			for (int ii = 0 ; ii < indent+2 ; ++ii) os.print(' ');
			os.print("reason = ");
			try {
				(new HexOutputStream(os)).write(this.reason);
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
