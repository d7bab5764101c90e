/*
 * Stand-in for the FStruct runtime's type interface (net.commustru.fstru), written from the
 * generated classes in uFlight (005 trapconnector.asn) and 010's IAsnTranslator.
 */
package net.commustru.fstru;

import java.io.PrintStream;

public interface FStruct {

    void serialize(Encoder enc) throws FStruException;

    void deserialize(Decoder dec) throws FStruException;

    void print(PrintStream os, int indent);

    void print(PrintStream os);
}
