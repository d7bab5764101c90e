/*
 * iMAP stand-in: the security process ('4'), from the data file:
 *   user.<user id>=<name>,<password as uFlight sends it (SecurityUtil.encryptByBlowfish: AES, Base64)>
 *   session.<session id>=<user id>                       sessions open at start
 *   right.<user id>=<otid>/<ostid>/<oid>/<command id>,...  what the user may do ("*": any value)
 *   mngdevices.<user id>=<device id>,...                 the devices the user manages
 * Requests: 1159 user ids of names (0: no such user), 1223 password check, 1160 which sessions exist,
 * 1025 log in (a new session and token), 1026 log out, 1029 rights check, 1028 managed devices,
 * 1204 write logs (kept, no reply). Commands: "logs" lists the written logs; "logout <user name>"
 * ends the user's sessions and pushes the logout notice (1096) to uFlight's processes.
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
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

final class SecurityProcess extends PlatformProcess {

    static final int PROC_ID = '4';

    private static final int LOGIN = 1025;

    private static final int LOGOUT = 1026;

    private static final int GET_USER_DEVICES = 1028;

    private static final int RIGHT_CHECK = 1029;

    private static final int LOGOUT_NOTIFY = 1096;

    /** The notice's event: a user's logout (the id uFlight's single login waits for). */
    private static final int USER_LOGOUT_MSG = 0x489;

    private static final int GET_USERID_BY_NAME = 1159;

    private static final int IS_SESSION_EXIST = 1160;

    private static final int BATCH_WRITE_LOG = 1204;

    private static final int CHECK_PASSWORD = 1223;

    private static final int SECU_ERR_LOGIN_ERROR = 76546031;

    private static final int SECU_ERR_NO_RIGHT = 76546049;

    private static final int SECU_ERR_NO_SESSION = 76546050;

    /** The task module of uFlight's processes that takes the notices. */
    private static final byte TASK_MODULE = 1;

    private record Session(int userID, String token) {
    }

    private final Map<Integer, String[]> users;

    private final Map<Integer, String[]> rights;

    private final Map<Integer, String[]> mngDevices;

    private final Map<Long, Session> sessions = new ConcurrentHashMap<Long, Session>();

    private final AtomicLong lastSessionID = new AtomicLong();

    private final List<String> logs = new CopyOnWriteArrayList<String>();

    SecurityProcess(Router router, Properties data) {
        super(router, PROC_ID, "security");
        users = Records.read(data, "user");
        rights = Records.read(data, "right");
        mngDevices = Records.read(data, "mngdevices");
        for (Map.Entry<Integer, String[]> session : Records.read(data, "session").entrySet()) {
            sessions.put((long) session.getKey(), new Session(Integer.parseInt(session.getValue()[0]), ""));
            lastSessionID.accumulateAndGet(session.getKey(), Math::max);
        }
    }

    @Override
    protected void onRequest(MSGPacketExt request) throws Exception {
        ASN1Decoder dec = new ASN1Decoder(request.getData());
        ASN1Encoder enc = new ASN1Encoder();
        int rsp = enc.encodeSequence();
        switch (request.getCmdCode()) {
            case GET_USERID_BY_NAME: {
                dec.decodeSequence();
                int names = dec.decodeSequenceOf();
                enc.encodeInteger(0);
                int list = enc.encodeSequenceOf();
                while (!dec.endOf(names)) {
                    String name = text(dec.decodeOctetString());
                    int user = enc.encodeSequence();
                    enc.encodeInteger(userID(name));
                    enc.encodeOctetString(bytes(name));
                    enc.endOf(user);
                }
                enc.endOf(list);
                break;
            }
            case CHECK_PASSWORD:
                dec.decodeSequence();
                enc.encodeInteger(checkPassword(text(dec.decodeOctetString()), text(dec.decodeOctetString())));
                enc.encodeInteger(0);
                break;
            case IS_SESSION_EXIST: {
                int list = dec.decodeSequenceOf();
                enc.encodeInteger(0);
                int out = enc.encodeSequenceOf();
                while (!dec.endOf(list)) {
                    int item = dec.decodeSequence();
                    BigInteger userID = dec.decodeInteger();
                    BigInteger sessionID = dec.decodeInteger();
                    dec.decodeInteger();
                    dec.endOf(item);
                    Session session = sessions.get(sessionID.longValue());
                    int entry = enc.encodeSequence();
                    enc.encodeInteger(userID);
                    enc.encodeInteger(sessionID);
                    enc.encodeInteger(null != session && session.userID() == userID.intValue() ? 0 : SECU_ERR_NO_SESSION);
                    enc.endOf(entry);
                }
                enc.endOf(out);
                break;
            }
            case LOGIN:
                login(dec, enc);
                break;
            case LOGOUT: {
                dec.decodeSequence();
                dec.decodeSequence();
                BigInteger userID = dec.decodeInteger();
                long sessionID = dec.decodeInteger().longValue();
                String token = text(dec.decodeOctetString());
                Session session = sessions.get(sessionID);
                boolean own = null != session && session.userID() == userID.intValue() && session.token().equals(token);
                enc.encodeInteger(userID);
                enc.encodeInteger(own && sessions.remove(sessionID, session) ? 0 : SECU_ERR_NO_SESSION);
                break;
            }
            case RIGHT_CHECK: {
                dec.decodeSequence();
                int list = dec.decodeSequenceOf();
                int result = 0;
                while (!dec.endOf(list)) {
                    int item = dec.decodeSequence();
                    String[] asked = new String[5];
                    for (int i = 0; i < asked.length; i++) {
                        asked[i] = dec.decodeInteger().toString();
                    }
                    dec.endOf(item);
                    result = isGranted(asked) ? result : SECU_ERR_NO_RIGHT;
                }
                enc.encodeInteger(result);
                break;
            }
            case GET_USER_DEVICES:
                // the reply is a SEQUENCE OF INTEGER, the same BER as a SEQUENCE of them
                dec.decodeSequenceOf();
                for (String device : mngDevices.getOrDefault(dec.decodeInteger().intValue(), new String[0])) {
                    enc.encodeInteger(new BigInteger(device));
                }
                break;
            case BATCH_WRITE_LOG:
                writeLogs(dec);
                return;
            default:
                Router.log("security: unknown request " + request);
                return;
        }
        enc.endOf(rsp);
        reply(request, enc.toByteArray());
    }

    @Override
    String command(String[] words) {
        if ("logs".equals(words[0])) {
            return String.join("\n", logs);
        }
        if (!"logout".equals(words[0])) {
            return null;
        }
        int userID = userID(words[1]);
        int notices = 0;
        for (Map.Entry<Long, Session> session : sessions.entrySet()) {
            if (session.getValue().userID() == userID && sessions.remove(session.getKey(), session.getValue())) {
                for (ProcessInfo process : router.connected()) {
                    send(process, LOGOUT_NOTIFY, TASK_MODULE, logoutNotice(userID, session.getKey(), words[1]));
                    notices++;
                }
            }
        }
        return notices + " logout notice(s) of " + words[1] + " sent";
    }

    private void login(ASN1Decoder dec, ASN1Encoder enc) throws ASN1Exception {
        dec.decodeSequence();
        int user = dec.decodeSequence();
        int userID = dec.decodeInteger().intValue();
        String name = text(dec.decodeOctetString());
        dec.endOf(user);
        String password = text(dec.decodeOctetString());
        int result = userID == userID(name) ? checkPassword(name, password) : SECU_ERR_LOGIN_ERROR;
        long sessionID = 0 == result ? lastSessionID.incrementAndGet() : 0;
        String token = 0 == result ? UUID.randomUUID().toString() : "";
        if (0 == result) {
            sessions.put(sessionID, new Session(userID, token));
        }
        enc.encodeInteger(result);
        int out = enc.encodeSequence();
        enc.encodeInteger(0 == result ? userID : 0);
        enc.encodeInteger(BigInteger.valueOf(sessionID));
        enc.encodeOctetString(bytes(token));
        enc.endOf(out);
    }

    /** Keeps the logs of an AsnBatchWriteLog. */
    private void writeLogs(ASN1Decoder dec) throws ASN1Exception {
        dec.decodeSequence();
        int session = dec.decodeSequence();
        while (!dec.endOf(session)) {
            dec.decodeInteger();
        }
        int list = dec.decodeSequenceOf();
        while (!dec.endOf(list)) {
            int log = dec.decodeSequence();
            dec.decodeInteger();
            BigInteger userID = dec.decodeInteger();
            dec.decodeInteger();
            BigInteger cmdID = dec.decodeInteger();
            String object = text(dec.decodeOctetString());
            dec.decodeInteger();
            int time = dec.decodeSequence();
            Object[] when = new Object[6];
            for (int i = 0; i < when.length; i++) {
                when[i] = dec.decodeInteger();
            }
            dec.endOf(time);
            dec.decodeInteger();
            String desc = text(dec.decodeOctetString());
            BigInteger result = dec.decodeInteger();
            BigInteger type = dec.decodeInteger();
            if (!dec.nextIsOptional(ASN1Decoder.makeTag(0, 2))) {
                dec.decodeInteger();
            }
            if (!dec.nextIsOptional(ASN1Decoder.makeTag(2, 0))) {
                dec.nextIsImplicit(ASN1Decoder.makeTag(2, 0));
                dec.decodeInteger();
            }
            dec.endOf(log);
            logs.add(String.format("%04d-%02d-%02d %02d:%02d:%02d", when) + " user " + userID + " command " + cmdID
                    + " on " + object + ": " + desc + " (result " + result + ", log type " + type + ")");
        }
    }

    private byte[] logoutNotice(int userID, long sessionID, String name) {
        ASN1Encoder enc = new ASN1Encoder();
        int notice = enc.encodeSequence();
        int session = enc.encodeSequence();
        enc.encodeInteger(userID);
        enc.encodeInteger(BigInteger.valueOf(sessionID));
        enc.endOf(session);
        enc.encodeInteger(USER_LOGOUT_MSG);
        enc.encodeInteger(0);
        enc.nextIsImplicit(ASN1Encoder.makeTag(2, 1));
        int paras = enc.encodeSequenceOf();
        String[][] values = { { "UserSessionID", String.valueOf(sessionID) }, { "UserID", String.valueOf(userID) },
            { "UserName", name } };
        for (String[] value : values) {
            int para = enc.encodeSequence();
            enc.encodeOctetString(bytes(value[0]));
            enc.encodeOctetString(bytes(value[1]));
            enc.endOf(para);
        }
        enc.endOf(notice);
        return enc.toByteArray();
    }

    private int userID(String name) {
        for (Map.Entry<Integer, String[]> user : users.entrySet()) {
            if (user.getValue()[0].equals(name)) {
                return user.getKey();
            }
        }
        return 0;
    }

    private int checkPassword(String name, String password) {
        int userID = userID(name);
        return 0 != userID && users.get(userID)[1].equals(password) ? 0 : SECU_ERR_LOGIN_ERROR;
    }

    /** Whether a right (user, object type, sub-type, object, command) is the user's. */
    private boolean isGranted(String[] asked) {
        for (String right : rights.getOrDefault(Integer.parseInt(asked[0]), new String[0])) {
            String[] parts = right.split("/");
            boolean match = parts.length == 4;
            for (int i = 0; match && i < 4; i++) {
                match = "*".equals(parts[i]) || parts[i].equals(asked[i + 1]);
            }
            if (match) {
                return true;
            }
        }
        return false;
    }
}
