/*
 * Turns phone call state into GsmRingingEvent, GsmEnterEvent and GsmLeaveEvent and fires them to
 * listeners registered through addListener. The state comes either from phone-state broadcasts in
 * onReceive or from a direct query in checkCurrentCallState. Both paths map ringing, off-hook and
 * idle the same way. Each instance has its own EventSender, so only listeners added to that
 * instance hear its events.
 */
package com.evralin.android.telephony;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.evralin.core.GsmCallStateMonitor;
import com.evralin.call.state.GsmEnterEvent;
import com.evralin.call.state.GsmLeaveEvent;
import com.evralin.call.state.GsmRingingEvent;
import com.evralin.events.Event;
import com.evralin.events.EventSender;
import com.evralin.utils.device.AppContextHolder;
import com.evralin.utils.logger.Logger;

public class PhoneStateReceiver extends BroadcastReceiver implements GsmCallStateMonitor {

    private static final Logger log = Logger.getClassLogger(PhoneStateReceiver.class);

    /**
     * addListener, removeListener and every fired event all go through this per-instance sender.
     */
    private EventSender dispatcher;

    public PhoneStateReceiver() {
        dispatcher = new EventSender();
    }

    @Override
    public void onReceive(Context context, Intent serviceIntent) {

        // Other actions are ignored. This path expects both the action and the state extra to be
        // non-null, since both are dereferenced directly.
        if (serviceIntent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {

            Bundle bundle = serviceIntent.getExtras();
            String phoneState = bundle.getString(TelephonyManager.EXTRA_STATE);
            log.debug("Receive phone state changed, and the new state is " + phoneState);

            // States are matched ignoring case. A state other than ringing, off-hook or idle fires
            // nothing.
            if (phoneState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {

                log.debug("Notify incoming GSM call ringing from " + bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER));
                dispatcher.fire(new GsmRingingEvent());

            } else if (phoneState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {

                String incomingNumber = bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                // A missing number becomes an empty string, so GsmEnterEvent never receives null.
                if (incomingNumber == null) {
                    incomingNumber = "";
                }
                log.debug("Notify entering GSM call");
                dispatcher.fire(new GsmEnterEvent(incomingNumber));

            } else if (phoneState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
                log.debug("Notify leaving GSM call");
                dispatcher.fire(new GsmLeaveEvent());
            }
        }
    }
    @Override
    public void checkCurrentCallState() {
        TelephonyManager tm = (TelephonyManager)AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        log.debug("Current state=" + tm.getCallState());
        // The query returns no number, so an off-hook state is reported with an empty one. This
        // matches the broadcast path when the number extra is missing.
        if (tm.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
            dispatcher.fire(new GsmEnterEvent(""));
        } else if (tm.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
            dispatcher.fire(new GsmRingingEvent());
        } else if (tm.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
            dispatcher.fire(new GsmLeaveEvent());
        }
    }

    @Override
    public void addListener(Event listener) {
        dispatcher.addListener(listener);
    }
    @Override
    public void removeListener(Event listener) {
        dispatcher.removeListener(listener);
    }

}
