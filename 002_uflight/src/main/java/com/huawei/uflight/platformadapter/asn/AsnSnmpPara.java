/*
 * Holds a parameter record of eighteen required INTEGER and OCTET STRING fields, plus two optional
 * OCTET STRINGs, as one ASN.1 SEQUENCE. encode writes the required fields in declaration order and
 * then any present optional ones under distinct implicit tags; decode reads them back in exactly
 * that order. Two of the INTEGER fields are small wrapper objects that encode and decode
 * themselves in place. print renders every field on its own indented line, with byte fields passed
 * through a HexOutputStream.
 */
package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;
import com.ibm.util.HexOutputStream;

import java.io.IOException;
import java.io.PrintStream;
import java.math.BigInteger;

public class AsnSnmpPara implements ASN1Type
{
    /**
     * Created up front so decode can fill it in place through iVersion.decode; it must stay
     * non-null, because encode, decode and print all call into it.
     */
    public AsnSnmpParaInt iVersion = new AsnSnmpParaInt(); /* INTEGER */
    public byte[] szGetCommunity; /* OCTET STRING */
    public byte[] szSetCommunity; /* OCTET STRING */
    public BigInteger iPort; /* INTEGER */
    public BigInteger iStatusPollInterval; /* INTEGER */
    public BigInteger iConfPollInterval; /* INTEGER */
    public BigInteger iTimeout; /* INTEGER */
    public BigInteger iRetries; /* INTEGER */
    /**
     * Like iVersion, this wrapper is created up front and decoded in place, so it must stay
     * non-null.
     */
    public AsnSnmpParaInt1 iUseGetBulk = new AsnSnmpParaInt1(); /* INTEGER */
    public BigInteger iMinRepeat; /* INTEGER */
    public BigInteger iMaxRepeat; /* INTEGER */
    public byte[] szDevstrUserName; /* OCTET STRING */
    public byte[] szContextName; /* OCTET STRING */
    public byte[] szContextID; /* OCTET STRING */
    public BigInteger iAuthProto; /* INTEGER */
    public byte[] szAuthPwd; /* OCTET STRING */
    public BigInteger iPrivProto; /* INTEGER */
    public byte[] szPrivPwd; /* OCTET STRING */
    /**
     * These two are the only optional fields: null means absent, so encode skips them, and decode
     * leaves them untouched when their tag is missing.
     */
    public byte[] szLocation = null; /* OCTET STRING */
    public byte[] szEngineID = null; /* OCTET STRING */
    
    public AsnSnmpPara()
    {
    }
    
    /**
     * Deep-copies arg: each byte array goes into a new array and the two wrapper fields get new
     * wrapper instances. BigInteger fields share references, since BigInteger values cannot
     * change.
     */
    public AsnSnmpPara(AsnSnmpPara arg)
    {
        iVersion = new AsnSnmpParaInt(arg.iVersion);
        // The required arrays are copied without a null check, so every one of them must be set on
        // arg before this constructor runs.
        szGetCommunity = new byte[arg.szGetCommunity.length];
        System.arraycopy(arg.szGetCommunity,0,szGetCommunity,0,arg.szGetCommunity.length);
        szSetCommunity = new byte[arg.szSetCommunity.length];
        System.arraycopy(arg.szSetCommunity,0,szSetCommunity,0,arg.szSetCommunity.length);
        iPort=arg.iPort;
        iStatusPollInterval=arg.iStatusPollInterval;
        iConfPollInterval=arg.iConfPollInterval;
        iTimeout=arg.iTimeout;
        iRetries=arg.iRetries;
        iUseGetBulk = new AsnSnmpParaInt1(arg.iUseGetBulk);
        iMinRepeat=arg.iMinRepeat;
        iMaxRepeat=arg.iMaxRepeat;
        szDevstrUserName = new byte[arg.szDevstrUserName.length];
        System.arraycopy(arg.szDevstrUserName,0,szDevstrUserName,0,arg.szDevstrUserName.length);
        szContextName = new byte[arg.szContextName.length];
        System.arraycopy(arg.szContextName,0,szContextName,0,arg.szContextName.length);
        szContextID = new byte[arg.szContextID.length];
        System.arraycopy(arg.szContextID,0,szContextID,0,arg.szContextID.length);
        iAuthProto=arg.iAuthProto;
        szAuthPwd = new byte[arg.szAuthPwd.length];
        System.arraycopy(arg.szAuthPwd,0,szAuthPwd,0,arg.szAuthPwd.length);
        iPrivProto=arg.iPrivProto;
        szPrivPwd = new byte[arg.szPrivPwd.length];
        System.arraycopy(arg.szPrivPwd,0,szPrivPwd,0,arg.szPrivPwd.length);
        // Optional arrays are copied only when present, so a null on arg stays null here.
        if ( arg.szLocation != null )
        {
            szLocation = new byte[arg.szLocation.length];
            System.arraycopy(arg.szLocation,0,szLocation,0,arg.szLocation.length);
        }
        if ( arg.szEngineID != null )
        {
            szEngineID = new byte[arg.szEngineID.length];
            System.arraycopy(arg.szEngineID,0,szEngineID,0,arg.szEngineID.length);
        }
    }
    
