package com.huawei.uflight.trapconnector.asn;

import java.io.PrintStream;
import java.math.BigInteger;
import java.util.Enumeration;
import java.util.Vector;

import net.commustru.fstru.Decoder;
import net.commustru.fstru.Encoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;

public class ASNULList extends Vector implements FStruct
{
  public ASNULList() {}
  
  public ASNULList(ASNULList arg)
  {
    Enumeration e = arg.elements();
    while (e.hasMoreElements()) {
      addElement((BigInteger)e.nextElement());
    }
  }
  
  public void serialize(Encoder enc) throws FStruException {
    int seq_of_nr = enc.serializeSequenceOf();
    Enumeration e = elements();
    
    while (e.hasMoreElements()) {
      enc.serializeInteger((BigInteger)e.nextElement());
    }
    
    enc.finishedBy(seq_of_nr);
  }
  
  public void deserialize(Decoder dec) throws FStruException {
    int seq_of_nr = dec.deserializeSequenceOf();
    while (!dec.finishedBy(seq_of_nr)) {
      addElement(dec.deserializeInteger());
    }
  }
  
  public void print(PrintStream os, int indent) {
    boolean nonePrinted = true;
    os.println("{ -- SEQUENCE OF --");
    Enumeration e = elements();
    while (e.hasMoreElements()) {
      if (!nonePrinted) {
        os.println(',');
      }
      nonePrinted = false;
      for (int ii = 0; ii < indent + 2; ii++) os.print(' ');
      os.print(e.nextElement().toString());
      if (!e.hasMoreElements()) os.println();
    }
    for (int ii = 0; ii < indent; ii++) os.print(' ');
    os.print('}');
  }
  

  public void print(PrintStream os) {
    print(os, 0);
  }
}
