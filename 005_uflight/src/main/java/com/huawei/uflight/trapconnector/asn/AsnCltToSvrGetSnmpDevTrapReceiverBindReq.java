/*
 * Carries one user ID as a BigInteger and maps it to and from an ASN.1 SEQUENCE holding a single
 * INTEGER. print writes the value inside braces, indented two spaces deeper than the indent it is
 * given, and leaves the closing brace without a newline.
 */
package com.huawei.uflight.trapconnector.asn;

import java.io.PrintStream;
import java.math.BigInteger;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

public class AsnCltToSvrGetSnmpDevTrapReceiverBindReq implements ASN1Type
{
  /**
   * Null until assigned or decoded; print calls toString on it, so printing a fresh object throws
   * a NullPointerException.
   */
  public BigInteger iUserID;
  
  public AsnCltToSvrGetSnmpDevTrapReceiverBindReq() {}
  
  public void encode(ASN1Encoder enc) throws ASN1Exception {
    int seq_nr = enc.encodeSequence();
    enc.encodeInteger(iUserID);
    enc.endOf(seq_nr);
  }
  
  public void decode(ASN1Decoder dec) throws ASN1Exception {
    // The sequence number returned here is passed back to endOf once the field has been read.
    int seq_nr = dec.decodeSequence();
    iUserID = dec.decodeInteger();
    dec.endOf(seq_nr);
  }
  
  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) { os.print(' ');
    }
    os.print("iUserID = ");
    os.print(iUserID.toString());
    os.println();
    for (int ii = 0; ii < indent; ii++) { os.print(' ');
    }
    os.print('}');
  }
  

  public void print(PrintStream os) {
    print(os, 0);
  }
}
