/*
 * iMAP stand-in: the topology process ('3'), from the data file:
 *   device.<id>=<name>,<IP>,<subnet mask>,<MAC>,<port>,<type id>,<version id>
 *   snmp.<device id>=<version>,<get community>,<set community>,<port>,<timeout>,<retries>
 *                    [,<v3 user>,<auth protocol>,<auth password>,<privacy protocol>,<privacy password>]
 *   submap.<id>=<parent sub-map id (empty at the top)>,<label>,<x>,<y>
 *   node.<id>=<parent sub-map id>,<device id>,<label>,<node type>,<x>,<y>
 * Requests: 43 SNMP parameters of devices, 2 sub-maps (all of them, or the one of an id),
 * 249 devices with their nodes, 3 the nodes of a device ("NE=<device id>"), NODES_PER_PACKET nodes
 * a reply packet. A level is the depth in the sub-map tree; SNMP polls every 300 s (status) and
 * 1800 s (configuration), with GetBulk (10 repetitions) from version 2c on.
 */
package imapstandin;

import static imapstandin.Records.bytes;
import static imapstandin.Records.text;

import com.huawei.communicate.core.MSGPacketExt;
import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

final class TopologyProcess extends PlatformProcess {

    static final int PROC_ID = '3';

    private static final int LOAD_SUBMAPS = 2;

    private static final int LOAD_NODES = 3;

    private static final int GET_DEV_SNMP_PARA = 43;

    private static final int GET_DEV_PROPERTY = 249;

    /** Record selections (the ENUMERATED of a sub-map load request): all, the one of an object id. */
    private static final int ALL_RECORDS = 1;

    private static final int OBJECT_RECORDS = 10;

    private static final int NODES_PER_PACKET = 2;

    private static final int TOPO_ERR_DEV_NOT_EXIST = 1;

    private static final int HW_DEVICE = 2011;

    private final Map<Integer, String[]> devices;

    private final Map<Integer, String[]> snmp;

    private final Map<Integer, String[]> submaps;

    private final Map<Integer, String[]> nodes;

    TopologyProcess(Router router, Properties data) {
        super(router, PROC_ID, "topology");
        devices = Records.read(data, "device");
        snmp = Records.read(data, "snmp");
        submaps = Records.read(data, "submap");
        nodes = Records.read(data, "node");
    }

    @Override
    protected void onRequest(MSGPacketExt request) throws Exception {
        ASN1Decoder dec = new ASN1Decoder(request.getData());
        dec.decodeSequence();
        dec.decodeInteger();
        ASN1Encoder enc = new ASN1Encoder();
        int rsp = enc.encodeSequence();
        switch (request.getCmdCode()) {
            case GET_DEV_SNMP_PARA: {
                List<Integer> ids = ids(dec);
                int asked = ids.size();
                ids.retainAll(snmp.keySet());
                enc.encodeInteger(ids.size() == asked ? 0 : TOPO_ERR_DEV_NOT_EXIST);
                int list = enc.encodeSequenceOf();
                for (int id : ids) {
                    encodeSnmp(enc, id, snmp.get(id));
                }
                enc.endOf(list);
                break;
            }
            case LOAD_SUBMAPS: {
                int selection = dec.decodeEnumeration();
                String objID = text(dec.decodeOctetString());
                enc.encodeInteger(1);
                enc.encodeInteger(1);
                int list = enc.encodeSequenceOf();
                for (Map.Entry<Integer, String[]> submap : submaps.entrySet()) {
                    if (ALL_RECORDS == selection || OBJECT_RECORDS == selection && objID.equals("" + submap.getKey())) {
                        encodeSubmap(enc, submap.getKey(), submap.getValue());
                    }
                }
                enc.endOf(list);
                break;
            }
            case GET_DEV_PROPERTY: {
                List<Integer> ids = ids(dec);
                ids.retainAll(devices.keySet());
                enc.encodeInteger(1);
                enc.encodeInteger(1);
                int list = enc.encodeSequenceOf();
                for (int id : ids) {
                    encodeDevice(enc, id, devices.get(id));
                }
                enc.endOf(list);
                break;
            }
            case LOAD_NODES:
                dec.decodeEnumeration();
                replyNodes(request, text(dec.decodeOctetString()));
                return;
            default:
                Router.log("topology: unknown request " + request);
                return;
        }
        enc.endOf(rsp);
        reply(request, enc.toByteArray());
    }

    /** The device ids of a request: the SEQUENCE OF INTEGER after the user id. */
    private static List<Integer> ids(ASN1Decoder dec) throws Exception {
        List<Integer> ids = new ArrayList<Integer>();
        int list = dec.decodeSequenceOf();
        while (!dec.endOf(list)) {
            ids.add(dec.decodeInteger().intValue());
        }
        return ids;
    }

