package com.evralin.utils.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Sends ShutdownEvent when shutdown order is received by mobile.
 */
class ShutdownReceiver extends BroadcastReceiver {

	final DeviceStateListenerImpl impl;

	ShutdownReceiver(DeviceStateListenerImpl impl) {
		this.impl = impl;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Sent for both ACTION_SHUTDOWN and the vendor power-off action.
		impl.fire(new ShutdownEvent());
	}
}
