/*
 * Slices a shared secret into fixed-size key arrays that the caller supplies, after zero-padding
 * the secret on the left to 128 bytes. The string order of the two phone numbers decides which
 * slice goes to which array. Both peers run the same code with their roles reversed, so they
 * arrive at matching keys.
 */
package com.evralin.keyexchange;

import com.evralin.recipient.Msisdn;
import com.evralin.chat.persistent.Conversation;

public class KeyPartitioner
{
    public static void splitKeys(Conversation conversation, byte[] secret, byte[] cipherKeys, byte[] hmacKeys, byte[] ivKeys, byte[] saltKeys, byte[] fileKeyHalves)
    {
        // 4 * 32 is 128 bytes. A longer secret is used as is, and its leading bytes beyond the
        // sliced range are ignored.
        secret = expandTo(secret, 4 * 32);
        Msisdn localMsisdn = conversation.getLocalUser();
        Msisdn otherMsisdn = conversation.getOtherParticipant();

        // Swapping the local references only changes which caller array receives which slice. When
        // the other number sorts equal or later, bytes 16..31 of a 128-byte secret go into the
        // caller's cipherKeys and bytes 0..15 into its hmacKeys.
        if (otherMsisdn.toString().compareTo(localMsisdn.toString()) >= 0)
        {
            byte[] temp = cipherKeys;
            cipherKeys = hmacKeys;
            hmacKeys = temp;
        }

        // The last 32 bytes go to fileKeyHalves, then saltKeys, ivKeys, hmacKeys and cipherKeys
        int offset = secret.length;
        // With 128 bytes, 96..127 go to fileKeyHalves, 64..95 to saltKeys and 32..63 to ivKeys.
        // The two key arrays then get only 16 bytes each.
        offset -= 32;
        System.arraycopy(secret, offset, fileKeyHalves, 0, 32);
        offset -= 32;
        System.arraycopy(secret, offset, saltKeys, 0, 32);
        offset -= 32;
        System.arraycopy(secret, offset, ivKeys, 0, 32);
        offset -= 16;
        System.arraycopy(secret, offset, hmacKeys, 0, 16);
        offset -= 16;
        System.arraycopy(secret, offset, cipherKeys, 0, 16);
    }

    public static void splitKeysByPeer(Conversation conversation, byte[] secret, byte[] hisCipherKeys, byte[] hisHmacKeys, byte[] myCipherKeys, byte[] myHmacKeys)
    {
        secret = expandTo(secret, 128);
        Msisdn localMsisdn = conversation.getLocalUser();
        Msisdn otherMsisdn = conversation.getOtherParticipant();

        // Equal numbers count as not reversed. Example: with local "A" and other "B",
        // reversePeerKeys is true, so bytes 96..127 fill hisHmacKeys. On B's side the comparison
        // is false, so the same bytes fill myHmacKeys, and both sides agree these bytes are B's
        // HMAC key.
        boolean reversePeerKeys = otherMsisdn.toString().compareTo(localMsisdn.toString()) > 0;
        int offset = secret.length;

        // Unless reversed, my hmacKeys use the least-significant part of the secret, next my cipherKeys
        offset -= 32;
        System.arraycopy(secret, offset, reversePeerKeys ? hisHmacKeys : myHmacKeys, 0, 32);
        offset -= 32;
        System.arraycopy(secret, offset, reversePeerKeys ? hisCipherKeys : myCipherKeys, 0, 32);

        // Then (more significant) the other peer's hmacKeys and cipherKeys
        offset -= 32;
        System.arraycopy(secret, offset, reversePeerKeys ? myHmacKeys : hisHmacKeys, 0, 32);
        offset -= 32;
        System.arraycopy(secret, offset, reversePeerKeys ? myCipherKeys : hisCipherKeys, 0, 32);
    }

    /**
     * Returns the input array itself when it is already long enough. Otherwise it returns a new
     * array with the input right-aligned behind leading zeros; for example, 100 input bytes land
     * at offsets 28..127. input must be non-null.
     */
    private static byte[] expandTo(byte[] input, int bytesNeeded)
    {
        byte[] pad = null;
        if (input.length < bytesNeeded)
        {
            pad = new byte[bytesNeeded];
            System.arraycopy(input, 0, pad, pad.length - input.length, input.length);
            return pad;
        }
        return input;
    }
}
