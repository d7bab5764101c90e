/*
 * Holds one ASN.1 SEQUENCE with nine mandatory members and one optional member, lListenPort. The
 * mandatory members are five integers held as BigInteger and four octet strings held as byte
 * arrays. encode and decode walk the members in one fixed order, so the encoded layout depends on
 * that order and both methods must change together. print writes the same members as an indented
 * text block that another print method can nest inside its own output.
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

public class AsnTrapServerStruct implements ASN1Type {
  public BigInteger lAlmAgentID;
  public byte[] strAlmAgentName;
  public BigInteger lServerID;
  public byte[] strServerName;
  public byte[] strServerIP;
  public BigInteger lServerUdpPort;
  public byte[] strServerNotes;
  public BigInteger lDefaultFlag;
  public BigInteger lRunFlag;
  /**
   * Optional member: null means absent, and encode then leaves it out. A freshly constructed
   * object starts with it absent.
   */
  public BigInteger lListenPort = null;
  
  public AsnTrapServerStruct() { }

  /**
   * The BigInteger references are shared, which is harmless because BigInteger is immutable. Each
   * byte array is copied into a new array, so later writes to arg's arrays don't reach this copy.
   * All four of arg's arrays must be non-null, because their lengths are read.
   */
  public AsnTrapServerStruct(AsnTrapServerStruct arg) {
    lAlmAgentID = arg.lAlmAgentID;
    strAlmAgentName = new byte[arg.strAlmAgentName.length];
    System.arraycopy(arg.strAlmAgentName, 0, strAlmAgentName, 0,
      arg.strAlmAgentName.length);
    lServerID = arg.lServerID;
    strServerName = new byte[arg.strServerName.length];
    System.arraycopy(arg.strServerName, 0, strServerName, 0,
      arg.strServerName.length);
    strServerIP = new byte[arg.strServerIP.length];
    System.arraycopy(arg.strServerIP, 0, strServerIP, 0, arg.strServerIP.length);
    lServerUdpPort = arg.lServerUdpPort;
    strServerNotes = new byte[arg.strServerNotes.length];
    System.arraycopy(arg.strServerNotes, 0, strServerNotes, 0,
      arg.strServerNotes.length);
    lDefaultFlag = arg.lDefaultFlag;
    lRunFlag = arg.lRunFlag;
    lListenPort = arg.lListenPort;
  }

  public void encode(ASN1Encoder enc)
    throws ASN1Exception
  {
    // encodeSequence opens the SEQUENCE and returns a handle that endOf closes later. Every member
    // encoded between those two calls becomes part of this SEQUENCE.
    int seq_nr = enc.encodeSequence();
    enc.encodeInteger(lAlmAgentID);
    enc.encodeOctetString(strAlmAgentName);
    enc.encodeInteger(lServerID);
    enc.encodeOctetString(strServerName);
    enc.encodeOctetString(strServerIP);
    enc.encodeInteger(lServerUdpPort);
    enc.encodeOctetString(strServerNotes);
    enc.encodeInteger(lDefaultFlag);
    enc.encodeInteger(lRunFlag);
    // lListenPort is written only when set, and it carries the implicit tag (2,0). Decode looks
    // for that same tag to detect it.
    if (lListenPort != null) {
      enc.nextIsImplicit(ASN1Encoder.makeTag(2, 0));
      enc.encodeInteger(lListenPort);
    }
    enc.endOf(seq_nr);
  }
  
  public void decode(ASN1Decoder dec)
    throws ASN1Exception
  {
    // Members are read in exactly the order encode writes them, so any reordering must be made in
    // both methods.
    int seq_nr = dec.decodeSequence();
    lAlmAgentID = dec.decodeInteger();
    strAlmAgentName = dec.decodeOctetString();
    lServerID = dec.decodeInteger();
    strServerName = dec.decodeOctetString();
    strServerIP = dec.decodeOctetString();
    lServerUdpPort = dec.decodeInteger();
    strServerNotes = dec.decodeOctetString();
    lDefaultFlag = dec.decodeInteger();
    lRunFlag = dec.decodeInteger();
    // lListenPort is decoded only when nextIsOptional returns false for tag (2,0). Otherwise the
    // field is left untouched, so an object reused for decoding keeps any earlier lListenPort.
    if (!dec.nextIsOptional(ASN1Decoder.makeTag(2, 0))) {
      dec.nextIsImplicit(ASN1Decoder.makeTag(2, 0));
      lListenPort = dec.decodeInteger();
    }
    dec.endOf(seq_nr);
  }

  /**
   * Each member goes on its own line, indented by indent + 2 spaces. The closing brace is indented
   * by indent and has no trailing newline, so a caller can nest the block. Each mandatory
   * BigInteger field must be non-null, because toString is called on it.
   */
  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) os.print(' ');
    os.print("lAlmAgentID = ");
    os.print(lAlmAgentID.toString());
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) os.print(' ');
    os.print("strAlmAgentName = ");
    // Octet strings are written through HexOutputStream. If it throws IOException, a placeholder
    // text is printed instead and printing continues with the next member.
    try {
      new HexOutputStream(os).write(strAlmAgentName);
    } catch (IOException ex) {
      os.print("( unprintable OCTET STRING value )");
    }
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) os.print(' ');
    os.print("lServerID = ");
    os.print(lServerID.toString());
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) os.print(' ');
    os.print("strServerName = ");
    try {
      new HexOutputStream(os).write(strServerName);
    } catch (IOException ex) {
      os.print("( unprintable OCTET STRING value )");
    }
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) os.print(' ');
    os.print("strServerIP = ");
    try {
      new HexOutputStream(os).write(strServerIP);
    } catch (IOException ex) {
      os.print("( unprintable OCTET STRING value )");
    }
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) os.print(' ');
    os.print("lServerUdpPort = ");
    os.print(lServerUdpPort.toString());
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) os.print(' ');
    os.print("strServerNotes = ");
    try {
      new HexOutputStream(os).write(strServerNotes);
    } catch (IOException ex) {
      os.print("( unprintable OCTET STRING value )");
    }
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) os.print(' ');
    os.print("lDefaultFlag = ");
    os.print(lDefaultFlag.toString());
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) os.print(' ');
    os.print("lRunFlag = ");
    os.print(lRunFlag.toString());
    // The comma after lRunFlag is printed whether or not lListenPort follows.
    os.println(',');
    if (lListenPort != null) {
      for (int ii = 0; ii < indent + 2; ii++) os.print(' ');
      os.print("lListenPort = ");
      os.print(lListenPort.toString());
    }
    // Example at indent 2 with lListenPort absent: after the line "    lRunFlag = 1," come an
    // empty line and then "  }".
    os.println();
    for (int ii = 0; ii < indent; ii++) os.print(' ');
    os.print('}');
  }
  

  /**
   * Prints at indent 0, so the members are indented by two spaces.
   */
  public void print(PrintStream os) {
    print(os, 0);
  }
}
