/*
 * Shared AES helpers built on CtrCipher, SecureRandom and Encodings. encrypt and decrypt are the
 * same CTR call, so a caller passes the same cipher type, key and IV both ways. IVs are built from
 * a caller's counter and the 8-byte random part that randomIv makes, while createInitVector gives
 * a full random block instead. Several public methods are only other names for deriveIv or
 * randomIv.
 */
package com.evralin.security;

import com.evralin.utils.Encodings;

/**
 * AES helpers shared by the message, session key and file transfer code: one-shot CTR
 * encryption and decryption (the output as long as the input), the 16-byte IVs built from a
 * counter and an 8-byte random part, and the mapping from HMAC ids to digest ids.
 */
public class AesUtils {

    /** Length of the random part of an IV, as carried in the messages. */
    private static final int RANDOM_IV_LENGTH = 8;

    /**
     * Maps an HMAC id to the digest id of the same hash. Hmac and MessageDigest have ids 2 and 3
     * swapped: Hmac 2 is SHA-256 and 3 is SHA-1, MessageDigest 2 is SHA-1 and 3 is SHA-256.
     */
    public static int getDigestAlgorithm(int hmacAlgorithm) {
        // Ids other than 2 and 3 pass through unchanged, so 1 gives 1.
        switch (hmacAlgorithm) {
            case 2:
                return 3;
            case 3:
                return 2;
            default:
                return hmacAlgorithm;
        }
    }

    /** The hash mode used with the given security level, which is an HMAC id. */
    public static int modeForLevel(int level) {
        // Security levels are HMAC ids, so a level maps to the digest of that HMAC: level 2 gives
        // mode 3.
        return getDigestAlgorithm(level);
    }

    /**
     * Encrypts data with AES/CTR: the output is as long as the data (a downloader writes a
     * decrypted file chunk at its received length). CBC is CbcCipher's.
     */
    public static byte[] encrypt(int cipherType, byte[] key, byte[] data, byte[] iv) throws CipherException {
        // The output array has the input's length, because CTR needs no padding: a 10-byte chunk
        // gives 10 bytes.
        byte[] output = new byte[data.length];
        CtrCipher.create(cipherType, key, iv).update(data, 0, data.length, output, 0);
        return output;
    }

    /** Decrypts data made by encrypt (CTR runs the same way both ways). */
    public static byte[] decrypt(int cipherType, byte[] key, byte[] data, byte[] iv) throws CipherException {
        return encrypt(cipherType, key, data, iv);
    }

    /**
     * Builds a 16-byte IV: the counter in bytes 0-3, the random part in bytes 4-11 (zero without
     * one: a file's chunks have none), bytes 12-15 zero (CtrCipher puts its block counter there).
     */
    public static byte[] deriveIv(int counter, byte[] random) {
        byte[] iv = new byte[16];
        // Example: counter 5 with an 8-byte random part fills bytes 0-3 from 5 and bytes 4-11 from
        // the random part, and leaves bytes 12-15 zero.
        Encodings.writeIntAt(counter, iv, 0);
        // A random part longer than 8 bytes is cut to its first 8 bytes. A shorter one leaves the
        // rest of bytes 4-11 zero.
        if (random != null)
            System.arraycopy(random, 0, iv, 4, Math.min(random.length, RANDOM_IV_LENGTH));
        return iv;
    }

    public static byte[] buildIv(int sequenceNumber, byte[] random) {
        return deriveIv(sequenceNumber, random);
    }

    public static byte[] createIv(int chunkNumber, byte[] random) {
        return deriveIv(chunkNumber, random);
    }

    /** A fresh random IV part of 8 bytes. */
    public static byte[] randomIv() {
        byte[] random = new byte[RANDOM_IV_LENGTH];
        SecureRandom.getInstance().nextBytes(random);
        return random;
    }

    public static byte[] newIv() {
        return randomIv();
    }

    public static byte[] generateIv() {
        return randomIv();
    }

    /** A full random IV of one AES block (16 bytes), used as it is. */
    public static byte[] createInitVector() {
        byte[] iv = new byte[16];
        SecureRandom.getInstance().nextBytes(iv);
        return iv;
    }

    public static byte[] randomSalt() {
        return randomIv();
    }
}