    public void encode(ASN1Encoder enc) throws ASN1Exception
    {
        // encodeSequence returns a handle that endOf later uses to close this same SEQUENCE; every
        // element written in between becomes its content.
        int seq_nr = enc.encodeSequence();
        // The order here is the wire order and must match decode line for line, because these
        // untagged elements are told apart only by position.
        iVersion.encode(enc);
        enc.encodeOctetString(szGetCommunity);
        enc.encodeOctetString(szSetCommunity);
        enc.encodeInteger(iPort);
        enc.encodeInteger(iStatusPollInterval);
        enc.encodeInteger(iConfPollInterval);
        enc.encodeInteger(iTimeout);
        enc.encodeInteger(iRetries);
        // Writes itself as a bare INTEGER in the same stream, with no extra wrapping.
        iUseGetBulk.encode(enc);
        enc.encodeInteger(iMinRepeat);
        enc.encodeInteger(iMaxRepeat);
        enc.encodeOctetString(szDevstrUserName);
        enc.encodeOctetString(szContextName);
        enc.encodeOctetString(szContextID);
        enc.encodeInteger(iAuthProto);
        enc.encodeOctetString(szAuthPwd);
        enc.encodeInteger(iPrivProto);
        enc.encodeOctetString(szPrivPwd);
        // Both optional fields are OCTET STRINGs, so each gets its own implicit tag, (2,0) or
        // (2,1); without distinct tags a decoder could not tell which one was sent when only one
        // is present.
        if ( szLocation != null )
        {
            enc.nextIsImplicit(ASN1Encoder.makeTag(2,
                    0));
            enc.encodeOctetString(szLocation);
        }
        // Example: with only szEngineID set, the content ends with a single element tagged (2,1),
        // and decoding it into a fresh object leaves szLocation null.
        if ( szEngineID != null )
        {
            enc.nextIsImplicit(ASN1Encoder.makeTag(2,
                    1));
            enc.encodeOctetString(szEngineID);
        }
        enc.endOf(seq_nr);
    }
    
