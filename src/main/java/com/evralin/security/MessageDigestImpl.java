package com.evralin.security;

import java.security.NoSuchAlgorithmException;

public class MessageDigestImpl extends MessageDigest {

	protected java.security.MessageDigest messageDigest;

	/** Select an algorithm for this instance. */
	@Override
	protected boolean selectAlgorithm(int algo) {
		String algoName;
		// Ids are 1 MD5, 2 SHA-1, 3 SHA-256 and 4 SHA-512. Unknown ids return false.
		switch (algo) {
			case 1:
				algoName = "MD5";
				break;
			case 2:
				algoName = "SHA-1";
				break;
			case 3:
				algoName = "SHA-256";
				break;
			case 4:
				algoName = "SHA-512";
				break;
			default:
				return false;
		}
		try {
			messageDigest = java.security.MessageDigest.getInstance(algoName);
			return true;
		} catch (NoSuchAlgorithmException e) {
			return false;
		}
	}

	/**
	 * Internally finalize and fetch the digest.
	 */
	@Override
	public byte[] digest() {
		return messageDigest.digest();
	}


	/**
	 * Update digest with a block of data.
	 * Does nothing without initialized digest. 
	 */
	@Override
	public void update(byte[] input, int inputOffset, int inputLength) {
		if (messageDigest != null)
			messageDigest.update(input, inputOffset, inputLength);
	}
}
