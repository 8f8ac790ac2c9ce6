/*
 * Serves the secure storage in two ways. An instance gives random bytes and the default algorithm
 * ids. The static HMAC helpers take the algorithm id from the caller.
 */
package com.evralin.security;

/**
 * Cryptographic provider of the secure storage: random bytes, the algorithm ids new storages
 * use, and the HMACs over stored data and over the storage keys.
 */
public class CryptoUtils {

    /**
     * Hmac id of HMAC-SHA256.
     */
    private static final int HMAC_SHA256 = 2;

    /**
     * HashingServices.hash id of SHA-256.
     */
    private static final int HASH_SHA256 = 3;

    /**
     * One generator per instance, taken from this package's SecureRandom.getInstance.
     */
    private final SecureRandom random = SecureRandom.getInstance();

    public void nextBytes(byte[] bytes) {
        random.nextBytes(bytes);
    }

    public int getHmacType() {
        return HMAC_SHA256;
    }

    public int getHashType() {
        return HASH_SHA256;
    }

    /**
     * Computes the HMAC of the given range and writes its first out.length bytes to out.
     */
    public static void computeHmac(int hmacType, byte[] key, byte[] data, int offset, int length, byte[] out) throws CipherException {
        byte[] hmac = Hmac.create(hmacType, key).digestRange(data, offset, length);
        // Only out.length bytes are copied, so out decides the truncation: a 16-byte out keeps the
        // first 16 bytes of a 32-byte HMAC. out must not be longer than the HMAC, or arraycopy
        // throws.
        System.arraycopy(hmac, 0, out, 0, out.length);
    }

    /**
     * Computes the HMAC, keyed with hmacKey, over the first size bytes of the seed followed by the
     * first size bytes of the file encryption key.
     */
    public static byte[] computeHmac(int hmacType, byte[] seed, byte[] fileEncryptionKey, byte[] hmacKey, int size) throws CipherException {
        Hmac hmac = Hmac.create(hmacType, hmacKey);
        // Both arrays must hold at least size bytes. The order, seed first and then the key, is
        // part of the result.
        hmac.update(seed, 0, size);
        hmac.update(fileEncryptionKey, 0, size);
        return hmac.digest();
    }
}
