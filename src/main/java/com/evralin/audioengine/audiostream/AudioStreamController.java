/*
 * Sets up and tears down the audio path for one call. A device change, relayed by
 * VoiceInputSetupListener, fills the voice input, output and device fields; initialize needs them.
 * initialize builds an AudioStream, attaches listeners, creates a plain or encrypted UDP stream,
 * opens and activates it, and on any failure removes what it added and returns false. release
 * undoes a successful initialize. Packet and transcoder pools are static and shared by every
 * controller; a synchronized count of streaming controllers empties them when the last one stops.
 */
package com.evralin.audioengine.audiostream;

import com.evralin.engine.AudioEngine;
import com.evralin.engine.AudioStreamHolder;
import com.evralin.audioengine.audiocodec.CodecFactory;
import com.evralin.audioengine.audiodevice.OutputAttacher;
import com.evralin.audioengine.audiodevice.PacketQueue;
import com.evralin.audioengine.audiodevice.StreamHandler;
import com.evralin.audioengine.audiodevice.VoiceInputOutput;
import com.evralin.c.ComponentFactory;
import com.evralin.events.EventSender;
import com.evralin.events.EventSource2;
import com.evralin.network.HostEndpoint;
import com.evralin.recipient.Identifier;
import com.evralin.security.CipherException;
import com.evralin.utils.logger.Logger;

import java.util.Vector;

public class AudioStreamController extends EventSender implements AudioEngine{
	
	private static final Logger logger;
	private AudioStreamHolder holder_;
	public static AudioPacketPool packetPool;
	public static AudioStreamBufferPool transcoderPool;
	/**
	 * Number of controllers currently streaming, changed only inside the static synchronized
	 * methods.
	 */
	private static int streams_ = 0; 
	
	static{
		logger = Logger.getClassLogger(AudioStreamController.class); 
		packetPool = new AudioPacketPool();
		transcoderPool = new AudioStreamBufferPool();
		streams_ = 0;
	}
	
	private final VoiceInputSetupListener voiceInputListener;
	
	private AudioStream audio_stream_ = null;
	private VoiceInputOutput voiceInputOutput_ = null;
	private PacketQueue voice_input_ = null; 
	private StreamHandler voice_output_ = null; 
	private AudioStreamListener streamListener;
	private UdpPacketListener udpListener;
	
	private boolean streaming_ = false; 
	/**
	 * Format chosen by supportsFormat and reported by getState; starts at 1.
	 */
	private int payload_type_ = 1;
	
	private EventSource2 context;
	
	public AudioStreamController(EventSource2 context){
		this.context = context;
		voiceInputListener = new VoiceInputSetupListener(this, context);
	}
	
	public void setDevice(OutputAttacher device){
		if (device != null){
			device.addListener(voiceInputListener);
		}
	}
	
	
	public boolean initialize(HostEndpoint endPoint, Identifier sessionId, AudioBuffers buffers, int callId) {
		// Leftover pooled objects only produce a warning; setup continues.
		if(packetPool.size() != 0)
			logger.warn("audio packet pool is not empty; size = " + packetPool.size());
		if(transcoderPool.size() != 0)
			logger.warn("audio transcoder pool is not empty; size = " + transcoderPool.size());
		// Without a prior device change both fields are null, and initialize fails before creating
		// anything.
		if(voice_input_ == null){
			logger.error("VoiceInput has not been setup");
			return false;
		}
		
		if(voice_output_ == null){
			logger.error("VoiceOutput has not been setup");
			return false;
		}
		
		
		audio_stream_ = (AudioStream)ComponentFactory.createInstance(AudioStream.class);
		if (audio_stream_ == null){
			logger.error("Error starting streaming");
			return false;
		}
		
		// One listener is shared by the stream, the device and its packet queue, so the controller
		// re-fires audio events from all three.
		streamListener = new AudioStreamListener(this, context);
		audio_stream_.addListener(streamListener);
		voiceInputOutput_.addListener(streamListener);
		voiceInputOutput_.getPacketQueue().addListener(streamListener);
		
		UdpAudioStream stream = null;
		try{
			// A non-null buffers argument selects the encrypted stream. A CipherException detaches
			// the stream listener and returns false.
			stream = buffers != null ? UdpStreamFactory.createSecureUdpStream(endPoint.getHostname(), endPoint.getPort(), buffers) : UdpStreamFactory.createUdpStream(endPoint.getHostname(), endPoint.getPort());
		}catch (CipherException cex){
			logger.error("Error creating the secure UDP stream: " + cex.getMessage());
			voiceInputOutput_.removeListener(streamListener);
			voiceInputOutput_.getPacketQueue().removeListener(streamListener);
			resetStreamState();
			return false;
		}
		
		udpListener = new UdpPacketListener(this, context);
		stream.addListener(udpListener);
		// The UDP listener is attached before open so no packet event is missed. On failure the
		// stream listener is detached and the UDP stream closed before the references are dropped.
		if (!audio_stream_.open(sessionId, endPoint, voice_input_, stream, callId)){
			voiceInputOutput_.removeListener(streamListener);
			voiceInputOutput_.getPacketQueue().removeListener(streamListener);
			stream.close();
			resetStreamState();
			return false;
		}
		
		// Activation failure undoes the partial setup: the device is deactivated, the stream
		// aborted and the stream listener detached before the references are cleared.
		if (voiceInputOutput_.activate()){
			audio_stream_.start();
			voice_output_.attachStream(audio_stream_, sessionId);
			// Exposes the UDP stream's counters and the output processor's buffer through the
			// holder.
			holder_ = new AudioStreamHolder();
			holder_.stream = stream.getStats();
			holder_.streamController = voice_output_.getProcessor().getBuffer();
			// Counted only on full success, so each release that sees streaming_ decrements a
			// matching increment.
			incrementActiveStreams();
			streaming_ = true;
		}else{
			voiceInputOutput_.deactivate();
			audio_stream_.releaseResources();
			voiceInputOutput_.removeListener(streamListener);
			voiceInputOutput_.getPacketQueue().removeListener(streamListener);
			resetStreamState();
			return false;
		}		
		return true;
	}

	
	/**
	 * Does nothing unless initialize succeeded, so a second call or a call after failed setup has
	 * no effect. The device is deactivated before the output and stream are shut down.
	 */
	public void release() {
		if (streaming_){
			voiceInputOutput_.deactivate();
			voice_output_.release();
			audio_stream_.shutdown();
			audio_stream_ = null;
			voiceInputOutput_.removeListener(streamListener);
			voiceInputOutput_.getPacketQueue().removeListener(streamListener);
			
			decrementActiveStreams();
			resetStreamState();
			streaming_ = false;
		}
	}
	
