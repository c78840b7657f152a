/*
 * Checks client and server certificate chains against the platform's default trust store. The
 * constructor takes the first X509TrustManager from a factory that uses the default algorithm and
 * a null key store. Each of the three interface methods passes its arguments to that manager
 * unchanged, so a rejected chain surfaces as the platform's CertificateException.
 */
package com.torratix.dtcommon.net.retrofit.ssl;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts the certificates the system trusts: every check goes to the platform's default trust
 * manager.
 */
public class TrustManagerImpl implements X509TrustManager {

    private final X509TrustManager systemTrustManager;

    public TrustManagerImpl() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted CA certificates.
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    found = (X509TrustManager) trustManager;
                    break;
                }
            }
            systemTrustManager = found;
        } catch (GeneralSecurityException e) {
            // Algorithm and key-store errors are rethrown unchecked, so construction fails instead
            // of returning an instance.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return systemTrustManager.getAcceptedIssuers();
    }
}
