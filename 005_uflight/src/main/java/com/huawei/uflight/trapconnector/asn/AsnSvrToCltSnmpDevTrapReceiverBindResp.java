/*
 * Pairs an AsniFMSError with a list of device-to-receiver bindings as one ASN.1 SEQUENCE. encode,
 * decode and print are passed on to those two members, always in the order errorCode then lstItem.
 */
package com.huawei.uflight.trapconnector.asn;

import java.io.PrintStream;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

public class AsnSvrToCltSnmpDevTrapReceiverBindResp implements ASN1Type
{
  /**
   * Both members start as new objects so that decode can fill them in place without null checks.
   */
  public AsniFMSError errorCode = new AsniFMSError();
  public AsnSvrToCltSnmpDevTrapReceiverBindLst lstItem = new AsnSvrToCltSnmpDevTrapReceiverBindLst();
  
  public AsnSvrToCltSnmpDevTrapReceiverBindResp() {}
  
  /**
   * Both members are rebuilt through their own copy constructors. The list copy still shares its
   * element objects with arg.
   */
  public AsnSvrToCltSnmpDevTrapReceiverBindResp(AsnSvrToCltSnmpDevTrapReceiverBindResp arg)
  {
    errorCode = new AsniFMSError(arg.errorCode);
    lstItem = new AsnSvrToCltSnmpDevTrapReceiverBindLst(arg.lstItem);
  }
  
  public void encode(ASN1Encoder enc) throws ASN1Exception {
    int seq_nr = enc.encodeSequence();
    errorCode.encode(enc);
    lstItem.encode(enc);
    enc.endOf(seq_nr);
  }
  
  /**
   * lstItem adds what it reads to its existing entries, so decoding twice into one object piles up
   * entries.
   */
  public void decode(ASN1Decoder dec) throws ASN1Exception {
    int seq_nr = dec.decodeSequence();
    errorCode.decode(dec);
    lstItem.decode(dec);
    dec.endOf(seq_nr);
  }
  
  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) { os.print(' ');
    }
    os.print("errorCode = ");
    errorCode.print(os, indent + 2);
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) { os.print(' ');
    }
    os.print("lstItem = ");
    lstItem.print(os, indent + 2);
    os.println();
    for (int ii = 0; ii < indent; ii++) { os.print(' ');
    }
    os.print('}');
  }
  

  public void print(PrintStream os) {
    print(os, 0);
  }
}
