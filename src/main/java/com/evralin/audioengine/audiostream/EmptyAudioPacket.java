/*
 * Header-only packet with packet type 0, no payload and capacity 0, so getFrameCount is 0 and
 * getPayloadSlice returns null.
 */
package com.evralin.audioengine.audiostream;

import com.evralin.recipient.Identifier;
import com.evralin.utils.ByteSlice;

public final class EmptyAudioPacket extends AudioPacket
{
  public EmptyAudioPacket(Identifier callId)
  {
    super(false, 0, 0, callId, 0);
  }

  protected ByteSlice getPayloadBuffer() {
    return null;
  }

  protected int getPayloadLength() {
    return 0;
  }

  protected int readPayload(byte[] packet, int pos) {
    return 0;
  }

  public int getCapacity() {
    return 0;
  }
}
