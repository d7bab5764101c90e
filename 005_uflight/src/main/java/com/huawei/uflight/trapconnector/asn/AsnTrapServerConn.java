/*
 * Maps a connection record of five integers and one octet string to and from an ASN.1 SEQUENCE,
 * and prints it as indented text. encode and decode walk the fields in the same fixed order, with
 * strRemoteProcIP fifth, so any field change must be made in both. The copy constructor duplicates
 * the byte array and shares the immutable BigInteger values.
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

public class AsnTrapServerConn implements ASN1Type
{
  public BigInteger iLocalProcID;
  public BigInteger iRemoteProcID;
  public BigInteger iTrapReceiverID;
  
  /**
   * Carried as an ASN.1 INTEGER in both encode and decode, like the other numeric fields.
   */
  public BigInteger bRegConnOK;
  /**
   * Raw bytes that are written as an OCTET STRING and printed in hex, not as text.
   */
  public byte[] strRemoteProcIP;
  public BigInteger iRemoteLstPort;
  
  public AsnTrapServerConn() {}
  
  public AsnTrapServerConn(AsnTrapServerConn arg) {
    iLocalProcID = arg.iLocalProcID;
    iRemoteProcID = arg.iRemoteProcID;
    iTrapReceiverID = arg.iTrapReceiverID;
    bRegConnOK = arg.bRegConnOK;
    // arg.strRemoteProcIP must be non-null. The new array keeps later byte changes in one copy out
    // of the other.
    strRemoteProcIP = new byte[arg.strRemoteProcIP.length];
    System.arraycopy(arg.strRemoteProcIP, 0, strRemoteProcIP, 0, arg.strRemoteProcIP.length);
    
    iRemoteLstPort = arg.iRemoteLstPort;
  }
  
  public void encode(ASN1Encoder enc) throws ASN1Exception {
    int seq_nr = enc.encodeSequence();
    enc.encodeInteger(iLocalProcID);
    enc.encodeInteger(iRemoteProcID);
    enc.encodeInteger(iTrapReceiverID);
    enc.encodeInteger(bRegConnOK);
    enc.encodeOctetString(strRemoteProcIP);
    enc.encodeInteger(iRemoteLstPort);
    enc.endOf(seq_nr);
  }
  
  public void decode(ASN1Decoder dec) throws ASN1Exception {
    int seq_nr = dec.decodeSequence();
    iLocalProcID = dec.decodeInteger();
    iRemoteProcID = dec.decodeInteger();
    iTrapReceiverID = dec.decodeInteger();
    bRegConnOK = dec.decodeInteger();
    strRemoteProcIP = dec.decodeOctetString();
    iRemoteLstPort = dec.decodeInteger();
    dec.endOf(seq_nr);
  }
  
  /**
   * Every field must be non-null before printing. The octet string goes through a HexOutputStream
   * over os. If that write throws IOException, a placeholder text is printed in its place and
   * output goes on with the remaining fields.
   */
  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) { os.print(' ');
    }
    os.print("iLocalProcID = ");
    os.print(iLocalProcID.toString());
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) { os.print(' ');
    }
    os.print("iRemoteProcID = ");
    os.print(iRemoteProcID.toString());
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) { os.print(' ');
    }
    os.print("iTrapReceiverID = ");
    os.print(iTrapReceiverID.toString());
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) { os.print(' ');
    }
    os.print("bRegConnOK = ");
    os.print(bRegConnOK.toString());
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) { os.print(' ');
    }
    os.print("strRemoteProcIP = ");
    try {
      new HexOutputStream(os).write(strRemoteProcIP);
    }
    catch (IOException ex) {
      os.print("( unprintable OCTET STRING value )");
    }
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) { os.print(' ');
    }
    os.print("iRemoteLstPort = ");
    os.print(iRemoteLstPort.toString());
    // The last field gets no comma. The closing brace is indented by the caller's indent, so a
    // nested record's brace lines up with its field name.
    os.println();
    for (int ii = 0; ii < indent; ii++) { os.print(' ');
    }
    os.print('}');
  }
  

  public void print(PrintStream os) {
    print(os, 0);
  }
}
