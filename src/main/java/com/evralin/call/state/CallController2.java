/*
 * Drives one call inside a conversation. Server call events arrive through applyEvent, which first
 * updates call state (timestamps, sequence numbers, keys, audio server, codec) and dispatches
 * events to a CallStateMachine. It then updates a CallRecord, which is reported as a stored
 * call-record event. Outgoing signalling goes through sendCallEvent, which attaches keys, sequence
 * numbers and codec as the event type needs, and helper listeners built in the constructor call
 * back through package methods and static accessors. The keys and sequence numbers gathered during
 * signalling feed startAudioStream, and the duration and keep-alive timers run their tasks on the
 * application thread.
 */
package com.evralin.call.state;

import com.evralin.audioengine.audiostream.AudioBuffers;
import com.evralin.audioengine.audiostream.AudioStreamController;
import com.evralin.audioengine.sound.BuiltInSoundFileFactory;
import com.evralin.audioengine.sound.FilePlayer;
import com.evralin.conversation.event.CallRecordSink;
import com.evralin.chat.persistent.ChatEntry;
import com.evralin.chat.persistent.ChatSessionBase;
import com.evralin.chat.persistent.Conversation;
import com.evralin.chat.persistent.RoomSession;
import com.evralin.sync.StoredItem;
import com.evralin.events.Event;
import com.evralin.network.HostEndpoint;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.message.CallEventMessage;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.security.bundlesettings.SecuritySettings;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.QnUuid;
import com.evralin.utils.QnVersion;
import com.evralin.utils.TaskTimer;
import com.evralin.utils.datastorage.RecordBuffer;
import com.evralin.utils.datastorage.StreamRegistry;
import com.evralin.utils.logger.Logger;

import java.util.Date;

