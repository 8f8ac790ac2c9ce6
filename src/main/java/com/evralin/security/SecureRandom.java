package com.evralin.security;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;

/** Wrapper around a secure random number generator. */
public abstract class SecureRandom implements AudioProcessor {
	static Class implClass;
	/**
	 * Returns null when no implementation is found or initialize reports false.
	 */
	public static SecureRandom getInstance() {
        Class srClass;
        if (implClass == null) {
            srClass = classForName("com.evralin.security.SecureRandom");
            implClass = srClass;
        } else {
            srClass = implClass;
        }
        SecureRandom sr = (SecureRandom)ComponentFactory.createInstance(srClass);
        if (sr != null && sr.initialize())
            return sr;
        else
            return null;
	}
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Returning false makes getInstance return null.
     */
    protected abstract boolean initialize();

	/** Returns a pseudorandom int in the half-open range [0, toExclusive). */
	public abstract int nextInt(int toExclusive);

	/** Returns a pseudorandom uniformly distributed 32-bit integer. */
	public abstract int nextInt();

	/** Generates random bytes for the given array. */
	public abstract void nextBytes(byte[] bytes);
}
