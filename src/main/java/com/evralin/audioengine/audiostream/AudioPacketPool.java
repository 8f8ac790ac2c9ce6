package com.evralin.audioengine.audiostream;

import com.evralin.utils.KeyedObjectPool;
import com.evralin.utils.SimpleObjectPool;

/**
 * Pool of {@link AudioPacket}'s.
 * 
 * The pool consists of three types of packets:
 * <nl>
 * <li>{@link EmptyAudioPacket}
 * <li>{@link AudioPayloadPacket}
 * <li>{@link SecureAudioPacket}
 * </nl>
 *
 */
public class AudioPacketPool extends KeyedObjectPool
{
	/**
	 * Creates an {@link AudioPacket} pool.
	 */
	public 
	AudioPacketPool()
	{
		// Packets are keyed by header byte, so each distinct header byte gets its own sub-pool
		// created by createPool.
		super(false);
	}
	
	/**
	 * Gets a new {@link AudioPacket} instance. 
	 * 
	 * @param headerByte is an encoded {@link AudioPacketHeader}.
	 */
	public AudioPacket 
	getPacket
	(
		byte headerByte
	)
	{
		return (AudioPacket)super.get(headerByte);
	}
	
	/**
	 * Gets a new {@link AudioPacket} using the security and format 
	 * specified by an {@link AudioPacketHeader}. 
	 * 
	 * @param header is an {@link AudioPacketHeader} specifying the security and format.
	 */
	public AudioPacket 
	getPacketForHeader
	(
		AudioPacketHeader header
	)
	{
		// The secure bit is always set, so this only ever yields secure packets.
		return header == null ? null : this.getPacket(AudioPacket.encodeHeaderByte(
			true, 
			header.getType(), 
			header.getAudioFormat()
		));
	}
	
	/**
	 * Gets an {@link AudioPayloadPacket} using the specified audio format. 
	 * 
	 * @param format is the audio format specified as an unsigned 4-bit number.
	 */
	public AudioPacket
	getPacketForFormat
	(
		int format
	)
	{
		// Type 1 is hard-wired, so every packet returned carries audio and is not secure.
		return this.getPacket(AudioPacket.encodeHeaderByte(false, 1, format));
	}
	
	/**
	 * Releases the {@link AudioPacket} instance
	 * @see {@link com.evralin.utils.KeyedObjectPool KeyedObjectPool}.
	 * 
	 * @param packet is the released {@link AudioPacket} object.
	 */
	public void
	releasePacket
	(
		AudioPacket packet
	)
	{
		if (packet != null)
		{
			// A packet goes back under its own header byte, so it returns to the sub-pool it came
			// from.
			super.release(packet, packet.getHeaderByte());
		}
	}

	@Override
	protected SimpleObjectPool
	createPool
	(
		int type
	)
	{
		return new AudioPacketPoolItem(type);
	}
}
