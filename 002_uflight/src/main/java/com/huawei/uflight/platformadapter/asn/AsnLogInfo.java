/*
 * Carries one log record as public fields and converts it to and from an ASN.1 SEQUENCE with the
 * IBM ASN.1 encoder and decoder. encode and decode handle the fields in one fixed order, so the
 * two must change together. The last two INTEGERs are optional: a null field is left out on
 * encode, and decode reads each one only when the next element's tag matches. print and toString
 * render the same fields as indented text.
 */
package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;
import com.ibm.util.Hex;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;

/**
 * parameter structure
 * Sequence {
   -- transaction id
   oTID               INTEGER,
   -- user id
   userID               INTEGER,
   oTSID               INTEGER,
  --op cmd
  cmdID               INTEGER,
  operteObject             OCTET STRING,
  --log ipaddress
  ipAddr         INTEGER,
  --operation time
  operateTime         DateTimeType,
  -- ERROR ID
  errorcode          INTEGER,
  -- Description
  operDesc          OCTET STRING,
  result             INTEGER,
  nLogType               INTEGER,
  nLogClass              INTEGER optional,
  nLogGroupID            INTEGER optional, tagged implicitly
}
 */
public class AsnLogInfo implements ASN1Type {
	
	/**
	 * tID
	 */
	public BigInteger oTID;
	
	/**
	 * user id
	 */
	public BigInteger userID;			 
	
	public BigInteger oTSID;		

	/**
	 * operation command 
	 */
	public BigInteger cmdID;
	
	public byte[] operteObject;		

	public BigInteger ipAddr;	 
	
	/**
	 * Created here because decode fills this instance in place rather than assigning a new one.
	 */
	public DateTimeType operateTime = new DateTimeType(); 
	
	public BigInteger errorcode; 
	
	public byte[] operDesc; 
	
	public BigInteger result; 

	public BigInteger nLogType; 

	/**
	 * Null means absent: encode skips it and print omits its line.
	 */
	public BigInteger nLogClass = null; 

	public BigInteger nLogGroupID = null; 
	
	public AsnLogInfo(){}

	/**
	 * BigInteger fields are shared with arg, while both byte arrays are copied into new arrays, so
	 * arg's operteObject and operDesc must be non-null; operateTime goes through DateTimeType's
	 * own copy constructor.
	 */
	public AsnLogInfo(AsnLogInfo arg)
	{
		oTID = arg.oTID;
		userID = arg.userID;

		oTSID = arg.oTSID;

		cmdID = arg.cmdID;
		operteObject = new byte[arg.operteObject.length];
		System.arraycopy(arg.operteObject, 0, operteObject, 0, arg.operteObject.length);
		ipAddr = arg.ipAddr;
		operateTime = new DateTimeType(arg.operateTime);
		errorcode = arg.errorcode;
		operDesc = new byte[arg.operDesc.length];
		System.arraycopy(arg.operDesc, 0, operDesc, 0, arg.operDesc.length);
		result = arg.result;
		nLogType = arg.nLogType;
		if(arg.nLogClass != null)
		nLogClass = arg.nLogClass;
		if(arg.nLogGroupID != null)
		nLogGroupID = arg.nLogGroupID;
	}

	public void encode(ASN1Encoder enc) throws ASN1Exception
	{
		int seq_nr = enc.encodeSequence();
		enc.encodeInteger(oTID);
		enc.encodeInteger(userID);

		enc.encodeInteger(oTSID);

		enc.encodeInteger(cmdID);
		enc.encodeOctetString(operteObject);
		enc.encodeInteger(ipAddr);
		operateTime.encode(enc);
		enc.encodeInteger(errorcode);
		enc.encodeOctetString(operDesc);
		enc.encodeInteger(result);
		enc.encodeInteger(nLogType);
		if(nLogClass != null)
			enc.encodeInteger(nLogClass);
		if(nLogGroupID != null)
		{
			// Tagging the group ID with pair (2, 0), the pair decode tests for, lets a receiver
			// tell it apart from nLogClass when only one optional value is sent.
			enc.nextIsImplicit(ASN1Encoder.makeTag(2, 0));
			enc.encodeInteger(nLogGroupID);
		}
		enc.endOf(seq_nr);
	}
 
