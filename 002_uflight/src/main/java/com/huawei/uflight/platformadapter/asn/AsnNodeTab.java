/*
 * Models one node record as an ASN.1 SEQUENCE and converts it to and from the IBM ASN.1 encoder
 * and decoder streams. The record holds fifteen mandatory elements and six optional ones. encode
 * and decode walk the fields in one fixed order, and optional elements carry implicit tags so
 * their presence can be detected on input. The copy constructor builds an independent copy, and
 * print renders the same fields as indented text with octet strings in hex.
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

public class AsnNodeTab implements ASN1Type {
    /**
     * The fields from here through strComment are mandatory elements of the sequence. encode,
     * print and the copy constructor all use them without a null check, so each must be set before
     * any of those is called.
     */
    public byte[] strParentSubmapID;
    public byte[] strNodeID;
    public BigInteger iDevID;
    public byte[] strSymbolType;
    public byte[] strNodeType;
    public byte[] strLabel;
    public byte[] strDevIP;
    public BigInteger iDaemoniProcID;
    /**
     * The three nested values are created up front because decode fills them in place through
     * their own decode methods instead of assigning new objects.
     */
    public AsnNodeTabInt iHwDevFlag = new AsnNodeTabInt();
    public AsnNodeTabInt1 iFixFlag = new AsnNodeTabInt1();
    public AsnTopoStatus oStatus = new AsnTopoStatus();
    public BigInteger iLevel;
    public BigInteger iPosX;
    public BigInteger iPosY;
    public byte[] strComment;
    /**
     * The remaining six fields are optional elements, and null means absent. encode skips a null
     * field, and decode assigns one only when its tag is found in the input.
     */
    public BigInteger iViewID = null;
    public ASNULList iRoleType = null;
    public BigInteger iUserID = null;
    public BigInteger iRoleDmProcID = null;
    public byte[] strNodeAlias = null;
    public AsnMAPTMKEY2SVAL asnKey2Val = null;

    public AsnNodeTab() {
    }

    /**
     * Builds an independent copy. Every byte array is duplicated with System.arraycopy, and nested
     * values go through their own copy constructors. BigInteger fields are shared, which is
     * harmless because BigInteger is immutable. A null mandatory array in arg raises
     * NullPointerException when its length is read.
     */
    public AsnNodeTab(AsnNodeTab arg) {
        this.strParentSubmapID = new byte[arg.strParentSubmapID.length];
        System.arraycopy(arg.strParentSubmapID, 0, this.strParentSubmapID, 0, arg.strParentSubmapID.length);
        this.strNodeID = new byte[arg.strNodeID.length];
        System.arraycopy(arg.strNodeID, 0, this.strNodeID, 0, arg.strNodeID.length);
        this.iDevID = arg.iDevID;
        this.strSymbolType = new byte[arg.strSymbolType.length];
        System.arraycopy(arg.strSymbolType, 0, this.strSymbolType, 0, arg.strSymbolType.length);
        this.strNodeType = new byte[arg.strNodeType.length];
        System.arraycopy(arg.strNodeType, 0, this.strNodeType, 0, arg.strNodeType.length);
        this.strLabel = new byte[arg.strLabel.length];
        System.arraycopy(arg.strLabel, 0, this.strLabel, 0, arg.strLabel.length);
        this.strDevIP = new byte[arg.strDevIP.length];
        System.arraycopy(arg.strDevIP, 0, this.strDevIP, 0, arg.strDevIP.length);
        this.iDaemoniProcID = arg.iDaemoniProcID;
        this.iHwDevFlag = new AsnNodeTabInt(arg.iHwDevFlag);
        this.iFixFlag = new AsnNodeTabInt1(arg.iFixFlag);
        this.oStatus = new AsnTopoStatus(arg.oStatus);
        this.iLevel = arg.iLevel;
        this.iPosX = arg.iPosX;
        this.iPosY = arg.iPosY;
        this.strComment = new byte[arg.strComment.length];
        System.arraycopy(arg.strComment, 0, this.strComment, 0, arg.strComment.length);
        // Optional fields are copied only when present, so an absent field in arg stays null in
        // the copy.
        if (arg.iViewID != null) {
            this.iViewID = arg.iViewID;
        }

        if (arg.iRoleType != null) {
            this.iRoleType = new ASNULList(arg.iRoleType);
        }

        if (arg.iUserID != null) {
            this.iUserID = arg.iUserID;
        }

        if (arg.iRoleDmProcID != null) {
            this.iRoleDmProcID = arg.iRoleDmProcID;
        }

        if (arg.strNodeAlias != null) {
            this.strNodeAlias = new byte[arg.strNodeAlias.length];
            System.arraycopy(arg.strNodeAlias, 0, this.strNodeAlias, 0, arg.strNodeAlias.length);
        }

        if (arg.asnKey2Val != null) {
            this.asnKey2Val = new AsnMAPTMKEY2SVAL(arg.asnKey2Val);
        }

    }

    /**
     * Writes one SEQUENCE: first the fifteen mandatory elements in declaration order, then each
     * present optional element. This order must match decode exactly, because the decoder reads
     * elements by position and has no field names to match on.
     */
    public void encode(ASN1Encoder enc) throws ASN1Exception {
        // encodeSequence returns a handle that endOf later uses to close this same sequence after
        // its last element.
        int seq_nr = enc.encodeSequence();
        enc.encodeOctetString(this.strParentSubmapID);
        enc.encodeOctetString(this.strNodeID);
        enc.encodeInteger(this.iDevID);
        enc.encodeOctetString(this.strSymbolType);
        enc.encodeOctetString(this.strNodeType);
        enc.encodeOctetString(this.strLabel);
        enc.encodeOctetString(this.strDevIP);
        enc.encodeInteger(this.iDaemoniProcID);
        this.iHwDevFlag.encode(enc);
        this.iFixFlag.encode(enc);
        this.oStatus.encode(enc);
        enc.encodeInteger(this.iLevel);
        enc.encodeInteger(this.iPosX);
        enc.encodeInteger(this.iPosY);
        enc.encodeOctetString(this.strComment);
        // Each optional element is announced with nextIsImplicit just before it is written. It
        // therefore goes out under its own tag, makeTag(2, 0) through makeTag(2, 5), in place of
        // its usual type tag, and that distinct tag is what lets decode tell which optional
        // elements are present.
        if (this.iViewID != null) {
            enc.nextIsImplicit(ASN1Encoder.makeTag(2, 0));
            enc.encodeInteger(this.iViewID);
        }

        if (this.iRoleType != null) {
            enc.nextIsImplicit(ASN1Encoder.makeTag(2, 1));
            this.iRoleType.encode(enc);
        }

        if (this.iUserID != null) {
            enc.nextIsImplicit(ASN1Encoder.makeTag(2, 2));
            enc.encodeInteger(this.iUserID);
        }

        if (this.iRoleDmProcID != null) {
            enc.nextIsImplicit(ASN1Encoder.makeTag(2, 3));
            enc.encodeInteger(this.iRoleDmProcID);
        }

        if (this.strNodeAlias != null) {
            enc.nextIsImplicit(ASN1Encoder.makeTag(2, 4));
            enc.encodeOctetString(this.strNodeAlias);
        }

        if (this.asnKey2Val != null) {
            enc.nextIsImplicit(ASN1Encoder.makeTag(2, 5));
            this.asnKey2Val.encode(enc);
        }

        enc.endOf(seq_nr);
    }

    /**
     * Reads the mandatory elements by position into this object, then probes for each optional tag
     * in the same order encode used. If the object already holds optional values, any whose tag is
     * absent stay unchanged, because nothing resets them to null.
     */
    public void decode(ASN1Decoder dec) throws ASN1Exception {
        int seq_nr = dec.decodeSequence();
        this.strParentSubmapID = dec.decodeOctetString();
        this.strNodeID = dec.decodeOctetString();
        this.iDevID = dec.decodeInteger();
        this.strSymbolType = dec.decodeOctetString();
        this.strNodeType = dec.decodeOctetString();
        this.strLabel = dec.decodeOctetString();
        this.strDevIP = dec.decodeOctetString();
        this.iDaemoniProcID = dec.decodeInteger();
        this.iHwDevFlag.decode(dec);
        this.iFixFlag.decode(dec);
        this.oStatus.decode(dec);
        this.iLevel = dec.decodeInteger();
        this.iPosX = dec.decodeInteger();
        this.iPosY = dec.decodeInteger();
        this.strComment = dec.decodeOctetString();
        // When nextIsOptional returns false, the element with this tag is next in the input, and
        // only then is the implicit tag declared and the value read. For example, input carrying
        // only tags (2, 0) and (2, 4) sets iViewID and strNodeAlias and leaves the other four
        // optional fields as they were.
        if (!dec.nextIsOptional(ASN1Decoder.makeTag(2, 0))) {
            dec.nextIsImplicit(ASN1Decoder.makeTag(2, 0));
            this.iViewID = dec.decodeInteger();
        }

        if (!dec.nextIsOptional(ASN1Decoder.makeTag(2, 1))) {
            // List-valued optional fields are allocated only once their tag is found, then filled
            // in place by their own decode.
            this.iRoleType = new ASNULList();
            dec.nextIsImplicit(ASN1Decoder.makeTag(2, 1));
            this.iRoleType.decode(dec);
        }

        if (!dec.nextIsOptional(ASN1Decoder.makeTag(2, 2))) {
            dec.nextIsImplicit(ASN1Decoder.makeTag(2, 2));
            this.iUserID = dec.decodeInteger();
        }

        if (!dec.nextIsOptional(ASN1Decoder.makeTag(2, 3))) {
            dec.nextIsImplicit(ASN1Decoder.makeTag(2, 3));
            this.iRoleDmProcID = dec.decodeInteger();
        }

        if (!dec.nextIsOptional(ASN1Decoder.makeTag(2, 4))) {
            dec.nextIsImplicit(ASN1Decoder.makeTag(2, 4));
            this.strNodeAlias = dec.decodeOctetString();
        }

        if (!dec.nextIsOptional(ASN1Decoder.makeTag(2, 5))) {
            this.asnKey2Val = new AsnMAPTMKEY2SVAL();
            dec.nextIsImplicit(ASN1Decoder.makeTag(2, 5));
            this.asnKey2Val.decode(dec);
        }

        // Closes the sequence using the handle returned by decodeSequence above.
        dec.endOf(seq_nr);
    }

    /**
     * Writes a readable dump with each field on its own line as "name = value", indented by indent
     * + 2 spaces. Octet strings are printed in hex through HexOutputStream, integers in decimal,
     * and nested values through their own print at the deeper indent. With indent 0, fields start
     * at column 2 and the closing brace is at column 0. A nested value printed from here gets
     * indent 2, so its own fields sit at column 4.
     */
    public void print(PrintStream os, int indent) {
        os.println("{ -- SEQUENCE --");

        int ii;
        for(ii = 0; ii < indent + 2; ++ii) {
            os.print(' ');
        }

        os.print("strParentSubmapID = ");

        // If writing hex fails with IOException, placeholder text takes the value's place and
        // printing continues with the next field.
        try {
            (new HexOutputStream(os)).write(this.strParentSubmapID);
        } catch (IOException ex) {
            os.print("( unprintable OCTET STRING value )");
        }

        os.println(',');

        for(ii = 0; ii < indent + 2; ++ii) {
            os.print(' ');
        }

        os.print("strNodeID = ");

        try {
            (new HexOutputStream(os)).write(this.strNodeID);
        } catch (IOException ex) {
            os.print("( unprintable OCTET STRING value )");
        }

        os.println(',');

        for(ii = 0; ii < indent + 2; ++ii) {
            os.print(' ');
        }

        os.print("iDevID = ");
        os.print(this.iDevID.toString());
        os.println(',');

        for(ii = 0; ii < indent + 2; ++ii) {
            os.print(' ');
        }

        os.print("strSymbolType = ");

        try {
            (new HexOutputStream(os)).write(this.strSymbolType);
        } catch (IOException ex) {
            os.print("( unprintable OCTET STRING value )");
        }

        os.println(',');

        for(ii = 0; ii < indent + 2; ++ii) {
            os.print(' ');
        }

        os.print("strNodeType = ");

        try {
            (new HexOutputStream(os)).write(this.strNodeType);
        } catch (IOException ex) {
            os.print("( unprintable OCTET STRING value )");
        }

        os.println(',');

        for(ii = 0; ii < indent + 2; ++ii) {
            os.print(' ');
        }

        os.print("strLabel = ");

        try {
            (new HexOutputStream(os)).write(this.strLabel);
        } catch (IOException ex) {
            os.print("( unprintable OCTET STRING value )");
        }

        os.println(',');

        for(ii = 0; ii < indent + 2; ++ii) {
            os.print(' ');
        }

        os.print("strDevIP = ");

        try {
            (new HexOutputStream(os)).write(this.strDevIP);
        } catch (IOException ex) {
            os.print("( unprintable OCTET STRING value )");
        }

        os.println(',');

        for(ii = 0; ii < indent + 2; ++ii) {
            os.print(' ');
        }

        os.print("iDaemoniProcID = ");
        os.print(this.iDaemoniProcID.toString());
        os.println(',');

        for(ii = 0; ii < indent + 2; ++ii) {
            os.print(' ');
        }

        os.print("iHwDevFlag = ");
        this.iHwDevFlag.print(os, indent + 2);
        os.println(',');

        for(ii = 0; ii < indent + 2; ++ii) {
            os.print(' ');
        }

        os.print("iFixFlag = ");
        this.iFixFlag.print(os, indent + 2);
        os.println(',');

        for(ii = 0; ii < indent + 2; ++ii) {
            os.print(' ');
        }

        os.print("oStatus = ");
        this.oStatus.print(os, indent + 2);
        os.println(',');

        for(ii = 0; ii < indent + 2; ++ii) {
            os.print(' ');
        }

        os.print("iLevel = ");
        os.print(this.iLevel.toString());
        os.println(',');

        for(ii = 0; ii < indent + 2; ++ii) {
            os.print(' ');
        }

        os.print("iPosX = ");
        os.print(this.iPosX.toString());
        os.println(',');

        for(ii = 0; ii < indent + 2; ++ii) {
            os.print(' ');
        }

        os.print("iPosY = ");
        os.print(this.iPosY.toString());
        os.println(',');

        for(ii = 0; ii < indent + 2; ++ii) {
            os.print(' ');
        }

        os.print("strComment = ");

        try {
            (new HexOutputStream(os)).write(this.strComment);
        } catch (IOException ex) {
            os.print("( unprintable OCTET STRING value )");
        }

        os.println(',');
        // Optional fields print their name and value only when present.
        if (this.iViewID != null) {
            for(ii = 0; ii < indent + 2; ++ii) {
                os.print(' ');
            }

            os.print("iViewID = ");
            os.print(this.iViewID.toString());
        }

        os.println(',');
        if (this.iRoleType != null) {
            for(ii = 0; ii < indent + 2; ++ii) {
                os.print(' ');
            }

            os.print("iRoleType = ");
            this.iRoleType.print(os, indent + 2);
        }

        os.println(',');
        if (this.iUserID != null) {
            for(ii = 0; ii < indent + 2; ++ii) {
                os.print(' ');
            }

            os.print("iUserID = ");
            os.print(this.iUserID.toString());
        }

        os.println(',');
        if (this.iRoleDmProcID != null) {
            for(ii = 0; ii < indent + 2; ++ii) {
                os.print(' ');
            }

            os.print("iRoleDmProcID = ");
            os.print(this.iRoleDmProcID.toString());
        }

        os.println(',');
        if (this.strNodeAlias != null) {
            for(ii = 0; ii < indent + 2; ++ii) {
                os.print(' ');
            }

            os.print("strNodeAlias = ");

            try {
                (new HexOutputStream(os)).write(this.strNodeAlias);
            } catch (IOException ex) {
                os.print("( unprintable OCTET STRING value )");
            }
        }

        if (this.asnKey2Val != null) {
            for(ii = 0; ii < indent + 2; ++ii) {
                os.print(' ');
            }

            os.print("asnKey2Val = ");
            this.asnKey2Val.print(os, indent + 2);
            os.println();
        }

        // The closing brace uses the caller's indent rather than indent + 2, so a nested value's
        // brace lines up under its field name.
        for(ii = 0; ii < indent; ++ii) {
            os.print(' ');
        }

        os.print('}');
    }

    /**
     * Prints at the top level, with no leading indentation.
     */
    public void print(PrintStream os) {
        this.print(os, 0);
    }
}
