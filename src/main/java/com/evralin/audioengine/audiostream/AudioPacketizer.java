package com.evralin.audioengine.audiostream;

import com.evralin.audioengine.audiocodec.Transcoder;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.utils.ByteArrays;
import com.evralin.utils.FifoQueue;
import com.evralin.utils.logger.Logger;

import java.util.Vector;

/**
 * Inheriting from SequenceCounter gives each packetizer its own packet id and running sequence
 * number.
 */
public class AudioPacketizer extends SequenceCounter 
{

    static Class classRef = null;
    private final static Logger logger = Logger.getClassLogger(classRef == null ? classRef = loadClass("com.evralin.audioengine.audiostream.AudioPacketizer") : classRef);

    // default number of packets per frame; queried from the feature list
    public final static int DEFAULT_PACKETS_PER_FRAME = FeatureList.getInstance().getNetwork().getReadTimeout();
	
    // number of packets for the current audioFormat (by default use the implementation bundles default setting)
    private static int packetsPerFrame = DEFAULT_PACKETS_PER_FRAME;
    
	protected Transcoder transcoder;

	Vector packets;
	FifoQueue audioQueue;

    static Class loadClass(String classname) {
        try {
            return Class.forName(classname);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

	/**
	 * Flush the last audio packets from the transcoder.
	 * This forces an empty transcoded byte stream to be transcoded and added to the transcoded byte buffer.
	 * 
	 * @return last audio packets that can be sent over the socket.
	 */
	public Vector flushPackets()
	{
		return packetize(null, 0);
	}
		

	public Vector
	packetize
	(
		byte[] audio,
		int offset
	)
    {
    	// The same Vector is reused on every call, so a caller must consume the result before
    	// calling again.
    	packets.removeAllElements();
    	
    	byte[] transcoded = null;
    	
    	if (audio == null)
    	{
    		// flush the transcoder to get the last transcoded frames
    		transcoded = transcoder.flush();
    	}
    	else if (offset > audio.length)
		{
	    	// if the audio length doesn't match the buffer something went wrong
	        logger.error("audio data is longer than buffer");
	    	// A null result here differs from an empty vector. It means the input length was
	    	// rejected.
	    	return null;
		}
    	else
    	{
    		// transcode audio and send it directly as DATA_PACKETS 
    		transcoded = transcoder.convert(audio, 0, offset);
        }

    	if (transcoded == null)
    	{
    		logger.error("Transcoding error: cannot create audio packets");
    	}    	
    	else
    	{
    		 // add to queue
    		audioQueue.enqueue(transcoded);
    	}

    	// begin packetization process
    	while (audioQueue.size() >= packetsPerFrame)
    	{
    		// The frame size assumes every queued transcoded chunk has the length of the head
    		// chunk. For example, 3 chunks of 33 bytes give 99, rounded up to 100.
    		int frameSize = ((byte[])audioQueue.peek()).length * packetsPerFrame;
    		byte[] audioFrame;
   			AudioPayloadPacket nextPacket;
    		
    		if ((frameSize % 2) != 0)
    		{
    			// the frame size must be even
    			++frameSize;
    		}
    		
    		audioFrame = ByteArrays.allocate(frameSize);
    		frameSize = 0;
    		
    		
    		// dequeue a pre-determined number of packets and create a single frame
    		for (int i = 0; i < packetsPerFrame; ++i)
    		{
    			// retrieve the next item from the queue
    			byte[] frame = (byte[])audioQueue.dequeue();
    			
    			// copy the frame to the packet buffer
    			System.arraycopy(frame, 0, audioFrame, frameSize, frame.length);
    			ByteArrays.recycle(frame);
    			// The length is read after the buffer is recycled. Only the array reference is
    			// used, not the pooled contents.
    			frameSize += frame.length;
    		}
    		
    		// create the packet parts 
    		nextPacket = AudioPacketFactory.createDataPacket(transcoder.getToFormat(), packetId, nextSequenceNumber(), audioFrame);
    		
    		// adjust sequence numbers
    		for (int i = 1; i < packetsPerFrame; ++i)
    		{
    			nextSequenceNumber();
    		}

    		// check the packet's validity
    		if (nextPacket != null)
    		{
           		// check the packet's validity
        		if (nextPacket.isValid())
        		{
	    			packets.addElement(nextPacket);
        		}
        		else
                {
        			// release it!
        	        AudioStreamController.packetPool.releasePacket(nextPacket);
                }
    		}
    		else
    		{
    			ByteArrays.recycle(audioFrame);
    		}
    	} 
    	
    	return packets;
    }
    
	/**
	 * Get the frame size of the cut audio frames.
	 * 
	 * @return Frame size in bytes for the cut audio frames.
	 */
	public static int getFrameSize()
	{
		return 320;
	}

    /**
     * Get the packet duration in milliseconds.
     * 
     * @return Duration of packets sent by this packetizer in milliseconds.  
     */
    public static int getPacketDuration()
    {
        return 20;
    }

    
    /**
     * Set the packets per frame for the current audio format.
     * 
     * The packets per frame determine which frame size is created for the current audio format.
     * 
     * @param numPackets
     */
    public static void
    setPacketsPerFrame
    (
    	int numPackets
    )
    {
    	// Zero or negative input is clamped to 1 so that the packetization loop always consumes
    	// the queue.
    	if (numPackets <= 0)
    	{
    		packetsPerFrame = 1;
    	}
    	else
    	{
    		packetsPerFrame = numPackets;
    	}
    }
}
