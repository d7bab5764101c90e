/*
 * Maps one submap record to and from an ASN.1 SEQUENCE using the com.ibm.asn1 encoder and decoder,
 * and renders it as indented text. Fourteen mandatory members go out in a fixed order, then eight
 * optional ones. Each optional member is written only when non-null and carries its own implicit
 * tag, makeTag(2, n) with n from 0 to 7. encode and decode must visit members in the same order,
 * because the stream carries no member names. Nested records such as layout, fix flag and status
 * use their own encode, decode and print.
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

/**
 * Every member is public and is read and written directly by encode, decode, print and the copy
 * constructor, so adding or reordering a member means changing all four together.
 */
public class AsnSubmapTab implements ASN1Type {
    /**
     * The fourteen members from here through strComment are mandatory: encode writes each one
     * unconditionally, and print dereferences the BigInteger ones.
     */
    public byte[] strParentSubmapID;
    public byte[] strSubmapID;
    public byte[] strLabel;
    public byte[] strSymbolType;
    public BigInteger iSubmapType;
    /**
     * These three are allocated up front because decode fills them in place rather than assigning
     * new objects; replacing one with null breaks decode and print.
     */
    public AsnSubmapTabInt iLayoutType = new AsnSubmapTabInt();
    public AsnSubmapTabInt1 iFixFlag = new AsnSubmapTabInt1();
    public AsnTopoStatus oStatus = new AsnTopoStatus();
    public BigInteger iLevel;
    public BigInteger iAppProcID;
    public BigInteger iPosX;
    public BigInteger iPosY;
    public byte[] strBackground;
    public byte[] strComment;
    /**
     * The optional members from here down use null to mean absent; encode skips a null member, and
     * decode leaves it untouched when the stream lacks it.
     */
    public AsnSubnetTab oSubnet = null;
    public AsnContainerTab oContainer = null;
    public AsnShelfTab oShelf = null;
    public BigInteger iViewID = null;
    public BigInteger iUserID = null;
    public byte[] strProductFDN = null;
    public byte[] strParentFDN = null;
    public AsnMAPTMKEY2SVAL asnKey2Val = null;

    /**
     * Leaves the byte arrays and BigIntegers null, so callers must set every mandatory member
     * before encode or print.
     */
    public AsnSubmapTab() {
    }

    /**
     * Deep-copies arg: each byte array gets a new array of the same length, and nested records are
     * rebuilt through their own copy constructors. A null mandatory array in arg throws
     * NullPointerException at its .length read.
     */
    public AsnSubmapTab(AsnSubmapTab arg) {
        this.strParentSubmapID = new byte[arg.strParentSubmapID.length];
        System.arraycopy(arg.strParentSubmapID, 0, this.strParentSubmapID, 0, arg.strParentSubmapID.length);
        this.strSubmapID = new byte[arg.strSubmapID.length];
        System.arraycopy(arg.strSubmapID, 0, this.strSubmapID, 0, arg.strSubmapID.length);
        this.strLabel = new byte[arg.strLabel.length];
        System.arraycopy(arg.strLabel, 0, this.strLabel, 0, arg.strLabel.length);
        this.strSymbolType = new byte[arg.strSymbolType.length];
        System.arraycopy(arg.strSymbolType, 0, this.strSymbolType, 0, arg.strSymbolType.length);
        // BigInteger is immutable, so sharing the reference is enough.
        this.iSubmapType = arg.iSubmapType;
        this.iLayoutType = new AsnSubmapTabInt(arg.iLayoutType);
        this.iFixFlag = new AsnSubmapTabInt1(arg.iFixFlag);
        this.oStatus = new AsnTopoStatus(arg.oStatus);
        this.iLevel = arg.iLevel;
        this.iAppProcID = arg.iAppProcID;
        this.iPosX = arg.iPosX;
        this.iPosY = arg.iPosY;
        this.strBackground = new byte[arg.strBackground.length];
        System.arraycopy(arg.strBackground, 0, this.strBackground, 0, arg.strBackground.length);
        this.strComment = new byte[arg.strComment.length];
        System.arraycopy(arg.strComment, 0, this.strComment, 0, arg.strComment.length);
        // Optional members are copied only when present, so an absent member stays null in the
        // copy too.
        if (arg.oSubnet != null) {
            this.oSubnet = new AsnSubnetTab(arg.oSubnet);
        }

        if (arg.oContainer != null) {
            this.oContainer = new AsnContainerTab(arg.oContainer);
        }

        if (arg.oShelf != null) {
            this.oShelf = new AsnShelfTab(arg.oShelf);
        }

        if (arg.iViewID != null) {
            this.iViewID = arg.iViewID;
        }

        if (arg.iUserID != null) {
            this.iUserID = arg.iUserID;
        }

        if (arg.strProductFDN != null) {
            this.strProductFDN = new byte[arg.strProductFDN.length];
            System.arraycopy(arg.strProductFDN, 0, this.strProductFDN, 0, arg.strProductFDN.length);
        }

        if (arg.strParentFDN != null) {
            this.strParentFDN = new byte[arg.strParentFDN.length];
            System.arraycopy(arg.strParentFDN, 0, this.strParentFDN, 0, arg.strParentFDN.length);
        }

        if (arg.asnKey2Val != null) {
            this.asnKey2Val = new AsnMAPTMKEY2SVAL(arg.asnKey2Val);
        }

    }

