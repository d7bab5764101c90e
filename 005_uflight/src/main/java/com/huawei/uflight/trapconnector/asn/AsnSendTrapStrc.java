package com.huawei.uflight.trapconnector.asn;

import java.io.IOException;
import java.io.PrintStream;
import java.math.BigInteger;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;
import net.commustru.util.FormatedOutputStream;

public class AsnSendTrapStrc implements FStruct
{
  public byte[] strTrapPdu;
  public BigInteger ulDevID;
  public BigInteger ucType;
  public BigInteger ulRecvModuleID;
  
  public AsnSendTrapStrc() {}
  
  public AsnSendTrapStrc(AsnSendTrapStrc arg)
  {
    strTrapPdu = new byte[arg.strTrapPdu.length];
    System.arraycopy(arg.strTrapPdu, 0, strTrapPdu, 0, arg.strTrapPdu.length);
    
    ulDevID = arg.ulDevID;
    ucType = arg.ucType;
    ulRecvModuleID = arg.ulRecvModuleID;
  }
  
  public void serialize(Encoder enc) throws FStruException {
    int seq_nr = enc.serializeSequence();
    enc.serializeOctetString(strTrapPdu);
    enc.serializeInteger(ulDevID);
    enc.serializeInteger(ucType);
    enc.serializeInteger(ulRecvModuleID);
    enc.finishedBy(seq_nr);
  }
  
  public void deserialize(Decoder dec) throws FStruException {
    int seq_nr = dec.deserializeSequence();
    strTrapPdu = dec.deserializeOctetString();
    ulDevID = dec.deserializeInteger();
    ucType = dec.deserializeInteger();
    ulRecvModuleID = dec.deserializeInteger();
    dec.finishedBy(seq_nr);
  }
  
  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) { os.print(' ');
    }
    os.print("strTrapPdu = ");
    try {
      new FormatedOutputStream(os).write(strTrapPdu);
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
