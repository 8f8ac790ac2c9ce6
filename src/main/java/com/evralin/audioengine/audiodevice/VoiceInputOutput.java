/*
 * Abstract voice device holding the packet queue and stream handler that subclasses fill in, plus
 * switches for enabling, speaker, mute and activation. DeviceAudioManager.flushOutput reads
 * streamHandler directly, so it must be set before that call.
 */
package com.evralin.audioengine.audiodevice;

import com.evralin.c.AudioProcessor;
import com.evralin.events.EventSender;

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

  public abstract void setEnabled(boolean active);
  public abstract void setSpeakerOn(boolean active);
  public abstract void setMuted(boolean active);
  public abstract boolean activate();
  public abstract void deactivate();
  public abstract boolean isDeviceActive();
}
