/*
 * Base for consumers of incoming audio packets. handlePacket passes each packet to the subclass's
 * transcodePacket when the sink is enabled and not in passthrough mode. A true result means the
 * transcoder kept the packet; any other packet goes back to the shared pool.
 */
package com.evralin.audioengine.audiostream;

import com.evralin.events.EventSender;
import com.evralin.utils.logger.Logger;

public abstract class AudioPacketSink extends EventSender
  implements AudioStreamMarker
{
  private static final Logger logger;
  
  static{
	  logger = Logger.getClassLogger(AudioPacketSink.class);
  }
  
  protected boolean enabled;
  private boolean passthrough;
  protected AudioCodecBuffer buffer;

  public AudioCodecBuffer getBuffer()
  {
    return this.buffer;
  }

  public void handlePacket(AudioPacket packet) {
    boolean packetSent = false;
    if (!this.passthrough && isEnabled()) {
      packetSent = transcodePacket(packet);
    }
    // packets not taken by the transcoder go back to the pool
    if ((!packetSent) && (AudioStreamController.packetPool != null))
      AudioStreamController.packetPool.releasePacket(packet);
  }

  /**
   * Synchronized so that a change to enabled made on another thread is seen by the packet thread.
   */
  private synchronized boolean isEnabled() {
    return this.enabled;
  }

  protected abstract boolean transcodePacket(AudioPacket packet);
}
