package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;
import com.ibm.util.HexOutputStream;

import java.io.IOException;
import java.io.PrintStream;
import java.math.BigInteger;

public class SMUser implements ASN1Type {
    /*
     *
     *
     * The following fields cannot be null because they are
     * not declared optional in the ASN source code:
     *
     */
    public byte[] strUserName;

    /**
     * Construct an empty new SMUser.
     */
    public SMUser() {
    }

    /**
     * Copy the argument into a new SMUser.
     */
    public SMUser(SMUser arg) {
        userID = arg.userID;
        strUserName = new byte[arg.strUserName.length];
        System.arraycopy(arg.strUserName, 0, strUserName, 0, arg.strUserName.length);
    }

    /**
     * Encode this type into BER.
     */
    @Override
    public void encode(ASN1Encoder _enc) throws ASN1Exception {
        int _seq_nr = _enc.encodeSequence();
        _enc.encodeInteger(userID);
        _enc.encodeOctetString(strUserName);
        _enc.endOf(_seq_nr);
    }

    /**
     * Decode a BER representation of this type.
     */
    @Override
    public void decode(ASN1Decoder _dec) throws ASN1Exception {
        int _seq_nr = _dec.decodeSequence();
        userID = _dec.decodeInteger();
        strUserName = _dec.decodeOctetString();
        _dec.endOf(_seq_nr);
    }

    /**
     * Print this SMUser to a PrintStream at the given
     * indentation level.
     */
    public void print(PrintStream _out, int _indent_level) {
        _out.println("{ -- SEQUENCE --");
        for (int _i = 0; _i < _indent_level + 2; ++_i) {
            _out.print(' ');
        }
        _out.print("userID = ");
        _out.print(userID.toString());
        _out.println(',');
        for (int _i = 0; _i < _indent_level + 2; ++_i) {
            _out.print(' ');
        }
        _out.print("strUserName = ");
        try {
            new HexOutputStream(_out).write(strUserName);
        } catch (IOException _ex) {
            _out.print("( unprintable OCTET STRING value )");
        }
        _out.println();
        for (int _i = 0; _i < _indent_level; ++_i) {
            _out.print(' ');
        }
        _out.print('}');
    }

    /**
     * Print this SMUser to a PrintStream.
     */
    public void print(PrintStream _out) {
        print(_out, 0);
    }

    /*
     *
     *
     * The following BigIntegers cannot be null because they are
     * not declared optional in the ASN source code:
     *
     */
    public BigInteger userID;

}
