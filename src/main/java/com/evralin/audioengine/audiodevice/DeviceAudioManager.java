/*
 * Defines the abstract device-level audio controller. Capture and playback start and stop, input
 * muting and the state queries are left to subclasses. The base keeps the VoiceInputOutput and
 * SoundHandler that the caller sets. getInstance builds an instance through ComponentFactory and
 * calls initialize before returning it, so every instance handed out there is already initialized.
 */
package com.evralin.audioengine.audiodevice;

import com.evralin.audioengine.sound.SoundHandler;
import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;

public abstract class DeviceAudioManager implements AudioProcessor
{
  /**
   * Holds the Class found by the first getInstance call so later calls skip the Class.forName
   * lookup.
   */
  static Class cachedClass;

  protected VoiceInputOutput output;
  protected SoundHandler sound;

  /**
   * Turns a missing class into NoClassDefFoundError, an unchecked error, so callers need no try
   * block.
   */
  static Class classForName(String str)
  {
    try {
      return Class.forName(str);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  protected abstract void initialize();

  // Creates the platform implementation through the component factory and initializes it.
  public static DeviceAudioManager getInstance()
  {
    Class klass = (cachedClass != null) ? cachedClass : (cachedClass = classForName("com.evralin.audioengine.audiodevice.DeviceAudioManager"));
    DeviceAudioManager audioManager = (DeviceAudioManager) ComponentFactory.createInstance(klass);

    audioManager.initialize();
    return audioManager;
  }

  public abstract void setEnabled(boolean enabled);

  public void setOutput(VoiceInputOutput output)
  {
    this.output = output;
  }

  public void setSound(SoundHandler sound)
  {
    this.sound = sound;
  }

  public void flushOutput()
  {
    // Requires setOutput to have been called with a non-null output, because it reads that
    // object's streamHandler field directly and calls its onStart.
    output.streamHandler.onStart();
  }

  public abstract void startCapture();

  public abstract void stopCapture();

  public abstract void startPlayback();

  public abstract void stopPlayback();

  public abstract boolean isCapturing();

  public abstract boolean isPlaying();

  public abstract void muteInput();

  public abstract void unmuteInput();

  public abstract boolean isMuted();

  public abstract boolean isActive();
}
