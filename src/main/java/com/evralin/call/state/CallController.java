/*
 * Tracks at most one ringing, active, held and in-call session and drives the audio engine around
 * them. removeGroup wires it to an ApplicationContext, building the audio engine and handlers on
 * that context's thread, and must come before every method that touches session or audioEngine.
 * Audio and ring use are reference counted, so nested acquire and release pairs start and stop the
 * engine only at the outermost pair. Tones are attached to the first output device through the
 * sound control, and the returned ids are kept so each stop method can pass them back.
 */
package com.evralin.call.state;

import com.evralin.audioengine.AudioEngine;
import com.evralin.audioengine.sound.BuiltInSoundFileFactory;
import com.evralin.audioengine.sound.FilePlayer;
import com.evralin.audioengine.sound.RingtonePlayer;
import com.evralin.audioengine.sound.SoundSource;
import com.evralin.engine2.ApplicationContext;
import com.evralin.core.GsmCallStateMonitor;
import com.evralin.chat.persistent.Conversation;
import com.evralin.chat.persistent.RoomSession;
import com.evralin.chat.persistent.SessionManager;
import com.evralin.debug.GpsLogger;
import com.evralin.events.BaseConversation;
import com.evralin.events.Event;
import com.evralin.mode.ModeProvider;
import com.evralin.mode.control.ControlNegotiator;
import com.evralin.utils.QnVersion;
import com.evralin.utils.a.Signal;
import com.evralin.utils.logger.Logger;

/**
 * Keeps track of the ringing, active, held and current call and plays the call tones.
 */
public class CallController extends BaseConversation implements SessionManager {

  private static final Logger lgr = Logger.getClassLogger(CallController.class);

  /**
   * Set only by removeGroup and null until then; startRinging and playBusyTone check it before
   * touching audio.
   */
  private ApplicationContext session;

  /**
   * Registered with the phone in setPhone but created in removeGroup, so setPhone must follow
   * removeGroup.
   */
  private GsmCallHandler gsmCallHandler;
  private DeferredHangupHandler deferredHangupHandler;
  /**
   * Player of the latest state tone; playStateTone replaces it and releaseCurrentPlayer detaches
   * playerListener from it.
   */
  private FilePlayer currentPlayer;
  private BaseCallHandler playerListener;

  /**
   * Created lazily on the first startRinging and reused for every later ring.
   */
  private RingtonePlayer ringtonePlayer = null;

  /**
   * Returned by getTarget; null until removeGroup has run.
   */
  private FlagEventHandler incomingStateHandler = null;

  private static int maxRetries = 5;

  /**
   * Set by playStateTone and cleared by stopHoldTone.
   */
  private CallStateMachine callback;
  /**
   * Each slot holds at most one session; startActiveCall and endActiveCall manage the active slot,
   * startRinging and stopRinging the ringing one, and enterCall and exitCall the in-call one.
   */
  private CallController2 activeCall;
  private CallController2 ringingCall;
  private CallController2 heldCall;
  private CallController2 inCall;

  /**
   * Created on the first active call that has the audio stream enabled, then reused.
   */
  private com.evralin.debug.GpsLogger debugMonitor;

  private AudioEngine audioEngine;

  /**
   * These four ids hold what the sound control's attach returned for each tone, and each stop
   * method hands its id back through setLevel; all start at zero and only holdToneId is reset
   * after stopping.
   */
  private int busyToneId = 0;

  private int ringbackId = 0;

  private int holdToneId = 0;

  private int waitingToneId = 0;

  private int volume = 100;

  /**
   * Written only through the static setInGsmCall; read by isInGsmCall and hasOtherCall.
   */
  private boolean inGsmCall = false;

  /**
   * Number of outstanding acquireAudio calls; the engine and filter chain run while it is above
   * zero.
   */
  private int audioLockCount = 0;

  /**
   * Number of outstanding acquireRing calls, counted the same way as audioLockCount.
   */
  private int ringLockCount = 0;

