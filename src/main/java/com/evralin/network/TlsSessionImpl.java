/*
 * Holds the SSLContext given at construction and returns it unchanged; it adds no other TlsSession
 * behavior.
 */
package com.evralin.network;

import javax.net.ssl.SSLContext;

public class TlsSessionImpl implements TlsSession {

	private SSLContext sslContext;

	public TlsSessionImpl(SSLContext sslContext) {
		this.sslContext = sslContext;
	}

	public SSLContext getSslContext() {
		return sslContext;
	}

}
