/*
 * UDP audio stream that encrypts outgoing audio and verifies incoming audio through one
 * SecureChannel built from the given buffers. sendPacket swaps each audio packet for an encrypted,
 * signed SecureAudioPacket before the parent sends it. deliverPacket records the first sender's
 * identifier and registers the channel for it in CodecFactory. It passes a packet on only after
 * the sender's channel yields a decrypted copy. Its stats object links to the channel's packet
 * counters.
 */
package com.evralin.audioengine.audiostream;

import com.evralin.audioengine.audiocodec.CodecFactory;
import com.evralin.recipient.Identifier;
import com.evralin.security.CipherException;
import com.evralin.utils.QnVersion;
import com.evralin.utils.logger.Logger;

import java.nio.ByteBuffer;

public class SecureAudioStream extends UdpAudioStream
{
    static Class secureStreamClass;
    private static final Logger logger;
    Identifier peerKey;
    final SecureChannel cipherSession;

    static {
        if (secureStreamClass == null) {
            secureStreamClass = classForName("com.evralin.audioengine.audiostream.SecureAudioStream");
        }
        logger = Logger.getClassLogger(secureStreamClass);
    }

    SecureAudioStream(String host, int port, AudioBuffers buffers) throws CipherException
    {
        super(host, port);
        try {
            cipherSession = new SecureChannel(buffers, this);
        } catch (CipherException ex) {
            // The socket, its receiver and the timeout timer started above are not handed out.
            close();
            throw ex;
        }
        ((SecureStreamState) stats).packetStats = cipherSession.getStats();
    }

    static Class classForName(String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    @Override
    public int sendPacket(AudioPacket packet)
    {
        int status;
        // Packets without audio skip encryption and are sent as they are.
        if (packet.isNoAudio()) {
            status = super.sendPacket(packet);
        } else {
            AudioPayloadPacket payloadPacket = (AudioPayloadPacket) packet;
            SecureAudioPacket securePacket = this.cipherSession.encryptPacket(payloadPacket);
            // The plain packet goes back to the pool whether or not encryption worked, since the
            // secure packet was built over its own newly allocated payload.
            AudioStreamController.packetPool.releasePacket(packet);

            if (securePacket == null) {
                logger.warn("Unable to secure packet");
                // Status 3 tells AudioStream to stop sending, and the remaining packets of that
                // batch go back to the pool.
                status = 3;
            } else {
                // Debug builds record two ints per AMR packet: milliseconds since the stats start
                // time and the sequence number.
                if (QnVersion.isDebugBuild() && this.sendStats != null && securePacket.isAmr()) {
                    ByteBuffer buffer = this.sendStats.getBuffer();
                    if (buffer != null) {
                        buffer.putInt((int) (System.currentTimeMillis() - this.sendStats.getStartTime()));
                        buffer.putInt(securePacket.getSequenceNumber());
                        this.sendStats.flushBuffer();
                    }
                }

                status = super.sendPacket(securePacket);
            }
        }

        return status;
    }

    @Override
    protected boolean deliverPacket(AudioPacket packet)
    {
        if (packet != null && packet.isSecure() && packet instanceof SecureAudioPacket) {
            SecureAudioPacket securePacket = (SecureAudioPacket) packet;
            // Only the first secure packet sets peerKey, and this channel is registered in
            // CodecFactory under that sender's identifier.
            if (this.peerKey == null) {
                Identifier senderId = packet.getPacketId();
                this.peerKey = new Identifier(senderId.getId());
                CodecFactory.putStream(this.peerKey, this.cipherSession);
            }

            // The channel is looked up by the packet's own identifier, so a packet from a sender
            // with no registered channel is dropped.
            SecureChannel channel = CodecFactory.getStream(securePacket.getPacketId());
            if (channel != null) {
                AudioPayloadPacket rawPacket = channel.toRawPacket(securePacket);
                if (rawPacket != null) {
                    // The decrypted copy is attached to the secure packet, which now owns it,
                    // before the parent delivers the secure packet.
                    securePacket.setPendingBuffer(rawPacket);
                    return super.deliverPacket(packet);
                }
            }
        }

        // Reached for non-secure packets, senders without a channel, and packets that fail
        // verification or decryption.
        logger.warn("Read Invalid secure packet");
        return false;
    }

    @Override
    protected AudioStreamStats createStats()
    {
        // Gives stats the SecureStreamState type that the constructor casts to when linking the
        // channel counters.
        return new SecureStreamState();
    }
}
