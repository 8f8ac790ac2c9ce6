/*
 * Wraps a JCE Mac. init maps an algorithm code to an HMAC name and keys a new Mac; update then
 * feeds it and digest finishes it.
 */
package com.evralin.security;

import com.evralin.utils.logger.Logger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacImpl extends Hmac {

	private static final Logger logger = Logger.getClassLogger(HmacImpl.class);
	Mac mac;

	@Override
	protected boolean init(int algorithm, byte[] key) {
		boolean result = false;
		String macAlgName;
		String algorithmName;
		switch (algorithm) {
			// Codes here are 1 MD5, 2 SHA-256 and 3 SHA-1, unlike MessageDigest's numbering, where
			// 2 is SHA-1 and 3 is SHA-256.
			case 1:
				macAlgName = "HmacMD5";
				algorithmName = "HmacMD5";
				break;
			case 2:
				macAlgName = "HmacSHA256";
				algorithmName = "HmacSHA256";
				break;
			case 3:
				macAlgName = "HmacSHA1";
				algorithmName = "HmacSHA1";
				break;
			default:
				// Unknown codes return false and leave mac unset.
				return result;
		}
		try {
			mac = Mac.getInstance(macAlgName);
			SecretKeySpec key2 = new SecretKeySpec(key, algorithmName);
			mac.init(key2);
			result = true;
		} catch (Exception e) {
			logger.errorException(e);
		}
		return result;
	}

	@Override
	public void update(byte[] input, int inputOffset, int inputLength) {
		mac.update(input, inputOffset, inputLength);
	}

	@Override
	public byte[] digest() {
		// Mac.doFinal resets the Mac with the same key, so it can compute another HMAC.
		return mac.doFinal();
	}
}
