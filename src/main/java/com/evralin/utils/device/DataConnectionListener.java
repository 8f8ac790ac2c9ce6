package com.evralin.utils.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * If the connection state has changed from disconnected to connected, sends ConnectedEvent event.
 * If state has changed from connected to diconnected, sends DisconnectedEvent event.
 */
class DataConnectionListener extends PhoneStateListener {

	final DataListenerTask owner;

	DataConnectionListener(DataListenerTask owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Records whether any event was sent and the last reported state, to suppress repeats when
	 * mobile data is off.
	 */
	private boolean eventSent = false;
	private boolean connectedState = false;

	public void onDataConnectionStateChanged(int state, int networkType) {
		boolean mobileDataEnabled = isMobileDataEnabled();

		String ip = "";
		switch (state) {
			case TelephonyManager.DATA_DISCONNECTED: {
				DeviceStateListenerImpl.logger.debug(
						"Received 2G/3G Disconnected signal on network " + networkType);
        /*
          If we disconnected when there was a previous connection,
          post a disconnection event.
        */
				boolean hadActiveConnection = !owner.impl.connectedNetworks.isEmpty();
				// With mobile data off every network is forgotten; otherwise only this network
				// type.
				if (!mobileDataEnabled) {
					owner.impl.connectedNetworks.clear();
				} else {
					// networkType is autoboxed to Integer, matching the values added on connect.
					owner.impl.connectedNetworks.remove(networkType);
				}
				// Disconnect is reported only when the last connected network goes away.
				if (hadActiveConnection && owner.impl.connectedNetworks.isEmpty()) {
					postEvent(mobileDataEnabled, false /*disconnected*/);

					owner.impl.lastIpAddress = "";
				}

				break;
			}
			case TelephonyManager.DATA_CONNECTED: {
				// Get ip address
				ip = owner.impl.getLocalIpAddress();
				DeviceStateListenerImpl.logger.debug(
						"Received 2G/3G Connected signal on network " + networkType + ", IP: " + ip);
				// The first connected network sends Connected and records its IP.
				if (owner.impl.connectedNetworks.isEmpty()) {
					postEvent(mobileDataEnabled, true /*connected*/);
					owner.impl.lastIpAddress = ip;
				} else if (owner.impl.lastIpAddress.length() != 0) {
					// If IP has changed during a connection, report a
					// disconnect followed by a new connect.
					if (!ip.equals(owner.impl.lastIpAddress)) {
						DeviceStateListenerImpl.logger.debug(
								"IP address has changed from " + owner.impl.lastIpAddress + " "
										+ "to " + ip);

						// Send disconnect event
						postEvent(mobileDataEnabled, false);

						// Send connect event
						postEvent(mobileDataEnabled, true);

						owner.impl.lastIpAddress = ip;
					}
				}
				// Added after the checks so the empty test above sees the state before this
				// network.
				owner.impl.connectedNetworks.add(networkType);
				break;
			}
		}
	}

	private void postEvent(boolean mobileDataEnabled, boolean connected) {
		// With mobile data off only a Disconnected event is sent, and only if something was sent
		// before or the state differs.
		if (!mobileDataEnabled) {
			if (eventSent || connectedState != connected) {
				owner.impl.fire(new DisconnectedEvent());
				eventSent = true;
				connectedState = false;
			}
		} else {
			// With mobile data on every request fires, so duplicates can go out.
			owner.impl.fire(connected ? new ConnectedEvent()
					: new DisconnectedEvent());
			eventSent = true;
			connectedState = connected;
		}
	}

	/**
	 * Reads the hidden mobile data setting by reflection. @return true if mobile data is enabled or the setting can't be read.
	 */
	private boolean isMobileDataEnabled() {
		ConnectivityManager cm =
				(ConnectivityManager) owner.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Defaults to enabled when the hidden method is missing or fails.
		boolean mobileDataEnabled = true; // Assume enabled by default
		try {
			// Uses the runtime class, since the hidden method is declared there.
			Class cmClass = Class.forName(cm.getClass().getName());
			Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
			method.setAccessible(true); // Make the method callable
			mobileDataEnabled = (Boolean) method.invoke(cm);
		} catch (NoSuchMethodException e) {

			// no such method: keep the default

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mobileDataEnabled;
	}
}
