/*
 * Both public methods get the same 128 bytes from derive and differ only in how they slice them.
 * isLocalFirst is evaluated in the caller and again inside derive, on the same conversation, so
 * the participant order in the info bytes matches the slice offsets.
 */
package com.evralin.keyexchange;

import com.evralin.chat.persistent.Conversation;
import com.evralin.recipient.Recipient;
import com.evralin.security.Kdf;

import java.io.ByteArrayOutputStream;

/**
 * Key derivation of agreements made without the secure settings: the keys come from the shared
 * key alone, bound to the two participants in ascending address order. Party A is the first of
 * them, so both sides get the same keys with the directional ones swapped.
 */
class LegacyKeyDeriver {

    /**
     * Fills the 32-byte chat keys: encryption and signing key from A, encryption and signing key
     * from B, as the local side sees them.
     */
    static void deriveChatKeys(Conversation owner, byte[] sharedKey, byte[] keyMaterial, byte[] enc1,
            byte[] enc2, byte[] auth1) {
        boolean localFirst = isLocalFirst(owner);
        byte[] reply = derive(owner, sharedKey, 128);
        // Bytes 0-63 are A's half and 64-127 are B's; the local half goes into keyMaterial and
        // enc1, the other half into enc2 and auth1. Example: if the local address sorts second,
        // keyMaterial takes bytes 64-95 and enc2 takes bytes 0-31.
        System.arraycopy(reply, localFirst ? 0 : 64, keyMaterial, 0, 32);
        System.arraycopy(reply, localFirst ? 32 : 96, enc1, 0, 32);
        System.arraycopy(reply, localFirst ? 64 : 0, enc2, 0, 32);
        System.arraycopy(reply, localFirst ? 96 : 32, auth1, 0, 32);
    }

    /**
     * Fills the 16-byte signing keys of the local side and of the peer, and the three 32-byte
     * keys shared by both directions.
     */
    static void deriveLegacy(Conversation owner, byte[] sharedKey, byte[] auth1, byte[] auth2,
            byte[] keyMaterial, byte[] enc1, byte[] enc2) {
        boolean localFirst = isLocalFirst(owner);
        byte[] reply = derive(owner, sharedKey, 128);
        // Only the first 32 bytes depend on order, as two 16-byte keys, so auth1 is always the
        // local side's; bytes 32-127 land in the same arrays on both sides.
        System.arraycopy(reply, localFirst ? 0 : 16, auth1, 0, 16);
        System.arraycopy(reply, localFirst ? 16 : 0, auth2, 0, 16);
        System.arraycopy(reply, 32, keyMaterial, 0, 32);
        System.arraycopy(reply, 64, enc1, 0, 32);
        System.arraycopy(reply, 96, enc2, 0, 32);
    }

    private static boolean isLocalFirst(Conversation owner) {
        // Plain String comparison, so a string starting "10" sorts before one starting "9"; equal
        // strings count as local first.
        return owner.getLocalUser().toString().compareTo(owner.getOtherParticipant().toString()) <= 0;
    }

    private static byte[] derive(Conversation owner, byte[] sharedKey, int length) {
        Recipient local = owner.getLocalUserProfile();
        Recipient peer = new Recipient(owner.getOtherParticipant());
        boolean localFirst = isLocalFirst(owner);
        ByteArrayOutputStream info = new ByteArrayOutputStream();
        (localFirst ? local : peer).writeTo(info);
        (localFirst ? peer : local).writeTo(info);
        // The info bytes are the two Recipients' writeTo output, first participant first, so both
        // sides feed the KDF identical input.
        return Kdf.deriveBytes(2, sharedKey, new byte[32], info.toByteArray(), length);
    }
}
