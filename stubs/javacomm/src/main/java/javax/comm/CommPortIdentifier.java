/*
 * Stand-in for javax.comm.CommPortIdentifier (Java Communications API), written for uFlight's
 * necomm callers. There is no serial hardware here: no port is known, so the list is empty and
 * looking a port up fails with NoSuchPortException.
 */
package javax.comm;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

public class CommPortIdentifier {
    public static final int PORT_SERIAL = 1;

    private static final Hashtable<String, CommPortIdentifier> PORTS = new Hashtable<String, CommPortIdentifier>();

    private final String name;

    private final int portType;

    private CommPortIdentifier(String name, int portType) {
        this.name = name;
        this.portType = portType;
    }

    public static Enumeration getPortIdentifiers() {
        return Collections.enumeration(PORTS.values());
    }

    public static CommPortIdentifier getPortIdentifier(String portName) throws NoSuchPortException {
        CommPortIdentifier id = PORTS.get(portName);
        if (null == id) {
            throw new NoSuchPortException(portName);
        }
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPortType() {
        return portType;
    }

    public SerialPort open(String appName, int timeout) throws PortInUseException {
        throw new PortInUseException(name + ": no serial device behind this port");
    }
}
