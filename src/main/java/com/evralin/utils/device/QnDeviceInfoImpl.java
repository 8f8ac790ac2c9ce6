package com.evralin.utils.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.evralin.connection.handlers.Credentials;
import com.evralin.utils.QnVersion;
import com.evralin.utils.datastorage.StreamRegistry;

import java.io.IOException;
import java.util.List;

public class QnDeviceInfoImpl extends QnDeviceInfo {

	protected com.evralin.utils.datastorage.RecordBuffer wifiDetailsStream; //debug only
	protected com.evralin.utils.datastorage.RecordBuffer cellDetailsStream; //debug only


	/**
	 * Static and shared by all instances, so the device ID is resolved once per process and used
	 * as the lock.
	 */
	static DeviceIdCache cache = new DeviceIdCache();

	@Override
	protected boolean isAvailable() {
		return true;
	}

	public String getImei() {
		// Debug builds on this x86 emulator use ANDROID_ID instead of the telephony ID.
		if (QnVersion.isDebugBuild() && android.os.Build.CPU_ABI.equals("x86") && android.os.Build.DEVICE.equals("vbox86p")){
		    return Settings.Secure.getString(AppContextHolder.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		}

		TelephonyManager manager = (TelephonyManager) AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		// May return null or empty on devices without telephony.
		return manager.getDeviceId();
	}

	/**
	 * Null if WiFi is unavailable or no connection info exists.
	 */
	private String getWifiMacAddress() {
		String mac = null;
		WifiManager wifiManager = (WifiManager) AppContextHolder.getContext().getSystemService(Context.WIFI_SERVICE);
		if (wifiManager == null) {
			return mac;
		}
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo == null) {
			return mac;
		}
		return wifiInfo.getMacAddress();
	}

	@Override
	/**
	 * Device ID: the IMEI, or the WiFi MAC address on devices
	 * without telephony that never used the IMEI
	 */
	public String getDeviceId2() {
		// Serializes the first resolution so concurrent callers share one ID.
		synchronized (cache) {
			// An empty or null result is re-resolved on each call, since only a non-null value is
			// cached.
			if (cache.deviceId == null) {
				cache.deviceId = getImei();

				boolean imeiUsed = isImeiUsed();
				if (cache.deviceId == null || "".equals(cache.deviceId)) {

					PackageManager pm = AppContextHolder.getContext().getPackageManager();
					// Once an IMEI has been recorded, or the device has telephony, the MAC is
					// never substituted, keeping the ID stable.
					if (imeiUsed || pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
						//gsm pd , do not get MAC
					} else {
						cache.deviceId = getWifiMacAddress();
					}
				} else if (!imeiUsed) {
					// Persisted so a later failed IMEI read does not switch this device to its
					// MAC.
					setImeiUsed(true);
				}

			}

			return cache.deviceId;
		}
	}

	/**
	 * Check if the mobile connected to usable connection
	 *
	 * @return true if at least one connection is usable
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager manager = (ConnectivityManager) AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when there is no active network.
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null) {
			return false;
		}
		return info.isConnected();
	}

	/**
	 * Check if the mobile is connected to a Wi-Fi access point
	 *
	 * @return true if connected to a valid access point
	 */
	public boolean isWifiConnected() {
		ConnectivityManager connManager = (ConnectivityManager) AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();

		if (info != null) {
			return info.getType() == ConnectivityManager.TYPE_WIFI;
		} else {
			return false;
		}
	}

	PhoneStateListener phoneStateListener;
	SignalStrength signalStrength;
	private Handler handler;

	/**
	 * Get current connection signal strength
	 *
	 * @return signal strength on a scale of 0 to 10, -1 if unknown
	 */
	public int getSignalStrength() {
		// The listener is set asynchronously on the main thread, so repeated calls before it runs
		// post more tasks.
		if (phoneStateListener == null) {
			handler = new Handler(AppContextHolder.getContext()
					.getMainLooper());
			handler.post(new SignalListenerTask(this));
		}

		if (signalStrength != null) {
			int valueSignalStrength = signalStrength.getGsmSignalStrength();
			// 99 is the GSM "unknown" value.
			if (valueSignalStrength == 99) {
				// Unknown signal strength
				return -1;
			} else {
				// Scale signal strength (0..31) to 0..10
				int level = (valueSignalStrength * 10) / 31;
				// Integer scaling: 31 gives 10, 15 gives 4, 3 gives 0.
				return level;
			}
		}

		// -1 until the first signal callback arrives.
		return -1;
	}

	/**
	 * Get mobile device model
	 *
	 * @return model
	 */
	public String getModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * Get OS name
	 *
	 * @return OS name
	 */
	public String getOsName() {
		return "Android";
	}

