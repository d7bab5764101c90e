package com.huawei.uflight.trapconnector.asn;

import java.io.PrintStream;
import java.math.BigInteger;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;

public class AsnSvrToCltSnmpDevTrapReceiverBind implements FStruct
{
  public BigInteger lSnmpDevID;
  public BigInteger lTrapReceiverID;
  
  public AsnSvrToCltSnmpDevTrapReceiverBind() {}
  
  public AsnSvrToCltSnmpDevTrapReceiverBind(AsnSvrToCltSnmpDevTrapReceiverBind arg)
  {
    lSnmpDevID = arg.lSnmpDevID;
    lTrapReceiverID = arg.lTrapReceiverID;
  }
  
  public void serialize(Encoder enc) throws FStruException {
    int seq_nr = enc.serializeSequence();
    enc.serializeInteger(lSnmpDevID);
    enc.serializeInteger(lTrapReceiverID);
    enc.finishedBy(seq_nr);
  }
  
  public void deserialize(Decoder dec) throws FStruException {
    int seq_nr = dec.deserializeSequence();
    lSnmpDevID = dec.deserializeInteger();
    lTrapReceiverID = dec.deserializeInteger();
    dec.finishedBy(seq_nr);
  }
  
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
