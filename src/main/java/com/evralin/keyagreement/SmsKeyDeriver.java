package com.evralin.keyagreement;

import com.evralin.recipient.Recipient;
import com.evralin.security.Kdf;
import com.evralin.utils.StreamWriter;
import com.evralin.utils.logger.Logger;
import lombok.SneakyThrows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class SmsKeyDeriver {

	private static final Logger log = Logger.getClassLogger(SmsKeyDeriver.class);

    /**
     * Swaps A and B roles when the local side is not the initiator, so both sides feed the KDF the
     * same party order; only the signing outputs follow the swap, the other outputs are passed
     * unchanged.
     */
    public static boolean deriveSessionKeysLegacy(boolean isInitiator,
								      Recipient alice, Recipient bob, byte[] aliceNonce, byte[] bobNonce,
								      byte[] sharedSecret, int kind, byte[] inPresharedSecret,
                                      byte[] outSigningKeyToA, byte[] outSigningKeyToB,
                                      byte[] outEncryptionKeyToA, byte[] outEncryptionKeyToB,
                                      byte[] outMacKeyToA, byte[] outMacKeyToB,
                                      byte[] outKeyEncKey) {        
      return deriveSessionKeysLegacyInternal(isInitiator ? alice : bob, isInitiator ? bob : alice,
                                      isInitiator ? aliceNonce : bobNonce, isInitiator ? bobNonce : aliceNonce,
                                      sharedSecret, kind, inPresharedSecret,
                                      isInitiator ? outSigningKeyToA : outSigningKeyToB, isInitiator ? outSigningKeyToB : outSigningKeyToA,
                                      outEncryptionKeyToA, outEncryptionKeyToB, outMacKeyToA, outMacKeyToB, outKeyEncKey);
                                      
    }

    /**
     * Derive the key material
     *
     * @param alice party A
     * @param bob party B
     * @param aliceNonce Contribution of party A
     * @param bobNonce Contribution of party B
     * @param sharedSecret Byte array containing the shared secret
     * @param kind type of keys we are deriving (SMS, store and forward, call)
     * @param inPresharedSecret Preshared key, if any; an array of zeros is used if no preshared key exists
     * @param outSigningKeyToA Buffer for storing the signing key for messages send from A to B
     * @param outSigningKeyToB Buffer for storing the signing key for messages send from B to A
     * @param outEncryptionKeyToA Buffer for storing the encryption key for messages send from A to B
     * @param outEncryptionKeyToB Buffer for storing the encryption key for messages send from B to A
     * @param outMacKeyToA Buffer for storing the MAC key for messages send from A to B
     * @param outMacKeyToB Buffer for storing the MAC key for messages send from B to A
     * @param outKeyEncKey Buffer for storing the key for key-encryption
     */
    private static boolean deriveSessionKeysLegacyInternal(Recipient alice, Recipient bob,
								      byte[] aliceNonce, byte[] bobNonce,
								      byte[] sharedSecret, int kind, byte[] inPresharedSecret,
                                      byte[] outSigningKeyToA, byte[] outSigningKeyToB,
                                      byte[] outEncryptionKeyToA, byte[] outEncryptionKeyToB,
                                      byte[] outMacKeyToA, byte[] outMacKeyToB,
                                      byte[] outKeyEncKey) {

        // Leading zero bytes are dropped before the length check, so a 32-byte secret starting
        // with 0x00 is rejected as too short.
        sharedSecret = stripLeadingZeros(sharedSecret);

		if (sharedSecret.length < 32) {
			log.error( "The shared secret has less than 256 bits of entropy." );
			return false;
		}

		// Input key material: pre-shared key (or zeros) || nonce of A || nonce of B
		ByteArrayOutputStream temp = new ByteArrayOutputStream();

		try
		{            
			// the callees may throw IOException without declaring it
			if (false) throw (IOException) null;
			if ( inPresharedSecret == null || inPresharedSecret.length == 0 ) {
				log.debug( "No input pre-shared key is present." );
				// Without a pre-shared key, 32 zero bytes stand in, keeping the input layout fixed
				// for both parties.
				StreamWriter.writeBytes( new byte[32], temp );
			} else {
				StreamWriter.writeBytes( inPresharedSecret, temp );
			}

			// Nonces are also stripped, so both sides must strip identically or the derived keys
			// differ.
			StreamWriter.writeBytes(stripLeadingZeros(aliceNonce), temp);
			StreamWriter.writeBytes(stripLeadingZeros(bobNonce), temp);

            // KDF usage
            // 192 bytes of key material
            byte[] reply = Kdf.deriveBytes(2, sharedSecret, temp.toByteArray(), buildKeyInfo(alice, bob, kind), 192);

            // Null MAC and key-encryption buffers are skipped; every other output buffer must be
            // non-null and large enough.
            if (outMacKeyToB != null)
                System.arraycopy(reply, 0, outMacKeyToB, 0, 32); // 256 bits
            System.arraycopy(reply, 32, outSigningKeyToA, 0, 16); // 128 bits
            System.arraycopy(reply, 48, outSigningKeyToB, 0, 16); // 128 bits
            System.arraycopy(reply, 64, outEncryptionKeyToA, 0, 32); // 256 bits
            System.arraycopy(reply, 96, outEncryptionKeyToB, 0, 32); // 256 bits
            if (outMacKeyToA != null)
                System.arraycopy(reply, 128, outMacKeyToA, 0, 32); // 256 bits
            if (outKeyEncKey != null)
                System.arraycopy(reply, 160, outKeyEncKey, 0, 32);
		}
		catch ( IOException except )
		{
            log.warnException(except);
			return false;
		}

		return true;
	}

    /**
     * Derive the key material
     *
     * @param isInitiator whether the local party is party A
     * @param alice party A
     * @param bob party B
     * @param aliceNonce Contribution of party A
     * @param bobNonce Contribution of party B
     * @param sharedSecret Byte array containing the shared secret
     * @param kind type of keys we are deriving (SMS, store and forward, call)
     * @param inPresharedSecret Preshared key, if any; an array of zeros is used if no preshared key exists
     * @param outEncryptionKeyToA Buffer for storing the encryption key for messages send from A to B
     * @param outSigningKeyToA Buffer for storing the signing key for messages send from A to B
     * @param outEncryptionKeyToB Buffer for storing the encryption key for messages send from B to A
     * @param outSigningKeyToB Buffer for storing the signing key for messages send from B to A
     * @param outMacKeyToA Buffer for storing the MAC key for messages send from A to B
     * @param outMacKeyToB Buffer for storing the MAC key for messages send from B to A
     */
    public static boolean deriveSessionKeys(boolean isInitiator,
								      Recipient alice, Recipient bob, byte[] aliceNonce, byte[] bobNonce,
								      byte[] sharedSecret, int kind, byte[] inPresharedSecret,
                                      byte[] outEncryptionKeyToA, byte[] outSigningKeyToA,
                                      byte[] outEncryptionKeyToB, byte[] outSigningKeyToB,
                                      byte[] outMacKeyToA, byte[] outMacKeyToB) {
        // Swaps roles by initiator so that A is always the initiator; encryption and signing
        // buffers follow the swap while MAC buffers do not.
        return deriveSessionKeysInternal(isInitiator ? alice : bob, isInitiator ? bob : alice,
                                      isInitiator ? aliceNonce : bobNonce, isInitiator ? bobNonce : aliceNonce,
                                      sharedSecret, kind, inPresharedSecret,
                                      isInitiator ? outEncryptionKeyToA : outEncryptionKeyToB, isInitiator ? outSigningKeyToA : outSigningKeyToB,
                                      isInitiator ? outEncryptionKeyToB : outEncryptionKeyToA, isInitiator ? outSigningKeyToB : outSigningKeyToA,
                                      outMacKeyToA, outMacKeyToB);
    }

    /**
     * Derive the key material
     *
     * @param alice party A
     * @param bob party B
     * @param aliceNonce Contribution of party A
     * @param bobNonce Contribution of party B
     * @param sharedSecret Byte array containing the shared secret
     * @param kind type of keys we are deriving (SMS, store and forward, call)
     * @param inPresharedSecret Preshared key, if any; an array of zeros is used if no preshared key exists
     * @param outEncryptionKeyToA Buffer for storing the encryption key for messages send from A to B
     * @param outSigningKeyToA Buffer for storing the signing key for messages send from A to B
     * @param outEncryptionKeyToB Buffer for storing the encryption key for messages send from B to A
     * @param outSigningKeyToB Buffer for storing the signing key for messages send from B to A
     * @param outMacKeyToA Buffer for storing the MAC key for messages send from A to B
     * @param outMacKeyToB Buffer for storing the MAC key for messages send from B to A
     */
    private static boolean deriveSessionKeysInternal(Recipient alice, Recipient bob,
                                      byte[] aliceNonce, byte[] bobNonce,
                                      byte[] sharedSecret, int kind, byte[] inPresharedSecret,
                                      byte[] outEncryptionKeyToA, byte[] outSigningKeyToA,
                                      byte[] outEncryptionKeyToB, byte[] outSigningKeyToB,
                                      byte[] outMacKeyToA, byte[] outMacKeyToB) {

        sharedSecret = stripLeadingZeros(sharedSecret);

		if (sharedSecret.length < 32) {
			log.error( "The shared secret has less than 256 bits of entropy." );
			return false;
		}

		// Input key material: pre-shared key (or zeros) || nonce of A || nonce of B
		ByteArrayOutputStream temp = new ByteArrayOutputStream();

		try
		{            
			// the callees may throw IOException without declaring it
			if (false) throw (IOException) null;
			if ( inPresharedSecret == null || inPresharedSecret.length == 0 ) {
				log.debug( "No input pre-shared key is present." );
				StreamWriter.writeBytes( new byte[32], temp );
			} else {
				StreamWriter.writeBytes( inPresharedSecret, temp );
			}

			StreamWriter.writeBytes(stripLeadingZeros(aliceNonce), temp);
			StreamWriter.writeBytes(stripLeadingZeros(bobNonce), temp);

            // KDF usage
            // 6x256 bits
            byte[] reply = Kdf.deriveBytes(2, sharedSecret, temp.toByteArray(), buildKeyInfo(alice, bob, kind), 192);

            // Slots: 0 MAC to A, 32 signing A, 64 signing B, 96 encryption A, 128 encryption B,
            // 160 MAC to B, each 32 bytes of the 192.
            if (outMacKeyToA != null)
                System.arraycopy(reply, 0, outMacKeyToA, 0, 32); // 256 bits
            System.arraycopy(reply, 32, outSigningKeyToA, 0, 32); // 256 bits
            System.arraycopy(reply, 64, outSigningKeyToB, 0, 32); // 256 bits
            System.arraycopy(reply, 96, outEncryptionKeyToA, 0, 32); // 256 bits
            System.arraycopy(reply, 128, outEncryptionKeyToB, 0, 32); // 256 bits
            if (outMacKeyToB != null)
                System.arraycopy(reply, 160, outMacKeyToB, 0, 32);
		}
		catch ( IOException except )
		{
            log.warnException(except);
			return false;
		}

		return true;
	}

    /**
     * Returns a fresh array; an all-zero or empty input yields a zero-length array.
     */
    private static byte[] stripLeadingZeros(byte[] input) {
        int start = 0;
        while (start < input.length && input[start] == 0)
            ++start;
        byte[] brick = new byte[input.length-start];
        System.arraycopy(input, start, brick, 0, input.length-start);
        return brick;
    }
	
    /**
     * The IOException is rethrown unchecked so callers need no throws clause.
     */
    @SneakyThrows
    private static byte[] buildKeyInfo(
            Recipient recipient1, Recipient recipient2, int kind) {
        byte[] keyInfo = null;

        try {
            // the callees may throw IOException without declaring it
            if (false) throw (IOException) null;
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            // Recipient order matters: both parties must write A then B to get the same info
            // bytes.
            recipient1.writeTo(bout);
            recipient2.writeTo(bout);

            // key purpose
            StreamWriter.writeBytes(purposeBytes(kind), bout);

            keyInfo = bout.toByteArray();

        } catch (IOException e) {
            throw e;
        }

        return keyInfo;
    }

    /**
     * Kinds 1, 2 and 3 map to ASCII labels; any other kind logs and contributes no purpose bytes,
     * so keys are then bound only to the recipients.
     */
    private static byte[] purposeBytes(int key) {
        byte[] result;
        try {
            switch(key) {
                case 1:
                    result = "SMS".getBytes("US-ASCII");
                    break;

                case 2:
                    result = "Call".getBytes("US-ASCII");
                    break;

                case 3:
                    result = "StoreAndForward".getBytes("US-ASCII");
                    break;

                default:
                    log.warn("Cannot stringify the eKeyPurpose: " + key);
                    result = new byte[0];
                    break;
            }
        } catch (UnsupportedEncodingException e) {
            log.warnException(e);
            result = new byte[0];
        }
        return result;
    }
}
