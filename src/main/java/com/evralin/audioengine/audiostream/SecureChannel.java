/*
 * Encrypts outgoing and decrypts incoming audio frames with counter-mode ciphers, and signs or
 * checks each packet with a 4-byte HMAC value. encryptPacket makes a SecureAudioPacket stamped
 * with the encryptor's current counter, encrypts each frame at its own counter offset, then signs
 * it with macSigner. toRawPacket applies the per-sender sequence window and the mac check, then
 * decrypts frame by frame with decryptor. Problems are reported as events fired on the sender
 * given at construction and counted in stats.
 */
package com.evralin.audioengine.audiostream;

import com.evralin.events.EventSender;
import com.evralin.recipient.Identifier;
import com.evralin.security.CipherException;
import com.evralin.security.CtrCipher;
import com.evralin.security.Hmac;
import com.evralin.security.bundlesettings.SecuritySettings;
import com.evralin.utils.Arrays;
import com.evralin.utils.ByteArrays;
import com.evralin.utils.ByteSlice;
import com.evralin.utils.Encodings;
import com.evralin.utils.HashCodeKey;
import com.evralin.utils.logger.Logger;

import java.util.Hashtable;

public class SecureChannel
{
    static Class secureChannelClass;
    private static final Logger logger;
    /**
     * Replay window length in ms; divided by the packet duration it gives how many sequence
     * numbers a packet may trail the newest one.
     */
    private static int replayWindowMs = 1000;
    /**
     * Counter values kept in reserve below the fixed limit checked in hasCounterRoom.
     */
    private static long counterMargin = 200L;
    private final CtrCipher encryptor;
    private final Hmac macSigner;
    private final CtrCipher decryptor;
    private final Hmac macVerifier;
    private final EventSender eventSink;
    /**
     * Maps each sender identifier to a HashCodeKey holding the highest sequence number accepted
     * from it.
     */
    private final Hashtable lastSequenceMap = new Hashtable();
    /**
     * Reusable slices for frame data; each is cleared after use so no frame data is held between
     * calls.
     */
    private final ByteSlice scratchA = new ByteSlice();
    private final ByteSlice inputBuffer = new ByteSlice();
    private final ByteSlice outputBuffer = new ByteSlice();
    private final ByteSlice scratchB = new ByteSlice();
    protected final PacketCounters stats;

    static {
        Class loggerClass;
        if (secureChannelClass == null) {
            loggerClass = secureChannelClass = classForName("com.evralin.audioengine.audiostream.SecureChannel");
        } else {
            loggerClass = secureChannelClass;
        }
        logger = Logger.getClassLogger(loggerClass);
    }

    SecureChannel(AudioBuffers buffers, EventSender sink) throws CipherException
    {
        // Send and receive ciphers share buffers.primary and differ in the second buffer,
        // secondary for sending and tertiary for receiving; both macs use buffers.quaternary.
        encryptor = CtrCipher.create(SecuritySettings.currentPriority(), buffers.primary, buffers.secondary);
        macSigner = Hmac.create(SecuritySettings.currentMaxLevel(), buffers.quaternary);
        decryptor = CtrCipher.create(SecuritySettings.currentPriority(), buffers.primary, buffers.tertiary);
        macVerifier = Hmac.create(SecuritySettings.currentMaxLevel(), buffers.quaternary);
        eventSink = sink;
        stats = new PacketCounters();
    }

