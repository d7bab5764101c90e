/*
 * Wraps one AsnTrapServerConn together with an integer iQueueFullFlag as an ASN.1 SEQUENCE. The
 * nested connection is written and read as an inner sequence before the flag.
 */
package com.huawei.uflight.trapconnector.asn;

import java.io.PrintStream;
import java.math.BigInteger;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

public class AsnTrapServerConnState implements ASN1Type
{
  /**
   * Created up front so that decode can fill it in place. decode then overwrites all of its
   * fields.
   */
  public AsnTrapServerConn sConnID = new AsnTrapServerConn();
  public BigInteger iQueueFullFlag;
  
  public AsnTrapServerConnState() {}
  
  /**
   * The connection is copied through its own copy constructor, which duplicates its byte array, so
   * arg.sConnID.strRemoteProcIP must be non-null.
   */
  public AsnTrapServerConnState(AsnTrapServerConnState arg) {
    sConnID = new AsnTrapServerConn(arg.sConnID);
    iQueueFullFlag = arg.iQueueFullFlag;
  }
  
  public void encode(ASN1Encoder enc) throws ASN1Exception {
    int seq_nr = enc.encodeSequence();
    sConnID.encode(enc);
    enc.encodeInteger(iQueueFullFlag);
    enc.endOf(seq_nr);
  }
  
  public void decode(ASN1Decoder dec) throws ASN1Exception {
    int seq_nr = dec.decodeSequence();
    sConnID.decode(dec);
    iQueueFullFlag = dec.decodeInteger();
    dec.endOf(seq_nr);
  }
  
  /**
   * The nested connection prints at indent + 2, so its closing brace lines up under the start of
   * "sConnID".
   */
  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) { os.print(' ');
    }
    os.print("sConnID = ");
    sConnID.print(os, indent + 2);
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) { os.print(' ');
    }
    os.print("iQueueFullFlag = ");
    os.print(iQueueFullFlag.toString());
    os.println();
    for (int ii = 0; ii < indent; ii++) { os.print(' ');
    }
    os.print('}');
  }
  

  public void print(PrintStream os) {
    print(os, 0);
  }
}
