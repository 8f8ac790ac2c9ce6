/*
 * Signals a record whose recomputed HMAC does not match the stored one.
 */
package com.evralin.utils.datastorage;

/* LCOV_EXCL_START */
class DecryptException extends Throwable {
	private DecryptException() {
	}

	DecryptException(final SyntheticTag tag) {
		this();
	}
}
