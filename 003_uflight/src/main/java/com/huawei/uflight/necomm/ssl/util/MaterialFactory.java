package com.huawei.uflight.necomm.ssl.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.util.Collection;

/**Loads and stores key material: X.509 certificates and CRLs (PEM or DER), key stores.*/
public final class MaterialFactory {

    /**
     * Load all certificates in {@code certFile}.
     *
     * @param certFile Certificate file, PEM or DER.
     * @return The certificates.
     * @throws CertificateException
     * @throws FileNotFoundException
     */
    Certificate[] loadCerts(String certFile) throws CertificateException, FileNotFoundException {
        InputStream in = new FileInputStream(certFile);
        try {
            Collection<? extends Certificate> certs = x509().generateCertificates(in);
            return certs.toArray(new Certificate[certs.size()]);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Load all CRLs in {@code crlFile}.
     *
     * @param crlFile CRL file, PEM or DER.
     * @return The CRLs.
     * @throws CertificateException
     * @throws FileNotFoundException
     * @throws CRLException
     */
    CRL[] loadCRLs(String crlFile) throws CertificateException, FileNotFoundException, CRLException {
        InputStream in = new FileInputStream(crlFile);
        try {
            Collection<? extends CRL> crls = x509().generateCRLs(in);
            return crls.toArray(new CRL[crls.size()]);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Store {@code certs} into {@code destination} in PEM.
     *
     * @return True for success.
     */
    boolean storeCerts(Certificate[] certs, String destination)
        throws CertificateEncodingException, IOException {

        Writer out = new OutputStreamWriter(new FileOutputStream(destination), StandardCharsets.US_ASCII);
        try {
            for (int i = 0; i < certs.length; ++ i) {
                writePem(out, "CERTIFICATE", certs[i].getEncoded());
            }
        } finally {
            out.close();
        }
        return true;
    }

    /**
     * Store the X.509 CRLs of {@code crls} into {@code destination} in PEM.
     *
     * @return True for success.
     */
    boolean storeCRLs(CRL[] crls, String destination) throws CRLException, IOException {
        Writer out = new OutputStreamWriter(new FileOutputStream(destination), StandardCharsets.US_ASCII);
        try {
            for (int i = 0; i < crls.length; ++ i) {
                writePem(out, "X509 CRL", ((X509CRL)crls[i]).getEncoded());
            }
        } finally {
            out.close();
        }
        return true;
    }

    /**
     * Load the key store {@code keystoreFile}.
     *
     * @param keystoreType Key store type, the JDK default if null.
     * @return The loaded key store.
     */
    public KeyStore loadKeyStore(String keystoreFile, char[] storePassword, String keystoreType)
        throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {

        KeyStore ks = KeyStore.getInstance(null == keystoreType ? KeyStore.getDefaultType() : keystoreType);
        InputStream in = new FileInputStream(keystoreFile);
        try {
            ks.load(in, storePassword);
        } finally {
            in.close();
        }
        return ks;
    }

    private static CertificateFactory x509() throws CertificateException {
        return CertificateFactory.getInstance("X.509");
    }

    private static void writePem(Writer out, String type, byte[] der) throws IOException {
        out.write("-----BEGIN " + type + "-----\n");
        out.write(Util.encodeToBase64(der));
        out.write("\n-----END " + type + "-----\n");
    }

    private static void closeQuietly(InputStream in) {
        try {
            in.close();
        } catch (IOException e) {
            // nothing left to do with a file already read.
        }
    }
}