    static Class classForName(String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    SecureAudioPacket encryptPacket(AudioPayloadPacket packet)
    {
        // Returns null when the counter range is used up or any frame fails; a packet that fails
        // during encryption is released to the pool here.
        SecureAudioPacket securePacket = this.createSecurePacket(packet);
        if (securePacket != null) {
            int frameCount = packet.getFrameCount();
            boolean success = true;

            for (int i = 0; i < frameCount; ++i) {
                boolean encrypted = this.encryptBlock(packet, i, securePacket);
                // Stops at the first frame that fails, leaving the remaining frames unprocessed.
                success &= encrypted;
                if (!success) {
                    break;
                }
            }

            if (success) {
                this.applyMac(securePacket);
            } else {
                AudioStreamController.packetPool.releasePacket(securePacket);
                securePacket = null;
            }
        }

        return securePacket;
    }

    SecureAudioPacket createSecurePacket(AudioPayloadPacket packet)
    {
        SecureAudioPacket securePacket = null;
        if (this.hasCounterRoom()) {
            // The packet carries the encryptor's counter at this moment; each frame's block
            // counter is derived from it.
            int counter = (int) this.encryptor.getCounter();
            byte[] payload = ByteArrays.allocate(packet.getCapacity());
            // The payload array is sized from the plain packet's capacity, and the mac starts at 0
            // until signing sets it.
            securePacket = AudioPacketFactory.createPacketFromHeader(packet, payload, counter, 0);
        }

        return securePacket;
    }

    boolean encryptBlock(AudioPayloadPacket packet, int index, SecureAudioPacket securePacket)
    {
        boolean result = false;
        if (packet != null && securePacket != null && index >= 0 && index < securePacket.getFrameCount()) {
            ByteSlice slice = packet.getPayloadSlice(index, this.inputBuffer);
            // Hands the plain frame to decryptBlock, which runs the sending cipher, encryptor,
            // over it; the index is checked against the secure packet's frame count.
            result = this.decryptBlock(slice, index, securePacket);
            this.inputBuffer.clear();
        }

        return result;
    }

    boolean decryptBlock(ByteSlice data, int counterIndex, SecureAudioPacket securePacket)
    {
        boolean result = false;

        if (securePacket != null && data != null && counterIndex >= 0 && counterIndex < securePacket.getFrameCount()) {
            int frameSize = securePacket.getFrameSize();
            // each frame takes whole 16-byte blocks of the counter range
            int blocksPerFrame = (frameSize + 16 - 1) / 16;
            // Example: frameSize 33 gives 3 blocks per frame, so frame 2 of a packet with counter
            // 100 uses counter 106; frameSize 32 gives 2 blocks and counter 104.
            int counter = blocksPerFrame * counterIndex + securePacket.getCounter();

            // A frame whose length differs from the packet's frame size is skipped and reported as
            // a failure.
            if (data.getLength() == frameSize) {
                try {
                    byte[] decrypted = this.encryptor.process(data, counter);
                    this.outputBuffer.wrapArray(decrypted, true);
                    securePacket.setPayloadSlice(this.outputBuffer, counterIndex);
                    this.outputBuffer.clear();
                    result = true;
                } catch (CipherException ex) {
                    logger.error(new StringBuffer().append(ex.getClass().toString()).append(": ").append(ex.getMessage()).toString());
                }
            }
        }

        return result;
    }

    void applyMac(SecureAudioPacket packet)
    {
        this.signPacket(packet);
    }

    boolean verifyPacket(SecureAudioPacket packet)
    {
        // The replay check runs first, so a packet outside the window is rejected without
        // computing the mac.
        return this.checkReplayWindow(packet) && this.checkMac(packet);
    }

    AudioPayloadPacket toRawPacket(SecureAudioPacket securePacket)
    {
        AudioPayloadPacket rawPacket = null;
        // A packet failing either check yields null without allocating a payload.
        if (this.verifyPacket(securePacket)) {
            byte[] payload = ByteArrays.allocate(securePacket.getCapacity());
            rawPacket = AudioPacketFactory.createPacketWithPayload(securePacket, payload);
            // Each frame is decrypted with the receiving cipher at the counter it was encrypted at.
            int blocksPerFrame = (securePacket.getFrameSize() + 16 - 1) / 16;
            // A cipher failure sets rawPacket to null, which ends the loop after the slices are
            // cleared.
            for (int i = 0; rawPacket != null && i < securePacket.getFrameCount(); ++i) {
                try {
                    ByteSlice frame = securePacket.getPayloadSlice(i, this.scratchA);
                    this.scratchB.wrapArray(this.decryptor.process(frame, blocksPerFrame * i + securePacket.getCounter()), true);
                    rawPacket.setPayloadSlice(this.scratchB, i);
                } catch (CipherException ex) {
                    logger.error(new StringBuffer().append(ex.getClass().toString()).append(": ").append(ex.getMessage()).toString());
                    AudioStreamController.packetPool.releasePacket(rawPacket);
                    rawPacket = null;
                }
                this.scratchA.clear();
                this.scratchB.clear();
            }
        }

        return rawPacket;
    }

    private void signPacket(SecureAudioPacket packet)
    {
        // Mac and timestamp are zeroed before hashing, and checkMac zeroes the same two fields, so
        // both sides hash the same bytes; the timestamp stays 0 on the sent packet.
        packet.setMac(0);
        packet.setTimestamp(0);

        // Only 4 bytes of the digest are kept as the mac.
        long macValue = Encodings.readLongOfLength(this.macSigner.digest(packet.getSerialized()), 4);
        packet.setMac((int) macValue);
    }

    private boolean checkMac(SecureAudioPacket packet)
    {
        boolean result = false;

        int originalMac = packet.getMac();
        int originalTimestamp = packet.getTimestamp();

        packet.setMac(0);
        packet.setTimestamp(0);

        long computedMac = Encodings.readLongOfLength(this.macVerifier.digest(packet.getSerialized()), 4);

        // The original values are restored before comparing, so the packet leaves unchanged
        // whatever the outcome.
        packet.setMac(originalMac);
        packet.setTimestamp(originalTimestamp);

        if (!Arrays.equals(Encodings.intToBytes((int) computedMac), Encodings.intToBytes(packet.getMac()))) {
            logger.warn(new StringBuffer().append("Received packet #").append(packet.getSequenceNumber()).append(" with invalid mac.").toString());
            // A mismatch fires ParticipantStatusPacket for the sender and increments
            // stats.sentCount.
            this.eventSink.fire(new ParticipantStatusPacket(packet.getPacketId()));
            ++this.stats.sentCount;
        } else {
            result = true;
        }

        return result;
    }

    private boolean checkReplayWindow(SecureAudioPacket packet)
    {
        boolean result = true;
        int seqNum = packet.getSequenceNumber();
        Identifier packetId = packet.getPacketId();
        // Example: a 20 ms packet duration gives a window of 50 numbers; with 200 stored, 140 is
        // rejected, 160 is accepted and 200 stays stored, and 210 is accepted and stored.
        int windowSize = replayWindowMs / AudioPacketizer.getPacketDuration();

        HashCodeKey sequenceKey = (HashCodeKey) this.lastSequenceMap.get(packetId);
        if (sequenceKey != null) {
            // Packets more than a window behind the newest are rejected; older ones within the
            // window are accepted, and only a newer number becomes the stored value.
            if (sequenceKey.getValue() > seqNum + windowSize) {
                logger.warn(new StringBuffer().append("Packet #").append(packet.getSequenceNumber()).append(" is out of order.").toString());
                this.eventSink.fire(new ParticipantDataPacket(packetId));
                ++this.stats.lostCount;
                result = false;
            } else if (seqNum > sequenceKey.getValue()) {
                sequenceKey.setValue(seqNum);
            }
        } else {
            // The first packet from a sender is always accepted and starts its record.
            lastSequenceMap.put(packetId, new HashCodeKey(seqNum));
        }
        return result;
    }

    private boolean hasCounterRoom()
    {
        boolean hasRoom = true;
        // Refuses once the counter exceeds 4294967293 minus counterMargin, which is 4294967093
        // with the default margin; each refusal fires the event and increments stats.pendingCount.
        if (this.encryptor.getCounter() > 4294967293L - counterMargin) {
            logger.warn("Counter range exhausted.");
            this.eventSink.fire(new EmptyDataPacket());
            ++this.stats.pendingCount;
            hasRoom = false;
        }

        return hasRoom;
    }

    public final PacketCounters getStats()
    {
        return stats;
    }
}
