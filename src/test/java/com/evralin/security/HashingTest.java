/*
 * Checks digests chosen by a numeric algorithm id, an HMAC used twice, and message formatting with
 * literal apostrophes. hex() turns each digest into fixed-width lower-case text for comparison.
 */
package com.evralin.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evralin.utils.MessageFormat;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class HashingTest {

    /**
     * BigInteger(1, ...) reads the bytes as an unsigned number, and two digits per byte keep
     * leading zeros, so {0x00, 0x0f} becomes "000f".
     */
    private static String hex(byte[] bytes) {
        return String.format("%0" + (bytes.length * 2) + "x", new BigInteger(1, bytes));
    }

    @Test
    public void digestsByAlgorithmId() {
        byte[] abc = "abc".getBytes(StandardCharsets.US_ASCII);
        // Id 2 gives a 20-byte digest and id 3 a 32-byte one.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", hex(MessageDigest.getInstance(2).digest(abc)));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                hex(MessageDigest.getInstance(3).digest(abc)));
        // An id with no algorithm gives null rather than throwing.
        assertNull(MessageDigest.getInstance(9));
    }

    @Test
    public void hmacSha256MatchesRfc4231AndResetsAfterDigest() {
        Hmac hmac = Hmac.create(2, "Jefe".getBytes(StandardCharsets.US_ASCII));
        byte[] data = "what do ya want for nothing?".getBytes(StandardCharsets.US_ASCII);
        String expected = "5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843";
        assertEquals(expected, hex(hmac.digest(data)));
        // The second call gives the same result, so digest leaves the HMAC ready for new input.
        assertEquals(expected, hex(hmac.digest(data)));
    }

    @Test
    public void messageFormatKeepsApostrophes() {
        // In java.text.MessageFormat a single apostrophe starts quoted text; here the apostrophes
        // stay in the output as written.
        assertEquals("it's 3 o'clock", MessageFormat.getInstance().format("it's {0} o'clock", new Object[] {3}));
    }
}
