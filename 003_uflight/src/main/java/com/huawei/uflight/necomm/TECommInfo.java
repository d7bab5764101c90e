package com.huawei.uflight.necomm;

/**
 * this class store the neccess info to comm
 */
public class TECommInfo {

    public static final int COMM_TCP_TYPE       = 0;
    public static final int COMM_TP4_TYPE       = 1;
    public static final int COMM_SERIAL_TYPE    = 2;
    public static final int COMM_UDP_TYPE       = 3;
    public static final int COMM_SSLTCP_TYPE       = 4;

    /**
     * communication type of this object
     */
    private int commType                           =   COMM_TCP_TYPE;

    /**
     * address details
     */
    private String address                         =   null;

    /**
     * port number
     */
    private int port                               =   -1;

    /**
     * other param for current address
     */
    private String[][] params                       =   null;

    /**
     * constructor with type
     *
     * @param tecType type of tecomm
     * @param commAddress address of comm connect
     */
    public TECommInfo(int tecType, String commAddress) {
        this(tecType,commAddress,-1);
    }

    /**
     * constructor
     *
     * @param tecType type of tecomm
     * @param commAddress address of comm connect
     * @param commPort port of comm if tcp, dorado4 or udp
     */
    public TECommInfo(int tecType, String commAddress, int commPort) {
        commType = tecType;
        if(null == commAddress) {
            commAddress = "";
        }
        address = commAddress;
        port = commPort;
    }

    /**
     * constructor
     *
     * @param tecType type of tecomm
     * @param commAddress address of comm connect
     * @param commPort port of comm if tcp, dorado4 or udp
     * @param commParams some other param if need, it's a twoo-dimensional array
     */
    public TECommInfo(int tecType, String commAddress, int commPort,String[][] commParams) {
        commType = tecType;
        if(null == commAddress) {
            commAddress = "";
        }
        address = commAddress;
        port = commPort;
        params = commParams;
    }

    TECommInfo(TECommInfo originalInfo) {
        commType = originalInfo.commType;
        address = originalInfo.address;
        port = originalInfo.port;
    }

    /**
     * get the comm type
     * @return the type of tecomm
     */
    public int getCommType() {
        return commType;
    }

    /**
     * set the commtype
     * @param tecType type of tecomm
     */
    public void setCommType(int tecType) {
    	commType	=	tecType;
    }

    /**
     * get the comm address
     *
     * @return the current comm address
     */
    public String getAddress() {
        return address;
    }

    /**
     * set comm address
     *
     * @param commAddress comm address of TECommConnection connect
     */
    public void setAddress(String commAddress) {
        address	=	commAddress;
    }

    /**
     * set comm param
     *
     * @param commParams comm param of TECommConnection connect
     */
    public void setParams(String[][] commParams) {
        params	=	commParams;
    }

    /**
     * get the comm port
     *
     * @return if connect type is tcp, dorado or udp the value is port num; otherthings,value is -1
     */
    public int getPort() {
        return port;
    }

    /**
     * set comm port
     *
     * @param commPort tcp or dorado port
     */
    public void setPort(int commPort) {
        port	=	commPort;
    }

    /**
     * get comm other params
     *
     * @return return twoo-demensional array if not null
     */
    public String[][] getParams() {
        return params;
    }

    /***
     * get the value defined before
     *
     * @param propertiesKey the property key
     * @return the value of the key, return null if not exists
     */
    public String getParamValue(String propertiesKey)
    {
        String returnValue	=	null;

        if(null != params && null != propertiesKey)
        {
            /* pick up the value of the key */
            for(int i=params.length - 1; i>=0; i--)
            {
                /* skip items that are null or have no value */
                if(params[i] == null || params[i].length <= 1){
                    continue;
                } else if(propertiesKey.equalsIgnoreCase(params[i][0])) {
                    returnValue	=	params[i][1];
                    break;
                }
            }
        }
        return returnValue;
    }

    /**
     * for different kind cmominfo
     *
     * @param otherObject tecomminfo object
     * @return false if not same type
     */
    @Override
	public boolean equals(Object otherObject) {

        if ((otherObject instanceof TECommInfo) == false)
        {
            return false;
        } else {

            TECommInfo commObj = (TECommInfo)otherObject;
            if ( this.commType != commObj.commType )
            {
                return false;
            } else {

                boolean returnFlag = false;

                switch ( this.commType )
                {
                case COMM_SERIAL_TYPE:
                    returnFlag	=	 this.address.equals( commObj.address);
                    break;
                default:
                    returnFlag	=	 this.address.equals( commObj.address)
                    && this.port == commObj.port;
                    break;
                }

                return returnFlag;
            }
        }
    }

    /**
     * get hash code
     *
     * @return int hash
     */
    @Override
	public int hashCode() {
        int result = 17;
        result = 37 * result + this.commType;
        result = 37 * result + this.address.hashCode();
        if(this.commType != COMM_SERIAL_TYPE) {
            result = 37 * result + this.port;
        }
        return result;
    }

    /**
     * convert to readable object
     *
     * @return readable string
     */
    @Override
	public String toString() {

        if(COMM_SERIAL_TYPE == commType) {
            return "TECommInfo["+ TECommUtils.getCommType(commType) + "-" + address + "]";
        } else {
            return "TECommInfo["+ TECommUtils.getCommType(commType) + "-" + address + ":" + port + "]";
        }
    }
}
