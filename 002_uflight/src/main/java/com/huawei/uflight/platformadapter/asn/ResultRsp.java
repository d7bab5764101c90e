package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;

public class ResultRsp implements ASN1Type {
    /*
     *
     *
     * The following fields are declared to be optional
     * in the ASN source code:
     *
     */
    public ResultRspSeqOf paraList = null;

    /**
     * Construct an empty new ResultRsp.
     */
    public ResultRsp() {
    }

    /**
     * Copy the argument into a new ResultRsp.
     */
    public ResultRsp(ResultRsp arg) {
        loginUserID = arg.loginUserID;
        result = arg.result;
        if (arg.paraList != null) {
            paraList = new ResultRspSeqOf(arg.paraList);
        }
    }

    /**
     * Encode this type into BER.
     */
    @Override
    public void encode(ASN1Encoder _enc) throws ASN1Exception {
        int _seq_nr = _enc.encodeSequence();
        _enc.encodeInteger(loginUserID);
        _enc.encodeInteger(result);
        if (paraList != null) {
            _enc.nextIsImplicit(ASN1Encoder.makeTag(2, 0));
            paraList.encode(_enc);
        }
        _enc.endOf(_seq_nr);
    }

    /**
     * Decode a BER representation of this type.
     */
    @Override
    public void decode(ASN1Decoder _dec) throws ASN1Exception {
        int _seq_nr = _dec.decodeSequence();
        loginUserID = _dec.decodeInteger();
        result = _dec.decodeInteger();
        if (!_dec.nextIsOptional(ASN1Decoder.makeTag(2, 0))) {
            paraList = new ResultRspSeqOf();
            _dec.nextIsImplicit(ASN1Decoder.makeTag(2, 0));
            paraList.decode(_dec);
        }
        _dec.endOf(_seq_nr);
    }

    /**
     * Print this ResultRsp to a PrintStream at the given
     * indentation level.
     */
    public void print(PrintStream _out, int _indent_level) {
        _out.println("{ -- SEQUENCE --");
        for (int _i = 0; _i < _indent_level + 2; ++_i) {
            _out.print(' ');
        }
        _out.print("loginUserID = ");
        _out.print(loginUserID.toString());
        _out.println(',');
        for (int _i = 0; _i < _indent_level + 2; ++_i) {
            _out.print(' ');
        }
        _out.print("result = ");
        _out.print(result.toString());
        _out.println(',');
        if (paraList != null) {
            for (int _i = 0; _i < _indent_level + 2; ++_i) {
                _out.print(' ');
            }
            _out.print("paraList = ");
            paraList.print(_out, _indent_level + 2);
            _out.println();
        }
        for (int _i = 0; _i < _indent_level; ++_i) {
            _out.print(' ');
        }
        _out.print('}');
    }

    /**
     * Print this ResultRsp to a PrintStream.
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
    public BigInteger loginUserID;
    public BigInteger result;

}
