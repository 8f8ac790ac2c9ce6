/*
 * Pass-through transform: both byte methods return the same array, and encode and decode return
 * the long unchanged.
 */
package com.evralin.securesqldatabase;

public class IdentityTransform extends ByteTransform {

    @Override
    public byte[] encrypt(byte[] value) {
        return value;
    }

    @Override
    public byte[] decrypt(byte[] value) {
        return value;
    }

    public long encode(long val) {
        return val;
    }

    public long decode(long val) {
        return val;
    }
}
