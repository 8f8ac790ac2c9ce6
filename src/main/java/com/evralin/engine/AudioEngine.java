/*
 * Contract for an audio engine: it checks format support and is initialized with a host endpoint,
 * a recipient identifier, audio buffers and a connection cap. It then records, reports playback
 * and state, picks an output device, switches speaker and mute, and exposes its voice input/output
 * until release.
 */
package com.evralin.engine;

import com.evralin.audioengine.audiodevice.VoiceInputOutput;
import com.evralin.audioengine.audiodevice.OutputAttacher;
import com.evralin.audioengine.audiostream.AudioBuffers;
import com.evralin.recipient.Identifier;
import com.evralin.network.HostEndpoint;

import java.util.Vector;

public interface AudioEngine 
{
	public boolean supportsFormat(int format); 
	
	// returns false, if initialization failed
	public boolean initialize(HostEndpoint hostEndpoint, Identifier recipient, AudioBuffers audioBuffers, int maxConnections);
	public void release();
	
	public int getState();
	
	// recording	
	public boolean isRecording();
	public void startRecording();
	public void stopRecording();
	
	// playback
	public boolean isPlaying();
	
	
	// devices
	public Vector getDevices();
	
	public void setDevice(OutputAttacher device);
	public void setSpeakerOn(boolean speakerOn);	
	public void setMuted(boolean muted);	

	public VoiceInputOutput getVoiceIO();
}
