package com.huawei.uflight.necomm;

/**
 * Constants of the necomm package
 */
public class TECommConst  {

    /**
     * reconnect retry count less than 0 is limitedless
     */
    public static final int LIMITLESS_MAX_CONNECT_COUNT  =    -1;

    /**
     * default value to wait for connect to complete (unit:second)
     */
    public static final int DEFAULT_CONNECT_TIMEOUT      =    10;

    /**
     * check period of link state
     */
    public static final int DEFAULT_CONNECT_STATE_PERIOD = 5;

    /**
     * Default number of times to reconnect
     */
    public static final int DEFAULT_MAX_CONNECT_COUNT    =    -1;

    /**
     * default value to wait for tcp timeout (unit:millisecond)
     */
    public static final int DEFAULT_TCP_TIMEOUT          =       30000;

    /**
     * uninitialized state
     */
    public static final int UNINITIALIZED                =       -2;

    /**
     * closed state
     */
    public static final int CLOSED                       =       -1;

    /**
     * connected state, the state the connection working
     */
    public static final int CONNECTED                    =       0;

    /**
     * disconnected state
     */
    public static final int DISCONNECTED                 =       1;

    /**
     * connecting state
     */
    public static final int CONNECTING                   =       2;

    /**
     * disconnecting state
     */
    public static final int DISCONNECTING                =       3;

    /**
     * default number of input thread
     */
    public static final int DEFAULT_INPUT_THREAD_NUM   =       3;

    /**
     * default number of output thread
     */
    public static final int DEFAULT_OUTPUT_THREAD_NUM  =       2;

    /**
     * default number of connect thread
     */
    public static final int DEFAULT_CONNECT_THREAD_NUM   =       3;
    
    /**
     * default size of thread pool
     */
    public static final int DEFAULT_THREAD_POOL_SIZE   =       2;
    
    /**
     * default size of input buffer
     */
    public static final int DEFAULT_INPUT_BUF_SIZE    =       256*1024;

    /**
     * default size of udp buffer
     */
    public static final int DEFAULT_UDP_BUF_SIZE    =       64*1024;

    /**
     * default ttl of udp multicast
     */
    public static final int DEFAULT_UDP_MULTICAST_TTL    =      16;
    
    /**
     * default value to wait for udp timeout (unit:millisecond)
     */
    public static final int DEFAULT_UDP_TIMEOUT          =       30000;

	/**
	 * certificate store path
	 */
	public static final String certificate		=	"conf";
}
