package com.huawei.uflight.necomm.ssl.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Enumeration;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**Some utility functions*/
public final class Util {

    private static Crypto theCrypto = new AESCrypto(); //default crypto
    private static MaterialFactory materialFactory = new MaterialFactory();
    private static Base64.Encoder encoder = Base64.getMimeEncoder();
    private static Base64.Decoder decoder = Base64.getMimeDecoder();
    private static final String DEFAULT_CHARSET = "UTF-8";
    private static Logger logger=LoggerFactory.getLogger(Util.class);

    private Util() {
    }

    /**
     * Decrypt a Base64 string with the default crypto using given charsetName.
     *
     * @param src The Base64 string to be decrypted.
     * @return Decrypted string.
     * @throws IOException
     */
    public static String decrypt(String src, String charsetName) throws IOException {
        if (charsetName == null) {
            charsetName = DEFAULT_CHARSET;
        }
        byte[] src_bytes = decodeFromBase64(src);
        byte[] dst_bytes = theCrypto.decrypt(src_bytes);
        return new String(dst_bytes, charsetName);
    }

    /**
     * Decrypt a Base64 string with the default crypto using default charset.
     *
     * @param src The Base64 string to be decrypted.
     * @return Decrypted string.
     * @throws IOException
     */
    public static String decrypt(String src) throws IOException {
        return decrypt(src, DEFAULT_CHARSET);
    }

    /**
     * Encrypt a string with the default crypto using default charset.
     *
     * @param src Message to be encrypted.
     * @return Encrypted string in Base64, or null if the charset is unsupported.
     */
    public static String encrypt(String src) {
        String dst = null;
        try {
            dst = encrypt(src, DEFAULT_CHARSET);
        } catch (UnsupportedEncodingException e) {
            logger.error("", e);
        }
        return dst;
    }

    /**
     * Encrypt a string with the default crypto using given charsetName.
     *
     * @param src Message to be encrypted.
     * @return Encrypted string in Base64.
     * @throws UnsupportedEncodingException
     */
    public static String encrypt(String src, String charsetName) throws UnsupportedEncodingException {
        if (charsetName == null) {
            charsetName = DEFAULT_CHARSET;
        }
        byte[] src_bytes = src.getBytes(charsetName);
        byte[] dst_bytes = theCrypto.encrypt(src_bytes);
        String base64 = encodeToBase64(dst_bytes);
        return base64;
    }

