package com.huawei.uflight.trapconnector.asn;

import java.io.PrintStream;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;

public class AsnSvrToCltSnmpDevTrapReceiverBindResp implements FStruct
{
  public AsniFMSError errorCode = new AsniFMSError();
  public AsnSvrToCltSnmpDevTrapReceiverBindLst lstItem = new AsnSvrToCltSnmpDevTrapReceiverBindLst();
  
  public AsnSvrToCltSnmpDevTrapReceiverBindResp() {}
  
  public AsnSvrToCltSnmpDevTrapReceiverBindResp(AsnSvrToCltSnmpDevTrapReceiverBindResp arg)
  {
    errorCode = new AsniFMSError(arg.errorCode);
    lstItem = new AsnSvrToCltSnmpDevTrapReceiverBindLst(arg.lstItem);
  }
  
  public void serialize(Encoder enc) throws FStruException {
    int seq_nr = enc.serializeSequence();
    errorCode.serialize(enc);
    lstItem.serialize(enc);
    enc.finishedBy(seq_nr);
  }
  
  public void deserialize(Decoder dec) throws FStruException {
    int seq_nr = dec.deserializeSequence();
    errorCode.deserialize(dec);
    lstItem.deserialize(dec);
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
    os.print("lstItem = ");
    lstItem.print(os, indent + 2);
    os.println();
    for (int ii = 0; ii < indent; ii++) { os.print(' ');
    }
    os.print('}');
  }
  

  public void print(PrintStream os) {
    print(os, 0);
  }
}
