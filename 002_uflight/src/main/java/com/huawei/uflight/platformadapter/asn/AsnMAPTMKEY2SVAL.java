/*
 * Holds an ordered list of AsnTMKEY2SVAL elements and maps it to an ASN.1 SEQUENCE OF. encode
 * writes each element in list order, and decode appends elements until the decoder reports the
 * end. print writes the elements comma-separated between braces, and toString captures that text.
 */
package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

	/**
	 * Extends raw Vector, so any object can be added, but encode, print and the copy constructor
	 * cast each element to AsnTMKEY2SVAL.
	 */
	public class AsnMAPTMKEY2SVAL extends Vector implements ASN1Type
{
	public AsnMAPTMKEY2SVAL()
	{
	}

	/**
	 * Copies element references into this list, not the elements themselves.
	 */
	public AsnMAPTMKEY2SVAL(AsnMAPTMKEY2SVAL arg)
	{
		for (Enumeration e = arg.elements(); e.hasMoreElements();)
		{
		   addElement((AsnTMKEY2SVAL)e.nextElement());
		}
	}

	public void encode(ASN1Encoder enc) throws ASN1Exception
	{
		int seq_of_nr = enc.encodeSequenceOf();
		for (Enumeration e = elements(); e.hasMoreElements();)
		{
		   ((AsnTMKEY2SVAL)e.nextElement()).encode(enc);
		}
		enc.endOf(seq_of_nr);
	}

	/**
	 * Appends to the existing contents without clearing them first.
	 */
	public void decode(ASN1Decoder dec) throws ASN1Exception
	{
		int seq_of_nr = dec.decodeSequenceOf();
		while(!dec.endOf(seq_of_nr))
		{
			AsnTMKEY2SVAL tmp = new AsnTMKEY2SVAL();
			tmp.decode(dec);
			addElement(tmp);
		}
	}
	
	public void print(PrintStream os, int indent)
	{
		boolean nonePrinted = true;

		os.println("{ -- SEQUENCE OF --");
		for (Enumeration e = elements(); e.hasMoreElements();)
		{
			if(!nonePrinted)
			{
				os.println(',');
			}
			nonePrinted = false;
			for (int ii = 0; ii < indent + 2; ii++)
			{
				os.print(' ');
			}
			((AsnTMKEY2SVAL)e.nextElement()).print(os, indent + 2);
			if(!e.hasMoreElements()) os.println();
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

	public String toString()
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(baos);

		print(ps);

		ps.close();

		return baos.toString();
	}
}
