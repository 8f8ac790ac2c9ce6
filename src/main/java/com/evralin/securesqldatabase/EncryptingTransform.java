/*
 * Encrypts with a CTR cipher under a random 16-byte nonce and authenticates the ciphertext with a
 * 16-byte HMAC, using keys from context. Output is nonce, then HMAC, then ciphertext; decrypt
 * splits that layout and checks the HMAC before decrypting.
 */
package com.evralin.securesqldatabase;

import com.evralin.debug.assertions.Assertions;
import com.evralin.security.CipherException;
import com.evralin.security.CryptoUtils;
import com.evralin.security.CtrCipher;
import com.evralin.security.SecureRandom;
import com.evralin.utils.Arrays;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class EncryptingTransform extends ByteTransform {

    private SecureRandom randomSource = SecureRandom.getInstance();

    @Override
    public byte[] encrypt(byte[] clearData) throws CipherException, IOException {
        // A fresh nonce on every call means equal inputs give different outputs; 5 bytes of text
        // become 37 bytes (16 + 16 + 5).
        byte[] nonce = new byte[16];
        byte[] hmac = new byte[16];
        randomSource.nextBytes(nonce);

        CtrCipher c = CtrCipher.create(1, context.getFileEncryptionKey(), nonce);
        byte[] ciphertext = c.update(clearData);

        // message authentication
        CryptoUtils.computeHmac(context.getParams().hmacType, context.getHmacKey(), ciphertext, 0, ciphertext.length, hmac);

        ByteArrayOutputStream baos = new ByteArrayOutputStream(nonce.length + hmac.length + ciphertext.length);

        baos.write(nonce);
        baos.write(hmac);
        baos.write(ciphertext);

        return baos.toByteArray();
    }

    @Override
    public byte[] decrypt(byte[] encrData) {
        try {
            // Input shorter than 32 bytes cannot hold a nonce and an HMAC; a failed assertion is
            // caught and rethrown below.
            Assertions.assertTrue(encrData.length >= 32);

            byte[] nonce = Arrays.copyRange(encrData, 0, 16);
            byte[] hmac = Arrays.copyRange(encrData, 16, 32);
            byte[] ciphertext = Arrays.copyRange(encrData, 32, encrData.length);

            // hmac
            byte[] computed = new byte[16];
            CryptoUtils.computeHmac(context.getParams().hmacType, context.getHmacKey(), ciphertext, 0, ciphertext.length, computed);

            // A changed ciphertext or a wrong key gives a mismatch, and nothing is decrypted.
            if (!Arrays.constantTimeEquals(computed, hmac)) {
                throw new Exception("hmac mismatch");
            }

            // decrypt
            return CtrCipher.create(1, context.getFileEncryptionKey(), nonce).update(ciphertext);

        } catch (Throwable t) {
            // Any throwable, the mismatch included, escapes unwrapped even though decrypt declares
            // no checked exceptions.
            throw sneakyThrow(t);
        }
    }

    /**
     * The cast to T is erased at runtime, so the original throwable is thrown as-is.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
