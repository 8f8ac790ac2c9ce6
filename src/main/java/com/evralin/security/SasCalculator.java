/*
 * Builds a 4-byte SAS. The two identities are written in a fixed order into one buffer, that
 * buffer is HMACed with the given key under the level's algorithm, and the first four bytes are
 * kept. calculate orders the identities by initiator role and computeLegacySas by string order, so
 * both parties feed the same bytes.
 */
package com.evralin.security;

import com.evralin.recipient.Recipient;

import java.io.ByteArrayOutputStream;

/**
 * The short authentication string of a key agreement: four bytes that both parties compute from
 * the agreed material and compare by reading them to each other.
 */
public class SasCalculator {

    private static final int SAS_LENGTH = 4;

    private final int level;

    /**
     * @param level the HMAC algorithm of the security level
     */
    public SasCalculator(int level) {
        this.level = level;
    }

    /**
     * Computes the SAS from the seed the key derivation gave. The initiator's identity goes first
     * on both sides, so both compute the same bytes.
     */
    public byte[] calculate(boolean isInitiator, Recipient local, Recipient peer, byte[] seed) {
        // The responder passes itself as local and the initiator as peer, so with isInitiator
        // false it also writes the initiator first.
        return compute(seed, isInitiator ? local : peer, isInitiator ? peer : local);
    }

    /**
     * Computes the SAS of a legacy agreement from its shared key. Legacy agreements carry no
     * initiator role, so the identities go in ascending order.
     */
    public byte[] computeLegacySas(Recipient local, Recipient peer, byte[] sharedKey) {
        // Both sides compare the same two strings, so they agree on the order.
        boolean localFirst = local.toString().compareTo(peer.toString()) <= 0;
        return compute(sharedKey, localFirst ? local : peer, localFirst ? peer : local);
    }

    private byte[] compute(byte[] key, Recipient first, Recipient second) {
        ByteArrayOutputStream parties = new ByteArrayOutputStream();
        first.writeTo(parties);
        second.writeTo(parties);
        byte[] mac = Hmac.create(level, key).digest(parties.toByteArray());
        byte[] sas = new byte[SAS_LENGTH];
        System.arraycopy(mac, 0, sas, 0, SAS_LENGTH);
        return sas;
    }
}
