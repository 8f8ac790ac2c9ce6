/*
 * Tracks IP connectivity from mobile data and WiFi and fires connected, disconnected and shutdown
 * events. isAvailable wires up the data listener task, the WiFi receiver and the shutdown
 * receiver. Those helpers then update connectedNetworks, lastIpAddress and wifiState, and
 * isNetworkActive reads these fields.
 */
package com.evralin.utils.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.evralin.utils.logger.Logger;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashSet;

/**
 * Class to obtain information about IP connection state.
 * Events: ShutdownEvent, ConnectedEvent and DisconnectedEvent.
 */
public class DeviceStateListenerImpl extends DeviceStateListener {

	static final Logger logger = Logger.getClassLogger(DeviceStateListenerImpl.class);
	/**
	 * Network type codes that currently report a data connection; empty means there is no mobile
	 * data link.
	 */
	volatile HashSet connectedNetworks = new HashSet();
	String lastIpAddress = "";
	/**
	 * Seeded from WifiManager at registration, so the first WiFi broadcast is compared with the
	 * real state.
	 */
	volatile int wifiState = WifiManager.WIFI_STATE_DISABLED;

	@Override
	/**
	 * Register WifiStateReceiver and ShutdownReceiver to listen to WiFi state changes and mobile device shutdown.
	 */
	protected boolean isAvailable() {
		Context context = AppContextHolder.getContext();
		// The data listener registers later on the main thread, so connectedNetworks stays empty
		// until its first callback.
		new Handler(context.getMainLooper()).post(new DataListenerTask(this, context));

		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		context.registerReceiver(new WifiStateReceiver(this), filter);
		WifiManager mg = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (mg != null && mg.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
			logger.debug("WIFI Enabled at app startup");
			wifiState = WifiManager.WIFI_STATE_ENABLED;
		} else {
			logger.debug("WIFI Disabled at app startup");
			wifiState = WifiManager.WIFI_STATE_DISABLED;
		}

		IntentFilter serviceFilter = new IntentFilter();
		serviceFilter.addAction(Intent.ACTION_SHUTDOWN);
		serviceFilter.addAction("android.intent.action.QUICKBOOT_POWEROFF");
		context.registerReceiver(new ShutdownReceiver(this), serviceFilter);

		return true;
	}

	@Override
	public boolean isNetworkActive() {
		return !connectedNetworks.isEmpty() || wifiState == (WifiManager.WIFI_STATE_ENABLED);
	}

	/**
	* Obtains current device IP adress.
	*
	* @return IP adress
	*/
	final String getLocalIpAddress() {
		try {
			for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = (InetAddress) enumIpAddr
							.nextElement();
					// Returns the first non-loopback address in enumeration order, which may be
					// IPv6 or a WiFi address. It returns an empty string when nothing matches or
					// an exception is caught.
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
		} catch (NullPointerException ex1) {
		}
		return "";
	}
}
