/*
 * Stand-in for the iMAP message-bus client's body coder (com.huawei.communicate.util.asn),
 * written from its callers in uFlight: a body is the BER of an ASN1Type.
 */
package com.huawei.communicate.util.asn;

import com.huawei.communicate.core.MSGPacketExt;
import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Type;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class AsnCoder {

    private static final Logger LOG = Logger.getLogger(AsnCoder.class.getName());

    private AsnCoder() {
    }

    /** The BER of an ASN1Type; no body for null. */
    public static byte[] encode(Object type) throws IOException {
        try {
            if (type instanceof ASN1Type) {
                ASN1Encoder enc = new ASN1Encoder();
                ((ASN1Type) type).encode(enc);
                return enc.toByteArray();
            }
        } catch (Exception ex) {
            throw new IOException("encode " + type.getClass().getName() + " failed", ex);
        }
        if (null != type) {
            throw new IOException("not an ASN.1 type: " + type.getClass().getName());
        }
        return new byte[0];
    }

    public static boolean decode(MSGPacketExt packet, Object type) {
        return deserialize(packet.getData(), type);
    }

    public static boolean deserialize(byte[] data, Object type) {
        try {
            if (type instanceof ASN1Type) {
                ((ASN1Type) type).decode(new ASN1Decoder(data));
                return true;
            }
        } catch (Exception ex) {
            LOG.log(Level.WARNING, "decode " + type.getClass().getName() + " failed", ex);
        }
        return false;
    }
}
