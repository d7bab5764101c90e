/*
 * Stand-in for the IBM ASN.1 runtime's error (com.ibm.asn1), written from its callers in uFlight
 * (002). It extends net.commustru.fstru.FStruException: both names stand for the same runtime.
 */
package com.ibm.asn1;

import net.commustru.fstru.FStruException;

public class ASN1Exception extends FStruException {

    private static final long serialVersionUID = 1L;

    public ASN1Exception(String message) {
        super(message);
    }
}
