package com.evralin.security;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;

import lombok.SneakyThrows;

public abstract class Hmac implements AudioProcessor {

    static Class implClass;

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /** Create and initialize an HMAC object to compute an hmac. */
	@SneakyThrows
	public static Hmac create(int algorithm, byte[] key) {
        Class srClass;
        if (implClass == null) {
            srClass = classForName("com.evralin.security.Hmac");
            implClass = srClass;
        } else {
            srClass = implClass;
        }
        Hmac hmac = (Hmac)ComponentFactory.createInstance(srClass);
        if (hmac == null)
            throw new CipherException("Cannot find Hmac implementation.");
        hmac.init(algorithm, key);
		return hmac;
	}

	/**
	 * Returns false for an unknown algorithm id or a failed key setup.
	 */
	protected abstract boolean init(int algorithm, byte[] key);

	/** Updates the hmac with a block of data. */
	public abstract void update(byte[] input, int inputOffset, int inputLength);

	/** Return generated hmac. */
	public abstract byte[] digest();

	/** Updates the hmac with a block of data. */
	public final void update(byte[] input) {
		update(input, 0, input.length);
	}

	/** Updates the hmac with a block of data and returns the generated hmac. */
	public final byte[] digestRange(byte[] input, int inputOffset, int inputLength) {
		update(input, inputOffset, inputLength);
		return digest();
	}

	/** Updates the hmac with a block of data and returns the generated hmac. */
	public final byte[] digest(byte[] input) {
		return digestRange(input, 0, input.length);
	}
}
