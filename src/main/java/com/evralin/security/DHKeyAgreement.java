/*
 * Abstract base for Diffie-Hellman key agreement, with static factories. generate and restore
 * build an instance through ComponentFactory. They then either set the group and make a key pair,
 * or load a stored pair, and record in initialized whether that worked. Callers check
 * isInitialized before using the keys, exchange public values, and call computeSecret with the
 * peer's value. computeHash gives the commitment hash of a public value, choosing the digest from
 * the mode.
 */
package com.evralin.security;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;

import java.math.BigInteger;

/**
 * Diffie-Hellman key agreement over a prime group. The implementation class comes from
 * ComponentFactory; callers use generate for a fresh key pair or restore for stored values.
 */
public abstract class DHKeyAgreement implements AudioProcessor {

    /** The 1536-bit MODP group of RFC 3526 (generator 2), unsigned big-endian. */
    public static final byte[] PRIME_1536 = magnitude(
            "FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74" +
            "020BBEA63B139B22514A08798E3404DDEF9519B3CD3A431B302B0A6DF25F1437" +
            "4FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B0BFF5CB6F406B7ED" +
            "EE386BFB5A899FA5AE9F24117C4B1FE649286651ECE45B3DC2007CB8A163BF05" +
            "98DA48361C55D39A69163FA8FD24CF5F83655D23DCA3AD961C62F356208552BB" +
            "9ED529077096966D670C354E4ABC9804F1746C08CA237327FFFFFFFFFFFFFFFF");

    /** The 2048-bit MODP group of RFC 3526 (generator 2), unsigned big-endian. */
    public static final byte[] PRIME_2048 = magnitude(
            "FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74" +
            "020BBEA63B139B22514A08798E3404DDEF9519B3CD3A431B302B0A6DF25F1437" +
            "4FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B0BFF5CB6F406B7ED" +
            "EE386BFB5A899FA5AE9F24117C4B1FE649286651ECE45B3DC2007CB8A163BF05" +
            "98DA48361C55D39A69163FA8FD24CF5F83655D23DCA3AD961C62F356208552BB" +
            "9ED529077096966D670C354E4ABC9804F1746C08CA18217C32905E462E36CE3B" +
            "E39E772C180E86039B2783A2EC07A28FB5C55DF06F4C52C9DE2BCBF695581718" +
            "3995497CEA956AE515D2261898FA051015728E5A8AACAA68FFFFFFFFFFFFFFFF");

    /** The 3072-bit MODP group of RFC 3526 (generator 2), unsigned big-endian. */
    public static final byte[] PRIME_3072 = magnitude(
            "FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74" +
            "020BBEA63B139B22514A08798E3404DDEF9519B3CD3A431B302B0A6DF25F1437" +
            "4FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B0BFF5CB6F406B7ED" +
            "EE386BFB5A899FA5AE9F24117C4B1FE649286651ECE45B3DC2007CB8A163BF05" +
            "98DA48361C55D39A69163FA8FD24CF5F83655D23DCA3AD961C62F356208552BB" +
            "9ED529077096966D670C354E4ABC9804F1746C08CA18217C32905E462E36CE3B" +
            "E39E772C180E86039B2783A2EC07A28FB5C55DF06F4C52C9DE2BCBF695581718" +
            "3995497CEA956AE515D2261898FA051015728E5A8AAAC42DAD33170D04507A33" +
            "A85521ABDF1CBA64ECFB850458DBEF0A8AEA71575D060C7DB3970F85A6E1E4C7" +
            "ABF5AE8CDB0933D71E8C94E04A25619DCEE3D2261AD2EE6BF12FFA06D98A0864" +
            "D87602733EC86A64521F2B18177B200CBBE117577A615D6C770988C0BAD946E2" +
            "08E24FA074E5AB3143DB5BFCE0FD108E4B82D120A93AD2CAFFFFFFFFFFFFFFFF");

