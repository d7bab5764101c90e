/*
 * Talks over a serial port through the javax.comm API. open looks up the identifier named COM
 * followed by the configured port number, then reads baud rate, data bits, stop bits and parity
 * from the connection parameters. connect opens and configures the port and wraps its streams in
 * buffered data streams. sendN, recvN and available work on those streams until close releases the
 * port. connect depends on the identifier and settings that open stored, and returns 1 when there
 * is no identifier.
 */
package com.huawei.uflight.necomm;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * this class encapsulates serial connection behaviors. <BR>
 */
class TESerialConnector implements TEConnector {
    private static Logger      logger   = LoggerFactory.getLogger(TESerialConnector.class);

    private CommPortIdentifier comId    = null;
    private SerialPort         port     = null;
    private DataInputStream    inStream = null;
    private DataOutputStream   outStream= null;
    private String             name     = null;

    //serial port communication parameters
    private int baudrate = 9600;
    private int dataBits = SerialPort.DATABITS_8;
    private int stopBits = SerialPort.STOPBITS_1;
    private int parity = SerialPort.PARITY_NONE;

    public int open(TECommInfo commInfo) {
        logger.info("enter open method ");
        name = "SerialConn["+ commInfo.getPort() + "]";

        try {
            // Port number 1, for example, becomes the identifier name COM1.
            comId = CommPortIdentifier.getPortIdentifier("COM" + commInfo.getPort());
        } catch (NoSuchPortException npe) {
            logger.error(name + " no such port.");
            // An unknown port still returns 0 and skips parameter parsing; comId keeps whatever
            // value it had, so the outcome is decided later in connect.
            return 0;
        }

        // A null identifier passes this check; only an identifier whose type is not serial is
        // rejected with -1.
        if (null != comId && CommPortIdentifier.PORT_SERIAL != comId.getPortType()) {
            logger.error(name + " open() failed: not a serial port.");
            return -1;//not a serial port
        }

        logger.info(name + " open() success : ");
        
        //parse comm parameters
        //baudrate
        baudrate = TECommUtils.parseString2Int(commInfo.getParamValue("baudrate"), 9600);
        //data bits
        dataBits = TECommUtils.parseString2Int(commInfo.getParamValue("dataBits"), SerialPort.DATABITS_8);
        //stop bits
        stopBits = TECommUtils.parseString2Int(commInfo.getParamValue("stopBits"), SerialPort.STOPBITS_1);
        //parity
        parity = TECommUtils.parseString2Int(commInfo.getParamValue("parity"), SerialPort.PARITY_NONE);
        
        return 0;
    }

    /**
     * connect to serial port and initialize the relative parameters
     * including：baudrate、data bits、stop bits、parity、data streams .
     * 
     * @param timeOut -- wait timeout if port is owned by another application.
     */
    public int connect(int timeOut) {

        // A port left open by an earlier connect is closed before it is reopened.
        if (port != null) {
            port.close();
        }

        if (null == comId) {
            return 1;
        }

        try {
            // javax.comm open waits up to timeOut milliseconds for another owner to release the
            // port; the first argument is the owner name recorded for this application.
            port = (SerialPort) comId.open("NG LCT", timeOut);
            port.setSerialPortParams(baudrate, dataBits ,stopBits, parity);

            inStream = new DataInputStream(new BufferedInputStream(port.getInputStream()));

            outStream = new DataOutputStream(new BufferedOutputStream(port.getOutputStream()));

            logger.info(name + " connect(): OK!");
        } catch (PortInUseException iue) {
            logger.error(name + " port:" + port + "; connect(): ", iue);
            close();
            return 1;
        } catch (IOException ie){
            logger.error(name + " connect(): ", ie);
            close();
            return 1;
        } catch (Exception e) {
            logger.error(name + " connect(): ", e);
            close();
            return 1;
        }

        return 0;
    }

    /**
     * close the serial connection.
     * 
     */
    public int close() {
        // Streams are closed first. Even when one of them throws and -1 is returned, the finally
        // block closes and clears the port.
        try {
            if (null != inStream) {
                inStream.close();
            }

            if (null != outStream) {
                outStream.close();
            }

            logger.info(name + " close(): OK");
        } catch (IOException ex) {
            logger.error(name + " close(): ", ex);
            return -1;
        } finally {
            if (null != port) {
                port.close();
            }
            port = null;
        }

        inStream = null;
        outStream = null;

        return 0;
    }

    /**
     * sends exactly <tt>length</tt> data in <tt>b</tt> starting at <tt>offset</tt>
     * 
     */
    public int sendN(byte[] b, int offset, int length) {
        if (null == outStream) {
            logger.error(name + " is closed, sendN() failed.");
            return -1;
        }

        try {

            logger.info("sendN: offset  " + offset + ", length " + length);
            outStream.write(b, offset, length);
            outStream.flush();
        } catch (IOException ex) {
            // After a write failure the output stream is dropped, so later sendN calls return -1
            // at once until connect runs again; the port itself stays open.
            outStream = null;
            logger.error(name + " sendN(): ", ex);
            return -1;
        }

        return length;
    }

    /**
     * receive up to <tt>length</tt> bytes and save data to <tt>b</tt> starting at
     * <tt>offset</tt>.
     * 
     */
    public int recvN(byte[] b, int offset, int length) {

        if (null == inStream) {
            logger.error(name + " is closed, recvN() failed.");
            return -1;
        }

        int readSize = 0;

        try {
            // Returns up to length bytes, or -1 at end of stream. Any exception, not only an
            // IOException, maps to -1, and no timeout case is told apart.
            readSize = inStream.read(b, offset, length);

            logger.info("recvN: offset  " + offset + ", length " + readSize);

            return readSize;
        } catch (Exception ex) {
            logger.error(name + "recvN(): ", ex);
            return -1;
        }
    }

    /**
     * @return the number of bytes that can be read from the InputStream without blocking.
     */
    public int available() throws IOException {
        if (null == inStream) {
            logger.error(name + " is closed, available() failed.");
            return -1;
        }

        int available = 0;

        // Unlike the SSL connector, there is no probe read here; the count is what the buffer and
        // port report without blocking.
        available = inStream.available();

        return available;
    }

    public String toString() {
        return name;
    }
}
