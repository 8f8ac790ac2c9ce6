/*
 * Version 2 payload layout is the two header bytes, an 8-byte random salt, the CTR-encrypted
 * padded body, and the first 16 bytes of an HMAC. Unlike version 1, the MAC covers the ciphertext,
 * so decryption verifies it before decrypting. The IV comes from the sequence number and the salt
 * rather than from the tag. Encryption uses key buffers 1 and 2 of the KeyExchangeData; decryption
 * uses buffers 3 and 4.
 */
package com.evralin.messaging.codec;

import com.evralin.keyagreement.KeyExchangeData;
import com.evralin.security.AesUtils;
import com.evralin.security.CipherException;
import com.evralin.security.CtrCipher;
import com.evralin.security.Hmac;
import com.evralin.utils.Arrays;

public class SmsFormatV2 extends SmsPayloadFormat {

    /**
     * Padded body sizes for size classes 1 to 7, from 92 up to 773 bytes.
     */
    private static final int[] sizeTable = {92,92+108,92+222,92+339,92+453,92+567,92+681};

    protected byte[] encryptBody(byte[] payload, KeyExchangeData kxdata, byte[] encoded, byte[] additionalData) throws CipherException {
        // + Padding
        // + Encrypt with an IV derived from the sequence number and a random salt
        // + HMAC over header, salt and ciphertext, truncated to 16 bytes
        byte[] salt = AesUtils.randomSalt();
        // The counter is the same value that encrypt wrote into the header, and decryptBody reads
        // it back as index to rebuild this IV.
        byte[] iv = AesUtils.deriveIv(kxdata.getCounter(), salt);
        byte[] padded = pad(payload);
        byte[] encrypted = CtrCipher.create(cipherAlgorithm, kxdata.getKeyBuffer1(), iv).update(padded);
        byte[] hmacdata = Arrays.concat(new byte[][]{additionalData, salt, encrypted});
        byte[] hmac = Hmac.create(hmacAlgorithm, kxdata.getKeyBuffer2()).digest(hmacdata);
        byte[] fullHmac = Arrays.copyRange(hmac, 0, 16);
        return Arrays.concat(new byte[][]{encoded, salt, encrypted, fullHmac});
    }

    protected byte[] decryptBody(byte[] message, KeyExchangeData kxdata, byte[] encoded, int index) throws PayloadReplayException, IntegrityException, CipherException {
        // Check HMAC ( using HMAC[ all data minus the last HMAC ] as the MAC input )
        byte[] prunedMessage = Arrays.copyRange(message, 0, message.length - 16);
        // Prepending the shared key rebuilds the input the sender hashed, since additionalData was
        // the key followed by the two header bytes.
        byte[] hmacdata = Arrays.concat(new byte[][]{SmsCodec.key, prunedMessage});
        byte[] hmac = Hmac.create(hmacAlgorithm, kxdata.getKeyBuffer4()).digest(hmacdata);
        byte[] fullHmac = Arrays.copyRange(hmac, 0, 16);
        byte[] expectedHmac = Arrays.lastBytes(message, 16);
        if (!Arrays.equals(expectedHmac, fullHmac))
            throw new IntegrityException();

        // Check index, IV and decrypt
        if (kxdata.isValueValid(index))
            throw new PayloadReplayException();
        kxdata.appendValue(index);
        byte[] salt = new byte[8];
        // The salt sits right after the two header bytes, and the ciphertext runs from the end of
        // the salt to the trailing 16-byte MAC.
        System.arraycopy(message, encoded.length, salt, 0, 8);
        byte[] iv = AesUtils.deriveIv(index, salt);
        byte[] ciphertext = Arrays.copyRange(message, encoded.length + 8, message.length - 16);
        byte[] plain = CtrCipher.create(cipherAlgorithm, kxdata.getKeyBuffer3(), iv).update(ciphertext);
        int length;
        for (length = 0; length < plain.length; ++length)
            if (plain[length] == 0)
                break;
        return Arrays.copyRange(plain, 0, length);
    }

    protected int getVersion() {
        return 2;
    }

    protected int[] sizeTable() {   return sizeTable; }
	
    protected int headerLength() {	return 28; }
}
