package com.evralin.utils.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * If WIFI state has changed from disabled to enabled, sends ConnectedEvent event.
 * If WIFI state has changed from enabled to diabled, sends DisconnectedEvent event.
 * @see ConnectedEvent
 * @see DisconnectedEvent
 */
class WifiStateReceiver extends BroadcastReceiver {

	final DeviceStateListenerImpl impl;

	WifiStateReceiver(DeviceStateListenerImpl impl) {
		this.impl = impl;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra defaults to the unknown state, which neither case handles.
		switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 4 /*WifiManager.WIFI_STATE_UNKNOWN*/)) {
			case WifiManager.WIFI_STATE_DISABLED: {
				DeviceStateListenerImpl.logger.debug("Received WIFI Disabled signal");
				// Disconnected is sent only on an enabled-to-disabled transition.
				if (impl.wifiState == WifiManager.WIFI_STATE_ENABLED) {
					impl.fire(new com.evralin.utils.device.DisconnectedEvent());
				}
				impl.wifiState = WifiManager.WIFI_STATE_DISABLED;
				break;
			}
			case WifiManager.WIFI_STATE_ENABLED: {
				DeviceStateListenerImpl.logger.debug("Received WIFI Enabled signal");
				// Disabled to enabled sends Disconnected then Connected, so listeners drop an old
				// session before starting a new one.
				if (impl.wifiState == WifiManager.WIFI_STATE_DISABLED) {
					impl.fire(new com.evralin.utils.device.DisconnectedEvent());
					impl.fire(new ConnectedEvent());
				}
				impl.wifiState = WifiManager.WIFI_STATE_ENABLED;
				break;
			}
		}
	}
}
