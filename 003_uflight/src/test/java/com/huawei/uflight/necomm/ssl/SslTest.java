/*
 * Builds a PKI for the tests when the class starts: an EC CA, server and client certificates
 * signed by it, a client PKCS12 key store, a PEM trust file and a configuration file under
 * conf/certificate. It also builds an in-memory server SSLContext that trusts the CA. revoke
 * rewrites the PEM CRL, and tests call it before connecting because the configuration names
 * ca.crl, which makeKeyMaterial never writes. makeKeyMaterial, revoke and serverSocket are public
 * so that NECommTest reuses them.
 */
package com.huawei.uflight.necomm.ssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.uflight.necomm.LinkProbe;
import com.huawei.uflight.necomm.TECommInfo;
import com.huawei.uflight.necomm.TECommunicationMgr;
import com.huawei.uflight.necomm.ssl.util.Util;
import com.huawei.uflight.util.SecurityUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CRLConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

/** SSL with the standalone certificate folder conf/certificate of the working folder; key material made with BouncyCastle. */
public class SslTest {
    /**
     * Issuer of every certificate and CRL here and subject of the CA itself; cert compares the
     * subject against it to set the CA flag.
     */
    private static final String CA = "CN=Test CA";
    private static final char[] PASSWORD = "Secret-1".toCharArray();
    /**
     * Serial of the server certificate; revoking it makes the client refuse the server.
     */
    private static final long SERVER_SERIAL = 2;
    private static final File CERT_DIR = new File("conf/certificate");
    /**
     * One day in milliseconds; certificates run from yesterday to tomorrow, so small clock
     * differences do not fail validity checks.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /**
     * Set first in makeKeyMaterial; signer reads it, so cert and revoke cannot run before it.
     */
    private static KeyPair caKeys;
    private static SSLContext serverContext;

    @BeforeClass
    public static void makeKeyMaterial() throws Exception {
        caKeys = keys();
        X509Certificate ca = cert(CA, caKeys, 1);
        KeyPair serverKeys = keys();
        KeyPair clientKeys = keys();
        X509Certificate server = cert("CN=ne", serverKeys, SERVER_SERIAL);
        X509Certificate client = cert("CN=uflight", clientKeys, 3);

        for (String dir : new String[] {"keyStore/PFX", "trust/PEM", "crl/PEM"}) {
            new File(CERT_DIR, dir).mkdirs();
        }
        try (OutputStream out = new FileOutputStream(new File(CERT_DIR, "keyStore/PFX/client.pfx"))) {
            keyStore(clientKeys, client, ca).store(out, PASSWORD);
        }
        Util.storeCerts(new Certificate[] {ca}, new File(CERT_DIR, "trust/PEM/ca.pem").getPath());
        // The key store passwords go into the configuration as SecurityUtil cipher text, with each
        // = written as \=.
        String pwd = SecurityUtil.encryptByBlowfish(new String(PASSWORD)).replace("=", "\\=");
        String config = "[ssl]\nkeyStore = type(PFX) file(client.pfx) storePassword(" + pwd + ") keyPassword(" + pwd
            + ")\ntrust = type(PEM) file(ca.pem)\ncrl = type(PEM) file(ca.crl)\n[\\ssl]\n";
        Files.write(new File(CERT_DIR, "certificateConfig.xml").toPath(), config.getBytes(StandardCharsets.UTF_8));

        KeyManagerFactory kmf = KeyManagerFactory.getInstance("PKIX");
        // The server key entry carries the chain server then CA and opens with the same PASSWORD.
        kmf.init(keyStore(serverKeys, server, ca), PASSWORD);
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("ca", ca);
        // Trusting only the CA is enough to accept the client chain from client.pfx, which ends in
        // that CA.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
        tmf.init(trust);
        serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
    }