public class CallController2
        extends ChatSessionBase
        implements CallEventMarker, RoomSession
{
    private static final Logger LOG;
    /**
     * Peer identifier from the last applied call event; it becomes the remote address when the
     * stream starts.
     */
    private com.evralin.recipient.Identifier audioServerInfo;
    private TaskTimer keepAliveTimer;
    private boolean durationEnabled;
    private String audioServer;
    private int audioServerPort;
    /**
     * Wall-clock millis captured when the duration timer first starts; DurationTimerTask subtracts
     * it to report elapsed time.
     */
    private long callStartTime;
    private TaskTimer durationTimer;
    /**
     * Keys for the current secure call. They are set when a request outgoing call is sent or an
     * incoming call is accepted, and cleared on hang-up and termination. startAudioStream requires
     * them in a secure conversation.
     */
    private com.evralin.keyexchange.CallKeys callKeys;
    /**
     * Taken from the latest pick up, picked up, unhold or unheld event, and only written to the
     * debug call-log trace.
     */
    private long serverTimestamp;
    /**
     * Sequence numbers stay -1 until signalling sets them. The outgoing and incoming values feed
     * the IV and salt derivations in buildAudioStreamConfig, and heldSequence keeps the request
     * unhold sequence until the unhold reply copies it into both.
     */
    private int outgoingSequence;
    private int incomingSequence;
    private int heldSequence;
    /**
     * When set, outgoing requests carry sender key material, keys are flagged modified, and
     * answering also arms the keep-alive timer.
     */
    private boolean pendingKeyExchange;
    /**
     * Codec mode handed to the stream: 1 by default, and replaced only when both sides agree on
     * ANY.
     */
    private int audioCodec;
    private final String codecAny;
    private final String codecAmr12k;

    /**
     * Null when a headset was on at construction; every use checks for null.
     */
    private final FilePlayer ringtonePlayer;
    private CallRecord callRecord;
    private com.evralin.engine2.ApplicationContext callEnvironment;
    private CallController callSession;
    private CallStateMachine callStateMachine;
    private CallStateListener stateListener;
    private PhoneStateObserver phoneStateObserver;
    private com.evralin.connection.handlers.Credentials phoneStateService;
    private com.evralin.core.commands.CommandDispatcher callNotifier;
    private CallAudioListener audioStreamListener;
    /**
     * Read once when the class loads. It decides whether a recorded incoming call is accepted and
     * whether a recording-key rejection gets its own state machine event.
     */
    protected static boolean secureSettingEnabled = SecuritySettings.currentEnabled();

    public CallController2(com.evralin.engine2.ApplicationContext paramApplicationContext, CallController paramCallController, Conversation paramConversation)
    {
        super(paramConversation);
        durationEnabled = true;
        serverTimestamp = 0L;
        outgoingSequence = -1;
        incomingSequence = -1;
        heldSequence = -1;
        pendingKeyExchange = false;
        audioCodec = 1;
        codecAny = "ANY";
        codecAmr12k = "AMR-12.2";


        callRecord = new CallRecord(this);
        callEnvironment = paramApplicationContext;
        callSession = paramCallController;


        // The state machine is started before any listener is registered, so the events those
        // listeners dispatch reach a running machine.
        callStateMachine = new CallStateMachine(this, paramCallController, paramApplicationContext.getThread());
        callStateMachine.start();
        stateListener = new CallStateListener(this, paramApplicationContext.getThread());

        phoneStateObserver = new PhoneStateObserver(this, paramApplicationContext.getThread());
        phoneStateService = ((com.evralin.connection.handlers.Credentials)paramApplicationContext.getCredentials());
        // unregister removes this observer again.
        phoneStateService.addListener(phoneStateObserver);

        callNotifier = paramApplicationContext.getCache();
        audioStreamListener = new CallAudioListener(this, paramApplicationContext.getThread());
        ((AudioStreamController)paramCallController.getCallStatus()).addListener(audioStreamListener);
        // Without a headset, a non-looping tone player at 0.3 gain is prepared; with a headset,
        // startRingtone toggles mute instead.
        if (!paramCallController.isHeadsetOn())
        {
            ringtonePlayer = FilePlayer.newPlayerFor(BuiltInSoundFileFactory.getInstance().getToneSound());
            ringtonePlayer.setGain(0.3F);
            ringtonePlayer.disableLooping();
        }
        else
        {
            ringtonePlayer = null;
        }
    }

    @Override
    public void unregister()
    {
        phoneStateService.removeListener(phoneStateObserver);
    }

    @Override
    public boolean isConnected()
    {
        return false;
    }

    void setPendingKeyExchange(boolean paramBoolean)
    {
        pendingKeyExchange = paramBoolean;
    }

    /**
     * Sends event type 13 when confirmed and 14 otherwise; the only caller passes false, in reply
     * to event 12.
     */
    private void sendSipOutConfirmation(boolean paramBoolean, com.evralin.recipient.Msisdn paramMsisdn)
    {
        CallEventMessage localCallEventMessage = new CallEventMessage();
        localCallEventMessage.setCategory(1);
        localCallEventMessage.setEventType(paramBoolean ? 13 : 14);
        localCallEventMessage.setSipOutCallee(paramMsisdn.toString());
        owner.send(localCallEventMessage);
    }

    public com.evralin.recipient.Identifier getRemoteAddress()
    {
        return audioServerInfo;
    }

    public String getAudioServer()
    {
        return audioServer;
    }

    public int getAudioServerPort()
    {
        return audioServerPort;
    }

    /**
     * True for pick up, picked up, unhold and unheld (17, 18, 22, 23); 19 to 21 and every other
     * type give false.
     */
    private boolean hasServerTimestamp(int paramInt)
    {
        switch (paramInt)
        {
            case 17:
            case 18:
            case 22:
            case 23:
                return true;
            case 19:
            case 20:
            case 21:
            default:
                break;
        }
        return false;
    }

    /**
     * State handling runs before the record update, so an exception thrown by handleCallEvent
     * skips updateCallRecord for that message.
     */
    @Override
    public void applyEvent(QnUuid paramQnUuid, CallEventMessage paramCallEventMessage)
            throws com.evralin.recipient.MalformedMsisdnException
    {
        handleCallEvent(paramCallEventMessage);
        updateCallRecord(paramCallEventMessage);
    }

    private void handleCallEvent(CallEventMessage paramCallEventMessage)
            throws com.evralin.recipient.MalformedMsisdnException
    {
        LOG.debug("received call event of type " + describeCallEvent(paramCallEventMessage.getEventType()));
        // The timestamp is stored before the switch, so it is kept even when the event's branch
        // does nothing else.
        if (hasServerTimestamp(paramCallEventMessage.getEventType())) {
            serverTimestamp = paramCallEventMessage.getTimestamp().getTimestamp();
        }
        switch (paramCallEventMessage.getEventType())
        {
            // Request outgoing call: a blocked participant ends the call with a notice; otherwise
            // the request goes to the state machine.
            case 1:
                if (owner.hasBlockedParticipant())
                {
                    hangUp();
                    callNotifier.queueText(LocalizedStrings.getCannotCallBlockedContact());
                }
                else
                {
                    notifyRinging();
                }
                break;
            // Failure reasons 1 to 4 map to dialog texts; any other value shows nothing.
            case 2:
                callStateMachine.dispatch(CallEvents.callTransitionFailed);
                if (paramCallEventMessage.hasFailureReason()) {
                    showCallTransitionFailure(paramCallEventMessage.getFailureReason());
                }
                break;
            // Outgoing call accepted: a recorded call turns on the pending key exchange and fires
            // IdleEvent before the audio server details are stored.
            case 3:
                if (paramCallEventMessage.isRecorded())
                {
                    pendingKeyExchange = true;
                    fire(new IdleEvent(this));
                }
                applyAudioServerInfo(paramCallEventMessage);
                callStateMachine.dispatch(CallEvents.outgoingCallOk);
                break;
            case 6:
                // The state machine hears incomingCall before the key check, and the check itself
                // then dispatches rejectedUnknownKey or callSecured.
                callStateMachine.dispatch(CallEvents.incomingCall);
                if (!checkIncomingKey(paramCallEventMessage))
                {
                    LOG.debug("Incoming call rejected because of wrong key");
                }
                else
                {
                    // In a secure conversation, the stored entry at index 2 supplies the keys. If
                    // that entry is null, no CallStartEvent fires, but the server data and codec
                    // are still applied.
                    if (owner.isSecure()) {
                        callKeys = ((ChatEntry)owner).getEntryAt(2);
                        if (callKeys != null) {
                            if (paramCallEventMessage.isRecorded()) {
                                callKeys.modified = true;
                                if (!secureSettingEnabled)
                                {
                                    CallEventMessage localCallEventMessage1 = new CallEventMessage();
                                    localCallEventMessage1.setCategory(1);
                                    localCallEventMessage1.setEventType(10);
                                    owner.send(localCallEventMessage1);
                                    callStateMachine.dispatch(CallEvents.hangUp);
                                    // a recorded call is refused without applying the server data
                                    break;
                                }
                                // With the secure setting on, a recorded call goes ahead with the
                                // key exchange pending.
                                setPendingKeyExchange(true);
                            }
                            fire(new CallStartEvent(this, callKeys.label, pendingKeyExchange));
                        }
                    }
                    applyAudioServerInfo(paramCallEventMessage);
                    negotiateCodec(paramCallEventMessage.getCodec());
                    incomingSequence = paramCallEventMessage.getSequenceNumber();
                }
                break;
            case 7:
                // The callee's codec answer is negotiated before the ringing dispatch.
                negotiateCodec(paramCallEventMessage.getCodec());
                callStateMachine.dispatch(CallEvents.ringing);
                break;
            case 8:
                callSession.stopRinging();
                break;
            case 9:
                callStateMachine.dispatch(CallEvents.busy);
                break;
            case 10:
                // terminateCall(true) clears the keys and fires ToggleEvent before the rejected
                // dispatch.
                terminateCall(true);
                callStateMachine.dispatch(CallEvents.rejected);
                break;
            case 11:
                callStateMachine.dispatch(CallEvents.rejectedUnknownKey);
                break;
            case 12:
                // Both SIP-out branches reject a missing callee before parsing it; a parse failure
                // also means updateCallRecord is not run for this message.
                Connection.requireMemberNonNull(paramCallEventMessage, "sipoutconfirmationcallee", paramCallEventMessage.getSipOutCallee());
                sendSipOutConfirmation(false, com.evralin.recipient.Msisdn.parseFromProtocol(paramCallEventMessage.getSipOutCallee()));
                break;
            case 15:
                Connection.requireMemberNonNull(paramCallEventMessage, "sipoutconfirmationcallee", paramCallEventMessage.getSipOutCallee());
                fire(new PayloadEvent(this, com.evralin.recipient.Msisdn.parseFromProtocol(paramCallEventMessage.getSipOutCallee())));
                break;
            case 17:
                callStateMachine.dispatch(CallEvents.pickUpOk);
                break;
            case 18:
                incomingSequence = paramCallEventMessage.getSequenceNumber();
                callStateMachine.dispatch(CallEvents.pickedUp);
                break;
            case 20:
                callStateMachine.dispatch(CallEvents.callHeld);
                break;
            case 22:
                // Unhold reply: both directions resume from the sequence saved when requestUnhold
                // was sent. For example, a request sent with sequence 42 makes the next stream
                // derive both IV and salt from 42.
                incomingSequence = (this.outgoingSequence = this.heldSequence);
                callStateMachine.dispatch(CallEvents.unholdOk);
                break;
            case 23:
                // Unheld by the other side: both directions take that message's sequence number.
                incomingSequence = (this.outgoingSequence = paramCallEventMessage.getSequenceNumber());
                callStateMachine.dispatch(CallEvents.callUnheld);
                break;
            case 24:
            case 25:
                callStateMachine.dispatch(CallEvents.hangUp);
                break;
            case 26:
                callStateMachine.dispatch(CallEvents.ringOut);
                break;
            case 27:
                // Recording key needed becomes its own event only when the secure setting is on;
                // otherwise it is handled as a plain rejection.
                if (secureSettingEnabled ) {
                    callStateMachine.dispatch(CallEvents.rejectedInterceptionKeyNeeded);
                } else {
                    callStateMachine.dispatch(CallEvents.rejected);
                }
                break;
            // Types 4, 5, 14, 16, 19, 21 and 100, and any unknown type, are only logged.
            case 5:
            case 14:
            case 16:
            case 19:
            case 21:
            case 100:
            case 4:
            default:
                LOG.warn("unexpected call event from server " + describeCallEvent(paramCallEventMessage.getEventType()));
        }
    }

    private void showCallTransitionFailure(int paramInt)
    {
        String str = null;
        switch (paramInt)
        {
            case 1:
                str = LocalizedStrings.getCallTransitionFailReasonOtherDeviceInCall();
                break;
            case 2:
                str = LocalizedStrings.getCallTransitionFailReasonSipDeviceAttached();
                break;
            case 3:
                str = LocalizedStrings.getCallTransitionFailReasonServerTimeout();
                break;
            case 4:
                str = LocalizedStrings.getCallTransitionFailReasonNoAudioTransportAvailable();
                break;
            default:
                break;
        }
        if (str != null) {
            // Shown as a dialog with an OK button, unlike the other notices, which are queued
            // text.
            callNotifier.sendRequest(LocalizedStrings.getCallFailed(), str, LocalizedStrings.getOk(),null,null);
        }
    }

    /**
     * Dropping the keys makes a later startAudioStream in a secure conversation return false
     * instead of reusing them; the flag is passed on in ToggleEvent.
     */
    protected void terminateCall(boolean paramBoolean)
    {
        callKeys = null;
        fire(new ToggleEvent(this, paramBoolean));
    }

    /**
     * Port, server and peer identifier come from the same message; the peer becomes
     * getRemoteAddress for the stream.
     */
    private void applyAudioServerInfo(CallEventMessage paramCallEventMessage)
            throws com.evralin.recipient.MalformedMsisdnException
    {
        Connection.requireMemberNonNull(paramCallEventMessage, "audioServer", paramCallEventMessage.getAudioServer());
        audioServerPort = paramCallEventMessage.getAudioServerPort();
        audioServer = paramCallEventMessage.getAudioServer();
        audioServerInfo = new com.evralin.recipient.Identifier(paramCallEventMessage.getAudioPeer());
    }

    /**
     * Labels used only in log lines; 11 to 15 and any unknown value read as unexpected.
     */
    private String describeCallEvent(int paramInt)
    {
        switch (paramInt)
        {
            case 1:
                return "request outgoing call";
            case 2:
                return "call transition failed";
            case 3:
                return "outgoing call";
            case 4:
                return "other device into call";
            case 5:
                return "other device out of call";
            case 6:
                return "incoming call";
            case 7:
                return "ringing";
            case 8:
                return "cancel ringing";
            case 9:
                return "busy";
            case 10:
                return "rejected";
            case 16:
                return "request pick up";
            case 17:
                return "pick up";
            case 18:
                return "picked up";
            case 19:
                return "dtmf";
            case 20:
                return "held";
            case 21:
                return "request unhold";
            case 22:
                return "unhold";
            case 23:
                return "unheld";
            case 24:
                return "left call";
            case 25:
                return "hang up";
            case 27:
                return "rejected (recording key needed)";
            case 100:
                return "unknown call event";
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            default:
                return "unexpected";
        }
    }

    /**
     * Fills a category-1 message according to its type. A request outgoing call (1) in a secure
     * conversation attaches keys, and both 1 and request pick up (16) record the outgoing
     * sequence. Request unhold (21) saves the held sequence, and 1 and ringing (7) carry the local
     * codec choice.
     */
    public void sendCallEvent(int paramInt)
    {
        CallEventMessage localCallEventMessage = new CallEventMessage();
        localCallEventMessage.setCategory(1);
        localCallEventMessage.setEventType(paramInt);
        if ((paramInt == 1) && (owner.isSecure()))
        {
            ChatEntry localChatEntry = (ChatEntry)owner;
            // A call to oneself generates fresh keys from both addresses and the key agreement
            // timing; any other call uses the stored entry at index 2.
            if (isCallToSelf()) {
                callKeys = com.evralin.keyexchange.CallKeys.generate(owner.getLocalUser().toString(), owner.getOtherParticipant().toString(), localChatEntry.getKeyAgreementSettings().getTiming());
            } else {
                callKeys = localChatEntry.getEntryAt(2);
            }
            com.evralin.debug.assertions.Assertions.assertNotNull(callKeys);
            fire(new CallStartEvent(this, callKeys.label, pendingKeyExchange));
            localCallEventMessage.setAvatar(callKeys.keyInfo.toBytes());
            // Sender key, nonce and signature travel only when the key exchange is pending or the
            // call goes to oneself.
            if ((pendingKeyExchange) || (isCallToSelf()))
            {
                localCallEventMessage.setSenderPublicKey(callKeys.senderPublicKey);
                localCallEventMessage.setSenderNonce(callKeys.senderNonce);
                localCallEventMessage.setSenderSignature(callKeys.senderSignature);
            }
            if (pendingKeyExchange) {
                callKeys.modified = true;
            }
        }
        // The key index goes on any event sent while keys are held, not just the outgoing request.
        if (callKeys != null) {
            localCallEventMessage.setKeyIndex(callKeys.getKeyIndex());
        }
        if ((paramInt == 1) || (paramInt == 16)) {
            // The sequence is read back from the built message, so the stored value matches the
            // one sent.
            outgoingSequence = localCallEventMessage.getSequenceNumber();
        }
        if (paramInt == 21) {
            heldSequence = localCallEventMessage.getSequenceNumber();
        }
        if ((paramInt == 1) || (paramInt == 7)) {
            localCallEventMessage.setCodec(selectCodec());
        }
        owner.send(localCallEventMessage);
    }

    /**
     * Called for a request outgoing call event and by CallStateListener's first state; it only
     * dispatches requestOutgoingCall.
     */
    protected void notifyRinging()
    {
        callStateMachine.dispatch(CallEvents.requestOutgoingCall);
    }

    /**
     * Reached from the fifth call state; it dispatches requestHoldCall.
     */
    public void onCallEstablished()
    {
        callStateMachine.dispatch(CallEvents.requestHoldCall);
    }

    /**
     * Reached from the seventh call state. It clears the pending key exchange, drops the keys
     * through terminateCall(true) and asks the machine for a hang-up.
     */
    public void onCallRejected()
    {
        pendingKeyExchange = false;
        terminateCall(true);
        callStateMachine.dispatch(CallEvents.requestHangup);
    }

    /**
     * A synthetic hang-up closes the call record only while a call is ringing, held or active. The
     * keys are then dropped and forceHangup is dispatched in every case.
     */
    public void hangUp()
    {
        if ((callSession.hasRingingCall()) || (callSession.hasHeldCall()) || (callSession.hasActiveCall())) {
            updateCallRecord(buildHangUpMessage());
        }
        callKeys = null;
        callStateMachine.dispatch(CallEvents.forceHangup);
    }

    void sendRingingNotice()
    {
        sendCallEvent(7);
    }

    public void sendLeftCall()
    {
        sendCallEvent(24);
    }

    public void sendBusy()
    {
        sendCallEvent(9);
    }

    public void sendCallEnded()
    {
        sendCallEvent(26);
    }

    public void sendRejected()
    {
        sendCallEvent(10);
    }

    void sendHeld()
    {
        sendCallEvent(20);
    }

    void requestOutgoingCall()
    {
        sendCallEvent(1);
    }

    void requestPickUp()
    {
        sendCallEvent(16);
    }

    void requestUnhold()
    {
        sendCallEvent(21);
    }

    public void notifyConnected()
    {
        callStateMachine.dispatch(CallEvents.audioUnavailable);
    }

    /**
     * Starts the call clock. With a pending key exchange it also arms the keep-alive timer, which
     * plays the tone or toggles mute at once.
     */
    void onAnswered()
    {
        startDurationTimer();
        if (pendingKeyExchange) {
            startKeepAliveTimer();
        }
    }

    /**
     * Does nothing when durations are disabled or a timer already runs. Otherwise it records the
     * start time, fires an initial TimeoutEvent of 0 ms and then ticks every 1000 ms.
     */
    private void startDurationTimer()
    {
        if (!durationEnabled)
        {
            durationTimer = null;
        }
        else if (durationTimer == null)
        {
            callStartTime = System.currentTimeMillis();
            fire(new TimeoutEvent(this, 0L));
            durationTimer = TaskTimer.startNamedRepeating(1000, new DurationTimerTask(this), callEnvironment.getThread(), "Call duration timer");
        }
    }

    /**
     * Without a headset, the tone plays if a player exists; with a headset, mute is toggled
     * instead. KeepAliveTask reaches this again through startPlayback.
     */
    private void startRingtone()
    {
        if (!callSession.isHeadsetOn()) {
            if (ringtonePlayer != null) {
                ringtonePlayer.start();
            }
        } else {
            callSession.toggleMute();
        }
    }

    /**
     * Plays or toggles once now, then schedules KeepAliveTask after 20 000 ms; an existing timer
     * is kept rather than replaced.
     */
    private void startKeepAliveTimer()
    {
        startRingtone();
        if (keepAliveTimer == null) {
            keepAliveTimer = TaskTimer.startDelayed(20000L, new KeepAliveTask(this), callEnvironment.getThread());
        }
    }

    void stopAllTimers()
    {
        stopDurationTimer();
        stopTimersAndRingtone();
    }

    private void stopDurationTimer()
    {
        if (durationTimer != null)
        {
            durationTimer.cancel();
            durationTimer = null;
        }
    }

    /**
     * The ringtone player is stopped whenever it exists, whether or not it was started.
     */
    private void stopTimersAndRingtone()
    {
        if (keepAliveTimer != null)
        {
            keepAliveTimer.cancel();
            keepAliveTimer = null;
        }
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
        }
    }

    /**
     * Returns false when a secure call has no keys or key derivation throws. Otherwise it
     * initializes the stream with the audio server endpoint, the remote peer, the derived buffers
     * (null in an unsecured conversation) and the codec mode.
     */
    public boolean startAudioStream()
    {
       final HostEndpoint localHostEndpoint = new HostEndpoint(getAudioServer(), getAudioServerPort());
        AudioBuffers audioBuffers = null;
        if (owner.isSecure()) {
            if (callKeys == null)
            {
                LOG.warn("No keys available for call. This should never happen");

                return false;
            }
            try
            {
                audioBuffers = buildAudioStreamConfig(callKeys, outgoingSequence, incomingSequence);
            }
            catch (com.evralin.security.CipherException localCipherException)
            {
                return false;
            }
        }
        // Debug builds with the AudioStream trace enabled append one line per stream start,
        // writing the header first when the log file is new.
        if ((QnVersion.isDebugBuild()) && (StreamRegistry.getInstance("AudioStream").isEnabled()))
        {
            final StreamRegistry localTrace = StreamRegistry.getInstance("AudioStream");
            RecordBuffer localSyncFile = localTrace.getStream("CallLogs", false, true);
            if (!localSyncFile.exists()) {
                localSyncFile.writeText("LogId ServerTimeStamp ReferenceTime LocalMsisdn RemoteMsisdn\n");
            }
            localSyncFile.writeText(localTrace.getGeneration() + " " + serverTimestamp + " " + localSyncFile.getStartTime() + " " + owner.getLocalUser().toString() + " " + owner.getOtherParticipant().toString() + "\n");
        }
        return callSession.getCallStatus().initialize(localHostEndpoint, getRemoteAddress(), audioBuffers, audioCodec);
    }

    /**
     * Cipher and HMAC keys pass through unchanged, while the IV is combined with the outgoing
     * sequence and the salt with the incoming one. Both sides must therefore hold matching
     * sequence numbers before the stream starts.
     */
    private AudioBuffers buildAudioStreamConfig(com.evralin.keyexchange.CallKeys paramParamCallKeys, int paramInt1, int paramInt2)
            throws com.evralin.security.CipherException
    {
        AudioBuffers localAudioBuffers = new AudioBuffers();
        localAudioBuffers.primary = paramParamCallKeys.cipherKey;
        localAudioBuffers.secondary = paramParamCallKeys.processData(paramParamCallKeys.iv, paramInt1);
        localAudioBuffers.tertiary = paramParamCallKeys.processData(paramParamCallKeys.salt, paramInt2);
        localAudioBuffers.quaternary = paramParamCallKeys.hmacKey;
        return localAudioBuffers;
    }

    /**
     * An unsecured conversation accepts only a message without key info; a secure one needs a
     * stored entry matching that info. On failure it answers with event 11, echoing any key info,
     * and dispatches rejectedUnknownKey; on success it dispatches callSecured.
     */
    private boolean checkIncomingKey(CallEventMessage paramCallEventMessage)
    {
        boolean bool = false;
        com.evralin.keyexchange.CallKeyInfo localCallKeyInfo = com.evralin.keyexchange.CallKeyInfo.fromMessage(paramCallEventMessage);
        if (!owner.isSecure()) {
            bool = localCallKeyInfo == null;
        } else {
            bool = ((ChatEntry)owner).getEntryFor(localCallKeyInfo) != null;
        }
        if (!bool)
        {
            CallEventMessage localCallEventMessage = new CallEventMessage();
            localCallEventMessage.setCategory(1);
            localCallEventMessage.setEventType(11);
            if (localCallKeyInfo != null) {
                localCallEventMessage.setAvatar(localCallKeyInfo.toBytes());
            }
            owner.send(localCallEventMessage);
            callStateMachine.dispatch(CallEvents.rejectedUnknownKey);
        }
        else
        {
            callStateMachine.dispatch(CallEvents.callSecured);
        }
        return bool;
    }

    /**
     * Cancels the duration timer directly, then hangs up.
     */
    @Override
    public void disconnect()
    {
        if (durationTimer != null)
        {
            durationTimer.cancel();
            durationTimer = null;
        }
        hangUp();
    }

    public void showUnavailable()
    {
        callNotifier.queueText(LocalizedStrings.getStoppingBecauseOfGsmCall());
    }

    public void showCallBlocked()
    {
        callNotifier.queueText(LocalizedStrings.getCallStoppedBecauseOfDeviceOverload());
    }

    /**
     * Builds a synthetic hang-up (25) stamped with the conversation, the local sender and the
     * current time, so updateCallRecord closes the record as it would for a server hang-up.
     */
    private CallEventMessage buildHangUpMessage()
    {
        CallEventMessage localCallEventMessage = new CallEventMessage();
        localCallEventMessage.setCategory(1);
        localCallEventMessage.setEventType(25);
        localCallEventMessage.setConversation(NetworkEvents.conversationIdToProtocol(owner.getSession()));
        localCallEventMessage.setSender(NetworkEvents.msisdnToProtocol(owner.getLocalUser()));
        localCallEventMessage.setTimestamp(NetworkEvents.currentTimestamp());
        localCallEventMessage.setSynthetic(true);
        return localCallEventMessage;
    }

    /**
     * The record's state moves from 0 to 1 on an outgoing or incoming call and from 1 to 2 on pick
     * up. Busy, rejected, ring out and hang-up events report the record and reset it.
     */
    private void updateCallRecord(CallEventMessage paramCallEventMessage)
    {
        int i = paramCallEventMessage.getEventType();
        Date localDate = new Date();
        switch (i)
        {
            case 3:
            case 6:
                callRecord.recordingKeyRejected = false;
                // Only the first outgoing or incoming event starts a record. Direction is 1 for
                // incoming and 0 for outgoing, and the start is reported at once.
                if (callRecord.state == 0)
                {
                    callRecord.initialRequest = paramCallEventMessage;
                    callRecord.direction = (i == 6 ? 1 : 0);
                    callRecord.endReason = 0;
                    callRecord.startTime = localDate;
                    callRecord.callId = QnUuid.getInstance();
                    callRecord.reportable = true;
                    callRecord.state = 1;
                    reportCallRecord();
                }
                break;
            case 9:
            case 10:
            case 26:
                // Unanswered endings: rejected gives end reason 2, ring out 4 and busy 3, all with
                // zero duration. The record resets even if it never started.
                if (callRecord.state == 1)
                {
                    if (i == 10) {
                        callRecord.endReason = 2;
                    } else if (i == 26) {
                        callRecord.endReason = 4;
                    } else {
                        callRecord.endReason = 3;
                    }
                    callRecord.answerTime = localDate;
                    callRecord.endTime = localDate;
                    callRecord.durationSeconds = 0;
                    callRecord.reportable = true;
                    reportCallRecord();
                }
                callRecord.reset();
                break;
            case 17:
            case 18:
                if (callRecord.state == 1)
                {
                    // End reason 1 later tells the hang-up branch to keep this answer time.
                    callRecord.endReason = 1;
                    callRecord.answerTime = localDate;
                    callRecord.state = 2;
                }
                break;
            case 24:
            case 25:
                // After a recording-key rejection, a hang-up neither reports nor resets the
                // record.
                if (!callRecord.recordingKeyRejected)
                {
                    if ((callRecord.state == 1) || (callRecord.state == 2))
                    {
                        // A call never picked up gets end reason 4 and an answer time equal to its
                        // end time, so its duration is 0.
                        if (callRecord.endReason == 0) {
                            callRecord.endReason = 4;
                        }
                        if (callRecord.endReason != 1)
                        {
                            callRecord.answerTime = localDate;
                        }
                        callRecord.endTime = localDate;
                        // The cast applies before the division: answered at 10 000 ms and ended at
                        // 75 400 ms gives 65 400 / 1000 = 65 seconds.
                        callRecord.durationSeconds = ((int)(callRecord.endTime.getTime() - callRecord.answerTime.getTime()) / 1000);
                        // An incoming call ending with reason 4 is not reportable, while an
                        // outgoing call with reason 4 still is.
                        callRecord.reportable = ((callRecord.direction != 1) || (callRecord.endReason != 4));
                        reportCallRecord();
                    }
                    callRecord.reset();
                }
                break;
            case 27:
                // The flag stays set until the next outgoing or incoming event or a reset.
                callRecord.recordingKeyRejected = true;
                break;
            case 1:
            case 2:
            case 4:
            case 5:
            case 7:
            case 8:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            default:
                break;
        }
    }

    protected boolean isCallToSelf()
    {
        return owner.getOtherParticipant().equals(callEnvironment.getLocalAddress());
    }

    /**
     * Calls to oneself are never stored. Conversation, sender and recipient come from the request
     * saved when the record started; any failure reading them is logged and the record is dropped.
     */
    private void reportCallRecord()
    {
        if (!isCallToSelf())
        {
            CallEventMessage localCallEventMessage = callRecord.initialRequest;
            ConversationId localConversationId;
            Msisdn localMsisdn;
            Recipient localRecipient;
            try
            {
                localConversationId = NetworkEvents.conversationIdFromProtocol(localCallEventMessage.getConversation());
                Connection.requireMemberNonNull(localCallEventMessage, "source", localCallEventMessage.getSource());
                localMsisdn = NetworkEvents.msisdnFromProtocol(localCallEventMessage.getSource());
                localRecipient = new Recipient(localCallEventMessage.getSource().getName());
            }
            catch (Exception localException)
            {
                LOG.errorException(localException);
                return;
            }
            Date localDate1 = callRecord.startTime;
            StoredItem localStoredItem = new StoredItem(callRecord.callId, localRecipient);
            boolean bool = callRecord.reportable;
            int i = callRecord.durationSeconds;
            int j = callRecord.endReason;
            Date localDate2 = callRecord.endTime;
            com.evralin.conversation.event.CallRecordEvent localCallRecordEvent = new com.evralin.conversation.event.CallRecordEvent(localMsisdn, localConversationId, localDate1, localStoredItem, bool, i, j, localDate2);

            owner.storeMessage(localCallRecordEvent);
        }
    }

    /**
     * Only value 2 affects the state machine; other values are ignored.
     */
    public void onKeyConfirmed(int paramInt)
    {
        if (paramInt == 2) {
            callStateMachine.dispatch(CallEvents.callSecured);
        }
    }

    public void onKeyRejected(int paramInt)
    {
        if (paramInt == 2) {
            callStateMachine.dispatch(CallEvents.keyAgreementFailed);
        }
    }

    @Override
    public void applyUpdate(CallRecordSink paramCallRecordSink) {}

    void resetCodecMode()
    {
        audioCodec = 1;
    }

    /**
     * AMR-12.2 on the BlackBerry platform, ANY everywhere else.
     */
    String selectCodec()
    {
        if (QnVersion.getInstance().getPlatform().equalsIgnoreCase("blackberry")) {
            return "AMR-12.2";
        }
        return "ANY";
    }

    /**
     * When both sides chose ANY, the mode comes from the call status state; a match on AMR-12.2 or
     * any mismatch falls back to mode 1. For example, local ANY and remote AMR-12.2 gives 1.
     */
    void negotiateCodec(String paramString)
    {
        String str = selectCodec();
        if (str.equals(paramString))
        {
            if (str.equals("ANY")) {
                audioCodec = callSession.getCallStatus().getState();
            } else {
                resetCodecMode();
            }
        }
        else {
            resetCodecMode();
        }
    }

    @Override
    public Event getTarget()
    {
        return stateListener;
    }

    /**
     * These static accessors let the helper listeners and tasks reach private state.
     */
    static CallStateMachine getStateMachine(CallController2 paramCallController2) {
        return paramCallController2.callStateMachine;
    }

    static CallController getSession(CallController2 paramCallController2) {
        return paramCallController2.callSession;
    }

    static long getCallStartTime(CallController2 paramCallController2) {
        return paramCallController2.callStartTime;
    }

    static void startPlayback(CallController2 paramCallController2) {
        paramCallController2.startRingtone();
    }

    static {LOG = Logger.getClassLogger(CallController2.class);}

    static com.evralin.core.commands.CommandDispatcher getCallNotifier(CallController2 paramCallController2) { return paramCallController2.callNotifier;
    }
}
