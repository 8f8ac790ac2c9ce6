/*
 * Gatekeeps and tracks live calls for the UI. addItem refuses a new call while offline, while a
 * call is active, or when the contact's presence is neither 1 nor 2, and otherwise hands it to the
 * ItemCache base. Started calls enter through addCall and leave through removeCall. Those two
 * methods keep a map keyed by each call entry's getCallInfo(), drive the active and hold
 * indicators, send hold and secure flags through a CallEventSource, and notify
 * CallActivityListener objects. The constructor registers that source and a ControlStateListener
 * for ChatEntryType.TYPING, and the static helpers let same-package code reach the listener vector
 * and set canCall and canHold.
 */
package com.evralin.commons.calls;

import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.call.state.CallEventSource;
import com.evralin.contacts.Contact;
import com.evralin.recipient.Msisdn;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.WeakVector;
import com.evralin.utils.QnUuid;
import com.evralin.utils.logger.Logger;

import java.util.Enumeration;
import java.util.Hashtable;

public class CallController extends ItemCache
        {

    /**
     * canCall and canHold change only through the static setters; canCallNow and canHoldNow report
     * them.
     */
    private boolean canCall = true;
    private boolean canHold = false;
    /**
     * addCall clears this when the call's primary participant has the user's own id; setOnHold
     * then refuses hold.
     */
    private boolean singleCallAllowed = true;
    /**
     * addCall never leaves more than one call here, because it rejects a second live call.
     */
    private Hashtable activeCalls = new Hashtable();
    private WeakVector callListeners = new WeakVector();

    private static final Logger log = Logger.getClassLogger(CallController.class);

    static WeakVector getCallListeners(CallController controller) {
        return controller.callListeners;
    }

    static boolean setCanCall(CallController controller, boolean canCall) {
        controller.canCall = canCall;
        return canCall;
    }

    static boolean setCanHold(CallController controller, boolean canHold) {
        controller.canHold = canHold;
        return canHold;
    }


    private AppComponent appModel;
    private NotificationSink notificationSink;
    private CallEventSource callState;
    private TaskQueue notifier;
    private ProvisioningManager network;
    private RosterPresenter contacts;
    private ControlStateListener callObserver;
    private CallIndicatorView indicator;

    public CallController(AppComponent appModel) {
        super(appModel);
        this.appModel = appModel;
        this.network = appModel.getCallState();
        this.notifier = appModel.getMessenger();
        this.contacts = appModel.getNotifier();
        this.notificationSink = appModel.getNotificationService();
        this.indicator = appModel.getCallScreenFactory();
        
        callState = new CallEventSource();
        
        // The event source and the observer are both registered under ChatEntryType.TYPING on the
        // platform registry.
        appModel.getPlatform().getSubscriptionRegistry().register(ChatEntryType.TYPING, callState);
        
        callObserver = new ControlStateListener(this, appModel.getUiThread());
        appModel.getPlatform().getSubscriptionRegistry().register(ChatEntryType.TYPING, callObserver);
    }


    @Override
    public void addItem(Msisdn recipient) {
        // The checks run in this order and only the first failing one is reported; for example,
        // being offline while in a call shows only the disconnected message.
        if (!network.isOnline()) {
            notifier.showMessage(
                LocalizedStrings.getCannotPerformOperationWhileDisconnectedFromServer());
        }
        else if (hasActiveCalls()) {
            notifier.showMessage(LocalizedStrings.getCannotCallAlreadyInCall());
        }
        else if (!isCallable(contacts.getOrCreateContact(recipient))) {
            notifier.showMessage(LocalizedStrings.getCannotCallOfflineUser());
        }
        else {
            // Only a call that passes all three checks reaches the base class.
            super.addItem(recipient);
        }
    }
    
    public void refreshCalls() {
        Enumeration callItems = 
            this.activeCalls.elements();
        while(callItems.hasMoreElements()) {
            ActiveCall call = (ActiveCall) callItems.nextElement();
            // Calls that are not ongoing are skipped.
            if(call.isOngoing()) {
                call.refresh(); 
            }
        }
    }

    public void setMuted(boolean muted) {
        // Muting is sent as the hold flag of the event source.
        callState.sendHoldFlag(muted);
    }

    public boolean canCallNow() {
        return this.canCall;
    }

    public boolean setOnHold(boolean onHold) {
        // A hold request while singleCallAllowed is false shows a message and returns false
        // without sending anything. Otherwise the value is sent as the secure flag and returned
        // unchanged, so callers should take the return value as the new state.
        if (!this.singleCallAllowed && onHold) {
            this.notifier.showMessage(
                    LocalizedStrings.getSpeakerNotAvailableDuringEchoCall());
                onHold=false;                
        }
        else {
            this.callState.sendSecureFlag(onHold);
        }
        return onHold;
    }

    public boolean canHoldNow() {
        return this.canHold;
    }
    
    public void addCall(ActiveCall call) {
        // For the first call, the indicator and title are shown and the flags are set to hold true
        // and secure false before the call is stored.
        if(this.activeCalls.isEmpty()) {
            this.indicator.showActiveIndicator();
            this.notificationSink.showTitle(
                    call.getEntry().getPrimaryParticipant().getDisplayName());
            
            this.callState.sendHoldFlag(true);
            this.callState.sendSecureFlag(false);
            this.activeCalls.put(call.getEntry().getCallInfo(), call);
        } else {
            // There is at most one active call, so the first element is the current one. A
            // call that has ended gives way to the new one.
            ActiveCall activeCall =
                (ActiveCall) this.activeCalls.elements().nextElement();
            if (activeCall.isEnded()) {
                // The new call is stored before the ended one is removed, so removeCall finds the
                // map non-empty and neither hides the indicator nor fires onCallsCleared.
                this.activeCalls.put(call.getEntry().getCallInfo(), call);
                this.removeCall(activeCall);
            }
            else if (!call.isEnded() && activeCall != call) {
                // Returns before the listeners are told, so a rejected call produces no
                // onCallAdded.
                log.error(
                    "Trying to add a second call activity which is not "
                            + "supported by current UI");
                return;
            }
        }
        
        // Also reached when the new call has already ended or is the stored one; the map is
        // unchanged then, but this flag is recomputed and listeners still get onCallAdded.
        singleCallAllowed = !contacts.getOwnContact().getUserId().equals(
                call.getEntry().getPrimaryParticipant().getUserId());
        
        // With no call listeners registered, the call list screen is opened.
        if(this.activeCalls.size() > 0 && this.callListeners.isEmpty()) {
            this.appModel.getCallScreen().openTasks();
        }
        
        Enumeration listenerItems =
            this.callListeners.elements();
        while(listenerItems.hasMoreElements()) {
            ((CallActivityListener) listenerItems.nextElement()).onCallAdded(call);
        }
    }
    
    public void removeCall(ActiveCall call) {
        Enumeration listenerItems =
            this.callListeners.elements();
        while(listenerItems.hasMoreElements()) {
            ((CallActivityListener) listenerItems.nextElement()).onCallRemoved(call);
        }
        
        this.activeCalls.remove(call.getEntry().getCallInfo());
        // Only when the last call leaves is the indicator hidden, the flags reset to the values
        // addCall sends for a first call, onCallsCleared fired and the end shown.
        if(this.activeCalls.isEmpty()) {
            this.indicator.hideActiveIndicator();
            this.callState.sendHoldFlag(true);
            this.callState.sendSecureFlag(false);

            listenerItems =
                this.callListeners.elements();
            while(listenerItems.hasMoreElements()) {
                ((CallActivityListener) listenerItems.nextElement()).onCallsCleared();
            }
            
            notificationSink.showCallEnded();
            // With the map now empty, updateIndicator sees no call and hides the hold indicator.
            this.updateIndicator();
        }
    }

    public void addCallListener(CallActivityListener listener) {
        callListeners.addElement(listener);
    }
    
    public void removeCallListener(CallActivityListener listener) {
        callListeners.removeElement(listener);
    }
    
    public boolean hasActiveCalls() {
        return !activeCalls.isEmpty();
    }

    public Enumeration getCalls() {
        // Enumerates the map's values directly rather than a snapshot.
        return activeCalls.elements();
    }

    @Override
    protected Dismissable handlerFor(CallSession info) {
        // Always asks the session for handler 1.
        return info.getHandler(1);
    }
    
    public void showCallScreen() {
        this.appModel.getCallScreen().openHome();
    }

    @Override
    public boolean canAccept(Contact user) {
        // A contact is accepted only when its presence allows a call and no call is active.
        return isCallable(user) && !this.hasActiveCalls();
        }

        private boolean isCallable(Contact appUser) {
        return appUser.getEffectivePresence() == 1
            || appUser.getEffectivePresence() == 2;
    }

    @Override
    public boolean isSendable(Msisdn[] uuids) {
        // Always false, whatever the recipients.
        return false;
    }

    /**
     * Chooses between showHoldIndicator and hideHoldIndicator from the calls' isOnHold state; with
     * no calls it hides the indicator.
     */
    void updateIndicator() {
        Enumeration i = activeCalls.elements();
        boolean hold = false;
        while (i.hasMoreElements()) {
            if (!hold && !((ActiveCall) i.nextElement()).isOnHold()) {
                continue;
            }
            hold = true;
        }
        
        if (hold) {
            indicator.showHoldIndicator();
        }
        else {
            indicator.hideHoldIndicator();
        }
    }
    
        /**
         * Selecting a group id has no effect here.
         */
        @Override
        public void onUuidSelected(QnUuid groupUuid) {
        }
}
