/*
 * Decodes one complete QX5 frame from a byte array. TEQxPacketHead first decodes the 16-byte
 * header, and then the nLen payload bytes that follow it are copied into dataBufVec. The return
 * value is the number of bytes consumed, or a negative code when the frame cannot be read.
 */
package com.huawei.uflight.qxprotocol.qx5adapter;

import org.slf4j.LoggerFactory;

/**
 * QX完整消息帧信息的封装类，也是TEFcAdapter协议解析的基本单元
 * 该类定义了QX5消息的结构
 * 
 */
public class TEQxPacket {

    public TEQxPacketHead packetHead = new TEQxPacketHead();
    
    public byte[] dataBufVec;//负载数据，在readFromStream中分配
    
    /**
     * On success this returns the header size plus the payload length, so nLen 3 gives 16 + 3 =
     * 19. It passes on the header's error code if the header cannot be read, returns -2 when the
     * array is shorter than header plus payload, and returns -1 when nLen exceeds 918.
     */
    public int readFromStream(byte[] bufVec) {
        int ret = packetHead.readFromStream(bufVec);
        int readLen = packetHead.nLen;
        int playLoadOffset = packetHead.getQxPacketHeadSize();
        
        if(ret != 0) {
            return ret;
        }       
        
        if(bufVec.length < playLoadOffset + readLen) {
        	LoggerFactory.getLogger(this.getClass()).info("data not enogh");
            return -2;
        }
        
        if(packetHead.nLen > 918) {
        	LoggerFactory.getLogger(this.getClass()).info("data exceed:" + readLen);
            return -1;
        }
                
        // When nLen is 0, dataBufVec is not assigned, so it keeps any earlier value or stays null.
        if(packetHead.nLen > 0) {
            int index = 0;
            dataBufVec = new byte[packetHead.nLen];
            System.arraycopy(bufVec, playLoadOffset, dataBufVec, index, readLen);
        }
        
        return playLoadOffset + packetHead.nLen;
    }

    
    /**
     * Parses a fixed sample array; the return value is ignored.
     */
    public static void main(String[] args){
    	TEQxPacket qxpacket = new TEQxPacket();
    	byte[] bufVec = {-127,9,16,18,-1,-1,-1,-1,0,2,3,0,0,0,0,4,3,3,3};
    	qxpacket.readFromStream(bufVec);
    }

}
