/*
 * Holds the task only to reach its owner's describeLocation. That method turns each delivered
 * Location into the text written through the static GpsReceiverImpl logger.
 */
package com.evralin.debug;

import android.location.Location;
import android.location.LocationListener;

/**
 * Receives the GPS updates requested by a LocationUpdateTask and logs each location at level Debug.
 */
class LocationCallback implements LocationListener {

  final LocationUpdateTask task;

  LocationCallback(LocationUpdateTask task) {
    this.task = task;
  }

  @Override
  public void onLocationChanged(Location location) {
    GpsReceiverImpl.logger.debug(task.owner.describeLocation(location));
  }
}
