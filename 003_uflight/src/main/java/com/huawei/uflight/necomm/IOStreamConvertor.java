/*
 * Converts between Java integers and byte sequences in big-endian (most significant byte first)
 * order, swaps the byte order of 16- and 32-bit values, and turns byte arrays into hex text and
 * back. The readX methods take an array and an offset and build values from unsigned bytes
 * obtained through readUnsignedByte; the readPositive methods instead treat each byte as an ASCII
 * hex digit through readChar, at 4 bits per byte. getStringFromByteArray builds a hex dump of 16
 * bytes per row, padded with the string constants declared at the top. hexChangToString and
 * getByteArrayFromString convert compact hex text in both directions. All members are static and
 * no field is mutable, and the private constructor prevents instances.
 */
package com.huawei.uflight.necomm;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

import org.slf4j.LoggerFactory;

/**
 * A convertor utility for different types.
 */
public final class IOStreamConvertor {

	/**
	 * Written after every hex pair in getStringFromByteArray.
	 */
	public static final String DATA_SEPARATOR = " ";

	/**
	 * Two spaces, the width of one hex pair; getStringFromByteArray appends it with a separator
	 * for each empty slot of the last row, so that row lines up with full 16-byte rows.
	 */
	public static final String BLANK_DATA = "  ";

	public static final String DASH_LINE = " " + "---" + BLANK_DATA;

	/**
	 * Platform line separator, read once at class load; getStringFromByteArray starts the dump
	 * with it and inserts it after every 16th byte.
	 */
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");

	private IOStreamConvertor() {
		// Empty
	}

    /**
     *  Swap the byte order of a given 4 octets int.
     *
     * @param   value           
     * @return  int
     */                           
    public static int swapLong(int value)
    {
        // The low 16 bits are swapped and moved to the top, and the high 16 bits are swapped and
        // moved to the bottom, which reverses all four bytes: 0x11223344 becomes 0x44332211. The &
        // 0xffff after >>16 drops the sign-extended bits of negative inputs.
        return (swapWord(value&0xffff)<<16)|(swapWord((value>>16)&0xffff));
    }                               
    
    /**
    *  Swap the byte order of a given 2 octets int.
    *
    * @param   value           
    * @return  int
    */                           
    public static int swapWord(int value)
    {
       // Only the low 16 bits are used and higher bits of value are dropped, so the result is in
       // 0..0xFFFF; 0x1234 gives 0x3412.
       return ((value&0xff)<<8)|((value&0xff00)>>8);
    } 
    
    /**
     * These four conversions swap bytes without checking the platform byte order, so ntohl and
     * htonl are the same operation, as are ntohs and htons.
     */
    public static int ntohl(int value)
    {
    	return swapLong(value);
    }
    
    public static int ntohs(int value)
    {
    	return swapWord(value);
    }
    
    public static int htonl(int value)
    {
    	return swapLong(value);
    }
    
    public static int htons(int value)
    {
    	return swapWord(value);
    }

	/**
	 *  Change a given 4 octets int to byte[] reference .
	 *
	 * @param   s           
	 * @return  byte[]
	 */                           
	public static  byte[] int2Bytes(int s)
	{
		// Big-endian layout: result[0] holds bits 31..24 and result[3] holds bits 7..0, so
		// 0x01020304 gives {1, 2, 3, 4}; readInt reverses this.
		byte[] result = new byte[4];
		result[0] = (byte)((s >> 24) & 0xFF);       // 1st significant byte
		result[1] = (byte)((s >> 16) & 0xFF);       // 2nd significant byte
		result[2] = (byte)((s >> 8) & 0xFF);        // 3rd significant byte
		result[3] = (byte)(s & 0xFF);
		return result;
	}
	
	
	/**
	 * Change a given 8 octets long to byte[] reference .
	 * 
	 * @param s
	 * @return byte[]
	 */
	public static byte[] long2Bytes (long s)
	{
		// Same most-significant-first layout as int2Bytes, over eight bytes; readLong(byte[], int)
		// reads it back.
		byte[] result = new byte[8];
        result[0] = (byte)((s >> 56) & 0xFF);       // 1st significant byte
        result[1] = (byte)((s >> 48) & 0xFF);       // 2nd significant byte
        result[2] = (byte)((s >> 40) & 0xFF);       // 3rd significant byte
        result[3] = (byte)((s >> 32) & 0xFF);       // 4th significant byte
        result[4] = (byte)((s >> 24) & 0xFF);       // 5th significant byte
        result[5] = (byte)((s >> 16) & 0xFF);       // 6th significant byte
        result[6] = (byte)((s >> 8) & 0xFF);        // 7th significant byte
        result[7] = (byte)(s & 0xFF);
        
		return result;
	}
	
