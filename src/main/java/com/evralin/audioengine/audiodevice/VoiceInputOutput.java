package com.evralin.audioengine.audiodevice;

import com.evralin.c.AudioProcessor;
import com.evralin.events.EventSender;

/**
 * Base for a device's voice input and output; holds the packet queue and stream handler that
 * subclasses fill in.
 */
public abstract class VoiceInputOutput extends EventSender implements AudioProcessor
{
  protected PacketQueue packetQueue;
  protected StreamHandler streamHandler;

  public PacketQueue getPacketQueue()
  {
    return packetQueue;
  }

  public StreamHandler getStreamHandler()
  {
    return streamHandler;
  }

  public abstract void setRecording(boolean active);
  public abstract void setPlayback(boolean active);
  public abstract void setLoopback(boolean active);
  public abstract boolean isRecording();
  /**
   * Abstract device controls; each platform subclass supplies the behavior.
   */
  public abstract void resetDevice();
  public abstract boolean isDeviceActive();
}
