/*
 * Socket factory for the https scheme that makes its sockets from an SSLContext it builds itself,
 * not through the superclass. The trust store passed in reaches only the superclass constructor.
 */
package ru.quasavia.sdk.business.connector;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {

    SSLContext sslContext;
	
	public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);
		
		sslContext = SSLContext.getInstance("TLS");
	    // With null arguments, the context uses the platform's default key managers, trust
	    // managers and SecureRandom.
	    sslContext.init(null, null, null);
	}
	
	/**
	 * Both overrides send socket creation to the context built here. This one layers TLS over an
	 * already connected socket.
	 */
	@Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
    }

}