	/**
	 * Reads fields in the order encode writes them. An optional value that is absent leaves its
	 * field holding whatever it held before.
	 */
	public void decode(ASN1Decoder dec) throws ASN1Exception
	{
		int seq_nr = dec.decodeSequence();
		oTID = dec.decodeInteger();
		userID = dec.decodeInteger();

		oTSID = dec.decodeInteger();

		cmdID = dec.decodeInteger();
		operteObject = dec.decodeOctetString();
		ipAddr = dec.decodeInteger();
		operateTime.decode(dec);
		errorcode = dec.decodeInteger();
		operDesc = dec.decodeOctetString();
		result = dec.decodeInteger();
		nLogType = dec.decodeInteger();
		// nLogClass is read only when nextIsOptional, checked against tag pair (0, 2), returns
		// false.
		if(!dec.nextIsOptional(ASN1Decoder.makeTag(0, 2)))
			 nLogClass =	dec.decodeInteger();
		if(!dec.nextIsOptional(ASN1Decoder.makeTag(2, 0)))
		 {
			 // Set before decodeInteger so the integer is read under the implicit tag.
			 dec.nextIsImplicit(ASN1Decoder.makeTag(2, 0));
			 nLogGroupID =	dec.decodeInteger();
		 }
		dec.endOf(seq_nr);
	}

	/**
	 * Each field goes on its own line, indented by indent + 2 spaces and ending in a comma, with
	 * byte arrays shown in hex; the closing brace sits at indent spaces with no newline after it.
	 * Mandatory fields must be non-null, because toString is called on them. For indent 0, field
	 * lines start with two spaces and operateTime's nested lines use indent 2.
	 */
	public void print(PrintStream os, int indent)
	{
		os.println("{ -- SEQUENCE --");

		for (int ii = 0; ii < indent + 2; ii++)
		{
			os.print(' ');
		}
		os.print("oTID = ");
		os.print(oTID.toString());
		os.println(',');
		for (int ii = 0; ii < indent + 2; ii++)
		{
			os.print(' ');
		}
		os.print("userID = ");
		os.print(userID.toString());
		os.println(',');

		for (int ii = 0; ii < indent + 2; ii++)
		{
			os.print(' ');
		}
		os.print("oTSID = ");
		os.print(oTSID.toString());
		os.println(',');

		for (int ii = 0; ii < indent + 2; ii++)
		{
			os.print(' ');
		}
		os.print("cmdID = ");
		os.print(cmdID.toString());
		os.println(',');

		for (int ii = 0; ii < indent + 2; ii++)
		{
			os.print(' ');
		}
		os.print("operteObject = ");
		os.print(Hex.toString(operteObject));
		os.println(',');
		for (int ii = 0; ii < indent + 2; ii++)
		{
			os.print(' ');
		}
		os.print("ipAddr = ");
		os.print(ipAddr.toString());
		os.println(',');
		for (int ii = 0; ii < indent + 2; ii++)
		{
			os.print(' ');
		}
		os.print("operateTime = ");
		operateTime.print(os, indent + 2);
		os.println(',');
		for (int ii = 0; ii < indent + 2; ii++)
		{
			os.print(' ');
		}
		os.print("errorcode = ");
		os.print(errorcode.toString());
		os.println(',');
		for (int ii = 0; ii < indent + 2; ii++)
		{
			os.print(' ');
		}
		os.print("operDesc = ");
		os.print(Hex.toString(operDesc));
		os.println(',');
		for (int ii = 0; ii < indent + 2; ii++)
		{
			os.print(' ');
		}
		os.print("result = ");
		os.print(result.toString());
		os.println(',');
		for (int ii = 0; ii < indent + 2; ii++)
		{
			os.print(' ');
		}
		os.print("nLogType = ");
		os.print(nLogType.toString());
		os.println(',');
		if(nLogClass != null)
		{
			for (int ii = 0; ii < indent + 2; ii++)
			{
				os.print(' ');
			}
			os.print("nLogClass = ");
			os.print(nLogClass.toString());
			os.println(',');
		}
		if(nLogGroupID != null)
		{
			for (int ii = 0; ii < indent + 2; ii++)
			{
				os.print(' ');
			}
			os.print("nLogGroupID = ");
			os.print(nLogGroupID.toString());
			os.println();
		}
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
	/**
	 * Renders print(os, 0) into a memory buffer; closing the PrintStream flushes it before the
	 * bytes become a String in the platform default charset.
	 */
	public String toString()
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(baos);

		print(ps);

		ps.close();

		return baos.toString();
	}

}
