package com.evralin.audioengine.audiostream;

import com.evralin.audioengine.audiocodec.Transcoder;
import com.evralin.recipient.Identifier;
import com.evralin.utils.logger.Logger;

/**
 * The AudioStreamBuffer class holds an {@link AudioPacket} of a participant
 * together with a transcoder for its audio data.
 */
public class AudioStreamBuffer extends Transcoder
{
    /**
     * The class is looked up by name rather than as a class literal. loadClass turns a missing
     * class into NoClassDefFoundError.
     */
    static Class classRef = null;
    private final static Logger logger = Logger.getClassLogger(classRef == null ? classRef = loadClass("com.evralin.audioengine.audiostream.AudioStreamBuffer") : classRef);

	protected AudioPacket packet;
	protected byte[] data = null;
	int offset = 0;
	int sequenceOffset = 0;

	static Class loadClass(String classname) {
	    try {
	        return Class.forName(classname);
	    } catch (ClassNotFoundException e) {
	        throw new NoClassDefFoundError(e.getMessage());
	    }
	}
	
	public
	AudioStreamBuffer
	(
		int fromFormat,
		int toFormat
	)
	{
		super(fromFormat, toFormat);
	}
	
	/**
	 * Resets the raw audio source.
	 * 
	 * <br><br>Any audio data in the buffer is lost.
	 */
	public void
	reset()
	{
		if (packet != null)
		{
			// The packet may be shared by several buffers. It goes back to the pool only when the
			// last reference drops.
			if (packet.decrementRefCount() <= 0)
			{
				// no references are left
				// return the packet to the pool
				AudioStreamController.packetPool.releasePacket(packet);
			}
		}

		// The fields are cleared even when other references remain, so this buffer stops pointing
		// at the shared packet.
		packet = null;
		data = null;
		offset = 0;
		sequenceOffset = 0;
		
	}
	
	/**
	 * Gets the id of the participant whose data is stored in this buffer.
	 * 
	 * @return participant id.
	 */
	public final Identifier
	getParticipant()
	{
		return packet != null ? packet.getPacketId() : null;
	}
	
	/**
	 * Gets the sequence number of the stored packet.
	 * 
	 * @return sequence number of the packet stored in this buffer. 
	 */
	public final int
	getSequenceNumber()
	{
		// sequenceOffset lets the reported number advance past the packet's own number without
		// changing the packet.
		return packet != null ? packet.getSequenceNumber() + sequenceOffset : 0;
	}
	
	/** 
	 * Gets a string representation of the AudioStreamBuffer instance.
	 * 
	 * @return
	 */
	public final String
	toString()
	{
		return "{ participantId: " + getParticipant() + ", sequenceNumber: " + getSequenceNumber() + " }";
	}
}
