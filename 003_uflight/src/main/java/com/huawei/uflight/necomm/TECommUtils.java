/*
 * Static helpers for the necomm package, with package-private methods and no instances. The static
 * initializer loads conf/necomm.cfg into neCommCfg once, when the class is first used.
 * getSysProperty returns the raw strings from that file, and parseString2Int turns a string into
 * an int with a fallback supplied by the caller. The other methods list the local non-loopback IP
 * address strings and the serial port names, and turn connection type and state codes into display
 * names.
 */
package com.huawei.uflight.necomm;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import javax.comm.CommPortIdentifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *Util function for TEComm pakege
 */
public final class TECommUtils {

    private static Logger logger        =   LoggerFactory.getLogger(TECommUtils.class);

    /**
     * Shared by every caller through getSysProperty; it stays empty if the file cannot be read,
     * and lookups then return null.
     */
    static Properties neCommCfg         =   new Properties();

    static
    {
        InputStream in = null;
        try
        {
            in  =   new FileInputStream(new File("conf/necomm.cfg").getAbsoluteFile());
            neCommCfg.load(in);
        }
        catch (IOException ex)
        {
            logger.error("Load necomm.cfg fail!" + ex);
        }
        finally
        {
            // in is still null if the FileInputStream constructor threw, so close only runs when
            // the file was opened.
            if(null != in)
            {
                try
                {
                    in.close();
                }
                catch(IOException e)
                {
                    logger.error("Close file stream fail!" + e);
                }
            }
        }
    }

    /**
     * Private Constructor
     */
    private TECommUtils()
    {
    }

    /**
     * get local machine ip address list
     *
     * @return Arrays
     */
    static List getLocalAddrList()
    {
        // Holds address strings, not InetAddress objects; contains compares strings, so an address
        // found on two interfaces is added once.
        List addrList   =       new ArrayList(5);
        try
        {

            Enumeration netInfEnum      =   NetworkInterface.getNetworkInterfaces();
            Enumeration addrEnum        =   null;
            InetAddress addr            =   null;

            NetworkInterface ni;
            while(netInfEnum.hasMoreElements())
            {
                ni                    =   (NetworkInterface)netInfEnum.nextElement();
                addrEnum              =   ni.getInetAddresses();

                while(addrEnum.hasMoreElements())
                {
                    addr          =   (InetAddress)addrEnum.nextElement();
                    if(!addr.isLoopbackAddress() && !addrList.contains(addr.getHostAddress()))
                    {
                        addrList.add(addr.getHostAddress());
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Any exception ends the scan, and the addresses collected before it are still
            // returned.
            logger.error("getLocalAddrList()" + e);
        }

        return addrList;
    }
    /**
     * get the system serial port list
     *
     * @return Arrays with name
     */
    static List getSerialPortList()
    {
        List portList   =   new ArrayList(5);
        CommPortIdentifier portId   =   null;
        // Enumerates the ports known to the javax.comm driver and keeps only serial ports, by
        // name.
        Enumeration portEnum        =   CommPortIdentifier.getPortIdentifiers();

        while (portEnum.hasMoreElements())
        {

            portId      =   (CommPortIdentifier) portEnum.nextElement();

            if(CommPortIdentifier.PORT_SERIAL == portId.getPortType())
            {
                portList.add(portId.getName());
            }
        }

        return portList;
    }
    /**
     * change id to name
     *
     * @param commType comm type id
     * @return comm name
     */
    static String getCommType(int commType)
    {
        // Codes that match none of the four types give "Invalid" rather than null or an exception.
        String result = "";
        switch ( commType )
        {
        case TECommInfo.COMM_TCP_TYPE:
            result  =   "TCP";
            break;
        case TECommInfo.COMM_TP4_TYPE:
            result  =   "TP4";
            break;
        case TECommInfo.COMM_SERIAL_TYPE:
            result  =   "SERIAL";
            break;
        case TECommInfo.COMM_UDP_TYPE:
            result  =   "UDP";
            break;
        default:
            result  =   "Invalid";
        break;
        }
        return result;
    }

    /**
     * change state to name
     *
     * @param conState state id
     * @return state name
     */
    static String getConState(int conState)
    {
        // Codes outside the six TECommConst states give "Invalid"; the case labels need these
        // constants to be distinct compile-time values.
        String result       =   null;

        switch(conState)
        {
        case TECommConst.CONNECTED:
            result          =   "CONNECTED";
            break;

        case TECommConst.CONNECTING:
            result          =   "CONNECTING";
            break;

        case TECommConst.DISCONNECTED:
            result          =   "DISCONNECTED";
            break;

        case TECommConst.DISCONNECTING:
            result          =   "DISCONNECTING";
            break;

        case TECommConst.CLOSED:
            result          =   "CLOSED";
            break;

        case TECommConst.UNINITIALIZED:
            result          =   "UNINITIALIZED";
            break;

        default:
            result          =   "Invalid";
        }
        return result;
    }

    /**
     * get the system properties with name
     *
     * @param strName key of properties
     * @return value of property
     */
    static String getSysProperty(String strName)
    {
        // Returns null when the key is absent or when the config file failed to load.
        return neCommCfg.getProperty(strName);
    }

    /**
     * @param str
     * @param iValue
     * @return
     */
    static int parseString2Int(String str, int iValue)
    {
        // Returns iValue when str is null or not a decimal int: "42" gives 42, while "4x" logs an
        // error and gives the fallback. Whitespace is not trimmed, so " 42" also falls back.
        int tempInt = iValue;
        if(str != null)
        {
            try
            {
                tempInt = Integer.parseInt(str);

            }
            catch (NumberFormatException nfe)
            {
                logger.error("Property <" + str + "> not defined.");
                tempInt  =  iValue;
            }
        }
        return tempInt;
    }
}
