/*
 * Stand-in for javax.comm.SerialPort (Java Communications API): the constants and members
 * uFlight's necomm calls. No serial device exists here, so no instance is ever handed out.
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class SerialPort {
    public static final int DATABITS_8 = 8;
    public static final int STOPBITS_1 = 1;
    public static final int PARITY_NONE = 0;

    public abstract void setSerialPortParams(int baudrate, int dataBits, int stopBits, int parity)
        throws IOException;

    public abstract InputStream getInputStream() throws IOException;

    public abstract OutputStream getOutputStream() throws IOException;

    public abstract void close();
}