	/**
	 * Read a unsigned byte
	 * 
	 * @param b	unsigned byte
	 * @return	int
	 */
	public static int readUnsignedByte(byte b)
	{
		// Adds 256 to negative bytes so the result is in 0..255; (byte)0xFF, which Java holds as
		// -1, gives 255.
		return b >= 0 ?  b : ((int) b ) + 256;
	}
	
	/**
	 * Read a unsigned short from a byte array
	 * 
	 * @param b			byte array
	 * @param offset	offset 
	 * @return			unsigned short
	 */
    public static int readUnsignedShort(byte[] b,int offset)
    {
        // Needs b.length >= offset + 2, otherwise ArrayIndexOutOfBoundsException is thrown. The
        // first byte is the high byte, so {0x01, 0x02} gives 258, and results stay in 0..65535.
        int ch1 = readUnsignedByte(b[0 + offset]);
        int ch2 = readUnsignedByte(b[1 + offset]);
        return (ch1 << 8) + (ch2 << 0);
    }

    /**
     * Write unsigned short to byte[] array
     * @param value
     * @return
     */
    public static byte[] unsignedShort2Bytes(int value) {
        // Keeps only the low 16 bits of value, high byte first, which matches readUnsignedShort;
        // 258 gives {0x01, 0x02}.
        byte[] b = new byte[2];
        
        b[0] = (byte) ((value >> 8) & 0xff);
        b[1] = (byte) (value & 0xff);
        return b;
    }
    
	/**
	 * Read a int from a byte array
	 * 
	 * @param b			byte array
	 * @param offset	offset 
	 * @return			integer
	 */
	 public static int readInt(byte[] b, int offset)
	 {
	       // Reads four bytes from offset, most significant first, and needs b.length >= offset +
	       // 4.
	       int ch1 = readUnsignedByte(b[0 + offset]);
	       int ch2 = readUnsignedByte(b[1 + offset]);
	       int ch3 = readUnsignedByte(b[2 + offset]);
	       int ch4 = readUnsignedByte(b[3 + offset]);
	       // A first byte of 0x80 or more lands in the sign bit, so the result can be negative;
	       // readUnsignedInt widens it to long to get the unsigned value.
	       return (ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4 << 0);
	  }

	  /**
	   * Read a long from a byte array
	   * 
	   * @param b			byte array
	   * @param offset	offset 
	   * @return			long
	   */
	  public static long readLong(byte[] b, int offset)
	  {
	   // Each byte is held in a long before shifting, because an int shifted by 32 or more uses
	   // only the low 5 bits of the count and would lose the upper bytes.
	   long ch1 = readUnsignedByte(b[0 + offset]);
	   long ch2 = readUnsignedByte(b[1 + offset]);
	   long ch3 = readUnsignedByte(b[2 + offset]);
	   long ch4 = readUnsignedByte(b[3 + offset]);
	   long ch5 = readUnsignedByte(b[4 + offset]);
	   long ch6 = readUnsignedByte(b[5 + offset]);
	   long ch7 = readUnsignedByte(b[6 + offset]);
	   long ch8 = readUnsignedByte(b[7 + offset]);
	   // Eight bytes from offset, most significant first; the inverse of long2Bytes.
	   return (ch1 << 56) + (ch2 << 48) + (ch3 << 40) + (ch4 << 32) + (ch5 << 24)
	     + (ch6 << 16) + (ch7 << 8) + (ch8 << 0);
	  }

      /**
       * Reads two ASCII hex digits, not binary bytes, and each readChar value is one nibble, so
       * "1F" gives 1*16 + 15 = 31.
       */
      public static int readPositiveShort(byte[] b,int offset)
      {
          
          int ch1 = readChar(b[0+offset]);
          int ch2 = readChar(b[1+offset]);
          
          return (ch1<<4)+(ch2<<0);
      }

      /**
       * Four ASCII hex digits make a 16-bit value; "00FF" gives 255.
       */
      public static int readPositiveInt(byte[] b,int offset)
      {
          
          int ch1 = readChar(b[0+offset]);
          int ch2 = readChar(b[1+offset]);
          int ch3 = readChar(b[2+offset]);
          int ch4 = readChar(b[3+offset]);
          
          return (ch1<<12)+(ch2<<8)+(ch3<<4)+(ch4<<0);
      }

