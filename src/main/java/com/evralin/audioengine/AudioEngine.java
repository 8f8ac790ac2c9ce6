/*
 * Builds and wires the audio pipeline for one event source, then acts as a façade over it. The
 * constructor creates an OutputAttacher as the device registry and gives it to an
 * AudioStreamController. It registers a DeviceChangeListener on the registry, passes a fresh
 * SoundHandler to the DeviceAudioManager obtained from getInstance, and finally attaches a
 * VoiceInputOutput if one can be created. Most public methods forward straight to that manager.
 * DeviceChangeListener refills the two device Vectors through the static package-level accessors
 * at the end.
 */
package com.evralin.audioengine;

import com.evralin.audioengine.audiodevice.DeviceAudioManager;
import com.evralin.audioengine.audiodevice.OutputAttacher;
import com.evralin.audioengine.audiodevice.VoiceInputOutput;
import com.evralin.audioengine.audiostream.AudioStreamController;
import com.evralin.audioengine.sound.SoundHandler;
import com.evralin.c.ComponentFactory;
import com.evralin.events.EventSource2;
import com.evralin.mode.control.ControlNegotiator;

import java.util.Vector;

public class AudioEngine {
    private Vector inputDevices;
    private Vector outputDevices;
    private com.evralin.engine.AudioEngine streamControl;
    private final DeviceChangeListener deviceListener;
    private final DeviceAudioManager audioManager;
    private SoundHandler soundHandler;
    private OutputAttacher deviceRegistry;
  /**
   * Holds the result of loadClass for VoiceInputOutput; it is set on the first attachVoiceInput
   * call and reused afterwards.
   */
  static Class voiceInputClass;

    public AudioEngine(EventSource2 source) {
        deviceRegistry = new OutputAttacher();
        inputDevices = new Vector();
        outputDevices = new Vector();
        streamControl = new AudioStreamController( source );
        streamControl.setDevice( deviceRegistry );
        deviceListener = new DeviceChangeListener( this, source );
        // The listener is registered before attachVoiceInput runs, so it is already on the
        // registry when the voice output is attached.
        deviceRegistry.addListener( deviceListener );
        soundHandler = new SoundHandler();
        audioManager = DeviceAudioManager.getInstance();
        audioManager.setSound( soundHandler );
        attachVoiceInput();
    }

  /**
   * Looks a class up by name and turns a ClassNotFoundException into the unchecked
   * NoClassDefFoundError, so callers need no try block.
   */
  static Class loadClass(String str) {
    try {
      return Class.forName(str);
    }
    catch (ClassNotFoundException localClassNotFoundException) {
      throw 
        new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }

    void attachVoiceInput() {
        Class localClass = null;
        if (voiceInputClass == null) {
            localClass = voiceInputClass = loadClass("com.evralin.audioengine.audiodevice.VoiceInputOutput");
        }
        else {
            localClass = voiceInputClass;
        }
        // ComponentFactory.createInstance may yield null, and then nothing is attached to the
        // registry.
        VoiceInputOutput voiceInputOutput = (VoiceInputOutput)ComponentFactory.createInstance(localClass);
        if ( voiceInputOutput != null ) {
            voiceInputOutput.isDeviceActive();
            deviceRegistry.attachOutput( voiceInputOutput );
        }
    }

    /**
     * Returns the live Vector, not a snapshot; DeviceChangeListener empties and refills it on each
     * device change.
     */
    public Vector getOutputDevices() {
        return outputDevices;
    }

    public com.evralin.engine.AudioEngine getStreamControl() {
        return streamControl;
    }

    public ControlNegotiator getSoundControl() {
        return soundHandler;
    }

    public void startAudio() {
        audioManager.startCapture();
    }

    public void stopAudio() {
        audioManager.stopCapture();
    }

    public void resetAudio() {
        audioManager.startPlayback();
    }

    public void releaseAudio() {
        audioManager.stopPlayback();
    }

    public void setStreaming( boolean activate ) {
        audioManager.setEnabled( activate );
        streamControl.setMuted( activate );
    }

    public boolean isInputRunning() {
        return audioManager.isCapturing();
    }

    public boolean isOutputRunning() {
        return audioManager.isPlaying();
    }

    public void muteInput() {
        audioManager.muteInput();
    }

    public void unmuteInput() {
        audioManager.unmuteInput();
    }

    public boolean isInputMuted() {
        return audioManager.isMuted();
    }

    public boolean isOutputMuted() {
        return audioManager.isActive();
    }

    public void toggleOutput() {
        audioManager.flushOutput();
    }

  /**
   * These static package-level accessors let DeviceChangeListener reach the engine's private
   * fields.
   */
  static DeviceAudioManager audioManagerOf(AudioEngine audioEngine) {
    return audioEngine.audioManager;
  }

  static Vector outputDevicesOf(AudioEngine audioEngine) {
    return audioEngine.outputDevices;
  }

  static Vector inputDevicesOf(AudioEngine audioEngine) {
    return audioEngine.inputDevices;
  }
}
