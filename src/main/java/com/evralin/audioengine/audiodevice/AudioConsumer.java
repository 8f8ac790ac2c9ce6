/*
 * Declares the single abstract consume operation through which a subclass receives an
 * AudioStreamMarker.
 */
package com.evralin.audioengine.audiodevice;

import com.evralin.audioengine.audiostream.AudioStreamMarker;

public abstract class AudioConsumer
{
   public abstract void consume(AudioStreamMarker source);
}