      /**
       * Eight ASCII hex digits fill all 32 bits of the returned int; "0000FFFF" gives 65535.
       */
      public static int readPositiveLong(byte[] b,int offset)
      {
          int ch1 = readChar(b[0+offset]);
          int ch2 = readChar(b[1+offset]);
          int ch3 = readChar(b[2+offset]);
          int ch4 = readChar(b[3+offset]);
          int ch5 = readChar(b[4+offset]);
          int ch6 = readChar(b[5+offset]);
          int ch7 = readChar(b[6+offset]);
          int ch8 = readChar(b[7+offset]);

          return (ch1 << 28) + (ch2 << 24) + (ch3 << 20) + (ch4 << 16) + (ch5 << 12)
                  + (ch6 << 8) + (ch7 << 4) + (ch8 << 0);
      }

      /**
       * Letters a-f and A-F map to 10-15; every other byte falls through to b - 48, which maps
       * '0'..'9' to 0..9 ('7', code 55, gives 7).
       */
      private static int readChar(byte b)
      {
          switch(b)
          {
              case ((byte)'a'):
              case ((byte)'A'):
              {
                  return 10;
              }
                  
              case ((byte)'b'):
              case ((byte)'B'):
              {
                  return 11;
              }

              case ((byte)'c'):
              case ((byte)'C'):
              {
                  return 12;
              }

              case ((byte)'d'):
              case ((byte)'D'):
              {
                  return 13;
              }

              case ((byte)'e'):
              case ((byte)'E'):
              {
                  return 14;
              }

              case ((byte)'f'):
              case ((byte)'F'):
              {
                  return 15;
              }

          }
          
          return b - 48;
      }

      /**
       * Read a unsigned Integer
       * 
       * @param b byte array
       * @param offset offset 
       * @return 
       */
      public static long readUnsignedInt(byte[] b, int offset)
      {
          // maxUInt is 2 * 2147483647 + 2 = 4294967296 (2^32), and adding it to a negative int
          // gives the unsigned value: bytes FF FF FF FF read as -1 become 4294967295.
          long maxInt = (long)Integer.MAX_VALUE;
          long maxUInt = maxInt*2 + 2;
          int ch1 = readInt(b,offset);
          return ch1 >= 0 ?  ch1 : ((long) ch1 ) + maxUInt;
      }    

      public static String getStringFromByteArray(byte[] data)
      {
          // Output starts with a line break, then each byte follows as two lowercase hex digits
          // and a space; tz counts the bytes already on the current row.
          StringBuilder sb = new StringBuilder();
          sb.append(LINE_SEPARATOR);
          int tz = 0;
          for(int i = 0; i < data.length; i++)
          {
              String t = null;
              // Maps the signed byte to 0..255 so toString with radix 16 prints no minus sign; a
              // single digit is left-padded to two, so 10 prints as "0a".
              int temp = data[i] >= 0?((int)data[i]):((int)data[i]) + 256; 
              t = Integer.toString(temp, 16);
              if(t.length()<2)
                  t = "0" + t;
              sb.append(t).append(DATA_SEPARATOR);
              // After the 16th byte of a row, a line break is added and the count resets to zero.
              if((tz + 1) % 16 == 0)
              {
                  sb.append(LINE_SEPARATOR);
                  tz = 0;
              } else
              {
                  tz++;
              }
          }

          // Pads the last row with blank slots up to 16 columns; with 20 input bytes tz ends at 4,
          // and 12 blank slots follow.
          for(; tz < 16; tz++)
          {
              sb.append(BLANK_DATA).append(DATA_SEPARATOR);
          }

          return sb.toString();
      }

      /**
       * Replace the '/r' '/n' with '.'
       * 
       * @param b
       */
      public static void replaceSpecialStr(byte[] b)
      {
          // Changes the caller's array in place and keeps its length; 13 and 10 are carriage
          // return and line feed, and 46 is '.'.
          for(int i = 0; i < b.length; i++)
          {
              if(b[i] == 13 || b[i] == 10)
                  b[i] = 46;
          }
      }