    /**
     * Opens a SEQUENCE, writes the members in declaration order, and closes it with the handle
     * from encodeSequence. Every mandatory member must be non-null here.
     */
    public void encode(ASN1Encoder enc) throws ASN1Exception {
        int seq_nr = enc.encodeSequence();
        enc.encodeOctetString(this.strParentSubmapID);
        enc.encodeOctetString(this.strSubmapID);
        enc.encodeOctetString(this.strLabel);
        enc.encodeOctetString(this.strSymbolType);
        enc.encodeInteger(this.iSubmapType);
        this.iLayoutType.encode(enc);
        this.iFixFlag.encode(enc);
        this.oStatus.encode(enc);
        enc.encodeInteger(this.iLevel);
        enc.encodeInteger(this.iAppProcID);
        enc.encodeInteger(this.iPosX);
        enc.encodeInteger(this.iPosY);
        enc.encodeOctetString(this.strBackground);
        enc.encodeOctetString(this.strComment);
        // nextIsImplicit makes the element written next carry the given tag instead of its own,
        // which lets decode tell optional members apart. It must come directly before that
        // member's encode call.
        if (this.oSubnet != null) {
            enc.nextIsImplicit(ASN1Encoder.makeTag(2, 0));
            this.oSubnet.encode(enc);
        }

        if (this.oContainer != null) {
            enc.nextIsImplicit(ASN1Encoder.makeTag(2, 1));
            this.oContainer.encode(enc);
        }

        if (this.oShelf != null) {
            enc.nextIsImplicit(ASN1Encoder.makeTag(2, 2));
            this.oShelf.encode(enc);
        }

        if (this.iViewID != null) {
            enc.nextIsImplicit(ASN1Encoder.makeTag(2, 3));
            enc.encodeInteger(this.iViewID);
        }

        if (this.iUserID != null) {
            enc.nextIsImplicit(ASN1Encoder.makeTag(2, 4));
            enc.encodeInteger(this.iUserID);
        }

        if (this.strProductFDN != null) {
            enc.nextIsImplicit(ASN1Encoder.makeTag(2, 5));
            enc.encodeOctetString(this.strProductFDN);
        }

        if (this.strParentFDN != null) {
            enc.nextIsImplicit(ASN1Encoder.makeTag(2, 6));
            enc.encodeOctetString(this.strParentFDN);
        }

        if (this.asnKey2Val != null) {
            enc.nextIsImplicit(ASN1Encoder.makeTag(2, 7));
            this.asnKey2Val.encode(enc);
        }

        // Closes the sequence opened above, using the number that encodeSequence returned.
        enc.endOf(seq_nr);
    }

    /**
     * Reads members in exactly the order encode writes them. A mismatch makes the decoder read one
     * member's bytes as another's, or fail. When an instance is reused, any optional member
     * missing from the stream keeps its earlier value.
     */
    public void decode(ASN1Decoder dec) throws ASN1Exception {
        int seq_nr = dec.decodeSequence();
        this.strParentSubmapID = dec.decodeOctetString();
        this.strSubmapID = dec.decodeOctetString();
        this.strLabel = dec.decodeOctetString();
        this.strSymbolType = dec.decodeOctetString();
        this.iSubmapType = dec.decodeInteger();
        // Decodes into the objects created at field initialisation, so these three members must
        // not be null when decode runs.
        this.iLayoutType.decode(dec);
        this.iFixFlag.decode(dec);
        this.oStatus.decode(dec);
        this.iLevel = dec.decodeInteger();
        this.iAppProcID = dec.decodeInteger();
        this.iPosX = dec.decodeInteger();
        this.iPosY = dec.decodeInteger();
        this.strBackground = dec.decodeOctetString();
        this.strComment = dec.decodeOctetString();
        // A false result from nextIsOptional means the element with this tag is next, so the
        // member is created and decoded. Otherwise the member is skipped and the check moves on to
        // the next tag.
        if (!dec.nextIsOptional(ASN1Decoder.makeTag(2, 0))) {
            this.oSubnet = new AsnSubnetTab();
            // The same implicit tag as in encode has to be announced before decoding, so the
            // decoder matches it instead of the nested type's own tag.
            dec.nextIsImplicit(ASN1Decoder.makeTag(2, 0));
            this.oSubnet.decode(dec);
        }

        if (!dec.nextIsOptional(ASN1Decoder.makeTag(2, 1))) {
            this.oContainer = new AsnContainerTab();
            dec.nextIsImplicit(ASN1Decoder.makeTag(2, 1));
            this.oContainer.decode(dec);
        }

        if (!dec.nextIsOptional(ASN1Decoder.makeTag(2, 2))) {
            this.oShelf = new AsnShelfTab();
            dec.nextIsImplicit(ASN1Decoder.makeTag(2, 2));
            this.oShelf.decode(dec);
        }

        if (!dec.nextIsOptional(ASN1Decoder.makeTag(2, 3))) {
            dec.nextIsImplicit(ASN1Decoder.makeTag(2, 3));
            this.iViewID = dec.decodeInteger();
        }

        if (!dec.nextIsOptional(ASN1Decoder.makeTag(2, 4))) {
            dec.nextIsImplicit(ASN1Decoder.makeTag(2, 4));
            this.iUserID = dec.decodeInteger();
        }

        if (!dec.nextIsOptional(ASN1Decoder.makeTag(2, 5))) {
            dec.nextIsImplicit(ASN1Decoder.makeTag(2, 5));
            this.strProductFDN = dec.decodeOctetString();
        }

        if (!dec.nextIsOptional(ASN1Decoder.makeTag(2, 6))) {
            dec.nextIsImplicit(ASN1Decoder.makeTag(2, 6));
            this.strParentFDN = dec.decodeOctetString();
        }

        if (!dec.nextIsOptional(ASN1Decoder.makeTag(2, 7))) {
            this.asnKey2Val = new AsnMAPTMKEY2SVAL();
            dec.nextIsImplicit(ASN1Decoder.makeTag(2, 7));
            this.asnKey2Val.decode(dec);
        }

        // Ends the sequence started by decodeSequence.
        dec.endOf(seq_nr);
    }