	private synchronized static void incrementActiveStreams(){
		++streams_;
	}
	
	// the shared pools are emptied once the last stream is gone
	private synchronized static void decrementActiveStreams(){
		--streams_;
		// Resetting to 0 keeps the count from going negative after an unmatched decrement.
		if (streams_ <= 0){
			transcoderPool.clear();
			packetPool.clear();
			streams_ = 0;
		}
	}
	
	/**
	 * Drops references only; callers detach the listeners before calling it.
	 */
	private void resetStreamState(){
		audio_stream_ = null;
		streamListener = null;
		udpListener = null;
	}
	
	/**
	 * Static accessors through which VoiceInputSetupListener reads and sets the private device
	 * fields; each setter returns the value it stored.
	 */
	static VoiceInputOutput setVoiceInputOutput(AudioStreamController controller, VoiceInputOutput value)
	  {
	    return controller.voiceInputOutput_ = value;
	  }
	
	static PacketQueue setVoiceInput(AudioStreamController controller, PacketQueue value)
	  {
	    return controller.voice_input_ = value;
	  }
	
	static StreamHandler getVoiceOutput(AudioStreamController controller)
	  {
	    return controller.voice_output_;
	  }

	static StreamHandler setVoiceOutput(AudioStreamController controller, StreamHandler value)
	  {
	    return controller.voice_output_ = value;
	  }

	static PacketQueue getVoiceInput(AudioStreamController controller)
	  {
	    return controller.voice_input_;
	  }

	/**
	 * Needs a prior device change, since voiceInputOutput_ is null until then.
	 */
	public void setMuted(boolean muted) {
		voiceInputOutput_.setMuted(muted);
	}

	/**
	 * Reports only whether the voice input and output have been set up, logging which one is
	 * missing.
	 */
	public boolean isRecording() {
		boolean recording = true;
		
		if(voice_input_ == null){
			logger.error("VoiceInput has not been setup");
			recording = false;
		}
		
		else if(voice_output_ == null){
			logger.error("VoiceOutput has not been setup");
			recording = false;
		}
		
		return recording;
	}

	/**
	 * Recording and playing map to a static mode on AudioStream, so they affect every stream
	 * rather than this controller alone.
	 */
	public void startRecording() {
		AudioStream.enableOverloadMode();		
	}

	public void stopRecording() {
		AudioStream.disableOverloadMode();
	}

	public boolean isPlaying() {
		return AudioStream.isOverloadMode();
	}

	public void setSpeakerOn(boolean speakerOn) {
		voiceInputOutput_.setSpeakerOn(speakerOn);
	}

	public int getState() {
		return this.payload_type_;
	}

	/**
	 * Has a side effect: a format found in getDevices becomes the current payload type. Example:
	 * if the list holds 1 and 7, passing 7 stores 7 and returns true, while passing 3 returns
	 * false and keeps the old type.
	 */
	public boolean supportsFormat(int format) {
		boolean result = true;
		if(getDevices().contains(new Integer(format))){
			this.payload_type_ = format;
		}else
			result = false;
		
		return result;
	}

	/**
	 * Target formats for the input queue's type; needs the voice input to be set.
	 */
	public Vector getDevices() {		
		return CodecFactory.getTargetFormats(voice_input_.getType());
	}

	public VoiceInputOutput getVoiceIO() {
		return voiceInputOutput_;
	}
}