  private BuiltInSoundFileFactory soundFactory = BuiltInSoundFileFactory.getInstance();

  @Override
  public void removeGroup(ApplicationContext session) {
    this.session = session;
    this.gsmCallHandler = new GsmCallHandler(this, session.getThread());
    this.deferredHangupHandler = new DeferredHangupHandler(this, session.getThread());
    session.getCredentials().addListener(this.deferredHangupHandler);
    this.incomingStateHandler = new FlagEventHandler(this, session.getThread());
    this.audioEngine = new AudioEngine(session.getThread());
    this.playerListener = new BaseCallHandler(this, session.getThread());
  }

  @Override
  public RoomSession openSession(Conversation conversation) {
    return new CallController2(this.session, this, conversation);
  }

  @Override
  public void shutdown() {}

  public boolean isRecording() {
    return this.getCallStatus().isRecording();
  }

  /**
   * Example: two acquires start the engine and activate the filter chain once, leaving the count
   * at 2; both stop only when the second releaseAudio brings it back to 0.
   */
  public void acquireAudio() {
    if (audioLockCount == 0) {
      this.audioEngine.startAudio();
      this.session.getFilterChain().activate();
    }
    audioLockCount++;
  }

  /**
   * Each call must follow a matching acquireAudio, since the counter has no floor.
   */
  public void releaseAudio() {
    audioLockCount--;
    if (audioLockCount == 0) {
      this.audioEngine.stopAudio();
      this.session.getFilterChain().deactivate();
    }
  }

  /**
   * Same counting as acquireAudio, but the first acquire resets the engine's audio and the last
   * releaseRing releases it.
   */
  public void acquireRing() {
    if (ringLockCount == 0) {
      this.audioEngine.resetAudio();
    }
    ringLockCount++;
  }

  public void releaseRing() {
    ringLockCount--;
    if (ringLockCount == 0) {
      this.audioEngine.releaseAudio();
    }
  }

  public boolean isSpeakerOn() {
    return this.audioEngine.isInputMuted();
  }

  public void enableSpeaker() {
    this.audioEngine.muteInput();
  }

  public void disableSpeaker() {
    this.audioEngine.unmuteInput();
  }

  /**
   * The ringing slot is set even without a context; the ringtone is attached only after
   * removeGroup, and always to the first output device.
   */
  public void startRinging(CallController2 call) {
    this.ringingCall = call;
    if (this.session != null) {
      if (this.ringtonePlayer == null) {
        this.ringtonePlayer = RingtonePlayer.newPlayer();
      }
      this.getPlayerControl().attach(this.ringtonePlayer,
          (ModeProvider) this.audioEngine.getOutputDevices().firstElement());
    }
  }

  /**
   * Stops the tone before clearing the slot, whereas stopRingtone alone leaves the ringing slot
   * set.
   */
  public void stopRinging() {
    this.stopRingtone();
    this.ringingCall = null;
  }

  public void stopRingtone() {
    if (this.ringtonePlayer != null) {
      this.ringtonePlayer.stop();
    }
  }

  /**
   * The filter chain is taken from session without a null check, so removeGroup must have run.
   */
  public void startActiveCall(CallController2 call) {
    this.activeCall = call;
    this.session.getFilterChain().activate();

    // The monitor runs only in debug builds with the AudioStream entry enabled, the same test as
    // isAudioStreamEnabled.
    if (isAudioStreamEnabled()) {
      if (this.debugMonitor == null) {
        this.debugMonitor = new GpsLogger();
      }
      this.debugMonitor.start();
    }

    if (QnVersion.isDebugBuild() && com.evralin.utils.datastorage.StreamRegistry.getInstance("AudioStream").isEnabled()) {
      com.evralin.utils.datastorage.StreamRegistry.getInstance("AudioStream").start();
    }

    // When startAudioStream returns false, the call is told it is connected at once.
    if (!call.startAudioStream()) {
      call.notifyConnected();
    }

  }

