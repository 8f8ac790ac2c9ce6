package com.evralin.utils.device;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

/**
 * Subclass of PhoneStateListener class changing any state that ocurrs when DeviceInfo.getSignalStrength is called.
 */
class SignalStrengthListener extends PhoneStateListener {

	final SignalListenerTask task;

	SignalStrengthListener(SignalListenerTask task) {
		super();
		this.task = task;
	}

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {

		// Stores the latest reading; getSignalStrength reads it from other threads without
		// synchronization.
		task.impl.signalStrength = signalStrength;
	}

}