    /**
     * Judge whether {@code exists} contains {@code toBeAdded}.
     *
     * @param exists   The certificates to be checked.
     * @param toBeAdded Certificate to check.
     * @return True if {@code exists} contains {@code toBeAdded}, false otherwise.
     */
    public static boolean hasContained(Certificate[] exists, Certificate toBeAdded) {
        int len = exists.length;
        for (int i = 0; i < len; ++ i) {
            if (exists[i].equals(toBeAdded)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Judge whether {@code exists} contains {@code toBeAdded}.
     *
     * @param exists   The CRLs to be checked.
     * @param toBeAdded CRL to check.
     * @return True if {@code exists} contains {@code toBeAdded}, false otherwise.
     */
    public static boolean hasContained(CRL[] exists, CRL toBeAdded) {
        int len = exists.length;
        for (int i = 0; i < len; ++ i) {
            if (exists[i].equals(toBeAdded)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Load certificates from {@code certFile}.
     *
     * @param certFile Certificate file to load.
     * @return Instance of X509Certificate[].
     * @throws CertificateException
     * @throws FileNotFoundException
     */
    public static X509Certificate[] loadCerts(String certFile)
        throws CertificateException, FileNotFoundException {

        Certificate[] certs = materialFactory.loadCerts(certFile);
        int len = certs.length;
        List<X509Certificate> x509_certs = new ArrayList(len);
        for (int i = 0; i < len; ++ i) {
            if (certs[i] instanceof X509Certificate) {
                x509_certs.add((X509Certificate)certs[i]);
            }
        }
        return x509_certs.toArray(new X509Certificate[x509_certs.size()]);
    }

    /**
     * Load CRLs from {@code crlFile}.
     *
     * @param crlFile CRL file to load.
     * @return Instance of X509CRL[].
     * @throws CertificateException
     * @throws FileNotFoundException
     * @throws CRLException
     */
    public static X509CRL[] loadCRLs(String crlFile)
        throws FileNotFoundException, CertificateException, CRLException {

        CRL[] crls = materialFactory.loadCRLs(crlFile);
        int len = crls.length;
        List<X509CRL> x509_crls = new ArrayList(len);
        for (int i = 0; i < len; ++ i) {
            if (crls[i] instanceof X509CRL) {
                x509_crls.add((X509CRL)crls[i]);
            }
        }
        return x509_crls.toArray(new X509CRL[x509_crls.size()]);
    }

    /**
     * Store a collection of {@code certs} into {@code destination}.
     *
     * @param certs Certificates to store.
     * @param destination Where these certs will be stored into.
     * @return True for success, false for failure.
     * @throws CertificateEncodingException
     * @throws IOException
     */
    public static boolean storeCerts(Certificate[] certs, String destination)
        throws CertificateEncodingException, IOException {

        boolean ret = materialFactory.storeCerts(certs, destination);
        return ret;
    }

    /**
     * Store a collection of {@code crls} into {@code destination}.
     *
     * @param crls CRLs to store.
     * @param destination Where these crls will be stored into.
     * @return True for success, false for failure.
     * @throws CRLException
     * @throws IOException
     */
    public static boolean storeCRLs(CRL[] crls, String destination)
        throws CRLException, IOException {

        boolean ret = materialFactory.storeCRLs(crls, destination);
        return ret;
    }

    /**
     * Load and judge whether the {@code keystoreFile} is a valid keystore file.
     *
     * @param keystoreFile Keystore file to verify.
     * @param storePassword Password to access this {@code keystoreFile}.
     * @param keystoreType Type of this {@code keystoreFile}.
     * @return true
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     * @throws CertificateException
     * @throws IOException
     */
    public static boolean verifyKeyStore(String keystoreFile,
        char[] storePassword, String keystoreType)
        throws KeyStoreException, NoSuchAlgorithmException,
        CertificateException, IOException {

        materialFactory.loadKeyStore(keystoreFile, storePassword, keystoreType);
        return true;
    }

    /**
     * Load and judge whether the {@code keystoreFile} is a valid keystore file containing
     * private key.
     *
     * @param keystoreFile Keystore file to verify.
     * @param storePassword Password to access this {@code keystoreFile}.
     * @param keyPassword Password to find the private key.
     * @param keystoreType Type of this {@code keystoreFile}.
     * @return True if a key entry was recovered, false if there is none.
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     * @throws CertificateException
     * @throws IOException
     * @throws UnrecoverableKeyException
     */
    public static boolean verifyPrivateKey(String keystoreFile,
        char[] storePassword, char[] keyPassword, String keystoreType)
        throws KeyStoreException, NoSuchAlgorithmException,
        CertificateException, IOException, UnrecoverableKeyException {

        KeyStore ks = materialFactory.loadKeyStore(keystoreFile, storePassword, keystoreType);
        Enumeration e = ks.aliases();
        String alias = null;
        while (e.hasMoreElements()) {
            alias = (String)e.nextElement();
            if (ks.isKeyEntry(alias)) {
                ks.getKey(alias, keyPassword);
                return true;
            }
        }
        return false;
    }

    /**
     * Encode a byte array to Base64 character encoding format.
     *
     * @param encode An array to be encoded.
     * @return a <code>String</code> containing resulting Base64 characters
     */
    static String encodeToBase64(byte[] encode) {
        return encoder.encodeToString(encode);
    }

    /**
     * Decode Base64 characters to original bytes.
     *
     * @param base64 Base64 character.
     * @return Bytes recovered from Base64 characters.
     * @throws IOException
     */
    private static byte[] decodeFromBase64(String base64) throws IOException {
        return decoder.decode(base64);
    }
}
