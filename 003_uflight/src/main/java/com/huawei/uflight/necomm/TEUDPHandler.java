package com.huawei.uflight.necomm;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * UDP handler that used to send and receive data.
 * 
 * It is internal class, which should not be accessed from outside its package.
 */
class TEUDPHandler
{
    private int commType = 0;
    //for multicast, bindAddr is MulticastSocket.joinGroup(bindAddr), bindPort 
    //is not the multicast group port
    private InetAddress bindAddr = null;
    private int bindPort = -1;
    private NetworkInterface netInf = null;
    private DatagramSocket socket = null;
    private volatile int connectState = TECommConst.CLOSED; //-1:disconnected, 0:connected, 1:abnormal disconnect
    private int bufSize = 65536;
    private String name = null;
    
    private static Logger logger = LoggerFactory.getLogger(TEUDPHandler.class);

    /**
     * Open UDPHandler with buffer size.
     * @param info - UDP communication info.
     * @param bSize - buffer size.
     * @return int - successful or not, return: 0 or 1: successful, -1: failed.
     */
    public int open(TEUDPCommInfo info, int bSize)
    {
        // The size stays set for later open(info) calls and sizes every recv() buffer.
        this.bufSize = bSize;
        return this.open(info);
    }

    /**
     * Open UDPHandler with default buffer size.
     * @param info - UDP communication info.
     * @return int - successful or not, return: 0 or 1: successful, -1: failed.
     */
    public int open(TEUDPCommInfo info)
    {
        // The state is reset first, so a null info or an invalid commType leaves the handler
        // CLOSED.
        this.connectState = TECommConst.CLOSED;
        if (null == info) {
            logger.error("UDPCommInfo is null, open failed!");
            return -1;
        }

        this.bindPort = info.getBindPort();
        this.commType = info.getCommType();

        if (TEUDPCommInfo.UDP_MULTICAST_TYPE == this.commType) {
            this.connectState = this.openMulticast(info);
        }
        else if (TEUDPCommInfo.UDP_BROADCAST_TYPE == this.commType
                || TEUDPCommInfo.UDP_UNICAST_TYPE == this.commType) {
            this.connectState = this.openBroadAndUnicast();
        }
        else {
            logger.error("invalid commType = " + this.commType
                    + ", open failed!");
            this.connectState = TECommConst.CLOSED;
        }

        // The result code becomes the connect state: 0 opened, 1 opened but not fully configured,
        // -1 failed.
        return this.connectState;
    }

    private int openMulticast(TEUDPCommInfo info)
    {
        this.name = "UDP_Multicast[" + info.getBindAddr() + ":"
                + this.bindPort + "," + info.getNetInfAddr() + "]";
        
        try {
            if (info.getBindAddr() != null){
                this.bindAddr = InetAddress.getByName(info.getBindAddr());

                // The group is checked before any socket exists, so an early return leaves nothing
                // to close.
                if (!this.bindAddr.isMulticastAddress()) {
                    logger.error(this.name + " open() failed: bindAddr "
                            + this.bindAddr
                            + " is not a multicast address.");

                    return -1;
                }
            }
            
            if (info.getNetInfAddr() != null) {
                InetAddress localAddr = InetAddress.getByName(info
                        .getNetInfAddr());
                // If no interface has this address the result is null, and the default multicast
                // interface is used.
                this.netInf = NetworkInterface.getByInetAddress(localAddr);
            }
        }
        catch (Exception e) {
            logger.error(this.name + " open() failed:", e);
            return -1;
        }

        MulticastSocket mSocket = null;
        try {
            // A port of zero or less binds an ephemeral port.
            if (this.bindPort > 0) {
                mSocket = new MulticastSocket(this.bindPort);
            }
            else {
                mSocket = new MulticastSocket();
            }

            // The socket is stored before it is configured, so close() can still release it when a
            // later step fails and 1 is returned.
            this.socket = mSocket;
        }
        catch (Exception e) {
            logger.error(this.name + " open():", e);
            return -1;
        }

        try {
            // The interface is set before joining, so the join happens on that interface.
            if (null != this.netInf) {
                mSocket.setNetworkInterface(this.netInf);
            }
            
            if (null!=this.bindAddr) {
            	mSocket.joinGroup(bindAddr);
            }
            
            // Set the multicast hops (TTL)
            mSocket.setTimeToLive(16);
            // read timeout, 30s by default
            this.socket.setSoTimeout(TECommUtils.parseString2Int(TECommUtils.getSysProperty("UDPSoTimeout"), 30000));
        }
        catch (Exception e) {
            // we consider these exceptions as abnormal disconnection, so the
            // user must handle this exception and reconnect the socket and
            // receiver.
            this.connectState = TECommConst.DISCONNECTED;
            logger.error(this.name + " open():", e);
            // The socket stays open in this case, and the caller is expected to close and reopen
            // it.
            return 1;
        }

        logger.info(this.name + " open(): OK!");
        return 0;
    }

