/*
 * Derives keys from a password with PBKDF2, block by block, over the JCE HmacSHA1 Mac. Both JCE
 * exceptions pass to the caller.
 */
package com.evralin.security;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * PBKDF2 (RFC 2898) with HMAC-SHA1 over a password given as raw bytes.
 */
class Pbkdf2 {

    /**
     * Derives length bytes from the password and salt with the given number of iterations.
     */
    static byte[] derive(byte[] password, byte[] salt, int iterations, int length)
            throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(password, "HmacSHA1"));
        int hashLength = mac.getMacLength();
        byte[] result = new byte[length];
        // Ceiling division: with 20-byte HMACs, a length of 30 needs 2 blocks, and the second
        // block gives its first 10 bytes.
        int blocks = (length + hashLength - 1) / hashLength;
        for (int block = 1; block <= blocks; block++) {
            // U1 = PRF(password, salt || INT(block)); T = U1 xor U2 xor ... xor Uc
            mac.update(salt);
            mac.update(new byte[] { (byte) (block >>> 24), (byte) (block >>> 16), (byte) (block >>> 8), (byte) block });
            // doFinal resets the Mac to its password key, so the same Mac computes each U in turn.
            byte[] u = mac.doFinal();
            byte[] t = u.clone();
            // With a single iteration, T is just U1.
            for (int i = 1; i < iterations; i++) {
                u = mac.doFinal(u);
                for (int j = 0; j < t.length; j++) {
                    t[j] ^= u[j];
                }
            }
            int offset = (block - 1) * hashLength;
            // Block 2 starts at offset 20. The min keeps the last block from running past length.
            System.arraycopy(t, 0, result, offset, Math.min(hashLength, length - offset));
        }
        return result;
    }
}
