/*
 * Stand-in for the IBM ASN.1 runtime's error (com.ibm.asn1), written from its callers in uFlight
 * (002, 005, 010).
 */
package com.ibm.asn1;

public class ASN1Exception extends Exception {

    private static final long serialVersionUID = 1L;

    public ASN1Exception(String message) {
        super(message);
    }
}
