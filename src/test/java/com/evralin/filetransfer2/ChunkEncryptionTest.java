/*
 * Encrypts three 64-byte chunks of seeded random data with a CTR cipher, HMACs the ciphertext, and
 * checks three results. HmacDigester, rereading the plain file through the same cipher, must reach
 * the same HMAC. The receiving side, which HMACs before it decrypts, must get the file back. One
 * flipped bit must make that side return null. Each helper builds its own cipher and HMAC from the
 * same keys and IV.
 */
package com.evralin.filetransfer2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evralin.digest.HmacDigester;
import com.evralin.security.AesUtils;
import com.evralin.security.CtrCipher;
import com.evralin.security.Hmac;
import com.evralin.utils.Arrays;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.junit.Test;

/**
 * File chunks of resumable transfers go through the ciphers and HMAC the uploader and downloader
 * use: CTR chunks with a rolling HMAC over the encrypted bytes. A corrupted chunk must fail the
 * check. (Chunks keyed by chunk number with chained hashes go through FileTransferTest.)
 */
public class ChunkEncryptionTest {

    private static final int CHUNK_SIZE = 64;
    private static final int HMAC_SHA256 = 2;

    /**
     * The fixed seed makes the keys and file bytes the same on every run; the IV still comes from
     * AesUtils.
     */
    private final Random random = new Random(7);

    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    /** Encrypts the chunks in place as ChunkedUploader does in CTR mode and returns the HMAC. */
    private static byte[] encryptChunks(byte[][] chunks, byte[] cipherKey, byte[] iv, byte[] hmacKey)
            throws Exception {
        CtrCipher cipher = CtrCipher.create(1, cipherKey, iv);
        Hmac hmac = Hmac.create(HMAC_SHA256, hmacKey);
        for (int i = 0; i < chunks.length; i++) {
            // Encrypts in place, then HMACs the ciphertext. The offset is i * 64 / 16, so chunk 2,
            // which starts at byte 128, passes 8.
            cipher.process(chunks[i], 0, chunks[i].length, chunks[i], (long) i * CHUNK_SIZE / 16);
            hmac.update(chunks[i], 0, chunks[i].length);
        }
        return hmac.digest();
    }

    /**
     * Checks the HMAC over the received encrypted chunks and decrypts them as FileDownloader does;
     * returns null when the HMAC does not match.
     */
    private static byte[][] receiveChunks(byte[][] received, byte[] expectedHmac, byte[] cipherKey, byte[] iv,
            byte[] hmacKey) throws Exception {
        CtrCipher cipher = CtrCipher.create(1, cipherKey, iv);
        Hmac hmac = Hmac.create(HMAC_SHA256, hmacKey);
        byte[][] plain = new byte[received.length][];
        for (int i = 0; i < received.length; i++) {
            // Works on a copy, so the caller's arrays stay encrypted and the test can reuse them
            // for the corrupted set. The HMAC sees each chunk before that chunk is decrypted in
            // place.
            plain[i] = received[i].clone();
            hmac.update(plain[i], 0, plain[i].length);
            cipher.processInto(plain[i], 0, plain[i].length, plain[i], 0, (long) i * CHUNK_SIZE / 16);
        }
        // The HMAC is compared only after every chunk is decrypted. A mismatch discards all of
        // them and returns null.
        return Arrays.constantTimeEquals(hmac.digest(), expectedHmac) ? plain : null;
    }

    @Test
    public void ctrChunksDecryptWithMatchingHmacAndCorruptedChunkIsRefused() throws Exception {
        byte[] cipherKey = bytes(32);
        byte[] iv = AesUtils.createInitVector();
        byte[] hmacKey = bytes(32);
        byte[] file = bytes(3 * CHUNK_SIZE);

        byte[][] chunks = new byte[3][];
        for (int i = 0; i < 3; i++) {
            chunks[i] = Arrays.copyRange(file, i * CHUNK_SIZE, (i + 1) * CHUNK_SIZE);
        }
        byte[] hmac = encryptChunks(chunks, cipherKey, iv, hmacKey);
        // The first chunk no longer equals its plain bytes, which shows the encryption happened in
        // place.
        assertFalse(java.util.Arrays.equals(Arrays.copyRange(file, 0, CHUNK_SIZE), chunks[0]));

        // The digester rereads the plain file through the same cipher and must reach the same HMAC.
        File plainFile = File.createTempFile("chunk", ".bin");
        plainFile.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(plainFile)) {
            out.write(file);
        }
        HmacDigester digester = new HmacDigester(plainFile.getAbsolutePath(), new byte[0], HMAC_SHA256, hmacKey);
        // Given a fresh cipher from the same key and IV and the 64-byte chunk size, the digester
        // must produce the ciphertext HMAC from the plain file.
        digester.setCipher(CtrCipher.create(1, cipherKey, iv), CHUNK_SIZE);
        digester.run();
        assertArrayEquals(hmac, digester.getDigest());

        byte[][] plain = receiveChunks(chunks, hmac, cipherKey, iv, hmacKey);
        assertArrayEquals(file, Arrays.concat(plain));

        // Clones only the middle chunk before bit 0 of its byte 5 is flipped, so chunks[1] stays
        // intact while chunks 0 and 2 are shared unchanged.
        byte[][] corrupted = { chunks[0], chunks[1].clone(), chunks[2] };
        corrupted[1][5] ^= 0x01;
        assertTrue(receiveChunks(corrupted, hmac, cipherKey, iv, hmacKey) == null);
    }
}
