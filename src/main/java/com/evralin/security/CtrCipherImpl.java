package com.evralin.security;

import com.evralin.utils.ByteArrays;
import com.evralin.utils.Encodings;
import com.evralin.utils.logger.Logger;

import javax.crypto.spec.SecretKeySpec;

/** Implement Counter mode encryption using ECB mode building block. */
public class CtrCipherImpl extends CtrCipher {
    private static final Logger logger = Logger.getClassLogger(CtrCipherImpl.class);
    /**
     * AES/ECB/NoPadding, always in ENCRYPT_MODE. CTR uses block encryption of the counter for both
     * encryption and decryption.
     */
    private javax.crypto.Cipher blockCipher;

    /** Initialize internal block cipher for single block operation. */
    @Override
    public void init(byte[] key, byte[] iv, long counterStart) throws CipherException {
        switch (mode) {
            case 1:
                // Must run first so this.iv and counter are set before the key is used.
                super.init(key, iv, counterStart);
                SecretKeySpec aesKey = new SecretKeySpec(key, "AES");

                try {
                    if (blockCipher == null) {
                        blockCipher = javax.crypto.Cipher.getInstance("AES" + "/ECB/NoPadding");
                    }
                    blockCipher.init(javax.crypto.Cipher.ENCRYPT_MODE, aesKey);
                } catch (Exception e) {
                    throw new CipherException(e.getMessage());
                }

                // The IV must be exactly one AES block (16 bytes), because the whole IV is
                // encrypted as one block.
                if (iv.length != blockCipher.getBlockSize())
                    throw new CipherException("IV does not have correct length.");
                break;
            default:
                throw new CipherException("Algorithm not supported.");
        }
    }

    /** Write counter to the lowest 4 bytes of the iv. */
    private void writeCounter(long ctr) {
        // Always writes at iv.length-4, whatever counterSize is.
        Encodings.writeLowIntAt(ctr, iv, iv.length-4);
    }

    /** XORs the input with the encrypted counter blocks, advancing the counter per block. */
    @Override
    public int update(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset) throws CipherException {
        // Works on a local copy. counter is only stored after every block succeeds, so an
        // exception leaves it unchanged.
        long ctr = counter;
        int blockSize = blockCipher.getBlockSize();
        // Sized to iv.length, which init forced to equal the block size.
        byte block[] = ByteArrays.obtain(iv.length);
        for (int i = 0; i < inputLength; i += blockSize) {
            // XOR the next 16 bytes or whatever is left of the input with the encryption of the counter
            try {
                writeCounter(ctr);
                blockCipher.doFinal(iv, 0, iv.length, block); // write result into block
                // A final partial block uses only the leading keystream bytes. For 20 input bytes,
                // bytes 0–15 use ctr, bytes 16–19 use ctr+1, and counter ends at start+2.
                for (int j = 0; j < blockSize && i + j < inputLength; j++) {
                    output[outputOffset+i+j] = (byte)(input[inputOffset+i+j] ^ block[j]);
                }
            } catch (Exception e) {
                logger.warn (e.getMessage() + ":");
                logger.warn (e.getClass().getName());
                ByteArrays.release (block);
                throw new CipherException("Update in CtrCipherImpl failed.");
            }
            ctr++;
        }
        counter = ctr;
        ByteArrays.release (block);
        return inputLength;
    }

    /** Encipher/Decipher a block. */
    @Override
    public int processInto(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset, long counterStart) throws CipherException {
        // Resets the counter, so each call depends only on counterStart and not on earlier calls.
        counter = counterStart;
        return update(input, inputOffset, inputLength, output, outputOffset);
    } 

    /** Get current value of the counter. */
    @Override
    public long getCounter() {
        return counter;
    }
}
