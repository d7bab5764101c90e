/*
 * Stand-in for the FStruct runtime's error (net.commustru.fstru), written from its callers in
 * uFlight (005, 010). The FStruct runtime is the IBM ASN.1 runtime under other names, so
 * com.ibm.asn1.ASN1Exception is a kind of this exception.
 */
package net.commustru.fstru;

public class FStruException extends Exception {

    private static final long serialVersionUID = 1L;

    public FStruException(String message) {
        super(message);
    }
}
