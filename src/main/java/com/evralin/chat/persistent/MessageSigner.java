/*
 * Computes HMACs that bind the fields of signed messages, using the algorithm value held in
 * `hmacAlgorithm` with the caller's key. `computeMessageHmac` serialises a `CallEventMessage` in a
 * fixed field order and digests it. `attachHmac` digests a snapshot's HMAC input plus the sender's
 * name and stores the result as the sole entry of the snapshot's meta list. Signer and verifier
 * must build the same byte sequence, so field order and the extended-protocol setting have to
 * match on both ends.
 */
package com.evralin.chat.persistent;

import com.evralin.featurelist.bundlesettings.FeatureSettings;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.message.CallEventMessage;
import com.evralin.network.message.DataBlock;
import com.evralin.network.message.HmacEntry;
import com.evralin.network.message.HmacEntryList;
import com.evralin.network.message.SnapshotMessage;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.security.CipherException;
import com.evralin.security.Hmac;
import com.evralin.security.bundlesettings.SecuritySettings;
import com.evralin.utils.Encodings;
import com.evralin.utils.StreamWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class MessageSigner {
    public static final int hmacAlgorithm = SecuritySettings.currentRetryCount();

    /**
     * Returns null for categories other than 4 and 2 or on a write failure, so callers must handle
     * a missing digest.
     */
    static byte[] computeMessageHmac(CallEventMessage emul, byte[] key, FeatureSettings options) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        byte[] data = null;

        try {
            // only message types 4 and 2 are signed
            if (emul.getCategory() != 4 &&
                    emul.getCategory() != 2)
                return null;

            // Sequence and payload are written directly; the later fields go through
            // `StreamWriter.writeBytes`. Changing any field or the order changes the digest.
            out.write(Encodings.intToBytes(emul.getSequence()));
            out.write(emul.getPayload());
            // `String.getBytes()` uses the platform default charset, so both ends need the same
            // default for names outside ASCII.
            StreamWriter.writeBytes(emul.getSource().getName().getBytes(), out);
            StreamWriter.writeBytes(emul.getOwner().getName().getBytes(), out);

            if (emul.getCategory() == 4) {
                StreamWriter.writeBytes(emul.getNonce(), out);
                StreamWriter.writeBytes(emul.getExtension(), out);
                StreamWriter.writeBytes(emul.getCiphertext(), out);
            }
            else if (emul.getCategory() == 2) {
                StreamWriter.writeBytes(Encodings.intToBytes(emul.getOriginId()), out);
                StreamWriter.writeBytes(emul.getCiphertext(), out);
                StreamWriter.writeBytes(emul.getSeed(), out);
                StreamWriter.writeBytes(Encodings.intToBytes(emul.getFlags()), out);
                StreamWriter.writeBytes(emul.getIv(), out);
                StreamWriter.writeBytes(emul.getPadding(), out);
                StreamWriter.writeBytes(emul.getChecksum(), out);
                StreamWriter.writeBytes(emul.getTrailer(), out);
                // The extension is covered only when the extended protocol is enabled, so both
                // peers need the same setting or the digests differ.
                if (options.isExtendedProtocolEnabled()) StreamWriter.writeBytes(emul.getExtension(), out);
            }
            data = out.toByteArray();
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return null;
        }
        return Hmac.create(hmacAlgorithm, key).digest(data);
    }

    static void attachHmac(Recipient recipient, Msisdn sender,
    		SnapshotMessage mcm, byte[] peerKey) throws CipherException {
        DataBlock blockDetail = mcm.getDetail();
        // The digest covers the snapshot's HMAC input followed by the sender's string form,
        // binding the snapshot to that sender.
        byte[] cspData = ConversationEventCrypto.buildHmacInput(recipient, mcm);
        try {
            // StreamWriter may throw IOException without declaring it
            if (false) throw (IOException) null;
            HmacEntryList meta = new HmacEntryList();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            StreamWriter.writeBytes(cspData, output);
            StreamWriter.writeString(sender.toString(), output);
            byte[] computed = Hmac.create(MessageSigner.hmacAlgorithm, peerKey).digest(output.toByteArray());
            HmacEntry entry = new HmacEntry();
            // The entry is keyed by the sender's protocol address, and the meta list is set to
            // hold only this entry.
            entry.setRequest(NetworkEvents.msisdnToProtocol(sender));
            entry.setData(computed);
            meta.addItem(entry);
            blockDetail.setMeta(meta);
        } catch (IOException e) {
            e.printStackTrace();
            // Write failures surface to callers as a `CipherException`.
            throw new CipherException("Cannot compute HMACs");
        }
    }
}
