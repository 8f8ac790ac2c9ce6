/*
 * Reads device positions through the Android LocationManager. isSupported fetches the manager,
 * requestUpdates posts a LocationUpdateTask to the main looper so the listener is registered on
 * that thread, and stop removes that listener; describeLocation turns a Location into a log line.
 */
package com.evralin.debug;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;

import com.evralin.utils.QnVersion;
import com.evralin.utils.datastorage.RecordBuffer;
import com.evralin.utils.datastorage.StreamRegistry;
import com.evralin.utils.device.AppContextHolder;
import com.evralin.utils.logger.Logger;

public class GpsReceiverImpl extends GpsReceiver {

  static final Logger logger = Logger.getClassLogger(GpsReceiverImpl.class);

  LocationManager locationManager;
  LocationListener locationListener;
  private Handler handler;
  private RecordBuffer gpsDetails;


  @Override
  protected boolean isSupported() {
    locationManager = (LocationManager) AppContextHolder.getContext().getSystemService(
      Context.LOCATION_SERVICE);
    // This also stores locationManager, which the update task and stop depend on, so it has to run
    // first; getInstance calls it on each new instance.
    return true;
  }

  @Override
  public void requestUpdates(final boolean highReliability, final int msInterval) {
    // Start the location updates in the main thread
    handler = new Handler(AppContextHolder.getContext().getMainLooper());
    handler.post(new LocationUpdateTask(this, highReliability, msInterval));
  }

  @Override
  public void stop() {
    locationManager.removeUpdates(locationListener);
    locationListener = null;
  }

  final String describeLocation(Location location) {
    if (QnVersion.isDebugBuild() && StreamRegistry.getInstance("AudioStream").isEnabled()) {
      // The stream is fetched again when none exists yet or the previous one is no longer
      // registered.
      if (gpsDetails == null || !gpsDetails.isRegistered()) {
        gpsDetails = StreamRegistry.getInstance("AudioStream").getStream("GpsDetails", true, false);
      }
      // Each record holds the elapsed milliseconds since the stream's start time, the accuracy and
      // the speed times 36, separated by spaces and ended by a newline.
      gpsDetails.writeText((System.currentTimeMillis() - gpsDetails.getStartTime()) + " " +
                           location.getAccuracy() + " " + location.getSpeed() * 36.0f + "\n");
    }
    return "[GPS] Accuracy: " + location.getAccuracy() + ", Latitude: " + location.getLatitude() +
           ", Longitude: " + location.getLongitude() + ", Speed: " + location.getSpeed() * 36.0f;
  }
}
