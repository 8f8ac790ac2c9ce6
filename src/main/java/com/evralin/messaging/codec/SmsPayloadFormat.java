/*
 * Builds and parses encrypted SMS payloads for versions 1 and 2. encrypt checks sizes, writes a
 * two-byte header holding a 3-bit version and an 11-bit sequence number, and leaves padding,
 * encryption and MAC to the subclass. decrypt reads the version back from the header, picks the
 * matching subclass and checks the total length before that subclass verifies and decrypts. Both
 * work on bytes without the SmsCodec.key prefix, yet include that key in the MAC input.
 */
package com.evralin.messaging.codec;

import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.debug.assertions.Assertions;
import com.evralin.keyagreement.KeyExchangeData;
import com.evralin.security.CipherException;
import com.evralin.security.SecureRandom;
import com.evralin.security.bundlesettings.SecuritySettings;
import com.evralin.utils.Arrays;
import com.evralin.utils.Encodings;

public abstract class SmsPayloadFormat {
	public static final int hmacAlgorithm = SecuritySettings.currentMinLevel();
	protected static final int cipherAlgorithm = SecuritySettings.currentPriority();

	/**
	 * The format version comes from the feature list's retry count; any value other than 1 or 2
	 * throws UnknownVersionException.
	 */
	public static SmsPayloadFormat current() { return forVersion(FeatureList.getInstance().getRetry().getRetryCount()); }

	private static SmsPayloadFormat forVersion(int version) {
		switch (version) {
			case 1: return new SmsFormatV1();  case 2: return new SmsFormatV2();
			default: throw new UnknownVersionException();
		}
	}

	public static byte[] encryptVersioned(byte[] payload, int version, KeyExchangeData kxdata) throws CipherException { return forVersion(version).encrypt(payload, kxdata); }

	public byte[] encrypt(byte[] payload, KeyExchangeData kxdata) throws CipherException {
		int format = getVersion();
		if (payload.length>maxSize()) throw new IllegalArgumentException();
		if (!fits(format,3)) throw new IllegalArgumentException("Version too large");
		if (!fits(kxdata.getCounter(),11)) throw new IllegalArgumentException("Sequence number too large");

		byte[] encoded = new byte[2];
		// Example: version 2 with counter 677 (0x2A5) gives 0x40 | 0x02 = 0x42 in the first byte
		// and 0xA5 in the second. Bits 3 and 4 of the first byte stay zero.
		encoded[0] = (byte)(format << 5 & 0xff | (byte)(kxdata.getCounter() >>> 8 & lowBitsMask(3)));
		encoded[1] = (byte)(kxdata.getCounter() & 0xff);

		return encryptBody(payload, kxdata, encoded, Arrays.concat(new byte[][]{SmsCodec.key, encoded}));
	}

	/**
	 * Sets the given number of low bits: 3 gives 7 and 11 gives 0x7FF. A value of 0 yields all
	 * ones, because Java shifts an int by the count modulo 32.
	 */
	public static int lowBitsMask(int bits) {	return 0xffffffff >>> 32-bits;	}

	/**
	 * Negative values never fit, since the mask clears the sign bit. fits(2048, 11) is false
	 * because bit 11 lies outside 0x7FF.
	 */
	private static boolean fits(int value, int bits) { return (lowBitsMask(bits) & value)==value;	}

	protected abstract byte[] encryptBody(byte[] payload, KeyExchangeData kxdata, byte[] encoded, byte[] additionalData) throws CipherException;

	public static byte[] decrypt(byte[] message, KeyExchangeData kxdata) throws PayloadReplayException, IntegrityException, CipherException {
		if (message.length<2)
			throw new IllegalArgumentException("SMS payload smaller than versionAndSequenceNumbersLength");

		byte[] encoded = Arrays.copyRange(message, 0, 2);
		SmsPayloadFormat format;
		switch(encoded[0]>>>5 & lowBitsMask(3)) {
			case 1: format = new SmsFormatV1();break;
			case 2: format = new SmsFormatV2();break;
			default: throw new UnknownVersionException();
		}		
		// Allowed lengths run from minTotalSize to maxSize plus headerLength, each minus the key
		// length, because message carries no key prefix.
		if (message.length<format.minTotalSize()-SmsCodec.key.length)
			throw new IllegalArgumentException("SMS payload too small");

		if (message.length>format.maxSize()+format.headerLength()-SmsCodec.key.length)
			throw new IllegalArgumentException("SMS payload too big");

		Assertions.assertTrue(true);
		// Keeping only the low three bits of the first byte drops the version, leaving the 11
		// sequence-number bits.
		int index = Encodings.readShort(new byte[]{(byte)(encoded[0]&0xff & lowBitsMask(3)), encoded[1]});

		return format.decryptBody(message, kxdata, encoded, index);
	}

	protected abstract byte[] decryptBody(byte[] message, KeyExchangeData kxdata, byte[] encoded, int index) throws PayloadReplayException, IntegrityException, CipherException;

	protected abstract int getVersion();

	protected byte[] pad(byte[] array) {
		// Example for version 1: a 150-byte payload falls in class 2 and is padded to 204 bytes,
		// as one zero byte followed by 53 random bytes.
		int requiredLength = sizeForClass( sizeClassOf(array.length) );
		byte[] result = new byte[requiredLength];
		System.arraycopy(array, 0, result, 0, array.length);
		// The single zero byte marks where decryptBody cuts the payload; a payload that exactly
		// fills its class gets no marker.
		int padIndex = array.length;
		//Add one padding byte
		if (padIndex<requiredLength)
			result[padIndex++] = 0;
		//If more padding remains, randomize
		if (padIndex<requiredLength) {
			byte[] random = new byte[requiredLength - padIndex];
			SecureRandom.getInstance().nextBytes(random);
			System.arraycopy(random, 0, result, padIndex, random.length);
		}
		
		return result;
	}

	public int sizeClassOf(int length) {
		if (length<0 || length>maxSize()) throw new IllegalArgumentException();
		int sizeclass;
		int sizes[] = sizeTable();
		// The loop stops at the first size that is at least length; the range check above keeps it
		// within the seven entries.
		for (sizeclass = 0; length>sizes[sizeclass]; sizeclass++);
		return sizeclass + 1;
	}

	public int sizeForClass(int sizeclass) {
		if (sizeclass<1 || sizeclass>7) throw new IllegalArgumentException();
		return sizeTable()[sizeclass-1];
	}

	public int minSize() { return sizeTable()[0]; }

	public int maxSize() { return sizeTable()[6]; }

	protected abstract int[] sizeTable();

	public int minTotalSize() { return headerLength() + minSize(); }

	protected abstract int headerLength();
}
