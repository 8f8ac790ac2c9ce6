/*
 * Encodes and decodes the encrypted message that carries a session key to one peer over an
 * existing key-exchange entry. buildSetSessionKey fills the header, encrypts the owner index, key
 * bytes and HMAC keys, advances the entry through renewKey and signs the result.
 * handleSetSessionKey checks the signature, discards already-seen sequence numbers, extends the
 * entry, decrypts the payload and rebuilds a ReceivedSessionKey. Both directions sign through
 * computeHmac with the sender first, so any change to its field order must apply to both.
 */
package com.evralin.session.key;

import com.talvora.stream.SerializationException;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.packet.message.SetSessionKeyMessage;
import com.evralin.protocol.payload.HmacKeyEntry;
import com.evralin.protocol.payload.SetSessionKeyPayload;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.security.AesUtils;
import com.evralin.security.CipherException;
import com.evralin.security.Hmac;
import com.evralin.security.bundlesettings.SecuritySettings;
import com.evralin.keyagreement.KeyAgreementManager2;
import com.evralin.keyagreement.KeyExchangeData;
import com.evralin.utils.Arrays;
import com.evralin.utils.Encodings;
import com.evralin.utils.QnUuid;
import com.evralin.utils.StreamWriter;
import com.evralin.utils.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Builds and parses the SetSessionKey messages used to exchange session keys.
 * 
 */
public class SessionKeyMessages {
	
	/**
	 * Read once when the class loads; sender and receiver must resolve the same setting, or their
	 * HMACs will not match.
	 */
	public static final int HMAC_SETTING = SecuritySettings.currentMinLevel();
	
	private static final int CIPHER_SETTING = SecuritySettings.currentPriority();
	private static final Logger LOG = Logger.getClassLogger(SessionKeyMessages.class);

	/**
	 * Returns null when the HMAC cannot be computed or differs, or when the sequence number was
	 * already seen. Throws CipherException when extendKey refuses the number, and
	 * MalformedMsisdnException when the decrypted payload does not parse.
	 */
	protected static SessionKeyBase handleSetSessionKey(KeyAgreementManager2 keyAgreementManager, Recipient localNode, Recipient from, SetSessionKeyMessage m, KeyExchangeData keyEntry) throws MalformedMsisdnException, CipherException {
		
		ReceivedSessionKey json = null;
		// The receiver passes the sender first and itself second, the same order the sender used
		// when signing.
		byte[] computedHmac = computeHmac(from, localNode, m, keyEntry.getKeyBuffer4());
		byte[] receivedHmac = m.getHmac();
		if (computedHmac != null && Arrays.equals(computedHmac, receivedHmac)) {
			if (keyEntry.isValueValid(m.getSequenceNumber())) {
				LOG.warn("Sequence number already seen on SetSessionKey event received from " + from + ", discarding");
			} else {
				boolean renewed = keyAgreementManager.extendKey(from, keyEntry, m.getSequenceNumber());
				if (renewed) {
					byte[] iv = m.getIv();
					Connection.requireMemberNonNull(m, "encryptedPayload", m.getEncryptedPayload());
					byte[] decryptionKey = keyEntry.getKeyBuffer3();
					// The IV is derived from the entry's last value after extendKey, which pairs
					// with the counter-based derivation the sender uses in buildSetSessionKey.
					byte[] decrypted = AesUtils.decrypt(CIPHER_SETTING, decryptionKey, m.getEncryptedPayload(), AesUtils.deriveIv(keyEntry.getLastValue(), iv));
					// parse the cleartext as a set-session key message
					SetSessionKeyPayload payload;
					try {
						payload = SetSessionKeyPayload.parseFrom(decrypted);
					} catch (SerializationException e) {
						throw new MalformedMsisdnException("Cannot parse payload", e);
					}
					int ownerIndex = payload.getOwnerIndex();
					// The session key is checked against a size of 32, the length
					// GeneratedSessionKey.generate uses, and each HMAC key below gets the same
					// check.
					Connection.requireMemberSize(payload, "sessionKey", payload.getSessionKey(), 32);
					byte[] sessionKeyBytes = payload.getSessionKey();
					Hashtable hmacKeys = new Hashtable();
					for (int i = 0; i < payload.getHmacKeyCount(); i++) {
						HmacKeyEntry hmacKeyEntry = payload.getHmacKey(i);
						Msisdn toMsisdn = Msisdn.parseFromProtocol(hmacKeyEntry.getMsisdn());
						Connection.requireMemberSize(hmacKeyEntry, "hmacKey", hmacKeyEntry.getHmacKey(), 32);
						hmacKeys.put(toMsisdn, hmacKeyEntry.getHmacKey());
					}
					QnUuid sessionId = NetworkEvents.uuidFromProtocol(m.getSessionId());
					// The owner keeps the sender's address but takes its index from the payload;
					// the date is the time of receipt and the sequence number starts at -1.
					json = new ReceivedSessionKey(new Recipient(from.getAddress(), ownerIndex), sessionId,
							new Date(), sessionKeyBytes, -1, hmacKeys);
				} else {
					throw new CipherException("Seq. num issue");
				}
			}
		} else {
			LOG.warn("Wrong HMAC on SetSessionKey event received from " + from + ", discarding");
		}
		return json;
	}