    /**
     * Class to instantiate. It is resolved on the first createInstance and reused afterwards.
     */
    static Class implClass;

    /**
     * Set only by generate and restore. It stays false until then, and is false when setup failed.
     */
    private boolean initialized;

    /**
     * Turns a missing class into NoClassDefFoundError, an Error, so createInstance declares no
     * checked exception.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static byte[] magnitude(String hex) {
        // Example: for a 1536-bit value with its top bit set, toByteArray gives 193 bytes with a
        // leading zero, and dropping that zero leaves 192.
        byte[] bytes = new BigInteger(hex, 16).toByteArray();
        // toByteArray adds a sign byte when the top bit is set; the constants hold the bare value.
        if (bytes[0] == 0) {
            byte[] trimmed = new byte[bytes.length - 1];
            System.arraycopy(bytes, 1, trimmed, 0, trimmed.length);
            return trimmed;
        }
        return bytes;
    }

    private static DHKeyAgreement createInstance() {
        Class srClass;
        // The class is looked up once, and later calls reuse implClass. ComponentFactory decides
        // which object comes back for it; a null result is passed on by generate and restore.
        if (implClass == null) {
            srClass = classForName("com.evralin.security.DHKeyAgreement");
            implClass = srClass;
        } else {
            srClass = implClass;
        }
        return (DHKeyAgreement) ComponentFactory.createInstance(srClass);
    }

    /**
     * Creates an agreement with a new key pair for the group. isInitialized tells whether the
     * pair could be made. Returns null when no implementation can be created.
     */
    public static DHKeyAgreement generate(byte[] prime, int generator) {
        DHKeyAgreement agreement = createInstance();
        if (agreement != null) {
            // The && short-circuits, so when setParams fails, generateKeyPair is not called.
            // Either failure still returns the agreement, with isInitialized false.
            agreement.initialized = agreement.setParams(prime, generator) && agreement.generateKeyPair();
        }
        return agreement;
    }

    /**
     * Creates an agreement from a stored public and private value. Returns null when no
     * implementation can be created.
     */
    public static DHKeyAgreement restore(byte[] prime, int generator, byte[] publicValue, byte[] privateValue) {
        DHKeyAgreement agreement = createInstance();
        if (agreement != null) {
            // The stored values are taken as they are, and initKeyPair's result alone decides
            // isInitialized.
            agreement.initialized = agreement.initKeyPair(prime, generator, publicValue, privateValue);
        }
        return agreement;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Same as getPublicValue; getPrivateKey does the same for getPrivateValue.
     */
    public byte[] getPublicKey() {
        return getPublicValue();
    }

    public byte[] getPrivateKey() {
        return getPrivateValue();
    }

    /**
     * Hashes a public value for the commitment of the key exchange: mode 2 (the legacy mode) uses
     * SHA-1, every other mode SHA-256.
     */
    public byte[] computeHash(byte[] value, int mode) throws CipherException {
        // Only mode 2 picks digest id 2. Any other mode, such as 1 or 3, picks id 3.
        MessageDigest digest = MessageDigest.getInstance(mode == 2 ? 2 : 3);
        // getInstance can return null. Turning that into a CipherException stops callers from
        // hashing with no digest.
        if (digest == null) {
            throw new CipherException("Digest not available for mode " + mode);
        }
        return digest.digest(value);
    }

    /** Sets the group; the prime is an unsigned big-endian value. */
    protected abstract boolean setParams(byte[] prime, int generator);

    /** Sets the group and a stored key pair. */
    protected abstract boolean initKeyPair(byte[] prime, int generator, byte[] publicValue, byte[] privateValue);

    /** Makes a new key pair for the group set by setParams. */
    public abstract boolean generateKeyPair();

    public abstract byte[] getPublicValue();

    public abstract byte[] getPrivateValue();

    public abstract byte[] getPrime();

    /** Returns the shared secret with the peer's public value, or null on failure. */
    public abstract byte[] computeSecret(byte[] otherKey);
}
