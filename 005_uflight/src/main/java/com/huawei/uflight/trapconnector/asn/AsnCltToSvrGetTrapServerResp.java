package com.huawei.uflight.trapconnector.asn;

import java.io.PrintStream;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;

public class AsnCltToSvrGetTrapServerResp implements FStruct
{
  public AsniFMSError errorCode = new AsniFMSError();
  public AsnTrapServerStateLst lstTrapServerState = new AsnTrapServerStateLst();
  
  public AsnCltToSvrGetTrapServerResp() {}
  
  public void serialize(Encoder enc) throws FStruException {
    int seq_nr = enc.serializeSequence();
    errorCode.serialize(enc);
    lstTrapServerState.serialize(enc);
    enc.finishedBy(seq_nr);
  }
  
  public void deserialize(Decoder dec) throws FStruException {
    int seq_nr = dec.deserializeSequence();
    errorCode.deserialize(dec);
    lstTrapServerState.deserialize(dec);
    dec.finishedBy(seq_nr);
  }
  
  public void print(PrintStream os, int indent) {
    os.println("{ -- SEQUENCE --");
    for (int ii = 0; ii < indent + 2; ii++) { os.print(' ');
    }
    os.print("errorCode = ");
    errorCode.print(os, indent + 2);
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) { os.print(' ');
    }
    os.print("lstTrapServerState = ");
    lstTrapServerState.print(os, indent + 2);
    os.println();
    for (int ii = 0; ii < indent; ii++) { os.print(' ');
    }
    os.print('}');
  }
  

  public void print(PrintStream os) {
    print(os, 0);
  }
}