	/**
	 * Get OS version
	 *
	 * @return OS version
	 */
	public String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * Get information on current connection
	 *
	 * @return details on network
	 */
	public String getNetworkDetails() {
		final String noNetwork = "[NoNetwork]";
		String network = "";

		if (!isNetworkConnected()) {
			network = noNetwork;
		} else if (isWifiConnected()) {
			WifiManager wifiManager = (WifiManager) AppContextHolder.getContext().getSystemService(Context.WIFI_SERVICE);
			if (wifiManager == null) {
				// Returns the empty string, not the no-network marker, when WiFi details can't be
				// read.
				return network;
			}

			WifiInfo status = wifiManager.getConnectionInfo();
			if (status == null) {
				return network;
			}

			// Debug builds only: appends elapsed time, RSSI and link speed to a "WifiDetails"
			// stream, reopening it if unregistered.
			if (QnVersion.isDebugBuild() && StreamRegistry.getInstance("AudioStream").isEnabled()) {
				if (wifiDetailsStream == null || !wifiDetailsStream.isRegistered()) {
					wifiDetailsStream = StreamRegistry.getInstance(
							"AudioStream").getStream("WifiDetails", true, false);
				}


				String wified = ((System.currentTimeMillis() - wifiDetailsStream.getStartTime()) + " " + status.getRssi() + " "
						+ status.getLinkSpeed() + "\n");

				wifiDetailsStream.writeText(wified);
			}

			network = "[Wifi] Network: " + status.getSSID() + ","
					+ (" Strength: " + status.getRssi()) + ","
					+ (" Speed: " + status.getLinkSpeed()) + ","
					+ (" AP: " + status.getBSSID());

		} else {
			TelephonyManager tel = (TelephonyManager) AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			// Non-GSM or missing locations fall back to an empty GSM location with unknown values.
			Object cellLocation = tel.getCellLocation();
			GsmCellLocation location = cellLocation instanceof GsmCellLocation ? (GsmCellLocation) cellLocation : new GsmCellLocation();

			if (QnVersion.isDebugBuild() && StreamRegistry.getInstance("AudioStream").isEnabled()) {
				if (cellDetailsStream == null || !cellDetailsStream.isRegistered()) {
					cellDetailsStream = StreamRegistry.getInstance(
							"AudioStream").getStream("CellDetails", true, false);
				}

				String celled = (((System.currentTimeMillis() - cellDetailsStream.getStartTime())) + " "
						+ tel.getNetworkType() + " " + getSignalStrength() + " "
						+ tel.getDataState() + " " + location.getCid() + " " + location.getLac() + "\n");
				cellDetailsStream.writeText(celled);
			}

			network = "[Cell] Network: " + tel.getNetworkOperatorName() + ","
					+ (" Type: " + networkTypeName(tel.getNetworkType())) + ","
					+ (" Strength: " + getSignalStrength()) + ","
					+ (" DataState: " + dataStateName(tel.getDataState()))
					+ "," + (" CellId: " + location.getCid()) + ","
					+ (" Lac: " + location.getLac());
		}
		return network;
	}

	/**
	 * Check if the mobile support SMS sending
	 *
	 * @return true is smsapp is available
	 */
	public boolean hasSmsApp() {
		// The number is only a placeholder so the intent resolves; no message is sent.
		Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"
				+ "123456789"));
		List<ResolveInfo> matches = AppContextHolder.getContext().getPackageManager()
				.queryIntentActivities(smsIntent,
						PackageManager.MATCH_DEFAULT_ONLY);

		// True when at least one activity handles an smsto: view intent.
		return matches.size() > 0;
	}

	/**
	 * Get a string representation of the network type
	 *
	 * @param type
	 * 		connection type
	 * @return name of connection type
	 */
	private String networkTypeName(int type) {
		switch (type) {
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				return "UNKNOWN";
			case TelephonyManager.NETWORK_TYPE_GPRS:
				return "GPRS";
			case TelephonyManager.NETWORK_TYPE_EDGE:
				return "EDGE";
			case TelephonyManager.NETWORK_TYPE_UMTS:
				return "UMTS";
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				return "HSDPA";
			case TelephonyManager.NETWORK_TYPE_HSPA:
				return "HSPA";
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				return "HSUPA";
			case TelephonyManager.NETWORK_TYPE_CDMA:
				return "CDMA";
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				return "EVDO_0";
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				return "EVDO_A";
			default:
				// Unlisted types are reported by their numeric value.
				return type + "";
		}
	}

	/**
	 * Get string representation of data state type
	 *
	 * @param type
	 * 		data type
	 * @return data type name
	 */
	private String dataStateName(int type) {
		switch (type) {
			case TelephonyManager.DATA_CONNECTED:
				return "Connected";
			case TelephonyManager.DATA_CONNECTING:
				return "Connecting";
			case TelephonyManager.DATA_DISCONNECTED:
				return "Disconnected";
			case TelephonyManager.DATA_SUSPENDED:
				return "Suspended";
			default:
				// Unknown states are reported by their numeric value.
				return type + "";
		}
	}

	@Override
	public boolean isLocationSupported() {
		return true;
	}

	@Override
	public boolean isBluetoothSupported() {
		return true;
	}

	private boolean isImeiUsed() {
		try {
		// A read failure counts as "not used".
		return "true".equals(Credentials.getSettingsData().resolvePath("deviceInfo.imeiUsed"));
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	private void setImeiUsed(boolean value) {
		try {
			// Always stores "true"; the argument is ignored.
			Credentials.getSettingsData().move("deviceInfo.imeiUsed", "true");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
