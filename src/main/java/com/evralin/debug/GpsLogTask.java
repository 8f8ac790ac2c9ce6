package com.evralin.debug;

import java.util.TimerTask;

/**
 * TimerTask that logs the network details for a GpsLogger.
 * 
 */
class GpsLogTask extends TimerTask {

  private final GpsLogger owner;

  /**
   * The constructor.
   * @param owner
   *          The owning logger.
   */
  GpsLogTask(GpsLogger owner) {
    this.owner = owner;
  }

  /**
   * The timer method itself.
   * @inheritDoc
   */
  @Override
  public void run() {
    // Runs on the timer thread once per second; a null result from getNetworkDetails logs nothing.
    String stats = GpsLogger.getDeviceInfo(owner).getNetworkDetails();
    if (stats != null) {
      GpsLogger.getLogger().debug(stats);
    }
  }
}
