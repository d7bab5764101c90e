/*
 * iMAP stand-in: iMAP's client (process 30). It shows the progress that uFlight reports (2129922 a
 * mission's progress, 2195460 a parallel task's), and the user's requests go from it to uFlight.
 * Commands: "progress" lists the reports received; "abort <procID> <procHandle> <mission id> [force]"
 * asks a process to abort a mission (2129921); "app <procID> <procHandle> query|start|stop <app name>"
 * queries, starts or stops an app (engineering requests to the process's task module 1).
 */
package imapstandin;

import static imapstandin.Records.bytes;
import static imapstandin.Records.text;

import com.huawei.communicate.core.MSGPacketExt;
import com.huawei.communicate.core.info.ProcessInfo;
import com.ibm.asn1.ASN1Decoder;
import com.ibm.asn1.ASN1Encoder;
import com.ibm.asn1.ASN1Exception;

import java.math.BigInteger;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class ClientProcess extends PlatformProcess {

    static final int PROC_ID = 30;

    private static final int ABORT_MISSION = 2129921;

    private static final int PROGRESS = 2129922;

    private static final int PARALLEL_PROGRESS = 2195460;

    private static final int QUERY_APP_STATE = 0x3ffb9b;

    private static final int START_APP = 0x3ffb9c;

    private static final int STOP_APP = 0x3ffb9d;

    private static final byte TASK_MODULE = 1;

    private static final long TIMEOUT_MILLIS = 10000;

    private static final String[] APP_STATES = { "stoped", "started", "unknown" };

    private final List<String> reports = new CopyOnWriteArrayList<String>();

    ClientProcess(Router router) {
        super(router, PROC_ID, "client");
    }

    @Override
    protected void onRequest(MSGPacketExt request) throws Exception {
        ASN1Decoder dec = new ASN1Decoder(request.getData());
        if (PROGRESS == request.getCmdCode()) {
            int report = dec.decodeSequence();
            BigInteger missionID = dec.decodeInteger();
            BigInteger total = dec.decodeInteger();
            List<String> subTasks = new CopyOnWriteArrayList<String>();
            int list = dec.decodeSequenceOf();
            while (!dec.endOf(list)) {
                subTasks.add(parallelTask(dec));
            }
            String name = "";
            if (!dec.nextIsOptional(ASN1Decoder.makeTag(2, 1))) {
                dec.nextIsImplicit(ASN1Decoder.makeTag(2, 1));
                name = text(dec.decodeOctetString());
            }
            dec.endOf(report);
            reports.add("mission " + missionID + " " + name + ": " + total + "%");
            reports.addAll(subTasks);
        } else if (PARALLEL_PROGRESS == request.getCmdCode()) {
            reports.add(parallelTask(dec));
        } else {
            Router.log("client: unknown request " + request);
        }
    }

    @Override
    String command(String[] words) throws Exception {
        if ("progress".equals(words[0])) {
            return String.join("\n", reports);
        }
        if (!"abort".equals(words[0]) && !"app".equals(words[0])) {
            return null;
        }
        ProcessInfo process = new ProcessInfo((char) Integer.parseInt(words[1]), (char) Integer.parseInt(words[2]));
        ASN1Encoder enc = new ASN1Encoder();
        int req = enc.encodeSequence();
        if ("abort".equals(words[0])) {
            enc.encodeInteger(0);
            enc.encodeInteger(new BigInteger(words[3]));
            enc.encodeBoolean(words.length > 4 && "force".equals(words[4]));
            enc.endOf(req);
            MSGPacketExt rsp = request(process, ABORT_MISSION, (byte) 0, enc.toByteArray(), TIMEOUT_MILLIS);
            if (null == rsp) {
                return "no answer from " + process;
            }
            ASN1Decoder dec = new ASN1Decoder(rsp.getData());
            dec.decodeSequence();
            return "mission " + dec.decodeInteger() + " aborted: " + isSuccess(dec);
        }
        String operation = words[3];
        int cmdCode = "query".equals(operation) ? QUERY_APP_STATE : "start".equals(operation) ? START_APP : STOP_APP;
        enc.encodeOctetString(bytes(words[4]));
        enc.endOf(req);
        MSGPacketExt rsp = request(process, cmdCode, TASK_MODULE, enc.toByteArray(), TIMEOUT_MILLIS);
        if (null == rsp) {
            return "no answer from " + process;
        }
        ASN1Decoder dec = new ASN1Decoder(rsp.getData());
        if (QUERY_APP_STATE == cmdCode) {
            dec.decodeSequence();
            BigInteger result = dec.decodeInteger();
            return "state of " + words[4] + ": " + APP_STATES[dec.decodeEnumeration()] + " (result " + result + ")";
        }
        return operation + " " + words[4] + ": " + isSuccess(dec);
    }

    /** An AsnParallelTaskProgressReport as text. */
    private static String parallelTask(ASN1Decoder dec) throws ASN1Exception {
        int report = dec.decodeSequence();
        String text = "mission " + dec.decodeInteger() + " task " + dec.decodeInteger() + "." + dec.decodeInteger()
                + " " + text(dec.decodeOctetString()) + ": " + dec.decodeInteger() + "%, " + dec.decodeInteger()
                + " s left";
        dec.decodeOctetString();
        dec.decodeInteger();
        dec.endOf(report);
        return text;
    }

    /** The isSuccess of an AsnSingleReturn. */
    private static boolean isSuccess(ASN1Decoder dec) throws ASN1Exception {
        dec.decodeSequence();
        return dec.decodeBoolean();
    }
}
