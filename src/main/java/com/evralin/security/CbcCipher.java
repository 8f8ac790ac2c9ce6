/*
 * Builds CBC ciphers from a class looked up by name and created through ComponentFactory. Each
 * cipher is then initialized by storing the cipher type in mode and calling the subclass hook
 * initCipher. doFinal sizes its output from the stored IV length, so a cipher must come from
 * create before any doFinal call.
 */
package com.evralin.security;

import com.evralin.c.ComponentFactory;

/** Implements Cipher-block chaining mode (CBC) encryption. */
public abstract class CbcCipher extends Cipher {
    /**
     * Class looked up on the first newInstance call and reused by every later call.
     */
    static Class implClass;
    public static CbcCipher create(int cipherType, int direction, byte[] key, byte[] iv, boolean addPadding) throws CipherException {
        CbcCipher cbcCipher = newInstance();
        cbcCipher.init(cipherType, direction, key, iv, addPadding);
        return cbcCipher;

    }
    /**
     * Same as the five-argument create, with addPadding fixed to true.
     */
    public static CbcCipher create(int cipherType, int direction, byte[] key, byte[] iv) throws CipherException {
        CbcCipher cbcCipher = newInstance();
        cbcCipher.init(cipherType, direction, key, iv, true);
        return cbcCipher;
        
    }

    /**
     * Throws CipherException when ComponentFactory yields null, so create never returns a null
     * cipher.
     */
    private static CbcCipher newInstance()
    throws CipherException {
        Class cipherClass;
        if (implClass == null) {
            cipherClass = classForName("com.evralin.security.CbcCipher");
            implClass = cipherClass;
        } else {
            cipherClass = implClass;
        }
        CbcCipher cbcCipher = (CbcCipher)ComponentFactory.createInstance(cipherClass);
        if (cbcCipher == null)
            throw new CipherException("Cannot find CbcCipher implementation");
        return cbcCipher;
    }

    /**
     * Turns a missing class into NoClassDefFoundError, which is unchecked, so callers need not
     * declare ClassNotFoundException.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private void init(int cipherType, int direction, byte[] key, byte[] iv, boolean addPadding) throws CipherException {
        // mode must be set before initCipher because the subclass picks its algorithm by switching
        // on mode.
        mode = cipherType;
        initCipher(direction, key, iv, addPadding);

    }
    public abstract void initCipher(int direction, byte[] key, byte[] iv, boolean addPadding) throws CipherException;

    /**
     * The IV is copied, so later changes to the caller's array do not reach this cipher. The key
     * array is kept by reference.
     */
    public void setKeyAndIv(byte[] key, byte[] iv) {
        this.key = key;
        byte buffer[] = new byte[iv.length];
        System.arraycopy(iv, 0, buffer, 0, iv.length);
        this.iv = buffer;

    }

    /**
     * Allocates a fresh array of exactly inputLength bytes instead of the ByteArrays buffer that
     * Cipher uses. The count written by the five-argument update is not passed back to the caller.
     */
    @Override
    public byte[] update(byte[] input, int inputOffset, int inputLength) throws CipherException {
        byte output[] = new byte[inputLength];
        update(input, inputOffset, inputLength, output);
        return output;
    }

    public byte[] doFinal(byte[] input) {
        return doFinal(input, 0, input.length);
    }

    public byte[] doFinal(byte[] input, int inputOffset, int inputLength) {
        // Reserves room for one extra block so that padding fits. With a 16-byte IV, 20 input
        // bytes give (1+1)*16 = 32, and 32 input bytes give (2+1)*16 = 48.
        int len = (inputLength / iv.length + 1) * iv.length;
        byte[] output = new byte[len];
        int realLen = doFinal(input, inputOffset, inputLength, output, 0);
        // The result is cut to the count that doFinal reports, so an implementation that returns 0
        // yields an empty array.
        if (realLen != len) {
            byte buffer[] = new byte[realLen];
            System.arraycopy(output, 0, buffer, 0, realLen);
            return buffer;
        }
        return output;
    }

    public abstract int doFinal(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset);
}
