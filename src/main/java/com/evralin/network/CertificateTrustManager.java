package com.evralin.network;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Hands server chain checks to a QnTLSSocketImpl and records the outcome as the socket mode: 4 on
 * rejection, 5 on an IOException, 7 on success.
 */
public class CertificateTrustManager implements X509TrustManager {

	private QnTLSSocketImpl socket = null;

	/**
	 * Sets the socket.
	 * 
	 * @param socket the socket that verifies the server certificates
	 */
	public void setSocket(QnTLSSocketImpl socket) {
		this.socket = socket;
	}

	/**
	 * Returns no accepted issuers.
	 * 
	 * @return null
	 */

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}

	/**
	 * Does nothing.
	 * 
	 * @param chain  certificate chain
	 * @param string authentication type
	 */

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String string) {

		return;
	}

	/**
	 * Checks the server certificate chain through the socket. Called by the SSL
	 * handshake.
	 * 
	 * @param chain  certificate chain
	 * @param string authentication type
	 * @throws CertificateException if no socket is set or the chain is rejected
	 *                              or cannot be verified
	 */

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String string) throws CertificateException {

		// Without a socket, every server handshake is rejected.
		if (socket == null) {
			throw new CertificateException();
		}

		try {
			if (!socket.verifyCertificates(chain, string)) {
				socket.setMode(4);
				throw new CertificateException();
			}
		} catch (IOException e) {
			socket.setMode(5);
			throw new CertificateException();
		}

		socket.setMode(7);

		// Cleared only after success, so each socket verifies one handshake. A later check fails
		// until setSocket is called again.
		socket = null;
	}
}
