/*
 * Holds a list of AsnPara items that is written as a BER SEQUENCE OF, read back by appending
 * decoded items, and printed as a nested brace block. ResultRsp keeps one as its optional paraList
 * and sets an implicit tag on the encoder or decoder before calling encode or decode here.
 */
package com.huawei.uflight.platformadapter.asn;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;
import com.ibm.asn1.ASN1Type;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

public class ResultRspSeqOf extends Vector implements ASN1Type {
    /**
     * Construct an empty new ResultRspSeqOf.
     */
    public ResultRspSeqOf() {
    }

    /**
     * Copy the argument into a new ResultRspSeqOf.
     */
    public ResultRspSeqOf(ResultRspSeqOf arg) {
        // The copy is shallow: the same AsnPara references are added, and any element that is not
        // an AsnPara throws ClassCastException.
        for (Enumeration _e = arg.elements(); _e.hasMoreElements(); ) {
            addElement((AsnPara) _e.nextElement());
        }
    }

    /**
     * Encode this type into BER.
     */
    @Override
    public void encode(ASN1Encoder _enc) throws ASN1Exception {
        int _seq_of_nr = _enc.encodeSequenceOf();
        // Items are written in vector order between the SEQUENCE OF start and its endOf.
        for (Enumeration _e = elements(); _e.hasMoreElements(); ) {
            AsnPara _item = (AsnPara) _e.nextElement();
            _item.encode(_enc);
        }
        _enc.endOf(_seq_of_nr);
    }

    /**
     * Decode a BER representation of this type.
     */
    @Override
    public void decode(ASN1Decoder _dec) throws ASN1Exception {
        int _seq_of_nr = _dec.decodeSequenceOf();
        // Decoded items are appended without clearing, so decoding into a non-empty list keeps its
        // earlier elements.
        while (!_dec.endOf(_seq_of_nr)) {
            AsnPara _tmp = new AsnPara();
            _tmp.decode(_dec);
            addElement(_tmp);
        }
    }

    /**
     * Print this ResultRspSeqOf to a PrintStream at the given
     * indentation level.
     */
    public void print(PrintStream _out, int _indent_level) {
        // With no elements, only the header line, the indentation and the closing brace are
        // printed.
        boolean _none_printed = true;
        _out.println("{ -- SEQUENCE OF --");
        for (Enumeration _e = elements(); _e.hasMoreElements(); ) {
            // Each item after the first is preceded by a comma and newline; only the last is
            // followed by a bare newline.
            if (!_none_printed) {
                _out.println(',');
            }
            _none_printed = false;
            for (int _i = 0; _i < _indent_level + 2; ++_i) {
                _out.print(' ');
            }
            AsnPara _item = (AsnPara) _e.nextElement();
            _item.print(_out, _indent_level + 2);
            if (!_e.hasMoreElements()) {
                _out.println();
            }
        }
        for (int _i = 0; _i < _indent_level; ++_i) {
            _out.print(' ');
        }
        _out.print('}');
    }

    /**
     * Print this ResultRspSeqOf to a PrintStream.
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

}
