/*
 * Opaque session marker; QnTLSSocketImpl.setSession casts it to TlsSessionImpl.
 */
package com.evralin.network;

public interface TlsSession {
}