    /**
     * Reads the required fields strictly in encode's order, filling the two wrapper objects in
     * place, then probes for the two tagged optional fields.
     */
    public void decode(ASN1Decoder dec) throws ASN1Exception
    {
        int seq_nr = dec.decodeSequence();
        // Decoded into the existing wrapper rather than a new one, which is why the field is
        // created at construction.
        iVersion.decode(dec);
        szGetCommunity = dec.decodeOctetString();
        szSetCommunity = dec.decodeOctetString();
        iPort = dec.decodeInteger();
        iStatusPollInterval = dec.decodeInteger();
        iConfPollInterval = dec.decodeInteger();
        iTimeout = dec.decodeInteger();
        iRetries = dec.decodeInteger();
        iUseGetBulk.decode(dec);
        iMinRepeat = dec.decodeInteger();
        iMaxRepeat = dec.decodeInteger();
        szDevstrUserName = dec.decodeOctetString();
        szContextName = dec.decodeOctetString();
        szContextID = dec.decodeOctetString();
        iAuthProto = dec.decodeInteger();
        szAuthPwd = dec.decodeOctetString();
        iPrivProto = dec.decodeInteger();
        szPrivPwd = dec.decodeOctetString();
        // When nextIsOptional returns false for tag (2,0), the element is present; only then is
        // the implicit tag announced and szLocation read. Otherwise szLocation keeps its prior
        // value.
        if (!dec.nextIsOptional(ASN1Decoder.makeTag(2, 0)))
        {
            dec.nextIsImplicit(ASN1Decoder.makeTag(2, 0));
            szLocation = dec.decodeOctetString();
        }
        // The same probe for tag (2,1) runs after szLocation, matching the order encode writes
        // them.
        if (!dec.nextIsOptional(ASN1Decoder.makeTag(2,
                1)))
        {
            dec.nextIsImplicit(ASN1Decoder.makeTag(2,
                    1));
            szEngineID = dec.decodeOctetString();
        }
        dec.endOf(seq_nr);
    }
    