	protected static SetSessionKeyMessage buildSetSessionKey(KeyAgreementManager2 keyAgreementManager, Recipient localNode, Recipient to, KeyExchangeData keyEntry, SessionKeyBase sessionKey) throws CipherException {
		SetSessionKeyMessage m = new SetSessionKeyMessage();
		m.setSessionId(NetworkEvents.uuidToProtocol(sessionKey.getSessionId()));
		m.setChannelKeyId(NetworkEvents.uuidToProtocol(keyEntry.getExchangeId().getUuid()));
		// The entry's counter before renewal serves both as the sent sequence number and as the
		// input to the IV derivation below.
		m.setSequenceNumber(keyEntry.getCounter());
		// build cleartext
		SetSessionKeyPayload payload = new SetSessionKeyPayload();
		payload.setOwnerIndex(sessionKey.getOwner().getIndex());
		payload.setSessionKey(sessionKey.getKeyBytes());
		Hashtable hmacKeys = sessionKey.getHmacKeys();
		for (Enumeration en = hmacKeys.keys(); en.hasMoreElements(); ) {
			Msisdn other = (Msisdn) en.nextElement();
			// When sending to another party, only that party's own HMAC key is included; when
			// sending to our own address, every key is. For example, with keys for A, B and C,
			// local A and recipient B, only B's entry is sent.
			if (!to.getAddress().equals(localNode.getAddress()) && !other.equals(to.getAddress())) {
				continue;
			}
			byte[] hmacKey = (byte[])hmacKeys.get(other);
			HmacKeyEntry hmacKeyEntry = new HmacKeyEntry();
			hmacKeyEntry.setMsisdn(other.toString());
			hmacKeyEntry.setHmacKey(hmacKey);
			payload.addHmacKey(hmacKeyEntry);
		}
		// encrypt payload
		byte[] iv  = AesUtils.randomIv();
		m.setIv(iv);
		m.setEncryptedPayload(AesUtils.encrypt(CIPHER_SETTING, keyEntry.getKeyBuffer1(), payload.toByteArray(), AesUtils.deriveIv(keyEntry.getCounter(), iv)));
		// advance the sequence number of the key entry
		checkSequence(keyAgreementManager, to, keyEntry);
		// compute and attach HMAC
		m.setHmac(computeHmac(localNode, to, m, keyEntry.getKeyBuffer2()));
		return m;
	}
	
	private static void checkSequence(KeyAgreementManager2 keyAgreementManager, Recipient to, KeyExchangeData keyEntry) throws CipherException {
		boolean renewed = keyAgreementManager.renewKey(to, keyEntry);
		if (!renewed) {
			throw new CipherException("Seq. num. issue");
		}
	}

	/**
	 * Returns null if writing the fields or creating the HMAC fails, which handleSetSessionKey
	 * treats like a mismatch.
	 */
	private static byte[] computeHmac(Recipient from, Recipient to, SetSessionKeyMessage m, byte[] keyMaterial) {
		byte[] hmac = null;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			from.writeTo(buf);
			to.writeTo(buf);
			StreamWriter.writeBytes(m.getSessionId().getBytes(), buf);
			StreamWriter.writeBytes(m.getChannelKeyId().getBytes(), buf);
			buf.write(Encodings.intToBytes(m.getSequenceNumber()));
			StreamWriter.writeBytes(m.getIv(), buf);
			StreamWriter.writeBytes(m.getEncryptedPayload(), buf);
		} catch (IOException e) {
			e.printStackTrace();
			return hmac;
		}
		try {
			// Hmac.create may throw CipherException without declaring it
			if (false) throw (CipherException) null;
			hmac = Hmac.create(SessionKeyMessages.HMAC_SETTING, keyMaterial).digest(buf.toByteArray());
		} catch (CipherException e) {
			e.printStackTrace();
			hmac = null;
		}
		return hmac;
	}
}
