package com.evralin.filetransfer2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evralin.digest.HmacDigester;
import com.evralin.security.AesUtils;
import com.evralin.security.CtrCipher;
import com.evralin.security.Hmac;
import com.evralin.security.MessageDigest;
import com.evralin.security.bundlesettings.SecuritySettings;
import com.evralin.utils.Arrays;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.junit.Test;

/**
 * File chunks go through the ciphers and HMAC the uploader and downloader use: CTR chunks with a
 * rolling HMAC over the encrypted bytes (resumable transfers), and CBC chunks keyed by chunk
 * number with chained chunk hashes. A corrupted chunk must fail the check.
 */
public class ChunkEncryptionTest {

    private static final int CHUNK_SIZE = 64;
    private static final int HMAC_SHA256 = 2;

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
            plain[i] = received[i].clone();
            hmac.update(plain[i], 0, plain[i].length);
            cipher.processInto(plain[i], 0, plain[i].length, plain[i], 0, (long) i * CHUNK_SIZE / 16);
        }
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
        assertFalse(java.util.Arrays.equals(Arrays.copyRange(file, 0, CHUNK_SIZE), chunks[0]));

        // The digester rereads the plain file through the same cipher and must reach the same HMAC.
        File plainFile = File.createTempFile("chunk", ".bin");
        plainFile.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(plainFile)) {
            out.write(file);
        }
        HmacDigester digester = new HmacDigester(plainFile.getAbsolutePath(), new byte[0], HMAC_SHA256, hmacKey);
        digester.setCipher(CtrCipher.create(1, cipherKey, iv), CHUNK_SIZE);
        digester.run();
        assertArrayEquals(hmac, digester.getDigest());

        byte[][] plain = receiveChunks(chunks, hmac, cipherKey, iv, hmacKey);
        assertArrayEquals(file, Arrays.concat(plain));

        byte[][] corrupted = { chunks[0], chunks[1].clone(), chunks[2] };
        corrupted[1][5] ^= 0x01;
        assertTrue(receiveChunks(corrupted, hmac, cipherKey, iv, hmacKey) == null);
    }

    @Test
    public void cbcChunksRoundTripAndCorruptedChunkBreaksTheHashChain() throws Exception {
        int cipherType = SecuritySettings.currentPriority();
        byte[] cipherKey = bytes(32);
        byte[] hashKey = AesUtils.randomIv();
        MessageDigest digest = MessageDigest.getInstance(AesUtils.getDigestAlgorithm(SecuritySettings.currentMinLevel()));

        byte[][] plain = { bytes(CHUNK_SIZE), bytes(CHUNK_SIZE - 11) };
        byte[][] sent = new byte[plain.length][];
        byte[] chain = null;
        for (int i = 0; i < plain.length; i++) {
            sent[i] = AesUtils.encrypt(cipherType, cipherKey, plain[i], AesUtils.createIv(i, hashKey));
            byte[] hash = digest.digest(sent[i]);
            chain = chain == null ? hash : digest.digest(Arrays.concat(new byte[][] {chain, hash}));
        }

        byte[] received = null;
        for (int i = 0; i < sent.length; i++) {
            byte[] hash = digest.digest(sent[i]);
            received = received == null ? hash : digest.digest(Arrays.concat(new byte[][] {received, hash}));
            assertArrayEquals(plain[i], AesUtils.decrypt(cipherType, cipherKey, sent[i], AesUtils.createIv(i, hashKey)));
        }
        assertArrayEquals(chain, received);

        // The same chunk under another chunk number does not decrypt to the plain text.
        byte[] wrongIv = AesUtils.createIv(1, hashKey);
        byte[] misplaced;
        try {
            misplaced = AesUtils.decrypt(cipherType, cipherKey, sent[0], wrongIv);
        } catch (Exception refused) {
            misplaced = null;
        }
        assertFalse(java.util.Arrays.equals(plain[0], misplaced));

        byte[] corrupted = sent[1].clone();
        corrupted[0] ^= 0x40;
        byte[] corruptedChain = digest.digest(Arrays.concat(new byte[][] {digest.digest(sent[0]), digest.digest(corrupted)}));
        assertFalse(Arrays.constantTimeEquals(chain, corruptedChain));
    }
}
