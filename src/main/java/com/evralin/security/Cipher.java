/*
 * Supplies the convenience forms of update, which all lead to the abstract five-argument update
 * with output offset 0. The shorter forms allocate the output buffer themselves and return it
 * whatever count the subclass reports.
 */
package com.evralin.security;

import com.evralin.c.AudioProcessor;
import com.evralin.utils.ByteArrays;

/** Ciphers transform a block of input. */
public abstract class Cipher implements AudioProcessor {
    protected int mode;
    protected byte[] key;
    protected byte[] iv;

    /** Updates the cipher with the given input. Allocates an output buffer. */
    public byte[] update(byte[] input) throws CipherException {
        return update(input, 0, input.length);
    }

    public byte[] update(byte[] input, int inputOffset, int inputLength) throws CipherException {
        // The buffer comes from ByteArrays.obtain rather than new, for any subclass that keeps
        // this default.
        byte output[] = ByteArrays.obtain(inputLength);
        update(input, inputOffset, inputLength, output);
        return output;
    }

    public int update(byte[] input, int inputOffset, int inputLength, byte[] output) throws CipherException {
        return update(input, inputOffset, inputLength, output, 0);
    }

    public abstract int update(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset) throws CipherException;
}
