/*
 * Runnable that registers a DataConnectionListener for mobile data connection changes;
 * DeviceStateListenerImpl posts it to a main-looper Handler.
 */
package com.evralin.utils.device;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Thread class registrating DataConnectionListener to listen for device data state changes.
 */
class DataListenerTask implements Runnable {

	final DeviceStateListenerImpl impl;
	final Context context;

	DataListenerTask(DeviceStateListenerImpl impl, Context context) {
		this.impl = impl;
		this.context = context;
	}

	public void run() {
		// The listener reaches impl and context through this task, so both fields must be set
		// before run.
		DataConnectionListener listener = new DataConnectionListener(this);
		TelephonyManager tm =
				(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(listener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
	}
}