    /**
     * Writes one field per line at indent+2 spaces, each line ended by a comma, and closes with a
     * brace at indent spaces and no trailing newline, so an enclosing print can append its own
     * separator.
     */
    public void print(PrintStream os, int indent)
    {
        os.println("{ -- SEQUENCE --");
        for ( int ii=0; ii < indent+2; ii++ )
            os.print(' ');
        os.print("iVersion = ");
        // AsnSnmpParaInt.print ignores the indent and prints only the number, so the value stays
        // on this line.
        iVersion.print(os,indent+2);
        os.println(',');
        for ( int ii=0; ii < indent+2; ii++ )
            os.print(' ');
        os.print("szGetCommunity = ");
        
        // Each byte field gets a new HexOutputStream wrapped around os; on an IOException,
        // placeholder text is printed in its place and printing continues with the next field.
        try
        {
            HexOutputStream hos = new HexOutputStream(os);
            hos.write(szGetCommunity);
        }
        catch (IOException ex)
        {
            os.print("( unprintable OCTET STRING value )");
        }
        os.println(',');
        for ( int ii=0; ii < indent+2; ii++ )
            os.print(' ');
        os.print("szSetCommunity = ");
        
        try
        {
            HexOutputStream hos = new HexOutputStream(os);
            hos.write(szSetCommunity);
        }
        catch (IOException ex)
        {
            os.print("( unprintable OCTET STRING value )");
        }
        os.println(',');
        for ( int ii=0; ii < indent+2; ii++ )
            os.print(' ');
        os.print("iPort = ");
        // toString is called directly, so iPort and the other BigInteger fields must be non-null
        // whenever print runs.
        os.print(iPort.toString());
        os.println(',');
        for ( int ii=0; ii < indent+2; ii++ )
            os.print(' ');
        os.print("iStatusPollInterval = ");
        os.print(iStatusPollInterval.toString());
        os.println(',');
        for ( int ii=0; ii < indent+2; ii++ )
            os.print(' ');
        os.print("iConfPollInterval = ");
        os.print(iConfPollInterval.toString());
        os.println(',');
        for ( int ii=0; ii < indent+2; ii++ )
            os.print(' ');
        os.print("iTimeout = ");
        os.print(iTimeout.toString());
        os.println(',');
        for ( int ii=0; ii < indent+2; ii++ )
            os.print(' ');
        os.print("iRetries = ");
        os.print(iRetries.toString());
        os.println(',');
        for ( int ii=0; ii < indent+2; ii++ )
            os.print(' ');
        os.print("iUseGetBulk = ");
        // Prints only the bare number, like iVersion above.
        iUseGetBulk.print(os,indent+2);
        os.println(',');
        for ( int ii=0; ii < indent+2; ii++ )
            os.print(' ');
        os.print("iMinRepeat = ");
        os.print(iMinRepeat.toString());
        os.println(',');
        for ( int ii=0; ii < indent+2; ii++ )
            os.print(' ');
        os.print("iMaxRepeat = ");
        os.print(iMaxRepeat.toString());
        os.println(',');
        for ( int ii=0; ii < indent+2; ii++ )
            os.print(' ');
        os.print("szDevstrUserName = ");
        
        try
        {
            HexOutputStream hos = new HexOutputStream(os);
            hos.write(szDevstrUserName);
        }
        catch (IOException ex)
        {
            os.print("( unprintable OCTET STRING value )");
        }
        os.println(',');
        for ( int ii=0; ii < indent+2; ii++ )
            os.print(' ');
        os.print("szContextName = ");
        
        try
        {
            HexOutputStream hos = new HexOutputStream(os);
            hos.write(szContextName);
        }
        catch (IOException ex)
        {
            os.print("( unprintable OCTET STRING value )");
        }
        os.println(',');
        for ( int ii=0; ii < indent+2; ii++ )
            os.print(' ');
        os.print("szContextID = ");
        
        try
        {
            HexOutputStream hos = new HexOutputStream(os);
            hos.write(szContextID);
        }
        catch (IOException ex)
        {
            os.print("( unprintable OCTET STRING value )");
        }
        os.println(',');
        for ( int ii=0; ii < indent+2; ii++ )
            os.print(' ');
        os.print("iAuthProto = ");
        os.print(iAuthProto.toString());
        os.println(',');
        for ( int ii=0; ii < indent+2; ii++ )
            os.print(' ');
        os.print("szAuthPwd = ");
        
        try
        {
            HexOutputStream hos = new HexOutputStream(os);
            hos.write(szAuthPwd);
        }
        catch (IOException ex)
        {
            os.print("( unprintable OCTET STRING value )");
        }
        os.println(',');
        for ( int ii=0; ii < indent+2; ii++ )
            os.print(' ');
        os.print("iPrivProto = ");
        os.print(iPrivProto.toString());
        os.println(',');
        for ( int ii=0; ii < indent+2; ii++ )
            os.print(' ');
        os.print("szPrivPwd = ");
        
        try
        {
            HexOutputStream hos = new HexOutputStream(os);
            hos.write(szPrivPwd);
        }
        catch (IOException ex)
        {
            os.print("( unprintable OCTET STRING value )");
        }
        os.println(',');
        // An absent szLocation contributes no name or value to the text.
        if ( szLocation != null )
        {
            for ( int ii=0; ii < indent+2; ii++ )
                os.print(' ');
            os.print("szLocation = ");
            
            try
            {
                HexOutputStream hos = new HexOutputStream(os);
                hos.write(szLocation);
            }
            catch (IOException ex)
            {
                os.print("( unprintable OCTET STRING value )");
            }
        }
        os.println(',');
        // An absent szEngineID is likewise left out of the text.
        if ( szEngineID != null )
        {
            for ( int ii=0; ii < indent+2; ii++ )
                os.print(' ');
            os.print("szEngineID = ");
            
            try
            {
                HexOutputStream hos = new HexOutputStream(os);
                hos.write(szEngineID);
            }
            catch (IOException ex)
            {
                os.print("( unprintable OCTET STRING value )");
            }
        }
        // Ends the last field's line, then indents the closing brace to the caller's level.
        os.println();
        for ( int ii=0; ii < indent; ii++ )
            os.print(' ');
        os.print('}');
    }
    
    /**
     * Top-level form with indent 0.
     */
    public void print(PrintStream os)
    {
        print(os, 0);
    }
}
