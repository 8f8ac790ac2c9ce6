/*
 * Builds an AudioPacketizer for a stream in open: a transcoder from the queue's format to the call
 * format, a packet id from the local participant and empty packet and audio queues, then stores
 * the queue, the observer and the packetizer as the stream's router.
 */
package com.evralin.audioengine.audiostream;

import com.evralin.audioengine.audiocodec.Transcoder;
import com.evralin.audioengine.audiodevice.PacketQueue;
import com.evralin.network.HostEndpoint;
import com.evralin.recipient.Identifier;
import com.evralin.utils.FifoQueue;
import com.evralin.utils.logger.Logger;

import java.util.Vector;

/**
 * Sends the voice input's frames over the UDP stream: a packetizer transcodes them from the input's
 * format to the call's audio format and cuts them into packets under the local participant id.
 */
public class AudioStreamImpl extends AudioStream
{
  private static final Logger logger = Logger.getClassLogger(AudioStreamImpl.class);

  /**
   * The last argument is the call's audio format (AudioEngine.initialize passes it on). Returns
   * false when no codec converts the input's format to it.
   */
  public boolean open(Identifier localAddress, HostEndpoint remoteAddress, PacketQueue packetQueue, UdpAudioStream streamObserver, int format)
  {
    AudioPacketizer packetizer = new AudioPacketizer();
    packetizer.transcoder = new Transcoder(packetQueue.getType(), format);
    // Returns before any field is assigned, so a failed open leaves the stream's earlier state
    // untouched.
    if (!packetizer.transcoder.isValid()) {
      logger.error("No codec from " + AudioPacketHeader.getFormatName(packetQueue.getType()) + " to " + AudioPacketHeader.getFormatName(format));
      return false;
    }
    // Without a local address the packet id keeps its default.
    if (localAddress != null) {
      packetizer.packetId.setId(localAddress.getId());
    }
    packetizer.packets = new Vector();
    packetizer.audioQueue = new FifoQueue();
    this.packetQueue = packetQueue;
    this.streamSink = streamObserver;
    this.router = packetizer;
    // The start time is taken only when open succeeds.
    this.startTimeMs = System.currentTimeMillis();
    return true;
  }
}
