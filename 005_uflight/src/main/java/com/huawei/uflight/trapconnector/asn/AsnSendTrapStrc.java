/*
 * Maps a record of one octet string and three integers to and from an ASN.1 SEQUENCE, and prints
 * it as indented text. encode writes the four fields in declaration order inside one sequence, and
 * decode reads them back in that same order, so any change must be made to both methods together.
 */
package com.huawei.uflight.trapconnector.asn;

import java.io.IOException;
import java.io.PrintStream;
import java.math.BigInteger;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;
import com.ibm.util.HexOutputStream;

public class AsnSendTrapStrc implements ASN1Type
{
  public byte[] strTrapPdu;
  public BigInteger ulDevID;
  public BigInteger ucType;
  public BigInteger ulRecvModuleID;
  
  public AsnSendTrapStrc() {}
  
  /**
   * The BigInteger values are shared with arg, which does no harm because BigInteger is immutable.
   */
  public AsnSendTrapStrc(AsnSendTrapStrc arg)
  {
    // arg.strTrapPdu must be non-null here. A fresh array is made so that later writes to either
    // object's bytes do not reach the other.
    strTrapPdu = new byte[arg.strTrapPdu.length];
    System.arraycopy(arg.strTrapPdu, 0, strTrapPdu, 0, arg.strTrapPdu.length);
    
    ulDevID = arg.ulDevID;
    ucType = arg.ucType;
    ulRecvModuleID = arg.ulRecvModuleID;
  }
  
  public void encode(ASN1Encoder enc) throws ASN1Exception {
    int seq_nr = enc.encodeSequence();
    enc.encodeOctetString(strTrapPdu);
    enc.encodeInteger(ulDevID);
    enc.encodeInteger(ucType);
    enc.encodeInteger(ulRecvModuleID);
    enc.endOf(seq_nr);
  }
  
  public void decode(ASN1Decoder dec) throws ASN1Exception {
    int seq_nr = dec.decodeSequence();
    strTrapPdu = dec.decodeOctetString();
    ulDevID = dec.decodeInteger();
    ucType = dec.decodeInteger();
    ulRecvModuleID = dec.decodeInteger();
    dec.endOf(seq_nr);
  }
  
  /**
   * Every field must be set first, since each BigInteger is printed with toString. With indent 0
   * this prints "{ -- SEQUENCE --", then each field on its own line indented two spaces with a
   * comma after every field but the last, then "}" with no newline after it.
   */
  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) { os.print(' ');
    }
    os.print("strTrapPdu = ");
    try {
      new HexOutputStream(os).write(strTrapPdu);
    }
    catch (IOException ex) {
      os.print("( unprintable OCTET STRING value )");
    }
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) { os.print(' ');
    }
    os.print("ulDevID = ");
    os.print(ulDevID.toString());
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) { os.print(' ');
    }
    os.print("ucType = ");
    os.print(ucType.toString());
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) { os.print(' ');
    }
    os.print("ulRecvModuleID = ");
    os.print(ulRecvModuleID.toString());
    os.println();
    for (int ii = 0; ii < indent; ii++) { os.print(' ');
    }
    os.print('}');
  }
  

  public void print(PrintStream os) {
    print(os, 0);
  }
}