    /**
     * Prints one member per line, indented indent + 2 spaces, then a closing brace indented indent
     * spaces with no line break, so the caller decides what follows. For example, with indent 0
     * the members sit at 2 spaces, a nested record's members at 4, and its brace at 2.
     */
    public void print(PrintStream os, int indent) {
        os.println("{ -- SEQUENCE --");

        int ii;
        for(ii = 0; ii < indent + 2; ++ii) {
            os.print(' ');
        }

        os.print("strParentSubmapID = ");

        // Octet strings are written as hex through HexOutputStream. An IOException from it prints
        // a placeholder instead of being thrown.
        try {
            (new HexOutputStream(os)).write(this.strParentSubmapID);
        } catch (IOException ex) {
            os.print("( unprintable OCTET STRING value )");
        }

        os.println(',');

        for(ii = 0; ii < indent + 2; ++ii) {
            os.print(' ');
        }

        os.print("strSubmapID = ");

        try {
            (new HexOutputStream(os)).write(this.strSubmapID);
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

        os.print("iSubmapType = ");
        // A null mandatory BigInteger here throws NullPointerException.
        os.print(this.iSubmapType.toString());
        os.println(',');

        for(ii = 0; ii < indent + 2; ++ii) {
            os.print(' ');
        }

        os.print("iLayoutType = ");
        // The nested record gets indent + 2, so its own members land two spaces deeper than this
        // one's.
        this.iLayoutType.print(os, indent + 2);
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

        os.print("iAppProcID = ");
        os.print(this.iAppProcID.toString());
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

        os.print("strBackground = ");

        try {
            (new HexOutputStream(os)).write(this.strBackground);
        } catch (IOException ex) {
            os.print("( unprintable OCTET STRING value )");
        }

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
        // Optional members print their name and value only when non-null.
        if (this.oSubnet != null) {
            for(ii = 0; ii < indent + 2; ++ii) {
                os.print(' ');
            }

            os.print("oSubnet = ");
            this.oSubnet.print(os, indent + 2);
        }

        os.println(',');
        if (this.oContainer != null) {
            for(ii = 0; ii < indent + 2; ++ii) {
                os.print(' ');
            }

            os.print("oContainer = ");
            this.oContainer.print(os, indent + 2);
        }

        os.println(',');
        if (this.oShelf != null) {
            for(ii = 0; ii < indent + 2; ++ii) {
                os.print(' ');
            }

            os.print("oShelf = ");
            this.oShelf.print(os, indent + 2);
        }

        os.println(',');
        if (this.iViewID != null) {
            for(ii = 0; ii < indent + 2; ++ii) {
                os.print(' ');
            }

            os.print("iViewID = ");
            os.print(this.iViewID.toString());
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
        if (this.strProductFDN != null) {
            for(ii = 0; ii < indent + 2; ++ii) {
                os.print(' ');
            }

            os.print("strProductFDN = ");

            try {
                (new HexOutputStream(os)).write(this.strProductFDN);
            } catch (IOException ex) {
                os.print("( unprintable OCTET STRING value )");
            }
        }

        if (this.strParentFDN != null) {
            for(ii = 0; ii < indent + 2; ++ii) {
                os.print(' ');
            }

            os.print("strParentFDN = ");

            try {
                (new HexOutputStream(os)).write(this.strParentFDN);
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

        // The closing brace is indented to the caller's level, matching the opening brace of the
        // enclosing member line.
        for(ii = 0; ii < indent; ++ii) {
            os.print(' ');
        }

        os.print('}');
    }

    /**
     * Starts printing at indent 0.
     */
    public void print(PrintStream os) {
        this.print(os, 0);
    }
}
