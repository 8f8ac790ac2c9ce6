/*
 * Runnable that registers GPS updates for a GpsReceiverImpl on whichever thread runs it, carrying
 * the requested interval until then.
 */
package com.evralin.debug;

import android.location.LocationManager;

class LocationUpdateTask implements Runnable {
  final GpsReceiverImpl owner;
  final boolean highReliability;
  final int msInterval;

  LocationUpdateTask(final GpsReceiverImpl owner, final boolean highReliability, final int msInterval) {
    this.owner = owner;
    this.highReliability = highReliability;
    this.msInterval = msInterval;

  }

  @Override
  public void run() {
    // Stored on the owner before registering so that stop can remove this same listener.
    owner.locationListener = new LocationCallback(this);
    owner.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, msInterval, 1.0f,
      owner.locationListener);
  }

}
