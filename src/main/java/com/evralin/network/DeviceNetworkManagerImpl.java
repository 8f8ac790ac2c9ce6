/*
 * Keeps Wi-Fi awake while the device is on Wi-Fi and undoes this on request. onConnectivityChanged
 * checks the active network and acquires a Wi-Fi lock. restoreWifiState releases that lock and
 * turns Wi-Fi back on when wifiWasDisabled is set. The lock is created once and reused across
 * calls.
 */
package com.evralin.network;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.evralin.utils.device.AppContextHolder;
import com.evralin.utils.logger.Logger;

public class DeviceNetworkManagerImpl extends DeviceNetworkManager {
    private static final Logger logger = Logger.getClassLogger(DeviceNetworkManagerImpl.class);
    /**
     * Created on the first acquire and kept for reuse; it is null until then.
     */
    private WifiManager.WifiLock wifiLock;
    private boolean wifiWasDisabled;

    @Override
    protected void initialize() {
    }

    @Override
    public void onConnectivityChanged(String connectionType) {
        // This path only acquires; leaving Wi-Fi does not release the lock here, and release
        // happens in restoreWifiState.
        if (isOnWifi()) {
            acquireWifiLock();
        }
    }

    private void acquireWifiLock() {
        logger.debug("DeviceNetworkManager Trying to keep wifi in high performance mode");
        if (this.wifiLock == null) {
            WifiManager wm = (WifiManager) AppContextHolder.getContext().getSystemService("wifi");
            if (wm != null) {
                // Falls back to the plain full lock mode where the high performance mode is not available
                int flag = 1;
                try {
                    // The constant is read by reflection so the code still runs where the field
                    // does not exist; any failure leaves flag at 1.
                    flag = WifiManager.class.getField("WIFI_MODE_FULL_HIGH_PERF").getInt(null);
                } catch (Exception e) {
                }
                this.wifiLock = wm.createWifiLock(flag, "qtalksecure");
                this.wifiLock.acquire();
            }
        } else if (!this.wifiLock.isHeld()) {
            this.wifiLock.acquire();
        }
    }

    private void releaseWifiLock() {
        // Does nothing when no lock was ever created or when the lock is not held.
        if (this.wifiLock != null && this.wifiLock.isHeld()) {
            this.wifiLock.release();
            logger.debug("WifiManagementHandler release wifi lock");
        }
    }

    private boolean isOnWifi() {
        NetworkInfo networkInfo = ((ConnectivityManager) AppContextHolder.getContext().getSystemService("connectivity")).getActiveNetworkInfo();
        if (networkInfo != null) {
            // With no active network the result is false; otherwise it is true only when the type
            // equals 1.
            return networkInfo.getType() == 1;
        }
        return false;
    }

    @Override
    public void restoreWifiState() {
        releaseWifiLock();
        if (this.wifiWasDisabled) {
            logger.debug("DeviceNetworkManager Activating back Wifi");
            WifiManager wm = (WifiManager) AppContextHolder.getContext().getSystemService("wifi");
            if (wm != null) {
                wm.setWifiEnabled(true);
            }
        }
        // Cleared in every case, so a later call does not turn Wi-Fi on again.
        this.wifiWasDisabled = false;
    }
}
