/*
 * Stand-in for the IBM ASN.1 runtime's type interface (com.ibm.asn1), written from the
 * generated ASN classes in uFlight (002, 005) and their users.
 */
package com.ibm.asn1;

import java.io.PrintStream;

public interface ASN1Type {

    void encode(ASN1Encoder enc) throws ASN1Exception;

    void decode(ASN1Decoder dec) throws ASN1Exception;

    void print(PrintStream os, int indent);

    void print(PrintStream os);
}