      /**
       * Cut the string at the first '\0' character; null gives an empty string
       * 
       * @param str
       * @return
       */
      public static String replaceSpecialStr(String str)
      {
          // For example, "ab\0cd" gives "ab", and a string without '\0' is copied whole.
          StringBuffer strBuff = new StringBuffer();
          if(null == str)
          {
              return "";
          }
          int size = str.length();
          for(int i = 0; i < size; i++)
          {
              if('\0' == str.charAt(i))
              {
                  break;
              }
              strBuff.append(str.charAt(i));
          }      
          return strBuff.toString();
      }

      /**
       * @param l
       * @return
       */
      public static long readLong(long l)
      {
          // Adds 2^32 (2 * 2147483647 + 2) to a negative value, so an int read as -1 and widened
          // to long becomes 4294967295; non-negative values pass through unchanged.
          long MAX_UINT = Integer.MAX_VALUE*2L + 2;
          return l >= 0L ? l : l + MAX_UINT;
      }

      public static String hexChangToString(byte[] byteArr)
      {
          // Each byte becomes two hex digits with no separator, and the letters are upper-cased at
          // the end, so {0x0A, 0xFF} gives "0AFF".
          StringBuffer sb = new StringBuffer();
          for(int i = 0; i < byteArr.length; i++)
          {
              String t = null;
              int temp = byteArr[i] >= 0?((int)byteArr[i]):((int)byteArr[i]) + 256;
              t = Integer.toString(temp, 16);

              if(t.length() < 2)
                  t = "0" + t;
              sb.append(t);
          }
          return sb.toString().toUpperCase(Locale.getDefault());
      }

      public static byte[] getByteArrayFromString(String str)
      {
          // All spaces are removed first, so "12 AB" and "12AB" give the same two bytes.
          str = str.replaceAll(" ", "");

          // An odd digit count gets a trailing '0', which makes the last digit a high nibble:
          // "123" is read as "1230", giving {0x12, 0x30}.
          if(str.length() % 2 != 0)
              str += '0';
          // Uses the platform default charset; the loop pairs bytes two at a time, so each hex
          // digit must encode to exactly one byte.
          byte strByte[] = str.getBytes();
          byte unibyte[] = new byte[1];

          ByteArrayOutputStream bos = new ByteArrayOutputStream();

          for(int i = 0; i < strByte.length; i = i + 2)
          {
              // The digit bytes in this local copy are overwritten with their nibble values, then
              // the high nibble is shifted left by 4 and OR'd with the low one.
              strByte[i] = hexChangeToTen(strByte[i]);
              strByte[i + 1] = hexChangeToTen(strByte[i + 1]);
              unibyte[0] = (byte)((strByte[i] << 4) | strByte[i + 1]);

              try
              {
                  // Any failure of the write is logged, and the loop goes on with the next pair.
                  bos.write(unibyte);
              }
              catch(Exception ex)
              {
                  LoggerFactory.getLogger(IOStreamConvertor.class).error("getByteArrayFromString() Error!",ex);
              }

          }
          return bos.toByteArray();
      }

      /**
       * Maps an ASCII hex digit in either case to 0..15; the default branch takes every other
       * byte.
       */
      public static byte hexChangeToTen(byte word)
      {
          switch(word)
          {
              case ((byte)'0'):
                  word = 0;
                  break;
              case ((byte)'1'):
                  word = 1;
                  break;
              case ((byte)'2'):
                  word = 2;
                  break;
              case ((byte)'3'):
                  word = 3;
                  break;
              case ((byte)'4'):
                  word = 4;
                  break;
              case ((byte)'5'):
                  word = 5;
                  break;
              case ((byte)'6'):
                  word = 6;
                  break;
              case ((byte)'7'):
                  word = 7;
                  break;
              case ((byte)'8'):
                  word = 8;
                  break;
              case ((byte)'9'):
                  word = 9;
                  break;
              case ((byte)'a'):
              case ((byte)'A'):
                  word = 10;
                  break;
              case ((byte)'b'):
              case ((byte)'B'):
                  word = 11;
                  break;
              case ((byte)'c'):
              case ((byte)'C'):
                  word = 12;
                  break;
              case ((byte)'d'):
              case ((byte)'D'):
                  word = 13;
                  break;
              case ((byte)'e'):
              case ((byte)'E'):
                  word = 14;
                  break;
              case ((byte)'f'):
              case ((byte)'F'):
                  word = 15;
                  break;
              default:
                  word = 48;
                  break;
          }
          return word;
      }
}