  public void endActiveCall() {
    // Releases stream status before the activity tracker is told that the call ended.
    getCallStatus().release();
    // Deactivates the filter chain unconditionally, unlike releaseAudio, which does so only at a
    // zero count.
    session.getFilterChain().deactivate();

    // Covers calls that ended without the monitor ever being created.
    if (this.debugMonitor != null) {
      this.debugMonitor.stop();
    }

    if (QnVersion.isDebugBuild() && com.evralin.utils.datastorage.StreamRegistry.getInstance("AudioStream").isEnabled()) {
      com.evralin.utils.datastorage.StreamRegistry.getInstance("AudioStream").save();
    }

    // Cleared last, so hasActiveCall stays true while the teardown above runs.
    this.activeCall = null;
  }

  public boolean hasRingingCall() {
    return this.ringingCall != null;
  }

  public boolean hasHeldCall() {
    return this.heldCall != null;
  }

  public boolean hasActiveCall() {
    return this.activeCall != null;
  }

  public boolean isInCall() {
    return this.inCall != null;
  }

  /**
   * The active slot is not compared. Example: with ringingCall = A and call = A, held and in-call
   * empty and no GSM call, the result is false; adding heldCall = B makes it true.
   */
  public boolean hasOtherCall(CallController2 call) {
    return (this.ringingCall != null && this.ringingCall != call)
        || (this.heldCall != null && this.heldCall != call)
        || (this.inCall != null && this.inCall != call)
        || isInGsmCall();
  }

  public void setHeldCall(CallController2 call) {
    this.heldCall = call;
  }

  public void clearHeldCall() {
    this.heldCall = null;
  }

  /**
   * Does nothing without a context, leaving busyToneId at its previous value.
   */
  public void playBusyTone() {
    if (this.session != null) {
      FilePlayer player = FilePlayer.newPlayerFor(this.soundFactory.getAlarmSound());

      this.busyToneId = getPlayerControl().attach(player,
          (ModeProvider) this.audioEngine.getOutputDevices().firstElement());
    }
  }

  /**
   * The id is not reset, so a second call repeats the same setLevel request.
   */
  public void stopBusyTone() {
    this.getPlayerControl().setLevel(this.busyToneId);
  }

  public com.evralin.engine.AudioEngine getCallStatus() {
    return this.audioEngine.getStreamControl();
  }

  public ControlNegotiator getPlayerControl() {
    return this.audioEngine.getSoundControl();
  }

  /**
   * Returns the flag handler built in removeGroup, or null before it has run.
   */
  @Override
  public Event getTarget() {
    return this.incomingStateHandler;
  }

  public void stopWaitingTone() {
    this.getPlayerControl().setLevel(this.waitingToneId);
  }

  /**
   * Unlike playBusyTone, this has no context check, so removeGroup must have run; the tone plays
   * at gain 0.3.
   */
  public void playWaitingTone() {
    FilePlayer player = FilePlayer.newPlayerFor(this.soundFactory.getLoopedSound());
    player.setGain(0.3f);

    this.waitingToneId = getPlayerControl().attach(player,
        (ModeProvider) this.audioEngine.getOutputDevices().firstElement());

  }

  /**
   * Entering again with the same call does nothing; a different call while another is in call
   * throws IllegalStateException, and null with an empty slot leaves it empty.
   */
  public void enterCall(CallController2 call) {
    if (call != this.inCall) {
      if (isInCall()) {
        throw new IllegalStateException("Starting being in call while already in call.");
      }
      this.inCall = call;
    }
  }

  /**
   * The speaker is always disabled first, even when the call is not the current one; only the
   * matching call clears the slot.
   */
  public void exitCall(CallController2 call) {
    this.disableSpeaker();

    if (call == this.inCall) {
      this.inCall = null;
    }
  }

  /**
   * Needs removeGroup first so gsmCallHandler exists; the listener is added before
   * checkCurrentCallState is asked.
   */
  public void setPhone(GsmCallStateMonitor eventSource) {
    this.phone = eventSource;
    this.phone.addListener(this.gsmCallHandler);
    this.phone.checkCurrentCallState();
  }

