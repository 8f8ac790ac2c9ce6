/*
 * Version 1 payload layout is the two header bytes, a 20-byte MAC tag, then the CTR-encrypted
 * padded body. The tag is computed over the key, the header and the padded plaintext, and the
 * cipher IV is derived from that tag, so both directions compute the tag before the IV. Encryption
 * uses key buffers 1 and 2 of the KeyExchangeData; decryption uses buffers 3 and 4.
 */
package com.evralin.messaging.codec;

import com.evralin.keyagreement.KeyExchangeData;
import com.evralin.security.CipherException;
import com.evralin.security.CtrCipher;
import com.evralin.security.Hmac;
import com.evralin.utils.Arrays;

public class SmsFormatV1 extends SmsPayloadFormat {
    
    /**
     * Padded body sizes for size classes 1 to 7, from 96 up to 777 bytes.
     */
    private static final int[] sizeTable = {96,96+108,96+222,96+339,96+453,96+567,96+681};

	protected byte[] encryptBody(byte[] payload, KeyExchangeData kxData, byte[] encoded, byte[] additionalData) throws CipherException {
		byte[] padded = pad(payload);

		byte[] authenticatedData = Arrays.concat(new byte[][]{additionalData, padded});
		byte[] tag = Arrays.lastBytes(Hmac.create(hmacAlgorithm, kxData.getKeyBuffer2()).digest(authenticatedData), 20);

		byte[] iv = deriveTag(additionalData, tag, kxData.getKeyBuffer2());
		byte[] encrypted = CtrCipher.create(cipherAlgorithm, kxData.getKeyBuffer1(), iv).update(padded);

		return Arrays.concat(new byte[][] {encoded, tag, encrypted});
	}

	protected byte[] decryptBody(byte[] message, KeyExchangeData kxData, byte[] encoded, int index) throws PayloadReplayException, IntegrityException, CipherException {
		byte[] macdata = Arrays.concat(new byte[][] {SmsCodec.key,encoded});

		byte[] tag = Arrays.copyRange(message, encoded.length, encoded.length + 20);
		byte[] iv = deriveTag(macdata, tag, kxData.getKeyBuffer4());

		byte[] encrypted = Arrays.copyRange(message, encoded.length + 20, message.length);

		byte[] decrypted = CtrCipher.create(cipherAlgorithm, kxData.getKeyBuffer3(), iv).update(encrypted);

		int length;
		// The payload ends at the first zero byte. A padded body with no zero, as when the payload
		// filled its size class exactly, is returned whole.
		for (length=0; length<decrypted.length; length++)
			if (decrypted[length] == 0)
				break;
		byte[] payload = Arrays.copyRange(decrypted, 0, length);

		byte[] decryptedData = Arrays.concat(new byte[][] {macdata, decrypted});
		byte[] expectedTag = Arrays.lastBytes(Hmac.create(hmacAlgorithm, kxData.getKeyBuffer4()).digest(decryptedData), 20);
		if (!Arrays.equals(tag, expectedTag))
			throw new IntegrityException();

		// The replay check runs only after the MAC matched, so a message with a wrong MAC never
		// records its sequence number.
		if (kxData.isValueValid(index)) throw new PayloadReplayException();
		kxData.appendValue(index);

		return payload;
	}

	private static byte[] deriveTag(byte[] data, byte[] tag, byte[] key) {
		// The IV is the last 16 bytes of an HMAC over data, then tag, then data again.
		byte[] concatData = Arrays.concat(new byte[][]{data, tag, data});
		byte[] iv = Hmac.create(SmsPayloadFormat.hmacAlgorithm, key).digest(concatData);
		return Arrays.lastBytes(iv, 16);
	}

	protected int getVersion() {
		return 1;
	}

	protected int[] sizeTable() {
		return sizeTable;
	}

	protected int headerLength() {	return 24; }
}
