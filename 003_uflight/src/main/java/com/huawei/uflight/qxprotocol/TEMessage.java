/*
 * Abstract base for protocol messages. It carries the owning protocol adapter, a message type, a
 * timeout in milliseconds, and login, transfer and logging flags, while subclasses supply the
 * adapter and the handling logic. Two messages are equal when their protocols report the same type
 * and their serials match, so that pair can act as a key in hashed collections.
 */
package com.huawei.uflight.qxprotocol;

public abstract class TEMessage
{
    /**
     * Not assigned in this class, so it stays 0 unless a subclass or package code sets it. It is
     * half of the identity that equals and hashCode use.
     */
    protected long ulMessageSerial;
    private boolean transFlag = false;
    public void setTransFlag(boolean transFlag)
    {
        this.transFlag = transFlag;
    }

    public boolean isTransFlag()
    {
        return transFlag;
    }
    /**
     * 协议指针
     */
    public TEProtocolAdapter pProtocol = null;

    /**
     * 协议实体转换类指针，没有转换实体类的为空
     */
    public TEMessageAdapter messageAdapter = null;
    
    /**
     * 超时检测时长，默认为60秒, 单位是毫秒
     */
    public int timeOut = 60000;
    /**
     * 标识命令消息是否为登录命令。默认为非登录命令, 然后再赋值。
     */
    private boolean bLoginFlag = false;
    
    private int type;

    /**
     * 构造函数
     * @param pProtocol
     * @param bLoginFlag 是否为登录消息
     */
    public TEMessage(TEProtocolAdapter pProtocol,int type,int nTimeOut,boolean bLoginFlag,boolean transFlag)
    {
        this.pProtocol = pProtocol;
        this.type = type;
        this.timeOut = nTimeOut;
        this.bLoginFlag = bLoginFlag;
        this.transFlag = transFlag;
    }
    
    /**
     * Leaves transFlag at its default of false.
     */
    public TEMessage(TEProtocolAdapter pProtocol,int type,int nTimeOut,boolean bLoginFlag)
    {
        this.pProtocol = pProtocol;
        this.type = type;
        this.timeOut = nTimeOut;
        this.bLoginFlag = bLoginFlag;
    }
    /**
     * 获取协议实例
     * 
     * @return pProtocol
     */
    public TEProtocolAdapter protocolInstance()
    {
        return pProtocol;
    }
    
    public void setLoginFlag(boolean bLoginFlag)
    {
        this.bLoginFlag = bLoginFlag;
    }

    public boolean isLoginFlag()
    {
        return bLoginFlag;
    }
    public void setType(int type)
    {
        this.type = type;
    }
    public int getType()
    {
        return this.type;
    }
    public void setTimeOut(int nTimeOut)
    {
        this.timeOut = nTimeOut;
    }
    /**
     * Package-private, unlike the setter, so only classes in this package can read the timeout.
     */
    int getTimeOut()
    {
        return timeOut;
    }
    
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Mixes in the protocol type first and then the serial folded to an int, so pProtocol must
        // be non-null. Example: type 2 and serial 5 give 31*1+2=33, then 31*33+5=1028.
        result = prime * result + this.pProtocol.getType();
        result = prime * result + (int) (this.ulMessageSerial ^ (this.ulMessageSerial >>> 32));
        return result;
    }
    
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
          return true;
        }
        if (obj == null)
        {
          return false;
        }
        if (!(obj instanceof TEMessage))
        {
          return false;
        }
      
        TEMessage other = (TEMessage)obj;
        // Compares only protocol type and serial, which matches hashCode. Both messages need a
        // non-null pProtocol or this throws NullPointerException.
        if (this.pProtocol.getType() != other.pProtocol.getType())
        {
          return false;
        }
        if (this.ulMessageSerial != other.ulMessageSerial)
        {
          return false;
        }
       return true;
    }
    
    protected void requireSerial()
    {

    }
    public long getMessageSerial() {
        return ulMessageSerial;
    }
    public int getCommandCount()
    {
        return 0;
    }
    


    public void setSyncFlag(int flag) {
        
    }
    
    public int getSyncFlag()
    {
        return 1;
    }
    
    public abstract TEMessageAdapter getMessageAdapter();  
    public abstract int handleMessage();
    private boolean isWriteLog = true;
    public void setWriteLog(boolean isWriteLog)
    {
        this.isWriteLog = isWriteLog;
    }
    public boolean isWriteLog()
    {
        return isWriteLog;
    }
    
}
