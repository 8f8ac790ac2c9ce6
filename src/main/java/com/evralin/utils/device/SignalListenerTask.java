/*
 * Registers a SignalStrengthListener that stores each signal update into
 * QnDeviceInfoImpl.signalStrength for getSignalStrength to scale.
 */
package com.evralin.utils.device;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Tast class registrating SignalStrengthListener to listen for device signal state changes.
 */
class SignalListenerTask implements Runnable {

	final QnDeviceInfoImpl impl;

	SignalListenerTask(QnDeviceInfoImpl impl) {
		this.impl = impl;
	}

	@Override
	public void run() {
		// Assigned only when the task runs; until the first update arrives, getSignalStrength
		// returns -1.
		impl.phoneStateListener = new SignalStrengthListener(this);
		TelephonyManager manager = (TelephonyManager) AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		manager.listen(impl.phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}
}
