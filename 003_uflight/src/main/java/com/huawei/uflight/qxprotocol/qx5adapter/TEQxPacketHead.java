/*
 * Converts between the 16-byte QX5 header and its fields. readFromStream decodes a 4-byte unsigned
 * value at offsets 0, 4 and 12, and a 2-byte unsigned value at offsets 8 and 10. getPacketHead
 * writes the same layout into a new 16-byte array. The 32-bit fields are held in long so that
 * values above Integer.MAX_VALUE stay positive, and they are cast back to int when written.
 * TEQxPacket relies on getQxPacketHeadSize as the offset where the payload starts.
 */
package com.huawei.uflight.qxprotocol.qx5adapter;

import com.huawei.uflight.necomm.IOStreamConvertor;

import org.slf4j.LoggerFactory;

/**
 * QX5消息包头接口实现
 * 
 */
public class TEQxPacketHead {
    
	/**
	 * The declaration order and the byte widths in the trailing comments match the offsets used by
	 * readFromStream and getPacketHead.
	 */
	public long ulDstAddr ;   //4  
    public long ulSrcAddr ;   //4  
    public int nType ;        //2          
    public int nLen ;         //2
    public long ulReserved ;  //4

    public void init() {
    	ulDstAddr      = 0;
    	ulSrcAddr      = 0;
    	nType          = 0;
    	nLen           = 0;
    	ulReserved     = 0;
    }
    
    
    /**
     * Sets the destination and type, and clears the length and reserved fields to 0; ulSrcAddr is
     * left unchanged.
     */
    public void fillPacketHead(long DstAddr, int Type) {
        ulDstAddr = DstAddr;
        nType     = Type;
        nLen      = 0;
        ulReserved= 0;
    }
    
    /**
     * Returns -2 without touching any field when the array is shorter than 16 bytes, and otherwise
     * returns 0 after overwriting all five fields. Bytes beyond offset 15 are ignored.
     */
    public int readFromStream(byte[] bufVec) {
        if(bufVec.length < this.getQxPacketHeadSize()) {
        	LoggerFactory.getLogger(this.getClass()).info(" data not enough long ! \n");
            return -2;
        }
        
        ulDstAddr      = IOStreamConvertor.readUnsignedInt(bufVec, 0);
        ulSrcAddr      = IOStreamConvertor.readUnsignedInt(bufVec, 4);
        nType          = IOStreamConvertor.readUnsignedShort(bufVec, 8);
        nLen           = IOStreamConvertor.readUnsignedShort(bufVec, 10);
        ulReserved     = IOStreamConvertor.readUnsignedInt(bufVec, 12);
        
        return 0;
    }

    
    /**
     * Each field is copied at a running offset (0, 4, 8, 10, 12), which fills exactly the 16
     * bytes.
     */
    public byte[] getPacketHead() {
        byte[] packetHeadByte = new byte[16];
        
        //往字节数组中写数据
        int nOffset = 0;   
        
        //目的地址标记 
        byte[] tmpByte = IOStreamConvertor.int2Bytes((int)ulDstAddr);
        // The (int) cast keeps the low 32 bits, so an unsigned value such as 0xFFFFFFFF keeps its
        // bit pattern.
        System.arraycopy(tmpByte, 0, packetHeadByte, nOffset, 4);
        nOffset += 4;
        
        //源地址标记
        tmpByte = IOStreamConvertor.int2Bytes((int)ulSrcAddr);
        System.arraycopy(tmpByte, 0, packetHeadByte, nOffset, 4);
        nOffset += 4;
        
        //消息的type字段标记
        tmpByte = IOStreamConvertor.unsignedShort2Bytes(nType);
        System.arraycopy(tmpByte, 0, packetHeadByte, nOffset, 2);
        nOffset += 2;
        
        //消息长度标记
        tmpByte = IOStreamConvertor.unsignedShort2Bytes(nLen);
        System.arraycopy(tmpByte, 0, packetHeadByte, nOffset, 2);
        nOffset += 2;
        
        //预留字段标记
        tmpByte = IOStreamConvertor.int2Bytes((int)ulReserved);
        System.arraycopy(tmpByte, 0, packetHeadByte, nOffset, 4);      
           
        return packetHeadByte;
    }
    
    
    /**
     * Fixed at 4 + 4 + 2 + 2 + 4 = 16; readFromStream uses it for the minimum length check.
     */
    public int getQxPacketHeadSize() {
        return 16;
    }
    
    /**
     * Decodes a fixed 16-byte sample; the return value is ignored.
     */
    public static void main(String[] args){
    	TEQxPacketHead packetHead = new TEQxPacketHead();
    	byte[] bufVec = {-127,9,16,18,-1,-1,-1,-1,0,2,0,3,0,0,0,4};
    	packetHead.readFromStream(bufVec);
    }
}
