/*
 * Encodes, decodes and prints a pair of integers, lSnmpDevID and then lTrapReceiverID, as one
 * ASN.1 SEQUENCE. decode reads them in the order encode writes them, so the two methods must
 * change together.
 */
package com.huawei.uflight.trapconnector.asn;

import java.io.PrintStream;
import java.math.BigInteger;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

public class AsnSvrToCltSnmpDevTrapReceiverBind implements ASN1Type
{
  public BigInteger lSnmpDevID;
  public BigInteger lTrapReceiverID;
  
  public AsnSvrToCltSnmpDevTrapReceiverBind() {}
  
  /**
   * Both fields are shared with arg, which does no harm because BigInteger values are immutable.
   */
  public AsnSvrToCltSnmpDevTrapReceiverBind(AsnSvrToCltSnmpDevTrapReceiverBind arg)
  {
    lSnmpDevID = arg.lSnmpDevID;
    lTrapReceiverID = arg.lTrapReceiverID;
  }
  
  public void encode(ASN1Encoder enc) throws ASN1Exception {
    int seq_nr = enc.encodeSequence();
    enc.encodeInteger(lSnmpDevID);
    enc.encodeInteger(lTrapReceiverID);
    enc.endOf(seq_nr);
  }
  
  public void decode(ASN1Decoder dec) throws ASN1Exception {
    int seq_nr = dec.decodeSequence();
    lSnmpDevID = dec.decodeInteger();
    lTrapReceiverID = dec.decodeInteger();
    dec.endOf(seq_nr);
  }
  
  /**
   * With indent 0 and values 3 and 7, this prints "{ -- SEQUENCE --", "  lSnmpDevID = 3,", "
   * lTrapReceiverID = 7" and then "}" with no newline, so the caller ends the line.
   */
  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) { os.print(' ');
    }
    os.print("lSnmpDevID = ");
    os.print(lSnmpDevID.toString());
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) { os.print(' ');
    }
    os.print("lTrapReceiverID = ");
    os.print(lTrapReceiverID.toString());
    os.println();
    for (int ii = 0; ii < indent; ii++) { os.print(' ');
    }
    os.print('}');
  }
  

  public void print(PrintStream os) {
    print(os, 0);
  }
}
