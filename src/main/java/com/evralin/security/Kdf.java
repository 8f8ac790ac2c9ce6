/*
 * Runs HKDF in two stages with Hmac. An extract HMAC keyed by the salt gives a pseudorandom key,
 * then expand HMACs keyed by that key are chained until length bytes are filled.
 */
package com.evralin.security;

/**
 * HMAC-based extract-and-expand key derivation (HKDF, RFC 5869) over the Hmac of the given id.
 */
public class Kdf {

    /**
     * Extracts a pseudorandom key from the input key material under the salt, then expands it
     * with the info bytes to length bytes.
     */
    public static byte[] deriveBytes(int algorithm, byte[] salt, byte[] inputKeyMaterial, byte[] info, int length) {
        byte[] prk = Hmac.create(algorithm, salt).digest(inputKeyMaterial);
        Hmac hmac = Hmac.create(algorithm, prk);
        byte[] output = new byte[length];
        byte[] block = new byte[0];
        int done = 0;
        // Each round hashes the previous block, the info and the round number, starting from 1.
        // With 32-byte blocks and a length of 40, round 1 gives 32 bytes and round 2 gives the
        // last 8.
        for (int i = 1; done < length; i++) {
            hmac.update(block);
            hmac.update(info);
            hmac.update(new byte[] { (byte) i });
            block = hmac.digest();
            int n = Math.min(block.length, length - done);
            System.arraycopy(block, 0, output, done, n);
            done += n;
        }
        return output;
    }
}