    /** Sends the nodes of the device "NE=<id>" in packets of NODES_PER_PACKET, each with their count. */
    private void replyNodes(MSGPacketExt request, String objID) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Map.Entry<Integer, String[]> node : nodes.entrySet()) {
            if (objID.equals("NE=" + node.getValue()[1])) {
                ids.add(node.getKey());
            }
        }
        int packets = Math.max(1, (ids.size() + NODES_PER_PACKET - 1) / NODES_PER_PACKET);
        for (int packet = 0; packet < packets; packet++) {
            ASN1Encoder enc = new ASN1Encoder();
            int rsp = enc.encodeSequence();
            enc.encodeInteger(packet + 1);
            enc.encodeInteger(packets);
            int list = enc.encodeSequenceOf();
            for (int id : ids.subList(packet * NODES_PER_PACKET, Math.min(ids.size(), (packet + 1) * NODES_PER_PACKET))) {
                encodeNode(enc, id, nodes.get(id));
            }
            enc.endOf(list);
            enc.endOf(rsp);
            reply(request, enc.toByteArray());
        }
    }

    /** AsnDevSnmpPara: the device id and its AsnSnmpPara. */
    private static void encodeSnmp(ASN1Encoder enc, int id, String[] f) {
        int version = Integer.parseInt(f[0]);
        int para = enc.encodeSequence();
        enc.encodeInteger(id);
        int fields = enc.encodeSequence();
        enc.encodeInteger(version);
        enc.encodeOctetString(bytes(f[1]));
        enc.encodeOctetString(bytes(f[2]));
        enc.encodeInteger(Integer.parseInt(f[3]));
        enc.encodeInteger(300);
        enc.encodeInteger(1800);
        enc.encodeInteger(Integer.parseInt(f[4]));
        enc.encodeInteger(Integer.parseInt(f[5]));
        enc.encodeInteger(0 == version ? 0 : 1);
        enc.encodeInteger(0);
        enc.encodeInteger(10);
        enc.encodeOctetString(bytes(field(f, 6)));
        enc.encodeOctetString(bytes(""));
        enc.encodeOctetString(bytes(""));
        enc.encodeInteger(Integer.parseInt(field(f, 7, "0")));
        enc.encodeOctetString(bytes(field(f, 8)));
        enc.encodeInteger(Integer.parseInt(field(f, 9, "0")));
        enc.encodeOctetString(bytes(field(f, 10)));
        enc.endOf(fields);
        enc.endOf(para);
    }

    /** AsnSubmapTab with its view id and product FDN. */
    private void encodeSubmap(ASN1Encoder enc, int id, String[] f) {
        int tab = enc.encodeSequence();
        enc.encodeOctetString(bytes(f[0]));
        enc.encodeOctetString(bytes("" + id));
        enc.encodeOctetString(bytes(f[1]));
        enc.encodeOctetString(bytes("submap"));
        enc.encodeInteger(0);
        enc.encodeInteger(0);
        enc.encodeInteger(1);
        enc.endOf(enc.encodeSequenceOf());
        enc.encodeInteger(level("" + id));
        enc.encodeInteger(PROC_ID);
        enc.encodeInteger(Integer.parseInt(f[2]));
        enc.encodeInteger(Integer.parseInt(f[3]));
        enc.encodeOctetString(bytes(""));
        enc.encodeOctetString(bytes(""));
        enc.nextIsImplicit(ASN1Encoder.makeTag(2, 3));
        enc.encodeInteger(0);
        enc.nextIsImplicit(ASN1Encoder.makeTag(2, 5));
        enc.encodeOctetString(bytes("SubMap=" + id));
        enc.endOf(tab);
    }

    /** AsnDetailDevProperty with the device's nodes. */
    private void encodeDevice(ASN1Encoder enc, int id, String[] f) {
        int property = enc.encodeSequence();
        enc.encodeInteger(id);
        enc.encodeInteger(Integer.parseInt(f[5]));
        enc.encodeOctetString(bytes(f[0]));
        enc.encodeOctetString(bytes(f[1]));
        enc.encodeOctetString(bytes(f[2]));
        enc.encodeOctetString(bytes(f[3]));
        enc.encodeInteger(Integer.parseInt(f[4]));
        enc.encodeInteger(Integer.parseInt(f[6]));
        int list = enc.encodeSequenceOf();
        for (Map.Entry<Integer, String[]> node : nodes.entrySet()) {
            if (node.getValue()[1].equals("" + id)) {
                encodeNode(enc, node.getKey(), node.getValue());
            }
        }
        enc.endOf(list);
        enc.endOf(property);
    }

    /** AsnNodeTab with its view id and alias. */
    private void encodeNode(ASN1Encoder enc, int id, String[] f) {
        String[] device = devices.getOrDefault(Integer.parseInt(f[1]), new String[] { "", "" });
        int tab = enc.encodeSequence();
        enc.encodeOctetString(bytes(f[0]));
        enc.encodeOctetString(bytes("" + id));
        enc.encodeInteger(Integer.parseInt(f[1]));
        enc.encodeOctetString(bytes(f[3]));
        enc.encodeOctetString(bytes(f[3]));
        enc.encodeOctetString(bytes(f[2]));
        enc.encodeOctetString(bytes(device[1]));
        enc.encodeInteger(PROC_ID);
        enc.encodeInteger(HW_DEVICE);
        enc.encodeInteger(1);
        enc.endOf(enc.encodeSequenceOf());
        enc.encodeInteger(level(f[0]) + 1);
        enc.encodeInteger(Integer.parseInt(f[4]));
        enc.encodeInteger(Integer.parseInt(f[5]));
        enc.encodeOctetString(bytes(""));
        enc.nextIsImplicit(ASN1Encoder.makeTag(2, 0));
        enc.encodeInteger(0);
        enc.nextIsImplicit(ASN1Encoder.makeTag(2, 4));
        enc.encodeOctetString(bytes(device[0]));
        enc.endOf(tab);
    }

    /** The depth of a sub-map in the tree (1 at the top). */
    private int level(String submapID) {
        String[] submap = submapID.isEmpty() ? null : submaps.get(Integer.parseInt(submapID));
        return null == submap ? 0 : 1 + level(submap[0]);
    }

    private static String field(String[] fields, int index) {
        return field(fields, index, "");
    }

    private static String field(String[] fields, int index, String absent) {
        return index < fields.length ? fields[index] : absent;
    }
}
