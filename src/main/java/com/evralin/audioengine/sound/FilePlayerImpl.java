/*
 * Plays a BuiltInSoundFileFactoryImpl.Tone through a ToneGenerator created lazily in start and
 * released in stop; other sound sources are ignored.
 */
package com.evralin.audioengine.sound;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Plays its sound on the voice call stream with ToneGenerator; a looped player plays until
 * stopped, any other plays the sound once.
 */
public class FilePlayerImpl extends FilePlayer
{
  private ToneGenerator generator;

  protected void initialize()
  {
  }

  public synchronized void start()
  {
    if (!(source instanceof BuiltInSoundFileFactoryImpl.Tone)) {
      return;
    }
    BuiltInSoundFileFactoryImpl.Tone tone = (BuiltInSoundFileFactoryImpl.Tone) source;
    if (tone.type < 0) {
      return;
    }
    if (generator == null) {
      // A negative gain means full volume; otherwise gain scales MAX_VOLUME and is capped, so 0.5
      // gives 50 and 2.0 gives 100. The volume is fixed when the generator is made, so a new gain
      // applies only after stop.
      int volume = gain < 0 ? ToneGenerator.MAX_VOLUME : (int) Math.min(ToneGenerator.MAX_VOLUME, gain * ToneGenerator.MAX_VOLUME);
      generator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, volume);
    }
    generator.startTone(tone.type, looping ? -1 : tone.durationMs);
  }

  public synchronized void stop()
  {
    if (generator != null) {
      generator.stopTone();
      generator.release();
      generator = null;
    }
  }

  /**
   * SoundHandler sets every player inactive right after starting it; a tone has no state apart
   * from playing, so this changes nothing.
   */
  public void setActive(boolean active)
  {
  }
}
