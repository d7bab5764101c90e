/*
 * Stand-in for the FStruct runtime's printing stream (net.commustru.util), written from its
 * callers in uFlight (005 trapconnector.asn): com.ibm.util.HexOutputStream under another name.
 */
package net.commustru.util;

import java.io.OutputStream;

import com.ibm.util.HexOutputStream;

public class FormatedOutputStream extends HexOutputStream {

    public FormatedOutputStream(OutputStream out) {
        super(out);
    }
}