  public GsmCallStateMonitor getPhone() {
    return this.phone;
  }

  /**
   * Set only by setPhone, so getPhone returns null before that.
   */
  private GsmCallStateMonitor phone;

  public boolean isInGsmCall() {
    lgr.debug("isInGsmCall: " + inGsmCall);
    return this.inGsmCall;
  }

  public boolean isMuted() {
    return this.audioEngine.isOutputRunning();
  }

  public boolean isHeadsetOn() {
    return this.audioEngine.isOutputMuted();
  }

  public void toggleMute() {
    this.audioEngine.toggleOutput();
  }

  public void playRingbackTone() {
    FilePlayer player = FilePlayer.newPlayerFor(this.soundFactory.getRingtoneSound());

    this.ringbackId = this.getPlayerControl().attach(player,
        (ModeProvider) this.audioEngine.getOutputDevices().firstElement());
  }

  public void stopRingbackTone() {
    this.getPlayerControl().setLevel(this.ringbackId);
  }

  /**
   * Undoes playStateTone: stops by id, resets the id to zero, detaches playerListener from the
   * player and forgets the callback.
   */
  public void stopHoldTone() {
    this.getPlayerControl().setLevel(this.holdToneId);
    this.holdToneId = 0;
    this.releaseCurrentPlayer();
    this.callback = null;
  }

  /**
   * Example: busy selects the tone sound, rejected the notification sound, ringOut the file sound,
   * and any other signal the silence sound.
   */
  public void playStateTone(CallStateMachine callback, final Signal event) {
    this.callback = callback;

    final SoundSource tone = event == CallEvents.busy ?
        this.soundFactory.getToneSound() :
        (event == CallEvents.rejected ?
            this.soundFactory.getNotificationSound() :
            (event == CallEvents.ringOut ?
                this.soundFactory.getFileSound() :
                this.soundFactory.getSilenceSound()));
    // Releasing the previous player first keeps playerListener on at most one player.
    this.releaseCurrentPlayer();
    this.currentPlayer = FilePlayer.newPlayerFor(tone);
    this.currentPlayer.disableLooping();
    this.currentPlayer.addListener(this.playerListener);
    this.holdToneId = this.getPlayerControl().attach(this.currentPlayer,
        (ModeProvider) this.audioEngine.getOutputDevices().firstElement());
  }

  /**
   * Checks contains before removeListener; the player is only dropped here, never stopped.
   */
  private void releaseCurrentPlayer() {
    if (this.currentPlayer != null) {
      if (this.currentPlayer.contains(this.playerListener)) {
        this.currentPlayer.removeListener(this.playerListener);
      }

      this.currentPlayer = null;
    }
  }

  /**
   * Short-circuits, so a non-debug build returns false without consulting the registry.
   */
  public static synchronized boolean isAudioStreamEnabled() {
    return QnVersion.isDebugBuild() && (com.evralin.utils.datastorage.StreamRegistry.getInstance("AudioStream").isEnabled());
  }

  /**
   * These static accessors take the controller explicitly and give other classes in the package
   * access to private state.
   */
  static AudioEngine audioEngineOf(CallController cc) {
    return cc.audioEngine;
  }

  /**
   * Returns the value it stored, so a caller can set and test in one expression.
   */
  static boolean setInGsmCall(CallController cc, boolean inGsmCall) {
    cc.inGsmCall = inGsmCall;
    return inGsmCall;
  }

  static ApplicationContext sessionOf(CallController cc) {
    return cc.session;
  }

  static CallController2 activeCallOf(CallController cc) {
    return cc.activeCall;
  }

  static CallController2 inCallOf(CallController cc) {
    return cc.inCall;
  }

  static CallController2 ringingCallOf(CallController cc) {
    return cc.ringingCall;
  }

  static CallController2 heldCallOf(CallController cc) {
    return cc.heldCall;
  }

  static com.evralin.utils.logger.Logger logger2() {
    return lgr;
  }
}
