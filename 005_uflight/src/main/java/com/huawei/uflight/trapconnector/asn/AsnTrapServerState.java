/*
 * Combines an AsnTrapServerStruct, an integer lState and a list of connection states into one
 * ASN.1 SEQUENCE. encode and decode visit them in the order sTrapServer, lState,
 * lstTrapServerConnState. Each nested member writes or reads its own inner encoding, and print
 * indents each nested value two spaces deeper.
 */
package com.huawei.uflight.trapconnector.asn;

import java.io.PrintStream;
import java.math.BigInteger;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

public class AsnTrapServerState implements ASN1Type
{
  /**
   * Both nested members start non-null so that decode can fill them in place.
   */
  public AsnTrapServerStruct sTrapServer = new AsnTrapServerStruct();
  public BigInteger lState;
  public AsnTrapServerStateSeqOf lstTrapServerConnState = new AsnTrapServerStateSeqOf();
  
  public AsnTrapServerState() {}
  
  /**
   * The struct and the list are rebuilt through their own copy constructors. The new list still
   * shares its AsnTrapServerConnState elements with arg.
   */
  public AsnTrapServerState(AsnTrapServerState arg) {
    sTrapServer = new AsnTrapServerStruct(arg.sTrapServer);
    lState = arg.lState;
    lstTrapServerConnState = new AsnTrapServerStateSeqOf(arg.lstTrapServerConnState);
  }
  
  public void encode(ASN1Encoder enc) throws ASN1Exception {
    int seq_nr = enc.encodeSequence();
    sTrapServer.encode(enc);
    enc.encodeInteger(lState);
    lstTrapServerConnState.encode(enc);
    enc.endOf(seq_nr);
  }
  
  /**
   * The nested list adds what it reads to its existing entries, so decode into a fresh object to
   * avoid keeping entries from an earlier decode.
   */
  public void decode(ASN1Decoder dec) throws ASN1Exception {
    int seq_nr = dec.decodeSequence();
    sTrapServer.decode(dec);
    lState = dec.decodeInteger();
    lstTrapServerConnState.decode(dec);
    dec.endOf(seq_nr);
  }
  
  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) { os.print(' ');
    }
    os.print("sTrapServer = ");
    sTrapServer.print(os, indent + 2);
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) { os.print(' ');
    }
    os.print("lState = ");
    os.print(lState.toString());
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) { os.print(' ');
    }
    os.print("lstTrapServerConnState = ");
    lstTrapServerConnState.print(os, indent + 2);
    os.println();
    for (int ii = 0; ii < indent; ii++) { os.print(' ');
    }
    os.print('}');
  }
  

  public void print(PrintStream os) {
    print(os, 0);
  }
}
