/*
 * Encrypts and authenticates conversation service events on the way out, and decrypts and checks
 * them on the way in, using the CallKeys held for a conversation. On send, handleOutgoingEvent
 * picks keys for the sender, advances their usage counter, MACs the plaintext event with its
 * timestamp zeroed, encrypts content, extra or category-specific fields under keys derived from a
 * direction key, the sequence number and a fixed offset, then encrypts and signs the attached
 * snapshot. handleIncomingEvent mirrors this: find keys, require a digest and a fresh sequence
 * number, decrypt, recompute the MAC, record the counter, then verify the snapshot's per-recipient
 * HMAC and decrypt its tail. The offsets used by each encrypt method must match those in its
 * decrypt counterpart.
 */
package com.evralin.chat.persistent;

import com.evralin.recipient.ConversationId;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.engine2.ApplicationContext;
import com.evralin.keyexchange.CallKeyInfo;
import com.evralin.keyexchange.CallKeys;
import com.evralin.keyexchange.ConversationKeyStore;
import com.evralin.chat.factory.TextMessage;
import com.evralin.chat.factory.TextMessageHandler;
import com.evralin.messaging.codec.SmsPayloadFormat;
import com.evralin.keyagreement.KeyAgreementManager2;
import com.evralin.keyagreement.KeyExchangeData;
import com.evralin.sync.StoredItem;
import com.evralin.debug.assertions.Assertions;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.message.CallEventMessage;
import com.evralin.network.message.DataBlock;
import com.evralin.network.message.Endpoint;
import com.evralin.network.message.HmacEntry;
import com.evralin.network.message.HmacEntryList;
import com.evralin.network.message.SnapshotMessage;
import com.evralin.security.AesUtils;
import com.evralin.security.CbcCipher;
import com.evralin.security.CipherException;
import com.evralin.security.Hmac;
import com.evralin.security.bundlesettings.SecuritySettings;
import com.evralin.utils.Arrays;
import com.evralin.utils.Encodings;
import com.evralin.utils.MalformedUuidException;
import com.evralin.utils.QnUuid;
import com.evralin.utils.StreamWriter;
import com.evralin.utils.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ConversationEventCrypto {
    private static final Logger log;
    /**
     * Both settings are read once by the static initializer; hmacSetting selects the Hmac variant
     * in computeAndVerifyHmac and cipherSetting is passed to every CbcCipher and AesUtils call in
     * this class.
     */
    public static final int hmacSetting;
    private static final int cipherSetting;

    /**
     * Builds an Endpoint whose timestamp is 0, swapped into an event while its MAC is computed so
     * sender and receiver hash the same value whatever the real timestamp is; callers restore the
     * saved Endpoint afterwards.
     */
    private static Endpoint createZeroCounterMessage() {
        Endpoint tmsg = new Endpoint();
        tmsg.setTimestamp(0L);
        return tmsg;
    }

    /**
     * Returns the keys' iv when the two numbers are equal and their salt otherwise; the result is
     * the base input to deriveBlockKey for every field key.
     */
    private static byte[] selectDirectionKey(CallKeys keysholder, Msisdn localmsisdn, Msisdn peermsisdn) {
        if (localmsisdn.equals(peermsisdn)) {
            return keysholder.iv;
        } else {
            return keysholder.salt;
        }

    }

    /**
     * The per-field key comes from processData on the direction key and the sum of sequence and
     * offset, so sequence 7 with offset 9 feeds 16; encrypt and decrypt must pass the same pair to
     * get the same key.
     */
    private static byte[] deriveBlockKey(CallKeys keysholder, byte[] directionkey, int sequence, int offset) throws CipherException {
        int biaseduid = sequence + offset;
        byte[] kLeftWordBlockKey = keysholder.processData(directionkey, biaseduid);
        return kLeftWordBlockKey;
    }

    /**
     * Builds a CbcCipher with mode argument 0 over the shared cipherKey, using the derived key
     * bytes as its last argument; decryptCbc is identical except for mode 1.
     */
    private static byte[] encryptCbc(CallKeys keysholder, byte[] data, byte[] directionkey) throws CipherException {
        CbcCipher used_cipher = CbcCipher.create(cipherSetting, 0, keysholder.cipherKey, directionkey);
        return used_cipher.doFinal(data);
    }

    /**
     * Used only for the snapshot tail, via AesUtils rather than CbcCipher; decryptBlock is its
     * counterpart with the same key arguments.
     */
    private static byte[] encryptBlock(CallKeys keysholder, byte[] data, byte[] blockKey) throws CipherException {
        byte[] result = AesUtils.encrypt(cipherSetting, keysholder.cipherKey, data, blockKey);
        return result;
    }

    /**
     * A null field is rejected with MalformedMsisdnException before any cipher is built, so an
     * event missing an expected encrypted field fails here rather than inside the cipher.
     */
    private static byte[] decryptCbc(CallKeys keysholder, byte[] data, byte[] directionkey) throws MalformedMsisdnException, CipherException {
        if (data == null) {
            throw new MalformedMsisdnException("Field to decrypt empty", null);
        } else {
            CbcCipher used_cipher = CbcCipher.create(cipherSetting, 1, keysholder.cipherKey, directionkey);
            return used_cipher.doFinal(data);
        }
    }

    private static byte[] decryptBlock(CallKeys keysholder, byte[] data, byte[] blockKey) throws CipherException {
        byte[] result = AesUtils.decrypt(cipherSetting, keysholder.cipherKey, data, blockKey);

        return result;
    }

    /**
     * Returns true only when keys were found and every encryption and the snapshot signing
     * completed; the event is modified in place and, on a CipherException, is left as far as
     * processing got, including the zeroed timestamp.
     */
    static boolean handleOutgoingEvent(ApplicationContext applicationcontext, ChatEntry conv, Msisdn localmsisdn, CallEventMessage event) {
        boolean ok = false;
        Msisdn senderMsisdn = Msisdn.fromNullable(event.getSource().getName());
        ConversationKeyStore ownDevice = conv.findEntryFor(senderMsisdn);
        GroupProtocolListener eventHandler = (GroupProtocolListener) conv.getHandler(ChatEntryType.fromCode(event.getCategory()));
        int localuid = eventHandler.getSequence2();
        // Keys are looked up for the sender's number and the first valid set for the handler's
        // current sequence is taken; a missing store or no valid keys both leave keysholder null.
        CallKeys keysholder = ownDevice == null ? null : ownDevice.firstValid(localuid);
        if (keysholder == null) {
            log.debug((new StringBuffer()).append(localmsisdn).append(" discarding outgoing conversation service event due to lacking key").toString());
        } else {

            // The real timestamp is kept aside and restored before the snapshot is extracted, so
            // only the MAC sees the zero value.
            final Endpoint savedEndpoint = event.getTimestamp();
            event.setTimestamp(createZeroCounterMessage());
            // addUsage advances the keys' counter and getUsage reads it back as the sequence
            // number, which the receiver uses both for key derivation and for the replay check in
            // isEventFresh.
            event.setSequence(keysholder.addUsage());
            event.setSequenceNumber(keysholder.getUsage());
            try {
                // The MAC is computed over the still-plaintext fields; the receiver therefore
                // decrypts first and then recomputes it over the same plaintext.
                byte[] eventMac = MessageSigner.computeMessageHmac(event, keysholder.hmacKey, FeatureList.getInstance().getFeatureSettings());
                event.setDigest(eventMac);
                int localUid = event.getSequenceNumber();
                // Both numbers passed are the local one, so outgoing events always use the keys'
                // iv as direction key.
                byte[] directionkey = selectDirectionKey(keysholder, localmsisdn, localmsisdn);
                // Non-empty content uses offset 0 for content and 1 for extra; otherwise only
                // category 2 with flags 1 and category 4 have fields encrypted, and all other
                // categories are sent with no field encryption.
                if (event.getContent() != null && event.getContent().length != 0) {
                    byte[] encryptedContent = encryptCbc(keysholder, event.getContent(), deriveBlockKey(keysholder, directionkey, localUid, 0));
                    event.setContent(encryptedContent);
                    int contentMacSalt = 0 + 1;
                    byte[] encryptedExtra = encryptCbc(keysholder, event.getExtra(), deriveBlockKey(keysholder, directionkey, localUid, contentMacSalt));
                    event.setExtra(encryptedExtra);
                } else {
                    switch (event.getCategory()) {
                        default:
                            break;

                        case 2:
                            if (event.getFlags() == 1) {
                                encryptExtendedFields(event, keysholder, localUid, directionkey);
                            }
                            break;

                        case 4:
                            encryptReplyFields(event, keysholder, localUid, directionkey);
                            break;

                    }
                }
                event.setTimestamp(savedEndpoint);
                // The snapshot is taken after the timestamp is restored, signed by
                // finalizeSignedEvent, and written back into the event with attachMessage.
                SnapshotMessage snapshot = NetworkEvents.extractMessage(event);
                Assertions.assertNotNull(NetworkEvents.extractMessage(event));
                finalizeSignedEvent(keysholder, localUid, directionkey, conv.getLocalUserProfile(), senderMsisdn, snapshot);
                NetworkEvents.attachMessage(event, snapshot);
                ok = true;
            } catch (CipherException exc) {
                ok = false;
            }
        }
        return ok;
    }

    /**
     * Reply events carry a single encrypted payload under offset 0, matching decryptReplyFields.
     */
    private static void encryptReplyFields(CallEventMessage event, CallKeys keysholder, final int localuid, final byte[] directionkey) throws CipherException {
        final byte[] blockMacSalt = deriveBlockKey(keysholder, directionkey, localuid, 0);
        event.setPayload(encryptCbc(keysholder, event.getPayload(), blockMacSalt));

    }

    /**
     * Six fields are each encrypted under their own key from offsets 1 to 6; decryptExtendedFields
     * must keep the same field-to-offset pairing or decryption yields garbage.
     */
    private static void encryptExtendedFields(CallEventMessage event, CallKeys keysholder, final int localuid, final byte[] directionkey) throws CipherException {
        final byte[] aMacSalt = deriveBlockKey(keysholder, directionkey, localuid, 1);
        event.setCiphertext(encryptCbc(keysholder, event.getCiphertext(), aMacSalt));
        final byte[] bMacSalt = deriveBlockKey(keysholder, directionkey, localuid, 2);
        event.setSeed(encryptCbc(keysholder, event.getSeed(), bMacSalt));
        final byte[] cMacSalt = deriveBlockKey(keysholder, directionkey, localuid, 3);
        event.setIv(encryptCbc(keysholder, event.getIv(), cMacSalt));
        final byte[] dMacSalt = deriveBlockKey(keysholder, directionkey, localuid, 4);
        event.setPadding(encryptCbc(keysholder, event.getPadding(), dMacSalt));
        final byte[] eMacSalt = deriveBlockKey(keysholder, directionkey, localuid, 5);
        event.setChecksum(encryptCbc(keysholder, event.getChecksum(), eMacSalt));
        final byte[] fMacSalt = deriveBlockKey(keysholder, directionkey, localuid, 6);
        event.setTrailer(encryptCbc(keysholder, event.getTrailer(), fMacSalt));
    }

    /**
     * Encrypts only the payload with the key-agreement entry for the local number and slot 1;
     * returns false when no entry exists or encryption fails.
     */
    static boolean sealWithFeatureKey(KeyAgreementManager2 ipcagreements, Msisdn localmsisdn, CallEventMessage event) {
        boolean ok_status = false;
        KeyExchangeData exchange = ipcagreements.getKeyEntry(localmsisdn, 1);
        if (exchange != null) {
            // The counter is advanced before encryption, so a failed attempt still consumes a
            // counter value.
            exchange.incrementCounter();
            try {
                byte[] payload = SmsPayloadFormat.encryptVersioned(event.getPayload(), FeatureList.getInstance().getRetry().getRetryCount(), exchange);
                event.setPayload(payload);
                ok_status = true;
            } catch (CipherException exceptions) {
                // On failure the method returns at once, so requestKeyForPeer is only called after
                // a successful encryption, with the counter value just used.
                return false;
            }

            ipcagreements.requestKeyForPeer(localmsisdn, 1, exchange.getExchangeId(), exchange.getCounter());
        }
        return ok_status;

    }

    /**
     * Returns true when the event was decrypted and, unless it is a delivery confirmation, its MAC
     * matched; on missing keys or a bad MAC the handler's onSequenceRequested is called and false
     * is returned.
     */
    static boolean handleIncomingEvent(ApplicationContext applicationcontext, final ChatEntry entry, Msisdn localMsisdn, CallEventMessage event) throws MalformedMsisdnException {
        boolean passStatus = false;
        ConversationKeyStore store = null;
        CallKeys keysholder = null;
        CallKeyInfo info = CallKeyInfo.fromMessage(event);
        // The sender's sequence number drives every key derivation below, mirroring localUid on
        // the sending side.
        final int localuid = event.getSequenceNumber();
        store = entry.findEntryFor(NetworkEvents.msisdnFromProtocol(event.getSource()));
        if (store != null) {
            keysholder = store.find(info);
        }
        // Content equal to TextMessageHandler.unknownKey marks a delivery confirmation; such
        // events skip the key, digest, freshness and MAC checks.
        boolean isDeliveryConfirmation = event.getContent() != null && new String(event.getContent()).equals(TextMessageHandler.unknownKey);
        if (keysholder == null && !isDeliveryConfirmation) {
            GroupProtocolListener eventprocessor = (GroupProtocolListener) entry.getHandler(ChatEntryType.fromCode(event.getCategory()));
            eventprocessor.onSequenceRequested(event);
            return passStatus;
        }
        if (!isDeliveryConfirmation) {
            // An event without a digest cannot be verified, so it is reported as tampering with a
            // GroupSyncedEvent instead of being decrypted.
            if (event.getDigest() == null || event.getDigest().length == 0) {
                log.error(new StringBuffer().append("Tampering detected on conversation ").append(entry.getSession()).toString());
                entry.fire(new GroupSyncedEvent(entry.getSession()));
                return passStatus;
            }
            // Rejects replays before any decryption work; see isEventFresh for the counter rule.
            boolean isValidMessage = isEventFresh(entry, localMsisdn, keysholder, event);
            if (!isValidMessage) {
                log.info(new StringBuffer().append("Message already seen on conversation ").append(entry.getSession()).toString());
                entry.fire(new SequenceNumberAlreadySeenEvent(entry.getSession()));
                return passStatus;
            }
        }

        boolean requestPending = !isDeliveryConfirmation;
        try {
            if (event.getContent() != null && event.getContent().length != 0) {
                // A confirmation's content is replaced by the encoded integer 2 and requestPending
                // cleared, so it passes without a MAC check.
                if (new String(event.getContent()).equals(TextMessageHandler.unknownKey)) {
                    event.setContent(Encodings.intToBytes(2));
                    requestPending = false;
                } else {
                    decryptContentFields(localMsisdn, event, keysholder, localuid);
                }

            } else {
                switch (event.getCategory()) {
                    default:
                        break;

                    case 2:
                        if (event.getFlags() == 1) {
                            decryptExtendedFields(localMsisdn, event, keysholder, localuid);
                        }
                        break;

                    case 4:
                        decryptReplyFields(localMsisdn, event, keysholder, localuid);
                        break;

                }
            }

            if (requestPending) {
                Endpoint savedEndpoint = event.getTimestamp();
                // Reproduces the state the sender hashed: zero timestamp and empty digest over the
                // now-decrypted fields; the timestamp is put back afterwards but the digest stays
                // empty.
                event.setTimestamp(createZeroCounterMessage());
                byte[] providedMac = event.getDigest();
                event.setDigest(new byte[0]);
                byte[] expectedMac = MessageSigner.computeMessageHmac(event, keysholder.hmacKey, FeatureList.getInstance().getFeatureSettings());
                event.setTimestamp(savedEndpoint);
                // An empty provided MAC never matches, even if the recomputed value were empty
                // too.
                boolean macValid = providedMac.length != 0 && Arrays.equals(expectedMac, providedMac);
                if (macValid) {
                    // The accepted sequence number is stored per session so a later event with the
                    // same or a lower number fails isEventFresh; it is recorded before the
                    // snapshot HMAC check, so a CipherException from that check still leaves the
                    // counter advanced.
                    keysholder.setCount(entry.getSession(), event.getSequenceNumber());
                    SnapshotMessage snapshot = NetworkEvents.extractMessage(event);
                    if (snapshot != null) {
                        final Msisdn senderMsisdn = NetworkEvents.msisdnFromProtocol(event.getSource());
                        // The direction key here is chosen by comparing the sender with the local
                        // number, the same rule decryptContentFields applies.
                        final byte[] remoteKey = selectDirectionKey(keysholder, senderMsisdn, localMsisdn);
                        byte[] hmacRaw = computeAndVerifyHmac(keysholder, localuid, remoteKey, entry.getSession(), new Recipient(NetworkEvents.msisdnFromProtocol(event.getSource())), entry.getLocalUserProfile(), snapshot);
                        // The snapshot tail is replaced by its decrypted HMAC entries before the
                        // snapshot is attached back to the event.
                        snapshot.getDetail().setTail(hmacRaw);
                        NetworkEvents.attachMessage(event, snapshot);
                    }
                    passStatus = true;
                } else {
                    log.debug((new StringBuffer()).append("tampering of conversation service event detected by ").append(localMsisdn).append(", source: ").append(event.getSource()).append(" ").append(Arrays.toString(expectedMac)).append(" vs. ").append(Arrays.toString(providedMac)).toString());
                    // After a MAC mismatch, events without content also get a state change with
                    // code 4 sent, using a UUID read from the extra field; if that field is not a
                    // valid UUID the state change is silently skipped.
                    entry.fire(new GroupSyncedEvent(entry.getSession()));
                    if (event.getContent() == null || event.getContent().length == 0) {
                        AbstractSubscription eventprocessor = (AbstractSubscription) entry.getHandler(ChatEntryType.fromCode(event.getCategory()));
                        try {
                            TextMessage message = new TextMessage(ChatEntryType.fromCode(event.getCategory()), entry.getSession());
                            message.setParticipant(NetworkEvents.msisdnFromProtocol(event.getSource()));
                            message.setPayload(new StoredItem(QnUuid.fromBytes(event.getExtra()), new Recipient(NetworkEvents.msisdnFromProtocol(event.getSource()))));
                            eventprocessor.sendStateChange(4, QnUuid.fromBytes(event.getExtra()), message);
                        } catch (MalformedUuidException uuidException) {
                        }
                    }
                    // Both the mismatch path and the missing-key path end by asking the handler to
                    // act on the event's sequence.
                    GroupProtocolListener eventprocessor2 = (GroupProtocolListener) entry.getHandler(ChatEntryType.fromCode(event.getCategory()));
                    eventprocessor2.onSequenceRequested(event);
                    return passStatus;
                }
            } else {
                passStatus = true;
            }
        } catch (CipherException exc) {
            passStatus = false;
        }
        return passStatus;
    }

    /**
     * An event from the local number always passes, one with no parseable sender fails, and any
     * other sender must exceed the stored session count: with a stored count of 5, sequence 5 is
     * rejected and 6 accepted.
     */
    private static boolean isEventFresh(ChatEntry con, Msisdn eventhandler, CallKeys callkeys, CallEventMessage calleventmessage) throws MalformedMsisdnException {
        boolean isValid = true;
        Msisdn senderMsisdn = NetworkEvents.msisdnFromProtocol(calleventmessage.getSource());
        if (senderMsisdn == null) {
            isValid = false;
        } else if (!senderMsisdn.equals(eventhandler) && calleventmessage.getSequenceNumber() <= callkeys.getCount(con.getSession())) {
            isValid = false;
        }
        return isValid;
    }


    /**
     * Inverse of encryptReplyFields, using offset 0 on the payload.
     */
    private static void decryptReplyFields(Msisdn localMsisdn, CallEventMessage event, CallKeys keysholder, final int localuid) throws MalformedMsisdnException, CipherException {
        byte[] directionkey = selectDirectionKey(keysholder, NetworkEvents.msisdnFromProtocol(event.getSource()), localMsisdn);
        byte[] blockMacSalt = deriveBlockKey(keysholder, directionkey, localuid, 0);
        byte[] decryptedPayload = decryptCbc(keysholder, event.getPayload(), blockMacSalt);
        event.setPayload(decryptedPayload);
    }

    /**
     * Inverse of encryptExtendedFields, decrypting the same six fields with offsets 1 to 6 in the
     * same pairing.
     */
    private static void decryptExtendedFields(Msisdn localMsisdn, CallEventMessage event, CallKeys keysholder, final int localuid) throws MalformedMsisdnException, CipherException {
        byte[] directionkey = selectDirectionKey(keysholder, NetworkEvents.msisdnFromProtocol(event.getSource()), localMsisdn);
        byte[] aMacSalt = deriveBlockKey(keysholder, directionkey, localuid, 1);
        event.setCiphertext(decryptCbc(keysholder, event.getCiphertext(), aMacSalt));
        byte[] bMacSalt = deriveBlockKey(keysholder, directionkey, localuid, 2);
        event.setSeed(decryptCbc(keysholder, event.getSeed(), bMacSalt));
        byte[] cMacSalt = deriveBlockKey(keysholder, directionkey, localuid, 3);
        event.setIv(decryptCbc(keysholder, event.getIv(), cMacSalt));
        final byte[] dMacSalt = deriveBlockKey(keysholder, directionkey, localuid, 4);
        event.setPadding(decryptCbc(keysholder, event.getPadding(), dMacSalt));
        final byte[] eMacSalt = deriveBlockKey(keysholder, directionkey, localuid, 5);
        event.setChecksum(decryptCbc(keysholder, event.getChecksum(), eMacSalt));
        final byte[] fMacSalt = deriveBlockKey(keysholder, directionkey, localuid, 6);
        event.setTrailer(decryptCbc(keysholder, event.getTrailer(), fMacSalt));
    }

    /**
     * Inverse of the content branch in handleOutgoingEvent: content under offset 0, extra under
     * offset 1; a null extra throws from decryptCbc.
     */
    private static void decryptContentFields(Msisdn localMsisdn, CallEventMessage event, CallKeys keysholder, final int localuid) throws MalformedMsisdnException, CipherException {
        byte[] directionkey = selectDirectionKey(keysholder, NetworkEvents.msisdnFromProtocol(event.getSource()), localMsisdn);
        final byte[] contentMacSalt = deriveBlockKey(keysholder, directionkey, localuid, 0);
        byte[] decryptedContent = decryptCbc(keysholder, event.getContent(), contentMacSalt);
        event.setContent(decryptedContent);
        final byte[] extraMacSalt = deriveBlockKey(keysholder, directionkey, localuid, 1);
        byte[] decryptedExtra = decryptCbc(keysholder, event.getExtra(), extraMacSalt);
        event.setExtra(decryptedExtra);
    }

    /**
     * Turns the snapshot's plain tail into ciphertext and signs the result; size, chunk and the
     * encrypted tail are all set before attachHmac, since buildHmacInput on the receiving side
     * hashes exactly those values.
     */
    private static void finalizeSignedEvent(CallKeys keysholder, final int sequenceNumber, final byte[] directionkey, final Recipient myinfo, final Msisdn peeridentifier, SnapshotMessage message) throws CipherException {
        DataBlock snapshot = message.getDetail();
        final byte[] hmacContent = snapshot.getTail();
        // The size field carries the sequence number, which the receiver passes back as the
        // derivation input when decrypting the tail.
        snapshot.setSize(sequenceNumber);
        final byte[] ivForPayload = AesUtils.generateIv();
        snapshot.setChunk(ivForPayload);
        // Offset 9 is reserved for the snapshot tail and must match the offset used in
        // computeAndVerifyHmac.
        final byte[] blockMacSalt = deriveBlockKey(keysholder, directionkey, sequenceNumber, 9);
        final byte[] encryptedHmacEntries = encryptBlock(keysholder, hmacContent, blockMacSalt);
        snapshot.setTail(encryptedHmacEntries);
        MessageSigner.attachHmac(myinfo, peeridentifier, message, keysholder.hmacKey);

    }

    /**
     * Serialises the sender and the snapshot's key data, origin, attachment request name and
     * count, stamp timestamp, size, chunk and tail in a fixed order; any change to this order
     * changes every HMAC computed from it.
     */
    static byte[] buildHmacInput(Recipient sender, SnapshotMessage hmacPayload) throws CipherException {
        DataBlock snapshot = hmacPayload.getDetail();
        ByteArrayOutputStream bh = new ByteArrayOutputStream();
        try {
            sender.writeTo(bh);

            StreamWriter.writeBytes(hmacPayload.getKey().getData(), bh);
            StreamWriter.writeBytes(hmacPayload.getOrigin().getBytes(), bh);
            StreamWriter.writeBytes(hmacPayload.getAttachment().getRequest().getName().getBytes(), bh);
            // Fixed-width integers are written raw, while the variable-length fields go through
            // StreamWriter.writeBytes.
            byte[] crv = Encodings.intToBytes(hmacPayload.getAttachment().getCount());
            bh.write(crv);
            byte[] time = Encodings.longToBytes(hmacPayload.getStamp().getTimestamp());
            bh.write(time);
            byte[] size = Encodings.intToBytes(snapshot.getSize());
            bh.write(size);
            StreamWriter.writeBytes(snapshot.getChunk(), bh);
            StreamWriter.writeBytes(snapshot.getTail(), bh);

            return bh.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            throw new CipherException("Cannot compute HMACs");
        }

    }

    /**
     * Recomputes this recipient's HMAC over buildHmacInput plus the local address string, compares
     * it with the entry addressed to the local number, and only then decrypts the tail under
     * offset 9.
     */
    private static byte[] computeAndVerifyHmac(CallKeys keysholder, final int sequenceNumber, final byte[] directionkey, final ConversationId conversation, final Recipient sender, final Recipient myinfo, SnapshotMessage hmacPayload) throws MalformedMsisdnException, CipherException {
        DataBlock snapshot = hmacPayload.getDetail();
        ByteArrayOutputStream bh = new ByteArrayOutputStream();
        try {
            // keeps the IOException handler below reachable for the compiler
            if (false) {
                throw (IOException) null;
            }
            StreamWriter.writeBytes(buildHmacInput(sender, hmacPayload), bh);
            StreamWriter.writeString(myinfo.getAddress().toString(), bh);

        } catch (IOException e) {
            e.printStackTrace();
            throw new CipherException("Cannot compute HMACs");
        }

        // The HMAC covers the tail still encrypted, so verification happens before decryption.
        Hmac computedHmac = Hmac.create(hmacSetting, keysholder.hmacKey);
        byte[] selfCheckMac = computedHmac.digest(bh.toByteArray());
        HmacEntryList hmacs = snapshot.getMeta();
        byte[] peerExpectedMac = null;
        // The first entry whose request maps to the local number is used; later entries for the
        // same number are ignored.
        for (int i = 0; i < hmacs.getCount(); i++) {
            HmacEntry entry = hmacs.getItem(i);
            Msisdn candidate = NetworkEvents.msisdnFromProtocol(entry.getRequest());
            if (myinfo.getAddress().getMsisdn().equals(candidate)) {
                peerExpectedMac = entry.getData();
                break;
            }
        }

        // A missing entry and a mismatching one both throw CipherException, which
        // handleIncomingEvent turns into a false result.
        if (peerExpectedMac == null) {
            throw new CipherException("Cannot find HMAC for local user");
        }
        if (!Arrays.equals(selfCheckMac, peerExpectedMac)) {
            throw new CipherException("HMACs do not match");
        }
        byte[] encryptedHmacEntries = snapshot.getTail();
        byte[] blockMacSalt = deriveBlockKey(keysholder, directionkey, sequenceNumber, 9);
        byte[] hmacContent = decryptBlock(keysholder, encryptedHmacEntries, blockMacSalt);
        return hmacContent;

    }

    static {
        // Runs once at class load, so the setting values are fixed for the life of the class.
        log = Logger.getClassLogger(ConversationEventCrypto.class);
        hmacSetting = SecuritySettings.currentRetryCount();
        cipherSetting = SecuritySettings.currentPriority();
    }
}
