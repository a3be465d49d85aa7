package com.cyvotia.app292885.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * A socket factory which creates its sockets from its own TLS context
 * 
 */
public final class TlsSocketFactory
        extends
            SSLSocketFactory {
    
    /** The SSL Context associated with this socket factory */
    private SSLContext        sslContext = null;

    /**
     * Creates a TLS Socket Factory using the specified KeyStore.
     * 
     * {@inheritDoc}
     */
    public TlsSocketFactory(KeyStore truststore)
            throws NoSuchAlgorithmException,
                KeyManagementException,
                KeyStoreException,
                UnrecoverableKeyException {
        
        // The base class requires the truststore; sockets below come from sslContext, not from the
        // base factory.
        super(truststore);
        
        // initialize the list of TrustManagers with a single manager
        TrustManager trustManager = new DefaultTrustManager(this);

        // A TLS context with no key managers, so no client certificate, and the default random
        // source. Server trust is decided by DefaultTrustManager.
        this.sslContext = SSLContext.getInstance("TLS");
        this.sslContext.init(null, new TrustManager[] {trustManager}, null);
    }

    /** {@inheritDoc} */
    @Override
    public final Socket createSocket(Socket socket,
                                     String host,
                                     int port,
                                     boolean autoClose) throws IOException {
        // Layers TLS over an existing connected socket; with autoClose, closing the result also
        // closes that socket. The host name is checked against the certificate, as the base
        // factory does.
        javax.net.ssl.SSLSocketFactory factory = sslContext.getSocketFactory();
        Socket result = factory.createSocket(socket,
                host,
                port,
                autoClose);
        getHostnameVerifier().verify(host, (SSLSocket) result);
        return result;
    }

    /** {@inheritDoc} */
    @Override
    public final Socket createSocket() throws IOException {
        javax.net.ssl.SSLSocketFactory factory = sslContext.getSocketFactory();
        // Returns an unconnected socket; the caller must connect it.
        Socket result = factory.createSocket();
        return result;
    }
}
