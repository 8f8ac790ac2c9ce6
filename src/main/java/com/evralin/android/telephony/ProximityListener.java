/*
 * Receives near and far transitions from ProximitySensorMonitor, with one call per change.
 */
package com.evralin.android.telephony;

public interface ProximityListener {
    public void onNear();
    public void onFar();
}