    private static KeyStore keyStore(KeyPair keys, X509Certificate cert, X509Certificate ca) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        // Chain with the leaf first and then the CA, the order a key entry's chain takes.
        ks.setKeyEntry("key", keys.getPrivate(), PASSWORD, new Certificate[] {cert, ca});
        return ks;
    }

    private static KeyPair keys() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("EC");
        gen.initialize(256);
        return gen.generateKeyPair();
    }

    private static X509Certificate cert(String dn, KeyPair subject, long serial) throws Exception {
        JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(new X500Name(CA), BigInteger.valueOf(serial),
            new Date(System.currentTimeMillis() - DAY), new Date(System.currentTimeMillis() + DAY), new X500Name(dn),
            subject.getPublic());
        // The basic constraints extension is critical, with the CA flag set only when the subject
        // is the CA name.
        b.addExtension(Extension.basicConstraints, true, new BasicConstraints(dn.equals(CA)));
        return new JcaX509CertificateConverter().getCertificate(b.build(signer()));
    }

    public static void revoke(long... serials) throws Exception {
        X509v2CRLBuilder b = new X509v2CRLBuilder(new X500Name(CA), new Date());
        for (long serial : serials) {
            // Reason code 0 and revocation time now; each call overwrites ca.crl, so revoke(5, 6)
            // leaves exactly two entries and revoke(99) revokes none of the certificates issued
            // here.
            b.addCRLEntry(BigInteger.valueOf(serial), new Date(), 0);
        }
        X509CRL crl = new JcaX509CRLConverter().getCRL(b.build(signer()));
        Util.storeCRLs(new X509CRL[] {crl}, new File(CERT_DIR, "crl/PEM/ca.crl").getPath());
    }

    private static ContentSigner signer() throws Exception {
        return new JcaContentSignerBuilder("SHA256withECDSA").build(caKeys.getPrivate());
    }

    public static SSLServerSocket serverSocket() throws Exception {
        SSLServerSocket server = (SSLServerSocket) serverContext.getServerSocketFactory().createServerSocket(0);
        // The handshake passes only when the client presents a certificate that chains to the CA.
        server.setNeedClientAuth(true);
        // accept waits at most 10 s, so a client that never connects fails the test.
        server.setSoTimeout(10000);
        return server;
    }

    @Test
    public void handshakeAndDataWithTrustedCertificate() throws Exception {
        // Writes ca.crl with an unused serial, so the configuration finds a CRL and the server
        // certificate still passes.
        revoke(99);
        TECommunicationMgr mgr = TECommunicationMgr.instance();
        LinkProbe probe = new LinkProbe();
        try (SSLServerSocket server = serverSocket()) {
            TECommInfo info = new TECommInfo(TECommInfo.COMM_SSLTCP_TYPE, "127.0.0.1", server.getLocalPort());
            assertEquals(0, mgr.connect(info, probe, probe, 5));
            try (SSLSocket peer = (SSLSocket) server.accept()) {
                assertTrue(mgr.send(info, LinkProbe.frame("secure hello"), 0) > 0);
                assertEquals("secure hello", LinkProbe.readFrame(peer.getInputStream()));
                // the client showed the certificate of its key store
                assertEquals("CN=uflight",
                    ((X509Certificate) peer.getSession().getPeerCertificates()[0]).getSubjectX500Principal().getName());
                LinkProbe.writeFrame(peer.getOutputStream(), "secure reply");
                assertEquals("secure reply", probe.frames.poll(5, TimeUnit.SECONDS));
                mgr.close(info, probe, true);
            }
        }
    }

    @Test
    public void revokedCertificateIsRefused() throws Exception {
        revoke(SERVER_SERIAL);
        try (SSLServerSocket server = serverSocket()) {
            // The server runs on its own thread so that accept and its handshake can proceed while
            // this thread performs the client handshake.
            new Thread(() -> {
                try (SSLSocket peer = (SSLSocket) server.accept()) {
                    peer.startHandshake();
                } catch (IOException expected) {
                    // the client breaks the handshake off
                }
            }).start();
            Context ctx = new Context();
            // The client is built straight from CERT_DIR, so the refusal must come from its CRL
            // check and show up as the CertRevokedException cause.
            ctx.init(new Configurator(CERT_DIR.getPath(), "option.xml"));
            try (SSLSocket socket = (SSLSocket) ctx.createSocketFactory().createSocket("127.0.0.1", server.getLocalPort())) {
                socket.startHandshake();
                fail("handshake with a revoked certificate succeeded");
            } catch (SSLHandshakeException e) {
                assertTrue(e.toString(), e.getCause() instanceof CertRevokedException);
            }
        }
    }

    @Test
    public void shippedSampleConfigurationIsRead() {
        // Reads the sample folder under the basedir system property, not the one generated in the
        // working directory.
        String dir = System.getProperty("basedir") + "/conf/certificate";
        Configurator sample = new Configurator(dir, "option.xml");
        assertEquals("changeit", new String(sample.getStorePassword()));
        assertEquals(new File(dir, "trust/PEM/trust.pem").getAbsolutePath(), sample.getTrustCert());
    }

    @Test
    public void utilStoresAndLoadsKeyMaterialAndEncrypts() throws Exception {
        X509Certificate[] certs = Util.loadCerts(new File(CERT_DIR, "trust/PEM/ca.pem").getPath());
        assertEquals(CA, certs[0].getSubjectX500Principal().getName());
        // Rewrites the CRL with two entries, hence the count of 2 below.
        revoke(5, 6);
        X509CRL[] crls = Util.loadCRLs(new File(CERT_DIR, "crl/PEM/ca.crl").getPath());
        assertEquals(2, crls[0].getRevokedCertificates().size());

        String pfx = new File(CERT_DIR, "keyStore/PFX/client.pfx").getPath();
        // Correct store and key passwords give true, while the wrong store password below must
        // throw IOException.
        assertTrue(Util.verifyPrivateKey(pfx, PASSWORD, PASSWORD, "pkcs12"));
        try {
            Util.verifyKeyStore(pfx, "wrong".toCharArray(), "pkcs12");
            fail("key store opened with a wrong password");
        } catch (IOException expected) {
            // wrong password
        }

        // The non-ASCII secret checks that characters beyond ASCII survive; each cipher text
        // differs because Util's default AES-GCM crypto puts a fresh random IV in front.
        String secret = Util.encrypt("pass wörd");
        assertFalse(secret.contains("pass"));
        assertEquals("pass wörd", Util.decrypt(secret));
        // the same secret does not give the same cipher text twice
        assertNotEquals(secret, Util.encrypt("pass wörd"));
    }
}
