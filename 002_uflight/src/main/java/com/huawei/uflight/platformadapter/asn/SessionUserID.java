package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;

public class SessionUserID implements ASN1Type {
    /**
     * Construct an empty new SessionUserID.
     */
    public SessionUserID() {
    }

    /**
     * Copy the argument into a new SessionUserID.
     */
    public SessionUserID(SessionUserID arg) {
        userID = arg.userID;
        sessionID = arg.sessionID;
    }

    /**
     * Encode this type into BER.
     */
    @Override
    public void encode(ASN1Encoder _enc) throws ASN1Exception {
        int _seq_nr = _enc.encodeSequence();
        _enc.encodeInteger(userID);
        _enc.encodeInteger(sessionID);
        _enc.endOf(_seq_nr);
    }

    /**
     * Decode a BER representation of this type.
     */
    @Override
    public void decode(ASN1Decoder _dec) throws ASN1Exception {
        int _seq_nr = _dec.decodeSequence();
        userID = _dec.decodeInteger();
        sessionID = _dec.decodeInteger();
        _dec.endOf(_seq_nr);
    }

    /**
     * Print this SessionUserID to a PrintStream at the given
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
        _out.print("sessionID = ");
        _out.print(sessionID.toString());
        _out.println();
        for (int _i = 0; _i < _indent_level; ++_i) {
            _out.print(' ');
        }
        _out.print('}');
    }

    /**
     * Print this SessionUserID to a PrintStream.
     */
    public void print(PrintStream _out) {
        print(_out, 0);
    }

    @Override
    public String toString() {
        ByteArrayOutputStream _baos = new ByteArrayOutputStream();
        PrintStream _ps = new PrintStream(_baos);
        print(_ps);
        _ps.close();
        return _baos.toString();
    }

    /*
     *
     *
     * The following BigIntegers cannot be null because they are
     * not declared optional in the ASN source code:
     *
     */
    public BigInteger userID;
    public BigInteger sessionID;

}
