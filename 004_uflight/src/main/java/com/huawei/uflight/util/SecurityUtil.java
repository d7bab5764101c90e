/*
 * Encrypts and decrypts passwords and other values in two separate ways. encryptPasswd and
 * decryptPasswd share one static JCE AES/GCM cipher, with the key taken from the SHA-256 digest of
 * a caller's string. They are synchronized because each call re-initialises that shared cipher.
 * The remaining methods pass text, chars or bytes to AESCipher with the key from
 * ExternalUtil.getFixedKey(), and use CipherCommon to convert between byte arrays and char text.
 * Failures are logged and returned as null rather than thrown.
 */
package com.huawei.uflight.util;

import com.swimap.external.cbb.baseutil.AESCipher;
import com.swimap.external.cbb.baseutil.CipherCommon;
import com.swimap.external.dsf.cbb.serverutil.ExternalUtil;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SecurityUtil {
    private SecurityUtil() {
    }

    private static Logger logger = LoggerFactory.getLogger(SecurityUtil.class);
    private static final String ALGORITHM_TYPE = "AES/GCM/NoPadding";
    // length of the random IV in front of each encrypted password
    private static final int IV_LENGTH = 12;
    // real cipher
    private static Cipher cipher = null;

    /**
     * initial cipher
     */
    static {
        try {
            // Created once for the class and reused by every encryptPasswd and decryptPasswd call.
            cipher = Cipher.getInstance(ALGORITHM_TYPE);
        } catch (Exception ex) {
            // If creation fails, cipher stays null, so later password calls fail inside their try
            // blocks and return null.
            logger.error("Get Cipher Instance Error!", ex);
        }

    }

    /**
     * AES encrypt with the SHA-256 hash of pk as key
     * 
     * @param pk [key]
     * @param pwString [string]
     * @return byte[] [random IV, then encrypted byte]
     */
    public static synchronized byte[] encryptPasswd(String pk, String pwString) {
        byte[] result = null;
        // SHA-256 always yields 32 bytes, so pk of any length becomes an AES-256 key.
        try {

            // init key
            SecretKey secretKey =
                    new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(pk.getBytes()),
                            "AES");
            // initialize, with a new random IV
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            // cipher
            byte[] plain = pwString.getBytes();
            // Initialising for encryption without parameters makes the provider generate a fresh
            // IV, which is read back here so it can be stored with the output.
            byte[] iv = cipher.getIV();
            // The IV is copied into a buffer sized for the IV plus the ciphertext and the 16-byte
            // tag. For a 5-byte password this is 12 + 21 = 33 bytes.
            result = Arrays.copyOf(iv, iv.length + cipher.getOutputSize(plain.length));
            // The ciphertext is written directly into the same buffer, starting right after the
            // IV.
            cipher.doFinal(plain, 0, plain.length, result, iv.length);
        } catch (Exception ex) {
            logger.error("Encrypt the  password failed!", ex);
            // Reset because result may already hold the partly filled buffer when doFinal throws.
            result = null;
        }
        return result;
    }

    /**
     * AES decrypt with the SHA-256 hash of pk as key
     * 
     * @param pk [key]
     * @param encrypted [random IV, then encrypted byte]
     * @return String [string]
     */
    public static synchronized String decryptPasswd(String pk, byte[] encrypted) {
        String result = null;
        // Expects the layout written by encryptPasswd: the first IV_LENGTH bytes are the IV, and
        // the rest is ciphertext with a 128-bit tag. For the 33-byte example, bytes 0 to 11 are
        // the IV, and bytes 12 to 32 decrypt back to 5 bytes.
        try {
            // init key
            SecretKey secretKey =
                    new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(pk.getBytes()),
                            "AES");
            // initialize
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, encrypted, 0, IV_LENGTH));
            // decrypt
            byte[] rrc = cipher.doFinal(encrypted, IV_LENGTH, encrypted.length - IV_LENGTH);
            // Uses the platform default charset, the same as pwString.getBytes() in encryptPasswd,
            // so both sides must run with the same default.
            result = new String(rrc);

        } catch (Exception ex) {
            logger.error("Decrypt the  password failed!", ex);
            // Reached on a wrong pk, an altered tag or ciphertext, or input shorter than
            // IV_LENGTH.
            result = null;
        }
        return result;
    }

    /**
     * Encrypts the string's chars with the fixed key and returns the result as a String.
     * decryptByBlowfish takes that form back.
     */
    public static String encryptByBlowfish(String strSrc) {
        if (null == strSrc) {
            return null;
        }

        try {
            String encryptStr =
                    new String(AESCipher.encrypt(strSrc.toCharArray(),
                            ExternalUtil.getFixedKey()));

            if (null == encryptStr) {

                logger.error("encryptByBlowfish password failed!");
            }
            return encryptStr;
        } catch (Exception exp) {
            logger.error(exp.getMessage(),exp);
            return null;
        }

    }

    public static byte[] encryptByBlowfishEx(String strSrc) {
        if (null == strSrc) {
            return null;
        }

        try {
            char[] tmpChar =
                    AESCipher.encrypt(strSrc.toCharArray(),
                            ExternalUtil.getFixedKey());
            // The encrypted chars are turned into raw bytes, so callers get a byte array rather
            // than text.
            byte[] encryptBytes = CipherCommon.decodePlainText(tmpChar);

            if (null == encryptBytes) {

                logger.error("encryptByBlowfishEx password failed!");
            }

            return encryptBytes;
        } catch (Exception exp) {
            logger.error(exp.getMessage(),exp);
            return null;
        }

    }

    /**
     * Counterpart of encryptByBlowfish: decrypts the string's chars with the fixed key and returns
     * them as a String.
     */
    public static String decryptByBlowfish(String strSrc) {
        if (null == strSrc) {
            return null;
        }

        try {

            String decryptStr =
                    new String(AESCipher.decrypt(strSrc.toCharArray(),
                            ExternalUtil.getFixedKey()));

            if (null == decryptStr) {
                logger.error("decryptByBlowfish password failed!, The str is :"
                        + strSrc);
            }

            return decryptStr;

        } catch (Exception exp) {
            logger.error(exp.getMessage(),exp);
            return null;
        }

    }

    public static String decryptByBlowfishEx(byte[] bySrc) {
        if (null == bySrc) {
            return null;
        }

        try {

            // Byte-level decryption with the fixed key. The resulting bytes are then turned into
            // text by CipherCommon.encodePlainText.
            byte[] tmpByte =
                    AESCipher.decrypt(bySrc, ExternalUtil.getFixedKey());

            String decryptStr =
                    CipherCommon.encodePlainText(tmpByte).toString();

            if (null == decryptStr) {
                logger.error("decryptByBlowfishEx password failed!, The bySrc is :"
                        + Arrays.toString(bySrc));
            }

            return decryptStr;

        } catch (Exception exp) {
            logger.error(exp.getMessage(),exp);
            return null;
        }

    }

    public static String encryptByteToStr(byte[] bySrc) {
        if (null == bySrc) {
            return null;
        }

        try {
            // The bytes are first encoded into plain-text chars, and only then encrypted, so the
            // returned String is the encrypted form of that encoding.
            char[] tmpChar =
                    AESCipher.encrypt(CipherCommon.encodePlainText(bySrc)
                            .toString().toCharArray(), ExternalUtil.getFixedKey());

            return new String(tmpChar);
        } catch (Exception exp) {
            logger.error(exp.getMessage(),exp);
            return null;
        }

    }

    public static byte[] decryptStrToByte(String strSrc) {
        if (null == strSrc) {
            return null;
        }

        try {
            // The chars are decoded into bytes first, and those bytes are then decrypted with the
            // fixed key.
            return AESCipher.decrypt(CipherCommon.decodePlainText(strSrc
                    .toCharArray()), ExternalUtil.getFixedKey());
        } catch (Exception exp) {
            logger.error(exp.getMessage(),exp);
            return null;
        }

    }

    public static String encryptCharToStr(char[] chSrc) {
        if (null == chSrc) {
            return null;
        }

        try {
            // Encrypts the chars as given, without first building a String from them.
            return new String(AESCipher.encrypt(chSrc,
                    ExternalUtil.getFixedKey()));
        } catch (Exception exp) {
            logger.error(exp.getMessage(),exp);
            return null;
        }

    }

    public static char[] decryptStrTochar(String strSrc) {
        if (null == strSrc) {
            return null;
        }

        try {
            return AESCipher.decrypt(strSrc.toCharArray(),
                    ExternalUtil.getFixedKey());
        } catch (Exception exp) {
            logger.error(exp.getMessage(),exp);
            return null;
        }

    }

    /**
     * Only encodes, with no encryption and no null guard.
     */
    public static String converByte2Str(byte[] bySrc) {
        return CipherCommon.encodeEncryptedText(bySrc).toString();
    }

    public static byte[] converStr2Byte(String strSrc) {

        // A null strSrc raises NullPointerException from toCharArray, which is not caught here.
        return CipherCommon.decodeEncryptedText(strSrc.toCharArray());

    }

}
