package com.evralin.security;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;

/** Base class for subclasses of message digests. */
public abstract class MessageDigest implements AudioProcessor {
	static Class implClass;

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

	/** Instantiates a message digest algorithm. */
	public static MessageDigest getInstance(int algo) {
		Class srClass;
		if (implClass == null) {
			srClass = classForName("com.evralin.security.MessageDigest");
			implClass = srClass;
		} else {
			srClass = implClass;
		}
		MessageDigest mdInstance = (MessageDigest)ComponentFactory.createInstance(srClass);
		if (mdInstance != null && mdInstance.selectAlgorithm(algo))
			return mdInstance;
		else
			return null;
	}

	/** Select an algorithm.  */
	protected abstract boolean selectAlgorithm(int algo);


	/** Update digest with block of data. */
	public abstract void update(byte[] input, int inputOffset, int inputLength);


	/** Return generated digest. */
	public abstract byte[] digest();

	/** Update digest with block of data. */
	public void update(byte[] input) {
		update(input, 0, input.length);
	}

	/** Update digest with block of data and return generated digest. */
	public final byte[] digestRange(byte[] input, int inputOffset, int inputLength) {
		update(input, inputOffset, inputLength);
		return digest();
	}

	/** Update digest with block of data and return generated digest. */
	public final byte[] digest(byte[] input) {
		return digestRange(input, 0, input.length);
	}
}
