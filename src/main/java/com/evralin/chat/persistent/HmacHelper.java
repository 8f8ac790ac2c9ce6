/*
 * Encrypts and authenticates group message payloads with per-group session keys, and checks and
 * decrypts them on receipt. signMessage takes a session key for the recipient set and consumes a
 * sequence number. It then encrypts the content with an IV built from that number and a random
 * part, and writeHmacs adds one HMAC per recipient. verifyMessage looks up the sender's received
 * key, recomputes the local user's HMAC, rejects sequence numbers already seen, and only then
 * decrypts. Both sides hash the byte layout from buildHmacInput, so sender and receiver share its
 * field order.
 */
package com.evralin.chat.persistent;

import com.evralin.network.packet.Connection;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.message.DataBlock;
import com.evralin.network.message.HmacEntry;
import com.evralin.network.message.HmacEntryList;
import com.evralin.network.message.SnapshotMessage;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.security.AesUtils;
import com.evralin.security.CipherException;
import com.evralin.security.Hmac;
import com.evralin.security.bundlesettings.SecuritySettings;
import com.evralin.session.key.GeneratedSessionKey;
import com.evralin.session.key.ReceivedSessionKey;
import com.evralin.session.key.SessionKeyBase;
import com.evralin.session.key.SessionKeyManager;
import com.evralin.utils.Arrays;
import com.evralin.utils.Encodings;
import com.evralin.utils.ObjectSet;
import com.evralin.utils.StreamWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class HmacHelper {

    /**
     * Read once at class load from SecuritySettings and used for every HMAC, both when signing and
     * when checking.
     */
    public static final int hmacAlgorithm = SecuritySettings.currentMinLevel();

    /**
     * Cipher chosen once at class load; the same value encrypts and decrypts, so both ends must
     * agree on it.
     */
    private static final int cipherAlgorithm = SecuritySettings.currentPriority();

    static void signMessage(SessionKeyManager sessionKeyManager, final Recipient homeUser, Vector /* <Msisdn> */realRecipients, SnapshotMessage eventType, byte[] content, final DataBlock session)
            throws CipherException {
        final GeneratedSessionKey key = sessionKeyManager.getOrCreateSessionKey(new ObjectSet(realRecipients));
        // Storing the key records the consumed sequence number; if that fails, signing stops
        // rather than reuse a number.
        if (!sessionKeyManager.storeSessionKey(key)) {
            throw new CipherException("Cannot consume seq number");
        }

        // Session id and sequence number travel in the header so the receiver can find the key and
        // rebuild the IV.
        session.setRef(NetworkEvents.uuidToProtocol(key.getSessionId()));
        session.setSize(key.getSequenceNumber());

        // The random IV part is sent in chunk; the real IV combines it with the sequence number,
        // and verifyMessage rebuilds it the same way.
        byte[] iv = AesUtils.newIv();
        session.setChunk(iv);
        session.setTail(AesUtils.encrypt(cipherAlgorithm, key.getKeyBytes(), content, AesUtils.buildIv(key.getSequenceNumber(), iv)));

        // HMACs are written last because buildHmacInput covers ref, size, chunk and the ciphertext
        // in tail.
        writeHmacs(homeUser, realRecipients, eventType, session, key);
    }

    static byte[] verifyMessage(SessionKeyManager sessionKeyManager, Recipient fromUser, final Recipient homeUser, SnapshotMessage eventType, final DataBlock session)
            throws MalformedMsisdnException, CipherException {
        byte[] actualHmac = null;

        final SessionKeyBase key = sessionKeyManager.findSessionKey(fromUser, NetworkEvents.uuidFromProtocol(session.getRef()));
        // An unknown session, or a key that is not a ReceivedSessionKey, yields null rather than
        // an exception, so callers must handle a null result.
        if (key == null || !(key instanceof ReceivedSessionKey)) {
            return null;
        }

        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            // StreamWriter may throw IOException without declaring it
            if (false) throw (IOException) null;
            // Input is the sender's layout followed by the local user's address string, which must
            // match the string the sender appended for this user in writeHmacs.
            StreamWriter.writeBytes(buildHmacInput(fromUser, eventType, session), buffer);
            StreamWriter.writeString(homeUser.getAddress().toString(), buffer);
        }
        catch (IOException ex) {
            ex.printStackTrace();
            throw new CipherException("Cannot compute HMACs");
        }

        final byte[] calculatedMac = Hmac.create(hmacAlgorithm,
                ((ReceivedSessionKey)key).getOnlyKey()).digest(buffer.toByteArray());
        final HmacEntryList macs = session.getMeta();
        // Takes the first entry whose protocol msisdn equals the local user's; entries for other
        // recipients are ignored.
        for (int i = 0; i < macs.getCount(); ++i) {
            final HmacEntry entry = macs.getItem(i);

            Msisdn owner = NetworkEvents.msisdnFromProtocol(entry.getRequest());
            if (homeUser.getAddress().getMsisdn().equals(owner)) {
                actualHmac = entry.getData();
                break;
            }
        }

        if (actualHmac == null) {
            throw new CipherException("Cannot find HMAC for local user");
        }

        // Checked before any sequence handling, so a message that fails authentication never
        // reaches validateSequence.
        if (!Arrays.equals(calculatedMac, actualHmac)) {
            throw new CipherException("HMACs do not match");
        }

        int sequence = session.getSize();
        // The sequence must be strictly greater than the key's last one: with the key at 5, an
        // incoming 5 is rejected and 6 goes on.
        if (key.getSequenceNumber() >= sequence) {
            throw new CipherException("Sequence number already seen");
        }

        // Records the new sequence before decrypting, so if decryption later fails this number
        // stays consumed.
        if (!sessionKeyManager.validateSequence((ReceivedSessionKey) key, sequence)) {
            throw new CipherException("Cannot store incoming seq number");
        }
        // The random IV part must pass requireMemberSize with length 8 before the IV is built from
        // it.
        Connection.requireMemberSize(session, "randomIv", session.getChunk(), 8);
        // Rebuilds the IV from the received sequence and random part, matching what signMessage
        // used.
        byte[] iv = AesUtils.buildIv(sequence, session.getChunk());
        return AesUtils.decrypt(cipherAlgorithm, ((ReceivedSessionKey)key).getKeyBytes(), session.getTail(), iv);
    }

    /**
     * Builds the shared input once. For each recipient it appends that recipient's address string
     * and signs with that recipient's HMAC key, so each recipient gets its own entry. An empty
     * recipient list leaves an empty list in meta.
     */
    private static void writeHmacs(Recipient homeUser, Vector /* <Msisdn> */realRecipients, SnapshotMessage event, DataBlock session, final GeneratedSessionKey key)
            throws CipherException {
        final byte[] hmacInput = buildHmacInput(homeUser, event, session);
        try {
            // StreamWriter may throw IOException without declaring it
            if (false) throw (IOException) null;
            final HmacEntryList macs = new HmacEntryList();
            for (Enumeration recipients = realRecipients.elements(); recipients.hasMoreElements();) {
                final Msisdn recipient = (Msisdn) recipients.nextElement();

                final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                StreamWriter.writeBytes(hmacInput, buffer);
                StreamWriter.writeString(recipient.toString(), buffer);

                final byte[] hmac = Hmac.create(hmacAlgorithm, key.getHmacKey(recipient)).digest(buffer.toByteArray());

                final HmacEntry entry = new HmacEntry();
                entry.setRequest(NetworkEvents.msisdnToProtocol(recipient));
                entry.setData(hmac);

                macs.addItem(entry);
            }
            // Replaces any entries already on the session.
            session.setMeta(macs);
        }
        catch (IOException ex) {
            ex.printStackTrace();
            throw new CipherException("Cannot compute HMACs");
        }
    }

    /**
     * This order is the byte layout that both signing and checking hash. It runs: sender, event
     * key, origin, attachment name and count, timestamp, then session ref, sequence, random IV
     * part and ciphertext. Changing it on one side breaks verification.
     */
    private static byte[] buildHmacInput(Recipient fromUser, SnapshotMessage eventType, DataBlock session)
            throws CipherException {
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            fromUser.writeTo(buffer);

            StreamWriter.writeBytes(eventType.getKey().getData(), buffer);
            StreamWriter.writeBytes(eventType.getOrigin().getBytes(), buffer);
            StreamWriter.writeBytes(eventType.getAttachment().getRequest().getName().getBytes(), buffer);
            buffer.write(Encodings.intToBytes(eventType.getAttachment().getCount()));
            buffer.write(Encodings.longToBytes(eventType.getStamp().getTimestamp()));

            StreamWriter.writeBytes(session.getRef().getBytes(), buffer);
            buffer.write(Encodings.intToBytes(session.getSize()));
            StreamWriter.writeBytes(session.getChunk(), buffer);
            StreamWriter.writeBytes(session.getTail(), buffer);
        }
        catch (IOException ex) {
            ex.printStackTrace();
            throw new CipherException("Cannot compute HMACs");
        }
        return buffer.toByteArray();
    }

}
