/*
 * Callbacks for when a stream's packet sink is ready and when it closes.
 */
package com.evralin.audioengine.audiostream;

public interface AudioStreamObserver
{
	public void onStreamReady(AudioPacketSink stream);
	public void onStreamClosed();
}
