/*
 * Encodes and decodes the 4-byte frame header that comes before TL1 data: a version byte, a
 * reserve byte and a two-byte length converted by IOStreamConvertor. readFromStream fills the
 * fields from received bytes and returns 0 or an error code from TETL1ConstantData. getNetData
 * writes the current fields back out. A new header starts with version TL1VERSION, reserve 0 and
 * length 0.
 */
package com.huawei.uflight.tl1.tl1adapter;

import com.huawei.uflight.necomm.IOStreamConvertor;

import org.slf4j.LoggerFactory;

/**
 * 
 * Convert comm frame between net and TL1FrameHead
 */
public class TETL1FrameHead
{
    
    private short version;
    
    private short reserve;
    
    private int length;
    
    public TETL1FrameHead()
    {
        reserve = 0;
        length = 0;
        version = TETL1ConstantData.TL1VERSION;
    }
    
    /**
     * @param data : byte array
     * @return : 0 on success, otherwise an error code of TETL1ConstantData
     */
    public int readFromStream(byte[] data)
    {
        // check length
        if (data.length < TETL1ConstantData.PACKHEAD_LENGTH)
        {
            // Runs before any byte is read, so indexing the first four bytes cannot go out of
            // bounds.
            LoggerFactory.getLogger(getClass()).info("The data received is too short!\n");
            return TETL1ConstantData.MESSAGE_LENGTH_LESS;
        }
        
        // version and reserve
        version = (short)IOStreamConvertor.readUnsignedByte(data[0]);
        // The fields are assigned before validation, so they keep the received values even when an
        // error code is returned.
        reserve = (short)IOStreamConvertor.readUnsignedByte(data[1]);
        // get length
        length = IOStreamConvertor.readUnsignedShort(data, 2);
        
        // check version
        if (version != TETL1ConstantData.TL1VERSION)
        {
            LoggerFactory.getLogger(getClass()).info(
                "The TL1 data received is invalid !\n");
            return TETL1ConstantData.MESSAGE_NOT_VALID;
        }
        
        // check minimum length
        if (length < TETL1ConstantData.PACKHEAD_LENGTH)
        {
            LoggerFactory.getLogger(getClass()).info(
                "The TL1 message data received is too short !\n");
            return TETL1ConstantData.MSG_NOT_ENOUGH;
        }
        
        // check maximum length
        if (length > TETL1ConstantData.MAXPACKET_LENGTH)
        {
            LoggerFactory.getLogger(getClass()).info(
                "The TL1 message data received is too long !\n");
            return TETL1ConstantData.MSG_LENGTH_EXCEED;
        }
        
        // check whether the message is completed
        if (length > data.length)
        {
            return TETL1ConstantData.MESSAGE_LENGTH_LESS;
        }
        
        return 0;
    }
    
    /**
     * @return : byte[]
     */
    public byte[] getNetData()
    {
        // The casts keep only the low 8 bits of version and reserve. The length goes into bytes
        // 2–3 in the byte order unsignedShort2Bytes produces.
        byte[] frameHeadByte = new byte[TETL1ConstantData.PACKHEAD_LENGTH];
        int nOffset = 0;
        
        byte[] tmpByte;
        
        // version
        tmpByte = new byte[]
        {
        (byte)version
        };
        System.arraycopy(tmpByte, 0, frameHeadByte, nOffset, 1);
        nOffset++;
        
        // reserve
        tmpByte = new byte[]
        {
        (byte)reserve
        };
        System.arraycopy(tmpByte, 0, frameHeadByte, nOffset, 1);
        nOffset++;
        
        // length
        tmpByte = IOStreamConvertor.unsignedShort2Bytes(length);
        System.arraycopy(tmpByte, 0, frameHeadByte, nOffset, 2);
        
        return frameHeadByte;
    }
    
    public short getVersion()
    {
        return version;
    }
    
    public void setVersion(short version)
    {
        this.version = version;
    }
    
    public short getReserve()
    {
        return reserve;
    }
    
    public void setReserve(short reserve)
    {
        this.reserve = reserve;
    }
    
    public int getLength()
    {
        return length;
    }
    
    public void setLength(int length)
    {
        this.length = length;
    }
    
}
