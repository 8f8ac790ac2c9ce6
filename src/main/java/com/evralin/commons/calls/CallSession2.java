/*
 * Holds the current call's contact and the conversation id derived from it. It relays call mode,
 * foreground state and media profile changes to a SessionEventDispatcher that the constructor
 * attaches to the platform session manager. setCall is the entry point: it stores the contact,
 * formats its user id through the call state, and pushes the result to the session manager before
 * keeping it for the call-id accessors. The object also listens to the call state and re-reads the
 * ticker's foreground flag on every state change.
 */
package com.evralin.commons.calls;

import com.evralin.connection.handlers.Credentials;
import com.evralin.contacts.Contact;
import com.evralin.session.SessionEventDispatcher;
import com.evralin.session.UserSession;
import com.evralin.recipient.Msisdn;
import com.evralin.utils.WeakVector;

public class CallSession2 implements StateListener {

    private WeakVector listeners = new WeakVector();
    private int[] flags;
    private AppComponent appModel;
    private ListEventHandler observer;
    private NotificationSink notificationSink;
    private SessionEventDispatcher mediaSink;

    /**
     * These static accessors give same-package code access to the private fields.
     */
    static Contact getCurrentCall(CallSession2 session) {
        return session.currentCall;
    }

    static Contact setCurrentCall(CallSession2 session, Contact call) {
        session.currentCall = call;
        return call;
    }

    static WeakVector getListeners(CallSession2 session) {
        return session.listeners;
    }

    static NotificationSink getNotificationSink(CallSession2 session) {
        return session.notificationSink;
    }

    public CallSession2(AppComponent appModel) {
        this.appModel = appModel;
        this.notificationSink = appModel.getNotificationService();
        this.flags = appModel.getTabIds();
        this.observer = new ListEventHandler(this, appModel.getUiThread());
        // The observer listens to the session manager, which also dispatches to mediaSink; this
        // object then listens to the call state for onStateChanged.
        appModel.getPlatform().getSessionManager().addListener(observer);
        mediaSink = new SessionEventDispatcher();
        appModel.getPlatform().getSessionManager().dispatchTo(mediaSink);
        appModel.getCallState().addStatusListener(this);
    }

    public void setCall(Contact call) {
        // The contact must be non-null, because getCallUuid reads its user id on the next line.
        currentCall = call;
        // The session manager and callId receive the formatted string, not the raw id.
        String conversationId = appModel.getCallState().formatPhoneNumber(getCallUuid().toString());
        appModel.getPlatform().getSessionManager().setConversationId(conversationId);
        setCallId(conversationId);
    }

    public Msisdn getCallUuid() {
        // Throws a NullPointerException until setCall or setCurrentCall has stored a contact;
        // getCallStatus has the same precondition.
        return currentCall.getUserId();
    }

    public void onCallMode(int callMode) {
        // Mode 3 turns persistent offline on and mode 1 turns it off. Every mode is still posted to the
        // dispatcher.
        if(!Credentials.isPersistentlyOffline() && callMode == 3) {
            Credentials.setPersistentlyOffline(true);
            appModel.getNotificationService().showVideoOff();
        } else if(Credentials.isPersistentlyOffline() && callMode == 1) {
            Credentials.setPersistentlyOffline(false);
            appModel.getNotificationService().showVideoOn();
        }
        mediaSink.postStatusUpdate(callMode);
    }
    
    public void setForeground(boolean isForeground) {
        // Foreground posts a deactivate to the dispatcher and background posts an activate.
        if (isForeground) {
            mediaSink.postDeactivate();
        } else {
            mediaSink.postActivate();
        }
    }

    public int getCallStatus() {
        return currentCall.getEffectivePresence();
    }

    public void addListener(ActiveStateListener listener) {
        this.listeners.addElement(listener);
    }

    public void removeListener(ActiveStateListener listener) {
        this.listeners.removeElement(listener);
    }
    
    public Contact getCall() {
        return this.currentCall;
    }
    
    public void notifyMedia(String audioInfo, String videoInfo, 
            String dataInfo, boolean videoCapable) {
        mediaSink.postProfileUpdate(
                audioInfo, 
                videoInfo, 
                dataInfo,
                videoCapable);
    }

    @Override
    public void onStateChanged(int state) {
        // The state value is ignored; the foreground flag is read from the ticker again each time.
        this.setForeground(
                this.appModel.getTicker().isForeground());
    }
    
    /**
     * Null until setCall or setCallId runs; the left and right labels are resolved from it on
     * every call.
     */
    private String callId;
    private Contact currentCall;
    public void setCallId(String callId) {
        this.callId = callId;
    }
    public String getCallIdRaw() {
        return this.callId;
    }
    public String getCallIdLeft() {
        return UserSession.resolveCodeLabel(this.callId);
    }
    public String getCallIdRight() {
        return UserSession.resolveCodeLabelAlt(this.callId);
    }
}
