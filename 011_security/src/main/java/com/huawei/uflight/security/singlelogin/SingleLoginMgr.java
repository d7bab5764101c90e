/*
 * Runs a two-step handshake that gives a session already logged in to the platform an encrypted
 * verify code. preLogin checks the session with the platform, stores the user name and a random
 * pre-verify code, and returns that code encrypted. login decrypts such a code, finds its session,
 * checks the password, and stores and returns an encrypted verify code. validateUser compares a
 * decrypted code with the one stored for a session. The three static maps are shared by every
 * instance and guarded by one read-write lock, and a logout event with result 0 clears a session's
 * entries.
 */
package com.huawei.uflight.security.singlelogin;

import com.huawei.uflight.util.SecurityUtil;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SingleLoginMgr implements EventHandler {

    /**
     * Session ID to user name; written by preLogin and read by login.
     */
    private static Map<Long, String> userNameMap = new HashMap<Long, String>();

    /**
     * Session ID to pre-verify code; login searches it by value to recover the session.
     */
    private static Map<Long, Long> preVerifyCodeMap = new HashMap<Long, Long>();

    /**
     * Session ID to verify code; set by login and checked by validateUser.
     */
    private static Map<Long, Long> verifyCodeMap = new HashMap<Long, Long>();

    /**
     * Guards all three maps; code generation and platform calls run outside it.
     */
    private static ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    private static Logger log = LoggerFactory.getLogger(SingleLoginMgr.class);

    private static Random preVerifyCodeRandom = new SecureRandom();

    private static Random verifyCodeRandom = new SecureRandom();

    public static String preLogin(String userName, long sessionID) {
        if (com.huawei.uflight.platformadapter.SecurityManager.isUserSessionExist(userName, sessionID)) {
            // A code already stored for the session is reused, so repeated preLogin calls for one
            // session return the same code.
            long preVerifyCode = getPreVerifyCode(sessionID);
            lock.writeLock().lock();
            try {
                userNameMap.put(sessionID, userName);
                preVerifyCodeMap.put(sessionID, preVerifyCode);
            }
            finally {
                lock.writeLock().unlock();
            }
            // The plain code is a decimal string that may be negative, since nextLong covers the
            // whole long range.
            return SecurityUtil.encryptByBlowfish(String.valueOf(preVerifyCode));
        }
        else {
            log.error("preLogin fail, the user not login, userName=" + userName
                    + ",sessionID=" + sessionID);
            return null;
        }
    }

    public static String login(String password, String encrptyPreVerifyCode) {
        long preVerifyCode;
        try {
            // Any exception from decryption or parsing ends the login with null before the maps
            // are touched.
            preVerifyCode = Long
                    .parseLong(SecurityUtil.decryptByBlowfish(encrptyPreVerifyCode));
        }
        catch (Exception e) {
            log.error("Single Login NMS Fail, The encrptyPreVerifyCode is not exist.", e);
            return null;
        }
        Long sessionID = null;
        String userName = null;
        lock.readLock().lock();
        try {
            // getSessionID iterates the map, so it must run under the lock; if no session matches,
            // the name lookup with a null key also gives null.
            sessionID = getSessionID(preVerifyCode);
            userName = userNameMap.get(sessionID);
        }
        finally {
            lock.readLock().unlock();
        }
        if (null == sessionID || null == userName) {
            log.error("The user not preLogin, encrptyPreVerifyCode="
                    + encrptyPreVerifyCode);
            return null;
        }

        if (com.huawei.uflight.platformadapter.SecurityManager.verifyPassword(userName, password)) {
            // As with preLogin, an existing verify code is reused, so it stays the same for the
            // session until the logout event clears it.
            long verifyCode = getVerifyCode(sessionID);
            lock.writeLock().lock();
            verifyCodeMap.put(sessionID, verifyCode);
            lock.writeLock().unlock();
            return SecurityUtil.encryptByBlowfish(String.valueOf(verifyCode));
        }
        else {
            log.error("single login fail, the password is wrong, userName=" + userName);
            return null;
        }
    }

    public static boolean validateUser(long sessionID, String encryptVerifyCode) {
        if (null == encryptVerifyCode) {
            log.info("validateUser fail, the verifyCode is null.");
            return false;
        }
        try {
            lock.readLock().lock();
            long verifyCode = Long
                    .parseLong(SecurityUtil.decryptByBlowfish(encryptVerifyCode));
            // If the session has no stored code, unboxing the null map value throws, and the catch
            // below turns that into false.
            if (verifyCode == verifyCodeMap.get(sessionID)) {
                return true;
            }
        }
        catch (Exception e) {
            log.error("validateUser fail.", e);
        }
        finally {
            lock.readLock().unlock();
        }
        log.info("The user not login or verifyCode is wrong.");
        return false;
    }

    private static long getPreVerifyCode(long sessionID) {
        lock.readLock().lock();
        Long preVerifyCode = null;
        try {
            preVerifyCode = preVerifyCodeMap.get(sessionID);
        }
        finally {
            lock.readLock().unlock();
        }
        if (null == preVerifyCode) {
            return generatePreVefifyCode();
        }
        else {
            return preVerifyCode;
        }
    }

    /**
     * Linear scan by value that the caller must run under the lock; returns null when no session
     * holds this code.
     */
    private static Long getSessionID(long preVerifyCode) {
        for (Iterator<Map.Entry<Long, Long>> itr = preVerifyCodeMap.entrySet().iterator(); itr
                .hasNext();) {
            Map.Entry<Long, Long> entry = itr.next();
            long value = entry.getValue();
            if (value == preVerifyCode) {
                return entry.getKey();
            }
        }
        return null;
    }

    private static long getVerifyCode(long sessionID) {
        lock.readLock().lock();
        Long verifyCode = null;
        try {
            verifyCode = verifyCodeMap.get(sessionID);
        }
        finally {
            lock.readLock().unlock();
        }
        if (null == verifyCode) {
            return generateVefifyCode();
        }
        else {
            return verifyCode;
        }
    }

    private static long generatePreVefifyCode() {
        return preVerifyCodeRandom.nextLong();
    }

    private static long generateVefifyCode() {
        return verifyCodeRandom.nextLong();
    }

    @Override
    public void handleEvent(Event event) {
        // Events with any other ID return at once and leave the maps unchanged.
        int eventID = (Integer) event.getProperty("eventID");
        if (eventID != 0x489) {
            return;
        }
        int result = (Integer) event.getProperty("result");
        long sessionID = Long
                .parseLong((String) event.getProperty("UserSessionID"));

        log.info("Receiver a logout NMS event, the sessionID=" + sessionID);
        // The session's entries are removed only when result is 0; any other result keeps its
        // codes valid.
        if (0 == result) {
            lock.writeLock().lock();
            try {
                userNameMap.remove(sessionID);
                preVerifyCodeMap.remove(sessionID);
                verifyCodeMap.remove(sessionID);
            }
            finally {
                lock.writeLock().unlock();
            }
        }
    }
}
