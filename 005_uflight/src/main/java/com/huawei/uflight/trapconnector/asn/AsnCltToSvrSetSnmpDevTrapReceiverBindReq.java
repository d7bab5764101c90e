/*
 * Carries a user ID and a list of trap receiver bindings and maps them to and from one ASN.1
 * SEQUENCE, ID first, then the list. The list encodes, decodes and prints itself at the deeper
 * indent.
 */
package com.huawei.uflight.trapconnector.asn;

import java.io.PrintStream;
import java.math.BigInteger;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

public class AsnCltToSvrSetSnmpDevTrapReceiverBindReq implements ASN1Type
{
  /**
   * Converted to BigInteger for encoding; decode takes intValue, which keeps only the low 32 bits.
   */
  public int iUserID;
  /**
   * Created empty so decode has an object to fill and print works on a fresh request.
   */
  public AsnCltToSvrSnmpDevTrapReceiverBindLst lstItem = new AsnCltToSvrSnmpDevTrapReceiverBindLst();
  
  public AsnCltToSvrSetSnmpDevTrapReceiverBindReq() {}
  
  public void encode(ASN1Encoder enc) throws ASN1Exception {
    int seq_nr = enc.encodeSequence();
    enc.encodeInteger(BigInteger.valueOf(iUserID));
    lstItem.encode(enc);
    enc.endOf(seq_nr);
  }
  
  public void decode(ASN1Decoder dec) throws ASN1Exception {
    int seq_nr = dec.decodeSequence();
    iUserID = dec.decodeInteger().intValue();
    // The list is decoded after the ID, in the same order encode writes them.
    lstItem.decode(dec);
    dec.endOf(seq_nr);
  }
  
  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) { os.print(' ');
    }
    os.print("iUserID = ");
    os.print(iUserID);
    // A comma follows the ID because lstItem comes after it.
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
