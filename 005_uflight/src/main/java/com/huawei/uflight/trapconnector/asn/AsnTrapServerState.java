package com.huawei.uflight.trapconnector.asn;

import java.io.PrintStream;
import java.math.BigInteger;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;

public class AsnTrapServerState implements FStruct
{
  public AsnTrapServerStruct sTrapServer = new AsnTrapServerStruct();
  public BigInteger lState;
  public AsnTrapServerStateSeqOf lstTrapServerConnState = new AsnTrapServerStateSeqOf();
  
  public AsnTrapServerState() {}
  
  public AsnTrapServerState(AsnTrapServerState arg) {
    sTrapServer = new AsnTrapServerStruct(arg.sTrapServer);
    lState = arg.lState;
    lstTrapServerConnState = new AsnTrapServerStateSeqOf(arg.lstTrapServerConnState);
  }
  
  public void serialize(Encoder enc) throws FStruException {
    int seq_nr = enc.serializeSequence();
    sTrapServer.serialize(enc);
    enc.serializeInteger(lState);
    lstTrapServerConnState.serialize(enc);
    enc.finishedBy(seq_nr);
  }
  
  public void deserialize(Decoder dec) throws FStruException {
    int seq_nr = dec.deserializeSequence();
    sTrapServer.deserialize(dec);
    lState = dec.deserializeInteger();
    lstTrapServerConnState.deserialize(dec);
    dec.finishedBy(seq_nr);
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
