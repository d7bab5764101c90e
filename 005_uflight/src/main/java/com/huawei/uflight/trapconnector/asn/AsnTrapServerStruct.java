package com.huawei.uflight.trapconnector.asn;

import java.io.IOException;
import java.io.PrintStream;
import java.math.BigInteger;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;
import net.commustru.util.FormatedOutputStream;

public class AsnTrapServerStruct implements FStruct {
  public BigInteger lAlmAgentID;
  public byte[] strAlmAgentName;
  public BigInteger lServerID;
  public byte[] strServerName;
  public byte[] strServerIP;
  public BigInteger lServerUdpPort;
  public byte[] strServerNotes;
  public BigInteger lDefaultFlag;
  public BigInteger lRunFlag;
  public BigInteger lListenPort = null;
  
  public AsnTrapServerStruct() { }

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

  public void serialize(Encoder enc)
    throws FStruException
  {
    int seq_nr = enc.serializeSequence();
    enc.serializeInteger(lAlmAgentID);
    enc.serializeOctetString(strAlmAgentName);
    enc.serializeInteger(lServerID);
    enc.serializeOctetString(strServerName);
    enc.serializeOctetString(strServerIP);
    enc.serializeInteger(lServerUdpPort);
    enc.serializeOctetString(strServerNotes);
    enc.serializeInteger(lDefaultFlag);
    enc.serializeInteger(lRunFlag);
    if (lListenPort != null) {
      enc.setNextImplicit(Encoder.buildTag(2, 0));
      enc.serializeInteger(lListenPort);
    }
    enc.finishedBy(seq_nr);
  }
  
  public void deserialize(Decoder dec)
    throws FStruException
  {
    int seq_nr = dec.deserializeSequence();
    lAlmAgentID = dec.deserializeInteger();
    strAlmAgentName = dec.deserializeOctetString();
    lServerID = dec.deserializeInteger();
    strServerName = dec.deserializeOctetString();
    strServerIP = dec.deserializeOctetString();
    lServerUdpPort = dec.deserializeInteger();
    strServerNotes = dec.deserializeOctetString();
    lDefaultFlag = dec.deserializeInteger();
    lRunFlag = dec.deserializeInteger();
    if (!dec.isNextOptional(Decoder.buildTag(2, 0))) {
      dec.setNextImplicit(Decoder.buildTag(2, 0));
      lListenPort = dec.deserializeInteger();
    }
    dec.finishedBy(seq_nr);
  }

  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) os.print(' ');
    os.print("lAlmAgentID = ");
    os.print(lAlmAgentID.toString());
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) os.print(' ');
    os.print("strAlmAgentName = ");
    try {
      new FormatedOutputStream(os).write(strAlmAgentName);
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
      new FormatedOutputStream(os).write(strServerName);
    } catch (IOException ex) {
      os.print("( unprintable OCTET STRING value )");
    }
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) os.print(' ');
    os.print("strServerIP = ");
    try {
      new FormatedOutputStream(os).write(strServerIP);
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
      new FormatedOutputStream(os).write(strServerNotes);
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
    os.println(',');
    if (lListenPort != null) {
      for (int ii = 0; ii < indent + 2; ii++) os.print(' ');
      os.print("lListenPort = ");
      os.print(lListenPort.toString());
    }
    os.println();
    for (int ii = 0; ii < indent; ii++) os.print(' ');
    os.print('}');
  }
  

  public void print(PrintStream os) {
    print(os, 0);
  }
}
