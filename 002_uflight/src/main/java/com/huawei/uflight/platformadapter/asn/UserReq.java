package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;
import com.ibm.util.HexOutputStream;

import java.io.IOException;
import java.io.PrintStream;

public class UserReq implements ASN1Type {
    /**
     * Construct an empty new UserReq.
     */
    public UserReq() {
    }

    /**
     * Copy the argument into a new UserReq.
     */
    public UserReq(UserReq arg) {
        sessionUserID = new SessionUserID(arg.sessionUserID);
        if (arg.ipAddress != null) {
            ipAddress = new byte[arg.ipAddress.length];
            System.arraycopy(arg.ipAddress, 0, ipAddress, 0, arg.ipAddress.length);
        }
    }

    /**
     * Encode this type into BER.
     */
    @Override
    public void encode(ASN1Encoder _enc) throws ASN1Exception {
        int _seq_nr = _enc.encodeSequence();
        sessionUserID.encode(_enc);
        if (ipAddress != null) {
            _enc.encodeOctetString(ipAddress);
        }
        _enc.endOf(_seq_nr);
    }

    /**
     * Decode a BER representation of this type.
     */
    @Override
    public void decode(ASN1Decoder _dec) throws ASN1Exception {
        int _seq_nr = _dec.decodeSequence();
        sessionUserID.decode(_dec);
        if (!_dec.nextIsOptional(ASN1Decoder.makeTag(0, 4))) {
            ipAddress = _dec.decodeOctetString();
        }
        _dec.endOf(_seq_nr);
    }

    /**
     * Print this UserReq to a PrintStream at the given
     * indentation level.
     */
    public void print(PrintStream _out, int _indent_level) {
        _out.println("{ -- SEQUENCE --");
        for (int _i = 0; _i < _indent_level + 2; ++_i) {
            _out.print(' ');
        }
        _out.print("sessionUserID = ");
        sessionUserID.print(_out, _indent_level + 2);
        _out.println(',');
        if (ipAddress != null) {
            for (int _i = 0; _i < _indent_level + 2; ++_i) {
                _out.print(' ');
            }
            _out.print("ipAddress = ");
            try {
                new HexOutputStream(_out).write(ipAddress);
            } catch (IOException _ex) {
                _out.print("( unprintable OCTET STRING value )");
            }
        }
        _out.println();
        for (int _i = 0; _i < _indent_level; ++_i) {
            _out.print(' ');
        }
        _out.print('}');
    }

    /**
     * Print this UserReq to a PrintStream.
     */
    public void print(PrintStream _out) {
        print(_out, 0);
    }

    /*
     *
     *
     * The following SessionUserIDs cannot be null because they are
     * not declared optional in the ASN source code:
     *
     */
    public SessionUserID sessionUserID = new SessionUserID();

    /*
     *
     *
     * The following fields are declared to be optional
     * in the ASN source code:
     *
     */
    public byte[] ipAddress = null;
}
