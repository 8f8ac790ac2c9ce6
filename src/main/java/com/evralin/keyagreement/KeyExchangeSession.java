package com.evralin.keyagreement;

import com.evralin.core.chat.keyexchange.KeyExchangeParameters;
import com.evralin.messages.Segment;
import com.evralin.security.CipherException;
import com.evralin.security.DHKeyAgreement;
import com.evralin.utils.Arrays;
import com.evralin.utils.MalformedUuidException;
import com.evralin.utils.QnUuid;
import com.evralin.utils.logger.Logger;

import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * Collects the related fields for key exchange handshake protocol sessions.
 */
public class KeyExchangeSession
{
    private static final Logger log;
    private final KeyAgreementSettings settings;
    /**
     * States: 1 is pending, 2 means the initiator has derived the key, 3 is acknowledged or
     * responder complete, and 4 is error.
     */
    private int state;
    private final boolean initiator;
    private final int purpose;
    private QnUuid uuid;
    private long startTime;
    private byte[] publicValue;
    private byte[] privateValue;
    private byte[] peerHash;
    private byte[] peerProof;
    private byte[] sharedKey;
    private DHKeyAgreement keyAgreement;
    
    /**
     * Creates a new session for the given parameters.
     * @param settings The settings specifying the timing and encryption policy to use
     * @param uuid The session key
     * @param initiator Set if the agreement was initiated by the local application
     * @param purpose The purpose of the agreed key
     * @throws KeyAgreementException If the key agreement protocol cannot be entered
     */
    public KeyExchangeSession(final KeyAgreementSettings settings, final QnUuid uuid, final boolean initiator, final int purpose) throws KeyAgreementException {
        this.settings = settings;
        this.uuid = uuid;
        this.initiator = initiator;
        this.purpose = purpose;
        this.state = 1;
        this.startTime = System.currentTimeMillis();
        // Fresh key pair per session. The constructor fails with error 3 if generation does not
        // initialise.
        keyAgreement = DHKeyAgreement.generate(KeyExchangeParameters.getDhPrime(), KeyExchangeParameters.getDhGenerator());
        if (!keyAgreement.isInitialized()) {
            throw new KeyAgreementException(3);
        }
        publicValue = keyAgreement.getPublicKey();
        privateValue = keyAgreement.getPrivateKey();
    }
    
    /**
     * Creates a new session for the given database object
     * @param settings The settings specifying the timing and encryption policy to use
     * @param record Entity holding the session variables: 1 uuid, 2 purpose, 3 state, 4 initiator,
     *               5 start time, 6 public value, 7 private value, 8 peer hash, 9 peer proof,
     *               10 shared key
     * @throws MalformedUuidException If the UUID in the object cannot be parsed
     */
    public KeyExchangeSession(final KeyAgreementSettings settings, final Segment record) throws MalformedUuidException {
        // A session restored from a record has no live DHKeyAgreement. getKeyAgreement rebuilds it
        // from the stored values, but deriveSecret then refuses with error 3 because keyAgreement
        // is null.
        this.settings = settings;
        uuid = QnUuid.fromString(new String(record.getBody(), StandardCharsets.UTF_8));
        initiator = record.isComplete();
        purpose = record.getIndex();
        state = record.getState();
        startTime = record.getOffset();
        publicValue = record.getChecksum();
        privateValue = record.getSignature();
        peerHash = record.getNonce();
        peerProof = record.getDigest();
        sharedKey = record.getTrailer();
    }
    
    /**
     * Creates a new session.
     * @param settings The settings specifying the timing and encryption policy to use
     * @param uuid The session key
     * @param initiator Set if the agreement was initiated by the local application
     * @param purpose The purpose of the agreed key
     * @param state The state of the handshake protocol
     * @param startTime When the handshake was initiated
     * @param publicValue Local public key share
     * @param privateValue Local private key share
     * @param peerHash Value sent as peer hash
     * @param peerProof The public key share of the peer
     * @param sharedKey Calculated shared secret
     */
    public KeyExchangeSession(final KeyAgreementSettings settings, final QnUuid uuid, final boolean initiator, final int purpose, final int state, final Date startTime, final byte[] publicValue, final byte[] privateValue, final byte[] peerHash, final byte[] peerProof, final byte[] sharedKey) {
        this.settings = settings;
        this.uuid = uuid;
        this.initiator = initiator;
        this.purpose = purpose;
        this.state = state;
        this.startTime = startTime.getTime();
        this.publicValue = publicValue;
        this.privateValue = privateValue;
        this.peerHash = peerHash;
        this.peerProof = peerProof;
        this.sharedKey = sharedKey;
    }
    
