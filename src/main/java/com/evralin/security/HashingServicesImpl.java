/*
 * Derives keys with PBKDF2 through Pbkdf2.derive. A missing algorithm becomes CipherException and
 * a rejected key becomes IllegalArgumentException.
 */
package com.evralin.security;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class HashingServicesImpl extends HashingServices {

	@Override
	public byte[] deriveKey(String pass, byte[] salt, int length, int iterations) throws CipherException {
		try {
			// The password is encoded with the platform default charset, and iterations comes
			// before length in this call.
			return Pbkdf2.derive(pass.getBytes(), salt, iterations, length);
		} catch (NoSuchAlgorithmException  e) {
			throw new CipherException("PBKDF2 not supported.");
		} catch (InvalidKeyException e) {
			throw new IllegalArgumentException("Wrong key.");
		}
	}

  

}
