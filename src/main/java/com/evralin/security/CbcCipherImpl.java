/*
 * Backs CbcCipher with the JCE AES/CBC transformation. initCipher builds the key and IV specs and
 * initializes one javax.crypto.Cipher, which update and doFinal then feed directly. Only cipher
 * type 1 is accepted; any other mode makes initCipher throw. The JCE cipher is created on the
 * first initCipher call, and later calls only re-initialize it with a new key, IV and direction.
 */
package com.evralin.security;

import com.evralin.utils.logger.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Implements Cipher-block chaining mode (CBC) encryption. */
public class CbcCipherImpl extends CbcCipher {

    private static final Logger logger = Logger.getClassLogger(CbcCipherImpl.class);
    /**
     * Null until the first successful initCipher. Its padding transformation is chosen then and
     * kept across re-inits.
     */
    private javax.crypto.Cipher blockCipher;

    /** Internal initialization for CBC cipher. */
    @Override
    public void initCipher(int direction, byte[] key, byte[] iv, boolean addPadding) throws CipherException {
        switch (mode) {
            case 1:
                // Stores the key and a copy of the IV; the IvParameterSpec below is built from
                // that copy.
                super.setKeyAndIv(key, iv);
                SecretKeySpec aesKey = new SecretKeySpec(key, "AES");
                IvParameterSpec aesIv = new IvParameterSpec(this.iv);

                try {
                    // Created only once, so addPadding takes effect only on the first call.
                    if (blockCipher == null) {
                        if (addPadding)
                            blockCipher = javax.crypto.Cipher.getInstance("AES" + "/CBC/PKCS5Padding");
                        else
                            blockCipher = javax.crypto.Cipher.getInstance("AES" + "/CBC/NoPadding");
                    }

                    // Direction 0 encrypts and any other value decrypts. Any JCE failure, such as
                    // a bad key length, is rethrown as CipherException with the cause attached.
                    blockCipher.init(direction == 0 ? javax.crypto.Cipher.ENCRYPT_MODE : javax.crypto.Cipher.DECRYPT_MODE, aesKey, aesIv);
                } catch (Exception e) {
                    throw new CipherException("CBC cipher init failed", e);
                }

                // getBlockSize is 16 for AES, so only a 16-byte IV passes this check.
                if (iv.length != blockCipher.getBlockSize())
                    throw new CipherException("IV does not have correct length.");
                break;
            default:
                throw new CipherException("Cipher type unavailable.");
        }
    }

    /** Calls update on the internal cipher implementation. */
    @Override
    public int update(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset) {
        // A too-small output buffer is reported as an unchecked exception.
        try {
            // Returns the number of bytes actually written. This can be less than inputLength,
            // because the JCE cipher holds back a partial block until more input or doFinal
            // arrives.
            return blockCipher.update(input, inputOffset, inputLength, output, outputOffset);
        } catch (ShortBufferException e) {
            logger.errorException(e);
            throw new IllegalStateException("Output buffer too small for cipher update", e);
        }
    }

    /** Calls doFinal on the internal cipher implementation; returns 0 on failure. */
    @Override
    public int doFinal(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset) {
        try {
            // Returns the JCE byte count. Encrypting with padding adds up to a full block, and
            // decrypting strips the padding bytes.
            return blockCipher.doFinal(input, inputOffset, inputLength, output, outputOffset);
        } catch (ShortBufferException e) {
            // Each failure logs only lengths, never key or data bytes, and returns 0, which
            // CbcCipher.doFinal turns into an empty array.
            logger.error("Error in Cipher: " + e.getMessage() + "; input length: " + inputLength
                    + ", iv length: " + iv.length + ", key length: " + key.length);
            logger.errorException(e);
            return 0;
        } catch (IllegalBlockSizeException e) {
            logger.error("Error in Cipher: " + e.getMessage() + "; input length: " + inputLength
                    + ", iv length: " + iv.length + ", key length: " + key.length);
            logger.errorException(e);
            return 0;
        } catch (BadPaddingException e) {
            logger.error("Error in Cipher: " + e.getMessage() + "; input length: " + inputLength
                    + ", iv length: " + iv.length + ", key length: " + key.length);
            logger.errorException(e);
            return 0;
        } 
    }
}
