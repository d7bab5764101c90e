/*
 * Keeps AsnTrapServerState records in a Vector and maps them to an ASN.1 SEQUENCE OF. Each element
 * encodes and decodes itself, in list order. print writes the elements as nested blocks separated
 * by commas.
 */
package com.huawei.uflight.trapconnector.asn;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

public class AsnTrapServerStateLst extends Vector implements ASN1Type
{
  public AsnTrapServerStateLst() {}
  
  /**
   * Element objects are shared with arg, not cloned. Any element in arg that is not an
   * AsnTrapServerState makes the cast fail.
   */
  public AsnTrapServerStateLst(AsnTrapServerStateLst arg)
  {
    Enumeration e = arg.elements();
    while (e.hasMoreElements()) {
      addElement((AsnTrapServerState)e.nextElement());
    }
  }
  
  public void encode(ASN1Encoder enc) throws ASN1Exception {
    int seq_of_nr = enc.encodeSequenceOf();
    Enumeration e = elements();
    
    while (e.hasMoreElements()) {
      ((AsnTrapServerState)e.nextElement()).encode(enc);
    }
    
    enc.endOf(seq_of_nr);
  }
  
  /**
   * Reads elements until endOf reports the end of the list, and adds each one to this Vector after
   * any existing entries.
   */
  public void decode(ASN1Decoder dec) throws ASN1Exception {
    int seq_of_nr = dec.decodeSequenceOf();
    while (!dec.endOf(seq_of_nr)) {
      AsnTrapServerState tmp = new AsnTrapServerState();
      tmp.decode(dec);
      addElement(tmp);
    }
  }
  
  /**
   * For two elements at indent 0, the output is the header line, two spaces and the first element,
   * ",", a newline, two spaces and the second element, a newline, then "}".
   */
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
      ((AsnTrapServerState)e.nextElement()).print(os, indent + 2);
      if (!e.hasMoreElements()) os.println();
    }
    for (int ii = 0; ii < indent; ii++) os.print(' ');
    os.print('}');
  }
  

  public void print(PrintStream os) {
    print(os, 0);
  }
}
