package com.evralin.debug;

import com.evralin.utils.QnTimer;
import com.evralin.utils.device.QnDeviceInfo;
import com.evralin.utils.logger.Logger;

import java.util.Timer;

/**
 * Logs the network details of the current device at regular
 * intervals at level Debug.
 * 
 */
public class GpsLogger {

  private static final Logger logger = Logger.getClassLogger(GpsLogger.class);

  private QnDeviceInfo deviceInfo = QnDeviceInfo.getInstance();
  /**
   * Fetched once at construction; it is null when GpsReceiver.getInstance finds no supported
   * receiver.
   */
  private GpsReceiver receiver = GpsReceiver.getInstance();
  private Timer timer;

  /**
   * Constructor for the GpsLogger class.
   */
  public GpsLogger() {
  }

  // Accessors used by GpsLogTask.
  static QnDeviceInfo getDeviceInfo(GpsLogger owner) {
    return owner.deviceInfo;
  }

  static Logger getLogger() {
    return logger;
  }

  /**
   * Starts logging at the rate of 1 second.
   */
  public void start() {
    // Does nothing when already started.
    if (timer == null) {
      // GPS updates are requested at the same 1000 ms rate; the first log task runs at once, with
      // delay 0.
      if (receiver != null) {
        receiver.requestUpdates(true, 1000);
      }
      timer = QnTimer.createTimer("Network/Gps logger timer");
      timer.schedule(new GpsLogTask(this), 0, 1000);
    }
  }

  /**
   * Stops logging TimerTask if running.
   */
  public void stop() {
    // When stop is called multiple times timer = null after first call.
    if (timer != null) {
      timer.cancel();
      // Clearing the timer lets start() create a new one later.
      timer = null;
    }
    // Stop getting GPS information.
    if (receiver != null) {
      receiver.stop();
    }
  }
}
