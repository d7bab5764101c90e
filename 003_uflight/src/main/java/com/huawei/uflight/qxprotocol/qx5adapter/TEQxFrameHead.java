/*
 * Holds the ten-byte extension header of a segmented QX5 message and converts it between fields
 * and bytes: readFromStream parses a received buffer into the fields, and getFrameHead lays the
 * same fields out at the same offsets for sending. The fields are volatile, so each single access
 * is visible across threads, but a header is not updated as one unit.
 */
package com.huawei.uflight.qxprotocol.qx5adapter;

import com.huawei.uflight.necomm.IOStreamConvertor;

/**
 * FrameHead接口实现
 * 该消息头是QX5命令消息的扩展头部，用于对QX5消息的分段处理
 * 
 */
public class TEQxFrameHead 
{
    //是否需要应答标记，若为0x01则要求对方缓存本段数据，成功收取完本消息帧序所有数据后，
    //再统一回复所有帧序数据的收取状态（1表示成功，其他见定义），即本字节的数值
    //非0XFF
    //外设对此包数据回复处理结果状态（0表示成功，非0表示失败，其他待定义）。
    public volatile short byAckFlag;                   //1Bytes
    
    //完整消息帧类型/外设ID,1,2,3分别代表YAW，PITCH，ROLL，0代表FC
    public volatile short byFrameType;          //1Bytes
    
    //用于标识本包数据是从属哪个包的，报文顺序号表示属于那个包数据，处于0～65535之内，
    public volatile int nPacketSerial;          //2Bytes(unsigned short)
    
    //完整消息帧序号,上层QX消息包中可包含多个MSP消息，用于多段传输时的识别
    public volatile short byFrameSerial;        //1Bytes
    
    //当前消息的总帧数,一个完整的MSP消息包被分为几个包，其中当前消息的分包数N（从1开始），如1,2,3..N
    public volatile short byFrameNum;           //1Bytes
    
    //当前报文包的长度,表示本包数据的长度，包数据部分不包含帧头部信息。
    public volatile int nDataLen;               //2Bytes(unsigned short)
    
    //校验和,本段协议的基于累加和方式的校验和（简单校验前面各字节，再把数据加起来求和），用于校验本消息的正确性
    public volatile int nCheckSum;              //2Bytes(unsigned short)

    public void init() {
    	byAckFlag		= 0;
        byFrameType 	= 0;
        nPacketSerial 	= 0;
        byFrameSerial 	= 0;
        byFrameNum 		= 0;
        nDataLen 		= 0;
        nCheckSum 		= 0;
    }
    
    
    
    public int readFromStream(byte[] bufVec) {
        int usSize = 0;
        
        // A null or empty buffer leaves all fields untouched, and this path returns 0 just as
        // every other path does.
        if (null == bufVec || 0 == bufVec.length) {
            return usSize;
        }
        
        // Caps parsing at the header size: a 25-byte buffer gives usSize 10, so the body from
        // index 10 is left unread, while a 3-byte buffer gives usSize 3.
        if (bufVec.length > this.getTypeSize()) {
        	usSize = this.getTypeSize();
        } 
        else {
        	usSize = bufVec.length;
        } 
        
        byAckFlag = (short)IOStreamConvertor.readUnsignedByte(bufVec[0]);
        // A field is read only when usSize covers its last byte: with usSize 3, byFrameType comes
        // from index 1, but nPacketSerial stays 0 because it needs index 3.
        byFrameType = (short)(usSize > 1 ? IOStreamConvertor.readUnsignedByte(bufVec[1]) : 0);
        nPacketSerial = usSize > 3 ? IOStreamConvertor.readUnsignedShort(bufVec, 2) : 0;
        // 只有完整帧头时才解析分段信息
        if(10 == usSize) {
        	// Offsets 4, 5, 6 and 8 match the order in which getFrameHead writes these fields.
        	byFrameSerial = (short)IOStreamConvertor.readUnsignedByte(bufVec[4]);
            byFrameNum = (short)IOStreamConvertor.readUnsignedByte(bufVec[5]);
            nDataLen = IOStreamConvertor.readUnsignedShort(bufVec, 6);
            nCheckSum = IOStreamConvertor.readUnsignedShort(bufVec, 8);
        }else {
        	// A partial header zeroes these fields rather than keeping values from an earlier
        	// parse.
        	byFrameSerial = 0;
            byFrameNum = 0;
            nDataLen = 0;
            nCheckSum = 0;
        }        
        
        return 0;
    }
    
    /**
     * 把帧头信息写入byte缓存，返回帧头信息的byte缓存
     * 内部已经处理了自己本身的长度，与具体类型无关。
     * @return byte：帧头byte缓存
     */
    public byte[] getFrameHead() {   
        //帧头长度       
        byte[] frameHeadByte = new byte[10];
        
        //往字节数组中写数据
        int nOffset = 0;   
        //应答标记
        byte[] tmpByte = new byte[1];
        // The cast keeps only the low eight bits, so a value of 0x1FF would be written as 0xFF.
        tmpByte[0] = (byte)byAckFlag;
        System.arraycopy(tmpByte, 0, frameHeadByte, nOffset, 1);
        nOffset += 1;
        
        //帧类型标记
        tmpByte = new byte[1];
        tmpByte[0] = (byte)byFrameType;
        System.arraycopy(tmpByte, 0, frameHeadByte, nOffset, 1);
        nOffset += 1;
        
        //报文顺序号标记
        tmpByte = IOStreamConvertor.unsignedShort2Bytes(nPacketSerial);
        System.arraycopy(tmpByte, 0, frameHeadByte, nOffset, 2);
        nOffset += 2;
        
        //完整消息帧的序列号标记
        tmpByte = new byte[1];
        tmpByte[0] = (byte)byFrameSerial;
        System.arraycopy(tmpByte, 0, frameHeadByte, nOffset, 1);
        nOffset += 1;
        
        //完整消息帧的总帧数标记
        tmpByte = new byte[1];
        tmpByte[0] = (byte)byFrameNum;
        System.arraycopy(tmpByte, 0, frameHeadByte, nOffset, 1);
        nOffset += 1;
        
        //当前报文的长度标记
        tmpByte = IOStreamConvertor.unsignedShort2Bytes(nDataLen);
        System.arraycopy(tmpByte, 0, frameHeadByte, nOffset, 2);
        nOffset += 2;
        
        //校验和标记
        tmpByte = IOStreamConvertor.unsignedShort2Bytes(nCheckSum);
        System.arraycopy(tmpByte, 0, frameHeadByte, nOffset, 2);
        
        return frameHeadByte;
    }

    /**
     * Both the cap in readFromStream and the array length in getFrameHead equal this value.
     */
    public int getTypeSize() {
        return 10;
    }   
}
