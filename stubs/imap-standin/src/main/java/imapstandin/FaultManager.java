/*
 * iMAP stand-in: the fault-management process (56) with its trap receivers, from the data file:
 *   trapreceiver.<id>=<name>,<IP>,<listen port>,<UDP port>,<notes>,<default flag>,<run flag>
 *   trapbind.<SNMP device id>=<trap receiver id>
 * Requests: 2167 lists the receivers, 2170 reads and 2171 writes the device-to-receiver bindings.
 * Command: "trap <device id> <module id> <text>" makes the receiver of the device (its bound one,
 * else the default one) forward a non-alarm trap to uFlight's connections.
 */
package imapstandin;

import com.huawei.communicate.core.MSGPacketExt;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;

final class FaultManager extends PlatformProcess {

    static final int PROC_ID = 56;

    private static final int GET_ALL_TRAPRECEIVER_INFO = 2167;

    private static final int GET_SNMPDEV_TR_BIND = 2170;

    private static final int SET_SNMPDEV_TR_BIND = 2171;

    private static final int ERR_TRAPRECEIVER_NOT_EXIST = 150994862;

    private final Map<Integer, TrapReceiver> receivers = new TreeMap<Integer, TrapReceiver>();

    private final Map<Integer, Integer> bindings = new ConcurrentHashMap<Integer, Integer>();

    FaultManager(Router router, Properties data) throws IOException {
        super(router, PROC_ID, "fault");
        for (String key : data.stringPropertyNames()) {
            if (key.startsWith("trapreceiver.")) {
                int id = Integer.parseInt(key.substring("trapreceiver.".length()));
                receivers.put(id, new TrapReceiver(id, data.getProperty(key)));
            } else if (key.startsWith("trapbind.")) {
                bindings.put(Integer.parseInt(key.substring("trapbind.".length())),
                        Integer.parseInt(data.getProperty(key).trim()));
            }
        }
    }

    @Override
    protected void onRequest(MSGPacketExt request) throws Exception {
        ASN1Encoder enc = new ASN1Encoder();
        int rsp;
        switch (request.getCmdCode()) {
            case GET_ALL_TRAPRECEIVER_INFO:
                rsp = enc.encodeSequence();
                encodeError(enc, 0);
                int list = enc.encodeSequenceOf();
                for (TrapReceiver receiver : receivers.values()) {
                    receiver.encodeState(enc);
                }
                enc.endOf(list);
                enc.endOf(rsp);
                break;
            case GET_SNMPDEV_TR_BIND:
                rsp = enc.encodeSequence();
                encodeError(enc, 0);
                int items = enc.encodeSequenceOf();
                for (Map.Entry<Integer, Integer> bind : new TreeMap<Integer, Integer>(bindings).entrySet()) {
                    int item = enc.encodeSequence();
                    enc.encodeInteger(BigInteger.valueOf(bind.getKey()));
                    enc.encodeInteger(BigInteger.valueOf(bind.getValue()));
                    enc.endOf(item);
                }
                enc.endOf(items);
                enc.endOf(rsp);
                break;
            case SET_SNMPDEV_TR_BIND:
                encodeError(enc, setBindings(request.getData()));
                break;
            default:
                Router.log("fault management: unknown request " + request);
                return;
        }
        reply(request, enc.toByteArray());
    }

    @Override
    String command(String[] words) throws Exception {
        if (!"trap".equals(words[0])) {
            return null;
        }
        int devID = Integer.parseInt(words[1]);
        Integer receiverID = bindings.get(devID);
        TrapReceiver receiver = null == receiverID ? null : receivers.get(receiverID);
        for (TrapReceiver r : receivers.values()) {
            if (null == receiver && r.isDefault) {
                receiver = r;
            }
        }
        if (null == receiver) {
            return "no trap receiver for device " + devID;
        }
        ASN1Encoder enc = new ASN1Encoder();
        int trap = enc.encodeSequence();
        enc.encodeOctetString(String.join(" ", Arrays.copyOfRange(words, 3, words.length))
                .getBytes(StandardCharsets.UTF_8));
        enc.encodeInteger(BigInteger.valueOf(devID));
        enc.encodeInteger(BigInteger.ZERO);
        enc.encodeInteger(new BigInteger(words[2]));
        enc.endOf(trap);
        return "trap of device " + devID + " forwarded by receiver " + receiver.id + " to "
                + receiver.forward(enc.toByteArray()) + " connection(s)";
    }

    void close() throws IOException {
        for (TrapReceiver receiver : receivers.values()) {
            receiver.close();
        }
    }

    /** Applies an AsnCltToSvrSetSnmpDevTrapReceiverBindReq: all bindings or none. */
    private int setBindings(byte[] body) throws Exception {
        ASN1Decoder dec = new ASN1Decoder(body);
        int req = dec.decodeSequence();
        dec.decodeInteger();
        Map<Integer, Integer> update = new HashMap<Integer, Integer>();
        int list = dec.decodeSequenceOf();
        while (!dec.endOf(list)) {
            int item = dec.decodeSequence();
            int devID = dec.decodeInteger().intValue();
            int receiverID = dec.decodeInteger().intValue();
            dec.endOf(item);
            if (!receivers.containsKey(receiverID)) {
                return ERR_TRAPRECEIVER_NOT_EXIST;
            }
            update.put(devID, receiverID);
        }
        dec.endOf(req);
        bindings.putAll(update);
        return 0;
    }

    /** Writes an AsniFMSError without detail. */
    private static void encodeError(ASN1Encoder enc, int code) {
        int error = enc.encodeSequence();
        enc.encodeInteger(BigInteger.valueOf(code));
        enc.endOf(enc.encodeSequenceOf());
        enc.endOf(error);
    }
}
