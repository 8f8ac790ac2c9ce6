/*
 * Holds the platform AudioManager fetched in initialize and maps each engine call onto one mode,
 * focus, speakerphone or headset call on it.
 */
package com.evralin.audioengine.audiodevice;

import android.content.Context;
import android.media.AudioManager;

import com.evralin.utils.device.AppContextHolder;

/**
 * The platform audio manager over Android's AudioManager. The engine reaches these methods from
 * the call controller: startCapture/stopCapture take and give back the call audio,
 * startPlayback/stopPlayback the ringing audio, muteInput/unmuteInput/isMuted switch and report the
 * speakerphone, isActive reports a wired headset, and isPlaying the voice input's mute.
 */
public class DeviceAudioManagerImpl extends DeviceAudioManager
{
  private AudioManager audioManager;

  /**
   * Every other method uses audioManager, so initialize must run before any of them.
   */
  protected void initialize()
  {
    audioManager = (AudioManager) AppContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE);
  }

  /**
   * Takes the audio focus for the voice call stream, or gives it back.
   */
  public void setEnabled(boolean enabled)
  {
    if (enabled) {
      // Transient focus is requested without a listener, so focus changes caused by other apps are
      // not reported back.
      audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    } else {
      audioManager.abandonAudioFocus(null);
    }
  }

  public void startCapture()
  {
    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
  }

  public void stopCapture()
  {
    // Turning the speakerphone off here means the next call starts with it off.
    audioManager.setSpeakerphoneOn(false);
    audioManager.setMode(AudioManager.MODE_NORMAL);
  }

  public void startPlayback()
  {
    // Ringing while already in communication mode keeps that mode; ringtone mode is set only
    // outside a call.
    if (audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
      audioManager.setMode(AudioManager.MODE_RINGTONE);
    }
  }

  public void stopPlayback()
  {
    // Only ringtone mode is undone, so stopping the ringing during a call leaves communication
    // mode in place.
    if (audioManager.getMode() == AudioManager.MODE_RINGTONE) {
      audioManager.setMode(AudioManager.MODE_NORMAL);
    }
  }

  public boolean isCapturing()
  {
    return audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION;
  }

  public boolean isPlaying()
  {
    // Returns false when the inherited output is not a VoiceInputOutputImpl.
    return output instanceof VoiceInputOutputImpl && ((VoiceInputOutputImpl) output).isMuted();
  }

  public void muteInput()
  {
    audioManager.setSpeakerphoneOn(true);
  }

  public void unmuteInput()
  {
    audioManager.setSpeakerphoneOn(false);
  }

  public boolean isMuted()
  {
    return audioManager.isSpeakerphoneOn();
  }

  public boolean isActive()
  {
    return audioManager.isWiredHeadsetOn();
  }
}
