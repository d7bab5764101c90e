/*
 * Client-side SSL connection for the TEConnector interface. open validates and resolves the server
 * address, and connect builds an SSL socket from a Context configured with a certificate
 * directory, then wraps it in buffered data streams. sendN, recvN and available work on those
 * streams and treat a null stream as a closed connection. open must succeed before connect,
 * because connect reads the address that open stored.
 */
package com.huawei.uflight.necomm;

import com.huawei.uflight.necomm.ssl.Configurator;
import com.huawei.uflight.necomm.ssl.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class TESSLTCPConnector implements TEConnector{
	private static Logger logger = LoggerFactory.getLogger(TESSLTCPConnector.class);
	
	private InetSocketAddress sockAddr = null;
	private SSLSocket socket = null;
	private DataInputStream inStream = null;
	private DataOutputStream outStream = null;
	
	//name of the connector, format: TCPConn[ip:port]
	private String name = null;
	
	private static final String IMAP_ROOT_ENV = "IMAP_ROOT";
	private static final String DEPLOYMENT_MODE = "deploymentMode";
	private enum DeploymentMode{integrated, independent}	
	
	/**
	 * TCPConnector parameter is ip:port
	 * this method initializes the sockAddr.
	 */
	public int open(TECommInfo commInfo) {
		String serverIp = commInfo.getAddress().trim();
		int serverPort = commInfo.getPort();
		// A non-positive port or a blank address is rejected with -1, and sockAddr and name are
		// left as they were.
		if (serverPort <= 0 || null == serverIp || "".equals(serverIp)) {
			logger.info(serverIp + ":" + serverPort + " not valid, TCPConnector open failed.");
			return -1;
		}
		// InetSocketAddress tries to resolve the host when it is built, so refusing an unresolved
		// one here means connect can call getAddress() on a resolved address.
		sockAddr = new InetSocketAddress(serverIp, serverPort);
		if (sockAddr.isUnresolved()) {
			logger.info(serverIp + " cannot be resolved, TCPConnector open failed.");
			return -1;
		}

		name = "TCPConn["+ serverIp + ":" + serverPort+ "]";
		
		return 0;
	}

	/**
	 * connect to the server over SSL
	 * 
	 */
	public int connect(int connectTimeout) {
		try {
			// The resolved numeric address is reused, so connect does not look up the host name
			// again.
			String host = sockAddr.getAddress().getHostAddress();
			int port = sockAddr.getPort();
			String certificatePath = getCertPath();
			logger.info(name + " SSL connect(): " + certificatePath);
			Context ctx = new Context();
			// The certificate directory chosen by getCertPath is paired with "option.xml", and the
			// Context builds the socket factory from this configuration.
			Configurator configurator = new Configurator(certificatePath, "option.xml");
			ctx.init(configurator);
			SSLSocketFactory factory = (SSLSocketFactory)ctx.createSocketFactory();
			socket = (SSLSocket)factory.createSocket();
			// Socket.connect takes connectTimeout in milliseconds, and 0 waits without limit.
			socket.connect(new InetSocketAddress(host, port), connectTimeout);
			//read timeout, default 30secs
			socket.setSoTimeout(TECommUtils.parseString2Int(TECommUtils.getSysProperty("TCPSoTimeout"), 30000));
			String[] cipherSuites = socket.getEnabledCipherSuites();
			socket.setEnabledCipherSuites(cipherSuites);
			
			inStream = new DataInputStream(new BufferedInputStream(socket
					.getInputStream()));

			outStream = new DataOutputStream(new BufferedOutputStream(socket
					.getOutputStream()));
		} catch (Exception ex) {
			logger.error(name + " SSL connect(): ", ex);
			
			// After a failure the socket is closed and any stream is nulled, so sendN and recvN
			// report the connector as closed. Failure here returns 1, not -1.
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
					logger.error(name + " SSL connect() failed in closing the socket.", e);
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
		try {
			if (inStream != null) {
				inStream.close();
			}// end of if

			if (outStream != null) {
				outStream.close();
			}// end of if

		} catch (IOException ex) {
			logger.error(name + " close(): ", ex);
			return -1;
		} finally {
			// The socket is closed in finally even when closing a stream threw, but close still
			// returns -1 in that case.
			try {
				if (socket != null) {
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
	 * sends exactly <tt>length</tt> data in <tt>b</tt> starting at
	 * <tt>offset</tt>
	 * 
	 */
	public int sendN(byte[] b, int offset, int length) {
		if (length > 0) {
			logger.info("sendN: offset  " + offset + ", length " + length);
		}// end of if
		if (null == outStream) {
			logger.error(name + " is closed, sendN() failed.");
			return -1;
		}
		
		try {
			outStream.write(b, offset, length);
			// The flush is needed because BufferedOutputStream would otherwise hold small writes.
			// On success the full length is reported, since write either sends everything or
			// throws.
			outStream.flush();
		} catch (IOException ex) {
			logger.error(name + "sendN(): ", ex);
			return -1;
		}
		return length;
	}

	/**
	 * receive up to <tt>length</tt> bytes from the socket, not
	 * synchronized operation
	 * 
	 */
	public int recvN(byte[] b, int offset, int length) {
		int actualLength = 0;
		if (null == inStream) {
			logger.error(name + " is closed, recvN() failed.");
			return -1;
		}

		try {
			// read may fill fewer than length bytes, and it returns -1 at end of stream, which
			// passes through. So -1 means closed or failed, 0 means timed out, and a positive
			// value is the number of bytes read.
			actualLength  = inStream.read(b, offset, length);
		} catch (SocketTimeoutException ste) {
			logger.debug(name + " received no data, recvN() timed out, return 0.");
			return 0;
		} catch (IOException ex) {
			logger.error(name + "recvN(): ", ex);
			return -1;
		}

		if (actualLength > 0) {
			logger.info("recvN: offset  " + offset + ", length "
					+ actualLength);
		}// end of if

		return actualLength;
	}

	public int available() throws IOException {
		if (null == inStream) {
			logger.error(name + " is closed, available() failed.");
			return -1;
		}
		
		int avail = 0;
		// tries to read at least one byte to avoid the "peer close" problem
		// java.io.InputStream.available() returns "0" even when the peer has
		// closed its socket.
		inStream.mark(256);
		try {
			if (inStream.read() < 0) {
				return -1;
			}
		} catch (SocketTimeoutException ste) {
			return 0;
		}
		inStream.reset();
		
		avail = inStream.available();
		
		logger.info("available(): " + avail);

		return avail;
	}

	public String toString() {
		return name;
	}

	private String getCertPath()
	{
		// Only a deploymentMode value equal to "integrated", ignoring case and surrounding spaces,
		// selects the IMAP_ROOT path; an absent or other value gives the relative conf/certificate
		// directory.
		String deployModeProp = System.getProperty(DEPLOYMENT_MODE);

        //default mode = independent
        boolean isIntegratedDeployment = (null == deployModeProp) ? false
                                                                  : DeploymentMode.integrated
                                                                          .toString()
                                                                          .equalsIgnoreCase(deployModeProp
                                                                                  .trim());
        String filePath = "";
        
        if (isIntegratedDeployment) {
        	String imapRootEnv = System.getenv(IMAP_ROOT_ENV);
        	// The environment value and the manager's path are joined directly, with no separator
        	// added between them.
        	filePath = imapRootEnv + TECommunicationMgr.instance().getCertPath();
        } else {
        	filePath = "conf" + File.separator + "certificate";
        }
        return filePath;
	}
}
