/*
 * Wraps binary SMS payloads into message text prefixed by a shared static key, and recognises such
 * messages when they come back. setKey must run before isSecure or decode, because both read
 * key.length. A message counts as secure only if it has at least 160 characters and its decoded
 * bytes begin with the key.
 */
package com.evralin.messaging.codec;

import a.a.a.a_2;
import com.evralin.connection.handlers.ConnectionManager;
import com.evralin.utils.Arrays;

public class SmsCodec {

	public static byte[] key = null;

	public static void setKey(final byte[] key) {
		SmsCodec.key = key;
	}

	public static String encode(final byte[] payload) {
		byte[] raw = Arrays.concat(new byte[][] {key, payload});
		String encoded = new String(a_2.a(raw));
		// Results shorter than 160 characters are rejected, matching the minimum length that
		// isSecure accepts.
		if (encoded.length()<160) throw new IllegalArgumentException("binary input of wrong length");

		return encoded;
	}
	
	public static boolean isProvisioning(final String text) {
		String params = ConnectionManager.extractToken(text);
		if (params!=null)
			return true;
		return false;
	}

	public static boolean isSecure(final String message) {
		int offset;
		byte[] decoded;

		if (message.length()<160)
			return false;

		try {
			decoded = a_2.g(message);
		} catch (IllegalArgumentException ex) {
			return false;
		}

		if (decoded == null || decoded.length < key.length)
			return false;

		for ( offset=0 ; offset<key.length ; offset++ )
			if ( key[offset] != decoded[offset] )
				return false;
		
		return true;
	}

	public static byte[] decode(final String message) {
		byte[] decoded;

		if (!isSecure(message))
			throw new IllegalArgumentException();

		decoded = a_2.g(message);
		// The key prefix is stripped, so callers get only the bytes that followed it.
		return Arrays.copyRange(decoded, key.length, decoded.length);
	}
}
