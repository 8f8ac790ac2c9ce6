/*
 * Timer task that, while no valid packet has arrived for over 30 s, logs a warning, counts a
 * timeout and fires a VisitablePacket from the stream on each run.
 */
package com.evralin.audioengine.audiostream;

import java.util.TimerTask;

class UdpTimeoutTask extends TimerTask
{
  private final UdpAudioStream stream;

  UdpTimeoutTask(UdpAudioStream stream)
  {
    this.stream = stream;
  }

  public void run() {
    if (System.currentTimeMillis() - UdpAudioStream.getLastReceiveTime(this.stream) > 30000L) {
      UdpAudioStream.getLogger().warn("Udp connection timeout.");
      this.stream.stats.timeouts += 1;
      this.stream.fire(new VisitablePacket());
    }
  }
}
