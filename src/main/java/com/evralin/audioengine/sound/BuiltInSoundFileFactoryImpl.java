/*
 * Returns a new Tone for each sound request, pairing a ToneGenerator tone type with a play length
 * that FilePlayerImpl reads when it starts.
 */
package com.evralin.audioengine.sound;

import android.media.ToneGenerator;

/**
 * The built-in sounds are the platform's own tones, played by ToneGenerator.
 */
public class BuiltInSoundFileFactoryImpl extends BuiltInSoundFileFactory
{
  /**
   * A sound made by ToneGenerator: the tone type and how long one play lasts (-1: until stopped).
   */
  static final class Tone extends SoundSource
  {
    final int type;
    final int durationMs;

    Tone(int type, int durationMs)
    {
      this.type = type;
      this.durationMs = durationMs;
    }
  }

  public SoundSource getToneSound()
  {
    return new Tone(ToneGenerator.TONE_PROP_BEEP, 200);
  }

  public SoundSource getDtmfSound()
  {
    return new Tone(ToneGenerator.TONE_DTMF_0, 150);
  }

  public SoundSource getRingtoneSound()
  {
    // A duration of -1 makes ToneGenerator play until stopTone, so the ringtone and looped sounds
    // run until their player is stopped.
    return new Tone(ToneGenerator.TONE_SUP_RINGTONE, -1);
  }

  public SoundSource getAlarmSound()
  {
    return new Tone(ToneGenerator.TONE_SUP_ERROR, 1000);
  }

  public SoundSource getNotificationSound()
  {
    return new Tone(ToneGenerator.TONE_PROP_ACK, 300);
  }

  public SoundSource getFileSound()
  {
    return new Tone(ToneGenerator.TONE_PROP_PROMPT, 300);
  }

  public SoundSource getLoopedSound()
  {
    return new Tone(ToneGenerator.TONE_SUP_CALL_WAITING, -1);
  }

  /**
   * Plays nothing.
   */
  public SoundSource getSilenceSound()
  {
    // The negative type makes FilePlayerImpl.start return before it creates a ToneGenerator.
    return new Tone(-1, 0);
  }
}
