package com.huawei.uflight.trapconnector.asn;

import java.io.PrintStream;
import java.math.BigInteger;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;

public class AsnTrapServerConnState implements FStruct
{
  public AsnTrapServerConn sConnID = new AsnTrapServerConn();
  public BigInteger iQueueFullFlag;
  
  public AsnTrapServerConnState() {}
  
  public AsnTrapServerConnState(AsnTrapServerConnState arg) {
    sConnID = new AsnTrapServerConn(arg.sConnID);
    iQueueFullFlag = arg.iQueueFullFlag;
  }
  
  public void serialize(Encoder enc) throws FStruException {
    int seq_nr = enc.serializeSequence();
    sConnID.serialize(enc);
    enc.serializeInteger(iQueueFullFlag);
    enc.finishedBy(seq_nr);
  }
  
  public void deserialize(Decoder dec) throws FStruException {
    int seq_nr = dec.deserializeSequence();
    sConnID.deserialize(dec);
    iQueueFullFlag = dec.deserializeInteger();
    dec.finishedBy(seq_nr);
  }
  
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
