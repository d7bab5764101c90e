/*
 * Builds a TLS SSLContext from a Configurator and hands out socket factories from it. init loads
 * an optional key store for the local certificate and key and puts any trusted certificates into
 * an in-memory trust store. It then wraps the default trust manager in RevocationTrustManager, so
 * certificates listed in loaded CRLs are rejected before normal validation. createSocketFactory
 * may only be called after init has completed, since sslContext stays null until then.
 */
package com.huawei.uflight.necomm.ssl;

import com.huawei.uflight.necomm.ssl.util.MaterialFactory;
import com.huawei.uflight.necomm.ssl.util.Util;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;

import javax.net.SocketFactory;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL context built from a {@link Configurator}: the key store (own certificate and key),
 * the trusted certificates and the certificate revocation list of the ssl configuration folder.
 */
public final class Context {
    private SSLContext sslContext = null;

    /**
     * Load the key material named by {@code configurator}.
     *
     * @param configurator - ssl configuration
     * @throws Exception - if the key material cannot be loaded
     */
    public void init(Configurator configurator) throws Exception {
        // keyManagers stays null when no key store is configured; SSLContext.init then uses the
        // provider's default key managers.
        KeyManager[] keyManagers = null;
        String keyStoreFile = configurator.getKeyStore();
        if (null != keyStoreFile) {
            KeyStore ks = new MaterialFactory().loadKeyStore(keyStoreFile, configurator.getStorePassword(),
                    configurator.getKeyStroeType());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The key password is passed separately from the store password given to loadKeyStore,
            // so the two may differ.
            kmf.init(ks, configurator.getKeyPassword());
            keyManagers = kmf.getKeyManagers();
        }

        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null creates an empty store, which is needed before setCertificateEntry may
        // be called.
        trustStore.load(null, null);
        String trustFile = configurator.getTrustCert();
        if (null != trustFile) {
            X509Certificate[] certs = Util.loadCerts(trustFile);
            for (int i = 0; i < certs.length; i++) {
                // Aliases are numbered by position, so three certificates get trust0, trust1 and
                // trust2; with no trust file the store stays empty.
                trustStore.setCertificateEntry("trust" + i, certs[i]);
            }
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustStore);

        String crlFile = configurator.getCRL();
        // With no CRL file an empty array is used, so checkRevoked finds nothing to match and only
        // the wrapped trust manager decides.
        X509CRL[] crls = null == crlFile ? new X509CRL[0] : Util.loadCRLs(crlFile);
        // The first trust manager from the factory is taken as the X509 one to wrap.
        TrustManager trustManager = new RevocationTrustManager((X509TrustManager) tmf.getTrustManagers()[0], crls);

        sslContext = SSLContext.getInstance("TLS");
        // Only the single wrapping trust manager is installed, so every peer check goes through
        // the revocation test; null for the random source lets the context pick its default.
        sslContext.init(keyManagers, new TrustManager[] {trustManager}, null);
    }

    /**
     * @return SSLSocketFactory of this context
     */
    public SocketFactory createSocketFactory() {
        return sslContext.getSocketFactory();
    }

    /**
     * trusts a peer that the trusted certificates vouch for and no CRL revokes.
     */
    private static final class RevocationTrustManager implements X509TrustManager {
        private final X509TrustManager trusted;

        private final X509CRL[] crls;

        RevocationTrustManager(X509TrustManager trusted, X509CRL[] crls) {
            this.trusted = trusted;
            this.crls = crls;
        }

        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Revocation is checked before delegating, so a revoked chain fails without reaching
            // the delegate's validation.
            checkRevoked(chain);
            trusted.checkClientTrusted(chain, authType);
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            checkRevoked(chain);
            trusted.checkServerTrusted(chain, authType);
        }

        public X509Certificate[] getAcceptedIssuers() {
            return trusted.getAcceptedIssuers();
        }

        /**
         * Checks every certificate in the chain against every CRL whose issuer equals that
         * certificate's issuer; a chain of two certificates and three CRLs means six issuer
         * comparisons. The first revoked match throws, naming the subject and the CRL issuer.
         */
        private void checkRevoked(X509Certificate[] chain) throws CertRevokedException {
            for (int i = 0; i < chain.length; i++) {
                for (int j = 0; j < crls.length; j++) {
                    if (crls[j].getIssuerX500Principal().equals(chain[i].getIssuerX500Principal())
                            && crls[j].isRevoked(chain[i])) {
                        throw new CertRevokedException(chain[i].getSubjectX500Principal() + " is revoked by "
                                + crls[j].getIssuerX500Principal());
                    }
                }
            }
        }
    }
}
