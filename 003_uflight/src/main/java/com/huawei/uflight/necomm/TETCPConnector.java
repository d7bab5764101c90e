/*
 * Connects to a server over plain TCP. open checks and resolves the host and port and builds the
 * name. connect creates or reuses a socket, connects it with a timeout, sets no-delay, a read
 * timeout and a 16 KB receive buffer, and wraps it in unbuffered data streams. sendN, recvN and
 * available then use those streams until close releases them. connect and recvN share the instance
 * lock, so a blocked read holds off a reconnect until it returns or times out. A read timeout
 * comes back from recvN as 0, which lets callers poll.
 */
package com.huawei.uflight.necomm;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * this class encapsulates TCP socket connection behaviors. <BR>
 */
class TETCPConnector implements TEConnector {
    private static Logger       logger   = LoggerFactory.getLogger(TETCPConnector.class);

    private InetSocketAddress   sockAddr = null;
    private Socket              socket   = null;
    private DataInputStream     inStream = null;
    private DataOutputStream    outStream= null;
    //name of the connector, format: TCPConn[ip:port]
    private String              name = null;

    //socket receive buffer size
    private static final int    BUF_SIZE = 16*1024;//16KB
    
    /**
     * TCPConnector parameter is ip:port
     * this method initializes the sockAddr.
     */
    public int open(TECommInfo commInfo) {
        String serverIp = commInfo.getAddress().trim();
        int serverPort = commInfo.getPort();
        if (serverPort <= 0 || null == serverIp || "".equals(serverIp)) {
            logger.info(serverIp + ":" + serverPort + " not valid, TCPConnector open failed.");
            return -1;
        }
        sockAddr = new InetSocketAddress(serverIp, serverPort);
        if (sockAddr.isUnresolved()) {
            logger.info(serverIp + " cannot be resolved, TCPConnector open failed.");
            return -1;
        }

        name = "TCPConn["+ serverIp + ":" + serverPort+ "]";
        
        return 0;
    }

    /**
     * connect to the server, synchronized operation
     * 
     */
    synchronized public int connect(int connectTimeout) {
        try {
            // A socket that close cleared, or that is already closed, is replaced; otherwise the
            // existing object is reused.
            if (null == socket || socket.isClosed()) {
                socket = new Socket();
            }
            // connectTimeout is in milliseconds, and zero means no limit for java.net.Socket.
            socket.connect(sockAddr, connectTimeout);

            // disable Nagle
            socket.setTcpNoDelay(true);
            //read timeout, default 30secs
            socket.
              setSoTimeout(TECommUtils.parseString2Int(TECommUtils.getSysProperty("TCPSoTimeout"), 30000));
            
            //set receive buffer to 16KB
            socket.setReceiveBufferSize(BUF_SIZE);
            
            // Unlike the SSL and serial connectors, these streams are not buffered.
            inStream = new DataInputStream(socket.getInputStream());

            outStream = new DataOutputStream(socket.getOutputStream());
            
            logger.info(name + " connect(): OK!, socket receiveBufferSize is" + socket.getReceiveBufferSize());
            
        } catch (Exception ex) {
            logger.error(name + " connect(): ", ex);
            
            // Cleanup closes the socket and any streams from this attempt and then returns 1;
            // because the closed socket stays in the field, the next connect builds a new one.
            if(socket != null){
                try {
                    socket.close();
                    if(inStream != null)
                    {
                        inStream.close();
                        inStream= null;
                    }
                    if(outStream != null)
                    {
                        outStream.close();
                        outStream = null;
                    }
                } catch (IOException e) {
                    logger.error(name + " connect() failed in closing the socket.", e);
                }
            }
            return 1;
        }
        return 0;
    }

    /**
     * close the connection
     * 
     */
    public int close() {
        // Streams are closed first. An IOException from one returns -1, and the finally block
        // still closes the socket and clears the field.
        try {
            if (null != inStream) {
                inStream.close();
            }// end of if

            if (null != outStream) {
                outStream.close();
            }// end of if

        } catch (IOException ex) {
            logger.error(name + " close(): ", ex);
            return -1;
        } finally {
            try {
                if (null != socket) {
                    socket.close();
                    socket = null;
                }
            } catch (IOException ex) {
                logger.error(name + " close(): ", ex);
            }

        }// end of finally

        inStream = null;
        outStream = null;

        return 0;
    }

    /**
     * sends exactly <tt>length</tt> data in <tt>b</tt> starting at <tt>offset</tt>
     * 
     */
    public int sendN(byte[] b, int offset, int length) {
        // This log runs for any positive length, even when the connector turns out to be closed.
        if (length > 0) {
            logger.info("sendN: offset  " + offset + ", length " + length);
        }// end of if
        if (null == outStream) {
            logger.error(name + " is closed, sendN() failed.");
            return -1;
        }
        
        try {
            outStream.write(b, offset, length);
            outStream.flush();
        } catch (IOException ex) {
            logger.error(name + "sendN(): ", ex);
            return -1;
        }
        return length;
    }

    /**
     * receive up to <tt>length</tt> bytes and save data to <tt>b</tt> starting at <tt>offset</tt>.
     * 
     */
    synchronized public int recvN(byte[] b, int offset, int length) {
        if (null == inStream) {
            logger.error(name + " is closed, recvN() failed.");
            return -1;
        }

        int readSize = 0;

        try {
            // Returns up to length bytes, -1 at end of stream, or 0 through the catch below when
            // the read timeout set in connect expires without data.
            readSize = inStream.read(b, offset, length);

            logger.info("recvN: offset  " + offset + ", length " + readSize);
            return readSize;
        } catch (SocketTimeoutException ste) {
            logger.debug(name + " received no data, recvN() timed out, return 0.");
            return 0;
        } catch (IOException ex) {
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

        // No probe read happens here, so 0 can also be returned after the peer has closed.
        return inStream.available();
    }

    public String toString() {
        return name;
    }
}
