/*
 * Holds an ASN.1 SEQUENCE of five required INTEGERs and one optional INTEGER, all stored as public
 * BigInteger fields, and converts it to and from BER through the IBM ASN.1 encoder and decoder.
 * encode and decode walk the fields in the same fixed order, and objectType is written or read
 * only when present. print renders the same fields as an indented, SEQUENCE-style text block.
 */
package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

import java.io.PrintStream;
import java.math.BigInteger;

/**
 * OperateAuthority的ASN对象 *
 */
public class OperateAuthorityID implements ASN1Type {
    public BigInteger guID;
    public BigInteger objectNumber;
    public BigInteger mainType;
    public BigInteger subType;
    public BigInteger operateCmd;
    /**
     * objectType is the only optional member: null means it is left out of the encoding and out of
     * the printed text.
     */
    public BigInteger objectType = null;

    /**
     * Construct an empty new OperateAuthorityID.
     */
    public OperateAuthorityID() {
    }

    /**
     * Copy the argument into a new OperateAuthorityID.
     */
    public OperateAuthorityID(OperateAuthorityID arg) {
        // The copy shares the BigInteger references rather than cloning them, which is harmless
        // because BigInteger is immutable.
        guID = arg.guID;
        objectNumber = arg.objectNumber;
        mainType = arg.mainType;
        subType = arg.subType;
        operateCmd = arg.operateCmd;
        objectType = arg.objectType;
    }

    /**
     * Encode this type into BER.
     */
    @Override
    public void encode(ASN1Encoder _enc) throws ASN1Exception {
        // The handle from encodeSequence must be passed to endOf to close the SEQUENCE; the field
        // order here must match decode exactly.
        int _seq_nr = _enc.encodeSequence();
        _enc.encodeInteger(guID);
        _enc.encodeInteger(objectNumber);
        _enc.encodeInteger(mainType);
        _enc.encodeInteger(subType);
        _enc.encodeInteger(operateCmd);
        if (objectType != null) {
            _enc.encodeInteger(objectType);
        }
        _enc.endOf(_seq_nr);
    }

    /**
     * Decode a BER representation of this type.
     */
    @Override
    public void decode(ASN1Decoder _dec) throws ASN1Exception {
        int _seq_nr = _dec.decodeSequence();
        guID = _dec.decodeInteger();
        objectNumber = _dec.decodeInteger();
        mainType = _dec.decodeInteger();
        subType = _dec.decodeInteger();
        operateCmd = _dec.decodeInteger();
        // objectType is read only when nextIsOptional returns false for the universal INTEGER tag
        // (class 0, number 2).
        if (!_dec.nextIsOptional(ASN1Decoder.makeTag(0, 2))) {
            objectType = _dec.decodeInteger();
        }
        _dec.endOf(_seq_nr);
    }

    /**
     * Print this OperateAuthorityID to a PrintStream at the given
     * indentation level.
     */
    public void print(PrintStream _out, int _indent_level) {
        // Fields are indented by the indent level plus two spaces and the closing brace by the
        // indent level alone, so indent 0 puts fields at two spaces; the required fields must be
        // non-null, since toString is called on each.
        _out.println("{ -- SEQUENCE --");
        for (int _i = 0; _i < _indent_level + 2; ++_i) {
            _out.print(' ');
        }
        _out.print("guID = ");
        _out.print(guID.toString());
        _out.println(',');
        for (int _i = 0; _i < _indent_level + 2; ++_i) {
            _out.print(' ');
        }
        _out.print("objectNumber = ");
        _out.print(objectNumber.toString());
        _out.println(',');
        for (int _i = 0; _i < _indent_level + 2; ++_i) {
            _out.print(' ');
        }
        _out.print("mainType = ");
        _out.print(mainType.toString());
        _out.println(',');
        for (int _i = 0; _i < _indent_level + 2; ++_i) {
            _out.print(' ');
        }
        _out.print("subType = ");
        _out.print(subType.toString());
        _out.println(',');
        for (int _i = 0; _i < _indent_level + 2; ++_i) {
            _out.print(' ');
        }
        _out.print("operateCmd = ");
        _out.print(operateCmd.toString());
        _out.println(',');
        if (objectType != null) {
            for (int _i = 0; _i < _indent_level + 2; ++_i) {
                _out.print(' ');
            }
            _out.print("objectType = ");
            _out.print(objectType.toString());
        }
        _out.println();
        for (int _i = 0; _i < _indent_level; ++_i) {
            _out.print(' ');
        }
        // No newline follows the brace, so the caller decides what comes after it.
        _out.print('}');
    }

    /**
     * Print this OperateAuthorityID to a PrintStream.
     */
    public void print(PrintStream _out) {
        // Top-level form, with the closing brace in column 0.
        print(_out, 0);
    }

}
