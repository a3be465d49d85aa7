/*
 * Checks peer certificate chains for TlsSocketFactory by handing each check to the platform's
 * default X509 trust manager. Both check methods look that manager up anew on every call through
 * platformManager, and any failure in the lookup surfaces as a CertificateException, so the chain
 * is rejected rather than passed on unchecked.
 */
package com.cyvotia.app292885.util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager which checks certificates with the platform's default
 * trust manager
 * 
 */
final class DefaultTrustManager
        implements
            X509TrustManager {
    /** The socket factory which owns this X509TrustManager */
    private TlsSocketFactory        owner;

    DefaultTrustManager(TlsSocketFactory owner) {
        this.owner = owner;
    }

    /** Looks up the platform's default X509 trust manager */
    private static X509TrustManager platformManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory fall back to the platform's default trust store.
            factory.init((KeyStore) null);
            // Uses the first X509TrustManager the factory returns and ignores any others.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        }
        catch (GeneralSecurityException e) {
            // Wraps algorithm or key store errors so callers see only CertificateException, the
            // one checked exception the check methods may throw.
            throw new CertificateException(e);
        }
        throw new CertificateException("No X509TrustManager available");
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain,
                                         String authType) throws CertificateException {
        platformManager().checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain,
                                         String authType) throws CertificateException {
        platformManager().checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return null;
    }

}