    public QnUuid getUuid() {
        return uuid;
    }
    
    public int getState() {
        return state;
    }
    
    /**
     * Computes the hash of the local public value.
     * @return The hash of the local public value
     * @throws KeyAgreementException If the session is not pending or the computation fails
     */
    public byte[] deriveSecret() throws KeyAgreementException {
        // Only a freshly generated pending session can produce the hash. Restored sessions fail
        // here.
        if (state != 1 || keyAgreement == null) {
            throw new KeyAgreementException(3);
        }
        try {
            return keyAgreement.computeHash(publicValue, settings.getEncryptionMode());
        }
        catch (CipherException exc) {
            KeyExchangeSession.log.warn(exc.toString());
            throw new KeyAgreementException(3);
        }
    }
    
    public byte[] getPublicValue() {
        return publicValue;
    }
    
    public byte[] getPrivateValue() {
        return privateValue;
    }
    
    public byte[] getPeerHash() {
        return peerHash;
    }
    
    public byte[] getPeerProof() {
        return peerProof;
    }
    
    public boolean isInitiator() {
        return initiator;
    }
    
    public boolean isPending() {
        return state == 1;
    }
    
    public int getPurpose() {
        return purpose;
    }
    
    public boolean isComplete() {
        // On the server only state 3 counts as complete. On clients, state 2 counts as complete
        // too.
        return settings.isServer() ? (state == 3) : (state == 2 || state == 3);
    }
    
    public boolean isError() {
        return state == 4;
    }
    
    public boolean isExpired() {
        if (isComplete() || isError()) {
            return false;
        }
        // Purpose 2 sessions expire 30 seconds after start, all others after 7 days (604800000
        // ms). Finished or failed sessions never expire.
        if (purpose == 2) {
            return System.currentTimeMillis() > 30000L + startTime;
        }
        return System.currentTimeMillis() > 604800000L + startTime;
    }
    
    public byte[] getSharedKey() {
        return sharedKey;
    }
    
    /**
     * Sets the peer hash.
     * @param hash The peer's public key share hash
     * @throws KeyAgreementException If unexpected in the current state
     *                               or for the initiator
     */
    public void setPeerHash(final byte[] hash) throws KeyAgreementException {
        // Only the responder receives the peer hash, and only while pending.
        if (state != 1 || initiator) {
            fail();
            throw new KeyAgreementException(4);
        }
        peerHash = hash;
    }
    
    /**
     * Completes the protocol according to the role.
     * @param proof The peer's public key share
     * @throws KeyAgreementException If the argument is inappropriate or
     *                               unexpected in the current state
     */
    public void completeAgreement(final byte[] proof) throws KeyAgreementException {
        if (state != 1) {
            fail();
            throw new KeyAgreementException(4);
        }
        peerProof = proof;
        if (!initiator) {
            try {
                // The responder checks that the proof hashes to the hash received earlier. A
                // mismatch fails with error 2. A CipherException here leaves the state pending
                // instead of calling fail.
                if (!Arrays.equals(peerHash, getKeyAgreement().computeHash(proof, settings.getEncryptionMode()))) {
                    fail();
                    throw new KeyAgreementException(2);
                }
            }
            catch (CipherException exc) {
                KeyExchangeSession.log.warn(exc.toString());
                throw new KeyAgreementException(3);
            }
        }
        sharedKey = getKeyAgreement().computeSecret(proof);
        if (sharedKey == null) {
            fail();
            throw new KeyAgreementException(3);
        }
        // The initiator moves to state 2 and still needs acknowledge. The responder is done at
        // state 3. Private material is dropped, so a session cannot complete twice.
        state = (initiator ? 2 : 3);
        keyAgreement = null;
        privateValue = null;
        peerHash = null;
    }
    
    /**
     * Confirms key agreement has taken place.
     * @throws KeyAgreementException If the protocol state is inappropriate
     */
    public void acknowledge() throws KeyAgreementException {
        if (state != 2) {
            fail();
            throw new KeyAgreementException(4);
        }
        state = 3;
    }
    
    /**
     * Also clears any shared key, so a failed session never exposes one.
     */
    public void fail() {
        state = 4;
        sharedKey = null;
    }
    
    private DHKeyAgreement getKeyAgreement() {
        if (keyAgreement == null) {
            keyAgreement = DHKeyAgreement.restore(KeyExchangeParameters.getDhPrime(), KeyExchangeParameters.getDhGenerator(), publicValue, privateValue);
        }
        return keyAgreement;
    }
    
    static {
        log = Logger.getClassLogger(KeyExchangeSession.class);
    }
}
