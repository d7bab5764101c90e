package com.huawei.uflight.trapconnector.asn;

import java.io.IOException;
import java.io.PrintStream;
import java.math.BigInteger;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;
import net.commustru.util.FormatedOutputStream;

public class AsnTrapServerConn implements FStruct
{
  public BigInteger iLocalProcID;
  public BigInteger iRemoteProcID;
  public BigInteger iTrapReceiverID;
  
  public BigInteger bRegConnOK;
  public byte[] strRemoteProcIP;
  public BigInteger iRemoteLstPort;
  
  public AsnTrapServerConn() {}
  
  public AsnTrapServerConn(AsnTrapServerConn arg) {
    iLocalProcID = arg.iLocalProcID;
    iRemoteProcID = arg.iRemoteProcID;
    iTrapReceiverID = arg.iTrapReceiverID;
    bRegConnOK = arg.bRegConnOK;
    strRemoteProcIP = new byte[arg.strRemoteProcIP.length];
    System.arraycopy(arg.strRemoteProcIP, 0, strRemoteProcIP, 0, arg.strRemoteProcIP.length);
    
    iRemoteLstPort = arg.iRemoteLstPort;
  }
  
  public void serialize(Encoder enc) throws FStruException {
    int seq_nr = enc.serializeSequence();
    enc.serializeInteger(iLocalProcID);
    enc.serializeInteger(iRemoteProcID);
    enc.serializeInteger(iTrapReceiverID);
    enc.serializeInteger(bRegConnOK);
    enc.serializeOctetString(strRemoteProcIP);
    enc.serializeInteger(iRemoteLstPort);
    enc.finishedBy(seq_nr);
  }
  
  public void deserialize(Decoder dec) throws FStruException {
    int seq_nr = dec.deserializeSequence();
    iLocalProcID = dec.deserializeInteger();
    iRemoteProcID = dec.deserializeInteger();
    iTrapReceiverID = dec.deserializeInteger();
    bRegConnOK = dec.deserializeInteger();
    strRemoteProcIP = dec.deserializeOctetString();
    iRemoteLstPort = dec.deserializeInteger();
    dec.finishedBy(seq_nr);
  }
  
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
      new FormatedOutputStream(os).write(strRemoteProcIP);
    }
    catch (IOException ex) {
      os.print("( unprintable OCTET STRING value )");
    }
    os.println(',');
    for (int ii = 0; ii < indent + 2; ii++) { os.print(' ');
    }
    os.print("iRemoteLstPort = ");
    os.print(iRemoteLstPort.toString());
    os.println();
    for (int ii = 0; ii < indent; ii++) { os.print(' ');
    }
    os.print('}');
  }
  

  public void print(PrintStream os) {
    print(os, 0);
  }
}
