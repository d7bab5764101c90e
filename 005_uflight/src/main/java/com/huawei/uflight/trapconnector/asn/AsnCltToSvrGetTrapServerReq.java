package com.huawei.uflight.trapconnector.asn;

import java.io.PrintStream;
import java.math.BigInteger;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;

public class AsnCltToSvrGetTrapServerReq implements FStruct
{
  public int iUserID;
  
  public AsnCltToSvrGetTrapServerReq() {}
  
  public void serialize(Encoder enc) throws FStruException {
    int seq_nr = enc.serializeSequence();
    enc.serializeInteger(BigInteger.valueOf(iUserID));
    enc.finishedBy(seq_nr);
  }
  
  public void deserialize(Decoder dec) throws FStruException {
    int seq_nr = dec.deserializeSequence();
    iUserID = dec.deserializeInteger().intValue();
    dec.finishedBy(seq_nr);
  }
  
  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) { os.print(' ');
    }
    os.print("iUserID = ");
    os.print(iUserID);
    os.println();
    for (int ii = 0; ii < indent; ii++) { os.print(' ');
    }
    os.print('}');
  }
  

  public void print(PrintStream os) {
    print(os, 0);
  }
}