    private int openBroadAndUnicast()
    {
        if (TEUDPCommInfo.UDP_UNICAST_TYPE == this.commType) {
            this.name = "UDP_Unicast[" + this.bindPort + "]";
        }
        else {
            this.name = "UDP_Broadcast[" + this.bindPort + "]";
        }

        try {
            // A port of zero or less binds an ephemeral port.
            if (this.bindPort > 0) {
                this.socket = new DatagramSocket(this.bindPort);
            }
            else {
                this.socket = new DatagramSocket();
            }

            // The flag is set either way, so a unicast socket never sends broadcasts.
            this.socket
                    .setBroadcast(TEUDPCommInfo.UDP_BROADCAST_TYPE == this.commType ? true
                            : false);
            // read timeout, 30s by default
            this.socket.setSoTimeout(TECommUtils.parseString2Int(TECommUtils.getSysProperty("UDPSoTimeout"), 30000));
        }
        catch (SocketException ex) {
            logger.error(this.name + " open() failed:", ex);
            return -1;
        }
        catch (Exception e) {
            // we consider these exceptions as abnormal disconnection, so the
            // user must handle this exception and reconnect the socket and
            // receiver.
            this.connectState = TECommConst.DISCONNECTED;
            logger.error(this.name + " open():", e);
            return 1;
        }

        logger.info(this.name + " open(): OK!");
        return 0;
    }

    /**
     * Close UDP handler.
     * @return int - successful or not, return: 0: successful, -1: failed.
     */
    public int close()
    {
        // Closing twice is harmless and returns 0.
        if (null == this.socket) {
            logger.info(this.name + " has been closed.");
            return 0;
        }

        if (TEUDPCommInfo.UDP_MULTICAST_TYPE == this.commType
                && null != this.bindAddr) {
            // A failed leaveGroup is only logged, and the socket is still closed.
            try {
                ((MulticastSocket) this.socket).leaveGroup(this.bindAddr);
            }
            catch (IOException ie) {
                logger.error(this.name + " close():", ie);
            }
        }

        // The state is set before closing, so a recv() blocked on another thread sees CLOSED and
        // does not log the resulting exception.
        this.connectState = TECommConst.CLOSED;
        this.socket.close();
        this.socket = null;

        logger.info(this.name + " close(): OK!");
        return 0;
    }

    /**
     * Send data.
     * @param data - communication data.
     * @return int - successful or not, return: the length of sent data if 
     * successful send data, -1: failed.
     */
    public int send(TECommData data)
    {
        if (null == this.socket) {
            logger.error(this.name + " is closed, send failed: " + data);
            return -1;
        }

        // The whole array is sent, whatever length the data object records.
        DatagramPacket packet = new DatagramPacket(data.getData(), 0, data
                .getData().length);
        try {
            // The address is resolved on each send. An unknown host is an IOException and gives
            // -1.
            packet.setAddress(InetAddress.getByName(data.getAddr()));
            packet.setPort(data.getPort());

            this.socket.send(packet);
        }
        catch (IOException ex) {
            logger.error(this.name + " send():", ex);
            return -1;
        }

        return data.getData().length;
    }

    /**
     * Receive data.
     * @return TECommData - communication data.
     */
    public TECommData recv()
    {
        if (null == this.socket) {
            logger.error(this.name + " is closed, recv failed.");
            return null;
        }

        TECommData data = null;
        // Each call gets a new buffer because the returned data keeps a reference to it. Longer
        // datagrams are truncated to bufSize bytes.
        byte[] b = new byte[this.bufSize];
        DatagramPacket packet = new DatagramPacket(b, this.bufSize);
        try {
            this.socket.receive(packet);

            data = new TECommData();
            data.setData(b);
            // The buffer is always bufSize bytes, so this length marks how many of them are valid.
            data.setLength(packet.getLength());
            data.setAddr(packet.getAddress().getHostAddress());
            data.setPort(packet.getPort());
            
            return data;
        }
        catch (SocketTimeoutException ste) {
            // do not print stack trace, only error msg
            logger.error(this.name
                    + " received no data, recv() timed out, return null.");
            // A timeout returns null just as a closed socket or an I/O error does.
            return null;
        }
        catch (IOException ex) {
            // only print stack trace when connected
            if (this.connectState != TECommConst.CLOSED) {
                logger.error(this.name + " recv():", ex);
            }
            return null;
        }
    }
    
    int getConnectState() {
        return this.connectState;
    }
    
    @Override
    public String toString() {
        return this.name;
    }
}
