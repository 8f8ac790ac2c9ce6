/*
 * Holds one set of call key material with its expiry, a usage counter and per-conversation counts,
 * and converts it to and from an Envelope2 for storage. generate creates a fresh ephemeral set
 * with a three-hour lifetime. The Envelope2 constructor and toEnvelope mirror each other field for
 * field, so a field added or remapped on one side must change on the other too. Changes to usage
 * or counts go to an optional KeyEntryListener with code 0.
 */
package com.evralin.keyexchange;

import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Recipient;
import com.evralin.keyagreement.SmsKeyDeriver;
import com.evralin.security.CipherException;
import com.evralin.security.CtrCipher;
import com.evralin.security.SecureRandom;
import com.evralin.security.bundlesettings.SecuritySettings;
import com.evralin.messages.Envelope2;
import com.evralin.messages.Header;
import com.evralin.utils.Arrays;
import com.evralin.utils.ByteArrays;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CallKeys {
    public CallKeyInfo keyInfo;
    public byte[] fileEncryptionKey;
    public byte[] hmacKey;
    public byte[] cipherKey;
    public byte[] iv;
    public byte[] salt;
    public byte[] publicValue;
    public byte[] keyMaterial;
    public byte[] secret;
    public byte[] senderPublicKey;
    public byte[] senderNonce;
    public byte[] senderSignature;
    private final long createdAt;
    private long expiresAt;
    public String label;
    private int usage;
    private int defaultCount;
    private Hashtable counts;
    public boolean modified;

    private KeyEntryListener listener;
    private static final byte[] ZERO_IV = new byte[16];

    public CallKeys(
            int symmetric,
            CallKeyInfo keyInfo,
            byte[] fileEncryptionKey,
            byte[] hmacKey,
            byte[] cipherKey,
            String label,
            byte[] iv,
            byte[] salt,
            DhParameters scheduler) {
        this.keyInfo = null;
        this.modified = false;
        // Type code 2 gives a fixed lifetime of 3 * 60 * 60 * 1000 ms, which is three hours. Any
        // other code reads scheduler.lifetime, so scheduler may be null only when the code is 2.
        long lifeTime = symmetric == 2 ? 3L  * 60 * 60 * 1000 : scheduler.lifetime;
        this.createdAt = System.currentTimeMillis();
        this.expiresAt = (this.createdAt + lifeTime);
        this.keyInfo = keyInfo;
        this.fileEncryptionKey = fileEncryptionKey;
        this.hmacKey = hmacKey;
        this.cipherKey = cipherKey;
        this.label = label;
        this.iv = iv;
        this.salt = salt;
        this.usage = 0;
        this.defaultCount = 0;
        this.counts = new Hashtable();
    }

    /**
     * Restores a stored entry by reading the envelope fields back in the same mapping that
     * toEnvelope writes. createdAt and expiresAt come from the envelope, so an entry keeps its
     * original age across storage. keyInfo becomes null when the stored digest is not a valid
     * 16-byte UUID, which makes isValid false. The listener is not restored.
     */
    public CallKeys(Envelope2 envelope) {
        this.keyInfo = null;
        this.modified = false;

        this.keyInfo = CallKeyInfo.fromBytes(envelope.getDigest());
        this.fileEncryptionKey = envelope.getNonce();
        this.hmacKey = envelope.getBody();
        this.cipherKey = envelope.getIv();
        this.iv = envelope.getSalt();
        this.salt = envelope.getMac();
        this.label = envelope.getLabel();
        this.usage = envelope.getFlags();
        this.defaultCount = envelope.getPriority();
        this.counts = new Hashtable();

        // Each Header part holds one conversation's count: the ConversationId bytes are in data
        // and the count is in version.
        Vector parts = envelope.getParts();
        for (Enumeration e = parts.elements();
             e.hasMoreElements(); ) {
            Header part = (Header) e.nextElement();
            this.counts.put(ConversationId.fromBytesUnchecked(part.getData()), new Integer(part.getVersion()));
        }

        this.createdAt = envelope.getCreatedAt();
        this.expiresAt = envelope.getExpiresAt();
    }

    /**
     * Builds an ephemeral key set. Random keyMaterial (sized by
     * SecuritySettings.currentKeySize()), publicValue and secret are passed to
     * deriveSessionKeysLegacy together with freshly allocated iv, salt, cipher, HMAC and file key
     * arrays. Those arrays then go to the constructor with type code 2.
     */
    public static CallKeys generate(String localMsisdn, String remoteMsisdn, DhParameters scheduler) {
        byte[] cipherKey = new byte[32];
        byte[] hmacKey = new byte[32];
        byte[] fileKey = new byte[32];
        byte[] iv = new byte[16];
        byte[] salt = new byte[16];
        byte[] keyMaterial = new byte[SecuritySettings.currentKeySize()];
        byte[] publicValue = new byte[32];
        byte[] secret = new byte[32];

        SecureRandom random = SecureRandom.getInstance();
        random.nextBytes(keyMaterial);
        random.nextBytes(publicValue);
        random.nextBytes(secret);

        Recipient local = new Recipient(localMsisdn);
        Recipient remote = new Recipient(remoteMsisdn);
        SmsKeyDeriver.deriveSessionKeysLegacy(
                true, local, remote,
                publicValue, secret, keyMaterial, 2,
                null, iv, salt, cipherKey, hmacKey, fileKey, null, null);

        // The label is four random bytes rendered by toHexWithSeparator with a space as separator.
        byte[] tempLabel = new byte[4];
        random.nextBytes(tempLabel);
        String label = Arrays.toHexWithSeparator(tempLabel, ' ');

        CallKeys ephemeral = new CallKeys(2, CallKeyInfo.newRandom(),
                fileKey, hmacKey, cipherKey, label, iv, salt, scheduler);
        // keyMaterial, publicValue and secret are not constructor parameters, and toEnvelope never
        // writes them, so they exist only on this in-memory object.
        ephemeral.keyMaterial = keyMaterial;
        ephemeral.publicValue = publicValue;
        ephemeral.secret = secret;

        return ephemeral;
    }

    /**
     * Valid means not yet expired, with keyInfo and all three keys present. An entry read back
     * from an envelope with a bad digest fails this check.
     */
    public boolean isValid() {
        return (this.expiresAt > System.currentTimeMillis()) &&
                (this.keyInfo != null) && (this.fileEncryptionKey != null) &&
                (this.hmacKey != null) && (this.cipherKey != null);
    }

    /**
     * Only ever moves expiry earlier. With expiresAt three hours away, a period of 15 minutes sets
     * it to now plus 15 minutes, while a period of five hours leaves it unchanged.
     */
    public void shortenExpiry(long period) {
        if (System.currentTimeMillis() + period < this.expiresAt)
            this.expiresAt = (System.currentTimeMillis() + period);
    }

    /**
     * The same ZERO_IV array is passed on every call, so only cipherKey and the caller's counter
     * differ between calls. The output is copied into a fresh array before the cipher's buffer
     * goes to ByteArrays.release, so the caller owns the returned bytes.
     */
    public byte[] processData(byte[] input, int counter)
            throws CipherException {
        byte[] encryptedOutput;

        CtrCipher cipher = CtrCipher.create(SecuritySettings.currentPriority(), this.cipherKey, input);
        encryptedOutput = cipher.process(ZERO_IV, counter);
        byte[] copy = new byte[encryptedOutput.length];
        System.arraycopy(encryptedOutput, 0, copy, 0, encryptedOutput.length);
        ByteArrays.release(encryptedOutput);
        return copy;
    }

    public int getUsage() {
        return this.usage;
    }

    /**
     * Adds 10 per call, not 1, and notifies the listener with code 0. getKeyIndex returns this
     * same value.
     */
    public int addUsage() {
        this.usage += 10;
        if (this.listener != null) {
            this.listener.entryChanged(0, this);
        }
        return this.usage;
    }

    public int getKeyIndex() {
        return this.usage;
    }

    /**
     * Hashtable rejects null keys, so conversationId must be non-null. A count already stored for
     * the same id is replaced.
     */
    public void setCount(ConversationId conversationId, int count) {
        this.counts.put(conversationId, new Integer(count));
        if (this.listener != null) {
            this.listener.entryChanged(0, this);
        }
    }

    /**
     * A conversation with no stored count falls back to defaultCount. That value is 0 for new keys
     * and comes from the envelope priority for restored ones.
     */
    public int getCount(ConversationId conversationId) {
        Integer count = (Integer) this.counts.get(conversationId);
        return count != null ? count.intValue() : this.defaultCount;
    }

    public void setListener(KeyEntryListener listener) {
        this.listener = listener;
    }

    /**
     * keyInfo must be non-null here. Each counts entry becomes one Header part. The order of the
     * parts follows Hashtable enumeration and does not matter, because the Envelope2 constructor
     * puts them back into a Hashtable.
     */
    public Envelope2 toEnvelope() {
        Envelope2 envelope = new Envelope2();
        envelope.setDigest(this.keyInfo.toBytes());
        envelope.setNonce(this.fileEncryptionKey);
        envelope.setBody(this.hmacKey);
        envelope.setIv(this.cipherKey);
        envelope.setSalt(this.iv);
        envelope.setMac(this.salt);
        envelope.setLabel(this.label);
        envelope.setFlags(this.usage);
        envelope.setPriority(this.defaultCount);

        Vector parts = new Vector();
        for (Enumeration e = this.counts.keys();
             e.hasMoreElements(); ) {
            Header part = new Header();
            ConversationId conversationId = (ConversationId) e.nextElement();
            part.setData(conversationId.toByteArray());
            part.setVersion(((Integer) this.counts.get(conversationId)).intValue());
            parts.addElement(part);
        }
        envelope.setParts(parts);

        envelope.setCreatedAt(this.createdAt);
        envelope.setExpiresAt(this.expiresAt);

        return envelope;
    }
}
