package com.evralin.audioengine.audiostream;

import com.evralin.recipient.Identifier;
import com.evralin.utils.ByteArrays;

/**
 * Factory of {@link AudioPacket} instances.
 */
public class AudioPacketFactory {

	/**
	 * Create an {@link AudioPacket} from the header byte.
	 * 
	 * The concrete class of AudioPacket is determined by the header byte. It can be any {@link AudioPacket} sub type.
	 * 
	 * @return a {@link EmptyAudioPacket}, {@link AudioPayloadPacket} or {@link SecureAudioPacket} that matches the header byte or <code>null</code> if the header byte cannot be decoded.
	 */
	static AudioPacket
	createPacket
	(
		byte headerByte
	) 
	{
		// The result is built purely from the header byte, so every field except type, format and
		// the secure bit starts empty. The pool fills the fields later.
		AudioPacket packet = null;
		
		// A set secure bit takes priority over the type bits. Any type value with the high bit set
		// yields a SecureAudioPacket.
		if (AudioPacketHeader.isSecureHeader(headerByte))
		{
			packet = new SecureAudioPacket(
				AudioPacketHeader.decodeType(headerByte),
				AudioPacketHeader.decodeAudioFormat(headerByte),
				null,
				0,
				null,
				0,
				0
			);
		}
		else
		{
			switch (AudioPacketHeader.decodeType(headerByte))
			{
				// decodeType folds every value from 2 to 7 into 2, which lands here and leaves the
				// result null.
				default: break;
				// Type 1 carries audio. A format equal to LAST_FORMAT means decodeAudioFormat saw
				// an unknown value, so no packet is made for it.
				case 1:
				{
					int format = AudioPacketHeader.decodeAudioFormat(headerByte);
					
					if (0 <= format && format < AudioPacketHeader.LAST_FORMAT)
					{
						packet = new AudioPayloadPacket(
							format,
							null,
							0,
							null,
							0,
							0
						);
					}
				}
				break;
				
				// Type 0 carries no audio and ignores the format bits.
				case 0:
				{
					packet = new EmptyAudioPacket((Identifier)null);
				}
				break;
			}
		}

		return packet;
	}
	

	/**
	 * Parse a byte array into one of the classes that inherit {@link AudioPacket}.
	 * 
	 * The concrete class of AudioPacket is determined by the header byte. It can be any {@link AudioPacket} sub type.
	 * 
	 * @return a {@link EmptyAudioPacket}, {@link AudioPayloadPacket} or {@link SecureAudioPacket} that matches the header byte or <code>null</code> if the header byte cannot be decoded.
	 */
	static AudioPacket 
	parsePacket 
	(
		byte[] data
	)
	{
		AudioPacket packet = null;

		if (data != null)
		{
			// A zero-length array has no header byte to read, so the buffer goes straight back to
			// the byte pool.
			if (data.length <= 0) 
			{
				// empty packet
				// recycle byte buffer
				ByteArrays.recycle(data);
			}
			else
			{
				// get the first byte which contains a 3-bit type and a 4-bit content
				byte headerByte = data[0];
				
				// The pool keys its instances by the raw header byte. The pooled packet therefore
				// already has the right subclass and format for this byte.
				if (AudioPacketHeader.isSecureHeader(headerByte))
				{						
					// create the packet that matches the headerByte
					packet = AudioStreamController.packetPool.getPacket(headerByte);
				}
				else
				{			
					switch (AudioPacketHeader.decodeType(headerByte))
					{
						default:
						{
							// not valid
						}
						break;

						case 0:
						{
							// return an empty packet
							packet = AudioStreamController.packetPool.getPacket(headerByte);
						}
						break;
						
						case 1:
						{
							// ensure that the format is within range
							int format = AudioPacketHeader.decodeAudioFormat(headerByte);
							
							if (0 <= format && format < AudioPacketHeader.LAST_FORMAT)
							{			
								// create the packet that matches the headerByte
								packet = AudioStreamController.packetPool.getPacket(headerByte);
							}
						}
						break;
					}
				}
			
				// check header
				if (packet != null)
				{			
					// This overwrites the pooled packet's fields from the data. It also fails if
					// the format bits in the data differ from the packet's fixed format.
					packet.validateHeader(data);
					
					// validate the packet
	    			if (!packet.isValid())
	    			{
	    				// release packet to pool
	    				AudioStreamController.packetPool.releasePacket(packet);
	    			}
				}
			}
		}

		// An invalid packet is released to the pool but still returned. Callers must check isValid
		// before using the result.
		return packet;
	}
	

	/**
	 * The pool lookup forces the secure bit on, whatever the header says, so the cast to
	 * SecureAudioPacket holds for any type and format the pool accepts.
	 */
	static SecureAudioPacket 
	createPacketFromHeader 
	(
		AudioPacketHeader header, 
		byte[] encryptedPayload, 
		int lastCounter, 
		int lastMAC 
	)
	{
		SecureAudioPacket packet = null;
		
		if (header != null)
		{
			// Returns null for a null header.
			packet = (SecureAudioPacket)AudioStreamController.packetPool.getPacketForHeader(header);
			
			if (packet != null)
			{
				packet.setParticipant(header.getPacketId());
				packet.setSequenceNumber(header.getSequenceNumber());
				packet.setTimestamp(header.getTimestamp());
				packet.setPayload(encryptedPayload);
				packet.setCounter(lastCounter);
				packet.setMac(lastMAC);
			}
		}
		
		return packet;
	}
	

	static AudioPayloadPacket 
	createDataPacket 
	(
		int format, 
		Identifier participantId, 
		int sequenceNumber,
		byte[] payload
	)
	{
		// The pool key is built as unsecure type 1 with this format, so the cast to
		// AudioPayloadPacket holds.
		AudioPayloadPacket packet = (AudioPayloadPacket)AudioStreamController.packetPool.getPacketForFormat(format);
		
		if (packet != null)
		{
			packet.setParticipant(participantId);
			packet.setSequenceNumber(sequenceNumber);
			// The timestamp is reset because a pooled packet may still carry an old value. Callers
			// that need a real timestamp set it afterwards, as createPacketWithPayload does.
			packet.setTimestamp(0);
			packet.setPayload(payload);
		}
		
		return packet;
	}
	

	static AudioPayloadPacket 
	createPacketWithPayload 
	(
		AudioPacketHeader header, 
		byte[] payload
	)
	{
		AudioPayloadPacket packet = null;
		
		if (header != null) 
		{
			packet = createDataPacket(header.getAudioFormat(), header.getPacketId(), header.getSequenceNumber(), payload);		
			
			if (packet != null)
			{
				// This overrides the zero timestamp that createDataPacket wrote.
				packet.setTimestamp(header.getTimestamp());
			}
		}
		
		return packet;
	}
}
