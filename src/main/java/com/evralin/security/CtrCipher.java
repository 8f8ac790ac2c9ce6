/*
 * Creates CTR ciphers from a class looked up by name and created through ComponentFactory. It
 * stores the key, a nonce prefix of the IV and a starting counter for subclasses. create sets mode
 * and counterSize before calling the virtual init, so an overriding init can switch on mode and
 * rely on counterSize. Each process call passes its own counterStart to processInto, so the caller
 * chooses the counter on every call.
 */
package com.evralin.security;

import com.evralin.c.ComponentFactory;
import com.evralin.utils.ByteArrays;
import com.evralin.utils.ByteSlice;

/**
 * CTR ciphers transform a block of input. They generate
 * an output with the same size as the input.
 */
public abstract class CtrCipher extends Cipher {
    static Class implClass;
	/**
	 * Block counter that the subclass advances once per block; getCounter reports it.
	 */
	protected long counter;
	/**
	 * Number of trailing IV bytes reserved for the counter; the public create fixes it at 4.
	 */
	protected int counterSize;

	private static CtrCipher create(int cipherType, byte[] key, byte[] iv, long counterStart, int counterSize) throws CipherException {
        CtrCipher ctrCipher;
        Class cipherClass;
        if (implClass == null) {
            cipherClass = classForName("com.evralin.security.CtrCipher");
            implClass = cipherClass;
        } else {
            cipherClass = implClass;
        }
		ctrCipher = (CtrCipher)ComponentFactory.createInstance(cipherClass);
        // A null result becomes a CipherException, so create never returns null.
        if (ctrCipher == null)
            throw new CipherException("Cannot find CtrCipher implementation");
		ctrCipher.init(cipherType, key, iv, counterStart, counterSize);
		return ctrCipher;
	}

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


    /** Instantiate an AES/CTR cipher with counter = iv[12..15]. */
	public static CtrCipher create(int cipherType, byte[] key, byte[] iv) throws CipherException {
		// Passes counterStart 0 and counterSize 4. The counter actually used is whatever
		// counterStart each process call supplies.
		return create(cipherType, key, iv, 0L, 4);
	}


	/** Initializes internal cipherType object. */
	private void init(int cipherType, byte[] key, byte[] iv, long counterStart, int counterSize) throws CipherException {
		mode = cipherType;
		this.counterSize = counterSize;
		// Virtual call, so a subclass override of init runs here after mode and counterSize are
		// set.
		init(key, iv, counterStart); 
	}

	/** Initializes internal cipherType object. */
	public void init(byte[] key, byte[] iv, long counterStart) throws CipherException {
		// Only checks that the IV can hold the counter; any exact length check is left to
		// subclasses.
		if (iv.length < counterSize) throw new CipherException("IV too short."); 
		this.key = key;
        byte[] buffer = new byte[iv.length];
        // Copies all but the last counterSize bytes and leaves those as zero for the counter. With
        // a 16-byte IV and counterSize 4, bytes 0 to 11 are kept and bytes 12 to 15 start as 0.
        System.arraycopy(iv, 0, buffer, 0, iv.length - counterSize);
		this.iv = buffer;
		this.counter = counterStart;

	}
	public byte[] process(ByteSlice input, long counterStart) throws CipherException {
		return process(input.getBuffer(), input.getOffset(), input.getLength(), counterStart);
	}
	public byte[] process(byte[] input, long counterStart) throws CipherException {
		return process(input, 0, input.length, counterStart);
	}

	/** Encipher/Decipher a block. */
	public byte[] process(byte[] input, int inputOffset, int inputLength, long counterStart) throws CipherException {
		byte[] output = ByteArrays.obtain(inputLength);
		process(input, inputOffset, inputLength, output, counterStart);
		return output;
	} 

	/** Encipher/Decipher a block. */
	public int process(byte[] input, int inputOffset, int inputLength, byte[] output, long counterStart) throws CipherException {
		// Output is written from offset 0, so output must hold at least inputLength bytes.
		return processInto(input, inputOffset, inputLength, output, 0, counterStart);
	}
    public abstract int processInto(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset, long counterStart) throws CipherException;

    public abstract long getCounter();
}
