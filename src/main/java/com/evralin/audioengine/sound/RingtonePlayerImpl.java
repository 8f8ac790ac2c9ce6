/*
 * Loads the default ringtone once in initialize, then starts or stops that one Ringtone object.
 */
package com.evralin.audioengine.sound;

import android.media.Ringtone;
import android.media.RingtoneManager;

import com.evralin.utils.device.AppContextHolder;

/**
 * Plays the device's ringtone for incoming calls.
 */
public class RingtonePlayerImpl extends RingtonePlayer
{
  private Ringtone ringtone;

  protected void initialize()
  {
    // getRingtone can return null when no ringtone is available; start and stop then do nothing.
    ringtone = RingtoneManager.getRingtone(AppContextHolder.getContext(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
  }

  public void start()
  {
    // A start while already playing is ignored rather than restarting the ringtone.
    if (ringtone != null && !ringtone.isPlaying()) {
      ringtone.play();
    }
  }

  public void stop()
  {
    if (ringtone != null) {
      ringtone.stop();
    }
  }

  /**
   * SoundHandler sets every player inactive right after starting it; the ringtone keeps playing
   * until stopped.
   */
  public void setActive(boolean active)
  {
  }
}
