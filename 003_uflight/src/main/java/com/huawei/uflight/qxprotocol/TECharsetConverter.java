/*
 * Converts strings to bytes and bytes to strings using the charset configured for a logical NE,
 * which TENECommMgr supplies, and falls back to UTF-8 when the NE has none. When encoding to GBK
 * or ISO-8859-1, text the charset cannot represent raises CharacterCodingException instead of
 * being replaced. When decoding, the bytes are read in the NE charset and then passed through a
 * UTF-8 encode and decode; any failure is logged and null is returned.
 */
package com.huawei.uflight.qxprotocol;

import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

import org.slf4j.LoggerFactory;

public final class TECharsetConverter {
    
    /**
     * Holds only static methods, so no instances are made.
     */
    private TECharsetConverter() {

    }
    
    //协议使用的3种字符集
    private final static String CHARSET_UTF8 = "UTF-8"; 
    
    private final static String CHARSET_GBK = "GBK"; 
    
    private final static String CHARSET_ISO8859 = "ISO-8859-1"; 
    
    /**
     * A charset name is matched by exact string equality, so a name such as "gbk" skips both
     * special branches and goes straight to getBytes, where Charset.forName matches names
     * case-insensitively.
     */
    static public byte[] convertStringToByte(long logicNEID,String str) throws  java.nio.charset.CharacterCodingException{

       String charsetName = getNeCharsetName(logicNEID); 
       String returnStr = str; 
       
       if(charsetName.equals(CHARSET_GBK)){
    	   CharsetDecoder gbk_decoder = Charset.forName("GBK").newDecoder();
           CharsetEncoder gbk_encoder = Charset.forName("GBK").newEncoder();  
    	  // Encoders from newEncoder report unmappable characters by default, so a character
    	  // outside GBK throws CharacterCodingException here instead of turning into a replacement
    	  // byte.
    	  returnStr = gbk_decoder.decode(gbk_encoder.encode(CharBuffer.wrap(str))).toString();
       } 
       else if(charsetName.equals(CHARSET_ISO8859)){
         
           // ISO-8859-1 is only checked with canEncode, so the string is kept as it is and then
           // encoded at the return.
           if(!Charset.forName(charsetName).newEncoder().canEncode(returnStr)){
             LoggerFactory.getLogger(TECharsetConverter.class)
             .error("CharsetConverter String = "
                     + str + " don't support " + charsetName);
             throw new java.nio.charset.CharacterCodingException();
           }
            
       }
               
       // An NE charset name that the JVM does not know makes Charset.forName throw an unchecked
       // exception here.
       return  returnStr.getBytes(Charset.forName(charsetName));
    }
    
    /**
     * Returns null when decoding fails, so callers must handle null.
     */
    static public String convertByteToString(long logicNEID,byte[] byteArr){
        
        String charsetName = getNeCharsetName(logicNEID);
        CharsetDecoder unicode_decoder = Charset.forName("UTF-8").newDecoder();
        CharsetEncoder unicode_encoder = Charset.forName("UTF-8").newEncoder();
        String str = null;
        
        try
        {                       
           if(charsetName.equals(CHARSET_GBK))
           {
               str = new String(byteArr,Charset.forName("GBK"));
               
               // The UTF-8 round trip throws on text that UTF-8 cannot encode, and the catch below
               // then leaves str null.
               str = unicode_decoder.decode(unicode_encoder.
                       encode(CharBuffer.wrap(str))).toString();             
           }
           else if(charsetName.equals(CHARSET_ISO8859))
           {
              str = new String(byteArr,Charset.forName("ISO-8859-1"));
              
              str = unicode_decoder.decode(unicode_encoder.
                      encode(CharBuffer.wrap(str))).toString();   
           }
           else
           {
              // Every other charset name, including one the JVM does not know, is decoded as UTF-8
              // here.
              str = new String(byteArr,Charset.forName("UTF-8"));
           }               
        }
        catch (Exception e)
        {
            LoggerFactory.getLogger(TECharsetConverter.class)
            .error("convertByteToString() fail!", e);
        }
        
       return str;
    }
    
    
    /**
     * TENECommMgr is asked on each call, so a change to an NE's charset applies to the next
     * conversion.
     */
    static private String  getNeCharsetName(long logicNEID)
    {
       String charset = TENECommMgr.getInstance().getNECharset(logicNEID);     
       String retCharset = null;
       
       if(null == charset){
           retCharset = CHARSET_UTF8;
       }
       else{
         retCharset = charset;
       }
       
       LoggerFactory.getLogger(TECharsetConverter.class)
       .debug("getNeCharsetName(neid=" + logicNEID + 
           ",logicNEID=" + logicNEID + ")=" + retCharset);
       
       return retCharset;               
    }
}
