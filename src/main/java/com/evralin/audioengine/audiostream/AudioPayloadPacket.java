package com.evralin.audioengine.audiostream;

import com.evralin.recipient.Identifier;
import com.evralin.utils.ByteSlice;

public class AudioPayloadPacket extends AudioPacket
{
  private final ByteSlice payloadBuffer = new ByteSlice();

  /**
   * A non-zero format must be below 12 to be valid, and the given payload range sets the payload
   * size.
   */
  protected AudioPayloadPacket(int audioFormat, Identifier packetId, int payloadSize, byte[] payload, int offset, int length)
  {
    super(false, 1, audioFormat, packetId, payloadSize);
    this.valid &= checkValid();
    setPayloadRange(payload, offset, length);
  }
  
  protected boolean validateHeader(byte[] bytes) {
    super.validateHeader(bytes);
    // The header must have been read and must also pass this subclass's rule. The payload is then
    // viewed inside the received bytes and marked unchanged.
    this.valid &= checkValid();
    if (this.valid) {
      this.payloadBuffer.assignFrom(getPayloadView());
      this.payloadStage = 1;
    }
    return this.valid;
  }
  
  public void clear() {
    super.clear();
    this.payloadBuffer.clear();
  }
  
  // only unencrypted packets of type 1 with a format below 12 are accepted
  private final boolean checkValid() {
    return (this.audioFormat >= 0) && 
      (this.audioFormat < 12) && 
      (this.type == 1) && 
      (!this.secure);
  }

  public void setPayload(byte[] payload) {
    // A new payload is marked as changed (2), so the next getSerialized() writes it into the
    // buffer.
    this.payloadBuffer.wrapArray(payload, true);
    this.payloadStage = 2;
    setPayloadSize(this.payloadBuffer.getLength());
  }
  
  public void setPayloadRange(byte[] payload, int offset, int length) {
    this.payloadBuffer.setBuffer(payload, offset, length, true);
    this.payloadStage = 2;
    setPayloadSize(this.payloadBuffer.getLength());
  }
  
  protected int readPayload(byte[] packet, int pos) {
    return this.payloadBuffer.copyTo(packet, pos);
  }

  protected int getPayloadLength() {
    return this.payloadBuffer.getLength();
  }

  protected ByteSlice getPayloadBuffer() {
    return this.payloadBuffer;
  }

  public int getCapacity() {
    // The capacity is the declared size, which frame counts use, not the current buffer length.
    return this.payloadSize;
  }
}
