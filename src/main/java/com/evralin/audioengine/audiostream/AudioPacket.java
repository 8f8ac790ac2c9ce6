/*
 * Abstract audio packet that keeps a wire image of itself in one buffer: header, then payload,
 * then optional fields. Subclasses supply the payload through readPayload, getPayloadLength and
 * getPayloadBuffer. getSerialized rebuilds only the parts whose stage flag is 2, and the header
 * when state is 2; a change in total size reallocates the buffer and rewrites every part. Received
 * packets enter through validateHeader, which adopts the raw bytes and marks every part current,
 * and getPayloadView then exposes the payload inside them. Frame helpers split the payload into
 * fixed-size codec frames sized by the audio format.
 */
package com.evralin.audioengine.audiostream;

import com.evralin.audioengine.audiocodec.CodecFactory;
import com.evralin.audioengine.tags.SkippingTagReader;
import com.evralin.recipient.Identifier;
import com.evralin.utils.ByteSlice;
import com.evralin.utils.logger.Logger;
import com.evralin.utils.serial.OptionalFieldSerializer;

public abstract class AudioPacket extends AudioPacketHeader
{
  protected static final Logger logger;
  
  static{
	  logger = Logger.getClassLogger(AudioPacket.class);
  }
  
  /**
   * Complete wire image; its length must equal header length plus payload length plus optional
   * length, or checkSerialized reallocates it.
   */
  private ByteSlice serialized = new ByteSlice();
  /**
   * Reused view into the wire image, refilled by each getPayloadView call and cleared when no
   * usable image exists.
   */
  protected final ByteSlice payloadView = new ByteSlice();
  private SkippingTagReader optionalState = new SkippingTagReader();
  private OptionalFieldSerializer serializer = new OptionalFieldSerializer();
  /**
   * Lowered by decrementRefCount and reset to 0 by clear.
   */
  private int refCount = 0;
  /**
   * Set to 1 once the image is complete; the initial 0 forces a build on the first getSerialized
   * call.
   */
  private int serialValid = 0;
  /**
   * Stage values: 2 means the part must be written, checkSerialized sets 1 after writing it, and
   * validateHeader sets 0 for bytes taken from a received packet.
   */
  private int serialStage = 1;
  protected int payloadStage = 1;

  protected AudioPacket(boolean secure, int packetType, int type, Identifier packetId, int payloadSize){
    super(secure, packetType, type, packetId, payloadSize);
  }

  /**
   * With null input the packet is marked invalid without parsing; otherwise the result is the
   * valid flag left by the header parse.
   */
  protected boolean validateHeader(byte[] raw){
    if (raw != null){
      super.validateHeader(raw);
      this.serialized.wrapArray(raw, true);
      this.serialValid = 1;
      this.serialStage = 0;
      this.payloadStage = 0;
    }
    else{
      this.valid = false;
    }
    return this.valid;
  }

  public void clear(){
    this.serialized.clear();
    this.payloadView.clear();
    this.optionalState.reset();
    this.refCount = 0;
  }

  // rewrites the header, payload and optional part of the buffer where they are marked as changed (2)
  private boolean checkSerialized(){
    boolean status = false;
    // The optional length is measured first because the total size depends on it, and it is also
    // the exact length the optional write must return.
    int opLen = this.serializer.measure(this.optionalState);
    int size = getHeaderLength() + getPayloadLength() + opLen;
    // Example: header 12, payload 160 and optional 0 give 172; an image of 170 bytes is
    // reallocated and the header, payload and optional part are all marked for rewriting.
    if ((this.serialized == null) || (this.serialized.getLength() != size)){
      this.serialStage = 2;
      this.payloadStage = 2;
      this.state = 2;
      this.serialized.allocate(size);
    }
    if (this.serialized.getBuffer() != null){
      status = true;
      if (this.state == 2){
        status &= (super.writeHeader(this.serialized.getBuffer()) == getHeaderLength());
        if (!status)
          logger.info("Serial header error");
      }
      // Each step runs only if the previous one succeeded; the payload goes at the offset equal to
      // the header length and must fill exactly getPayloadLength bytes.
      if ((status) && (this.payloadStage == 2)){
        status &= (readPayload(this.serialized.getBuffer(), getHeaderLength()) == getPayloadLength());
        if (status)
          this.payloadStage = 1;
        if (!status)
          logger.info("Serial payload error");
      }
      if ((status) && (this.serialStage == 2)) {
        // The optional fields start after the header and the payload.
        status &= (this.serializer.write(this.serialized.getBuffer(), getHeaderLength() + getPayloadLength(), opLen) == opLen);
        if (status)
          this.serialStage = 1;
        if (!status)
          logger.info("Serial optional error");
      }
    }
    return status;
  }

  public final byte[] getSerialized(){
    // A rebuild happens on the first call, after a header change or when a part is marked 2; a
    // failed build clears the image rather than returning partly written bytes.
    if ((this.serialValid != 1) || (this.state == 2) || (this.serialStage == 2) || (this.payloadStage == 2)){
      if (!checkSerialized())
        this.serialized.clear();
      else{
        this.serialValid = 1;
      }
    }
    return this.serialized.getBuffer();
  }

  protected final ByteSlice getPayloadView(){
    int headerLen = getHeaderLength();
    // Uses the header's payload size, so the view exists only when at least that many bytes follow
    // the header in a complete image.
    int payloadLen = getPayloadSize();
    if ((this.serialValid == 1) && (this.serialized.getLength() - headerLen >= payloadLen))
      this.payloadView.wrap(this.serialized.getBuffer(), headerLen, payloadLen);
    else
      this.payloadView.clear();

    return this.payloadView;
  }

  protected void setPayloadSize(int size){
    // The optional fields sit after the payload, so a new payload size moves their offset and they
    // must be rewritten.
    if (this.payloadSize != size) {
      this.serialStage = 2;
    }
    super.setPayloadSize(size);
  }

  /**
   * Example: frame size 32 and capacity 100 give 3 frames, so the payload must be 96 or 97 bytes
   * long, and frame 2 starts 64 bytes into it. A null payload or destination returns null; a bad
   * frame index or payload length returns the cleared destination.
   */
  public ByteSlice getPayloadSlice(int frame, ByteSlice dest){
    ByteSlice payload = getPayloadBuffer();
    int frameSize = getFrameSize();
    int frameCount = getFrameCount();
    if ((payload == null) || (dest == null)) {
      dest = null;
    }
    else if ((frame < 0) || (frame >= frameCount) || ((payload.getLength() != frameSize * frameCount) && (payload.getLength() != frameCount * frameSize + 1)))
      dest.clear();
    else
      dest.wrap(payload.getBuffer(), payload.getOffset() + frame * frameSize, frameSize);

    return dest;
  }

  /**
   * Same layout checks as getPayloadSlice, and the slice must be exactly one frame long; any
   * failed check leaves the payload unchanged without reporting it.
   */
  public void setPayloadSlice(ByteSlice slice, int frame){
    ByteSlice payload = getPayloadBuffer();
    int frameSize = getFrameSize();
    int frameCount = getFrameCount();
    if ((payload != null) && (slice != null) && (frame >= 0) && (frame < frameCount) && (slice.getLength() == frameSize) && ((payload.getLength() == frameSize * frameCount) || (payload.getLength() == frameCount * frameSize + 1)))
      slice.copyTo(payload.getBuffer(), payload.getOffset() + frame * frameSize);
  }

  public int getFrameCount(){
    int frameSize = getFrameSize();
    // Partial frames are dropped by the integer division, and a frame size of 0 gives 0 frames
    // instead of dividing by zero.
    return frameSize > 0 ? getCapacity() / frameSize : 0;
  }

  public int getFrameSize() {
    return CodecFactory.getFrameSize(this.audioFormat);
  }

  /**
   * Synchronized so that concurrent decrements each see a distinct new value.
   */
  synchronized int decrementRefCount(){
    return --this.refCount;
  }

  /**
   * Calls getSerialized, so printing a packet can trigger a rebuild of its wire image.
   */
  public String toString(){
    String str = "";
    str = str + "AudioPacket:\n";
    str = str + "  serialize: (" + getSerialized().length + ") " + com.evralin.utils.Arrays.toString(getSerialized()) + "\n";
    if (getPayloadBuffer() != null){
      str = str + "  payload:   (" + getPayloadBuffer().getLength() + ") " + com.evralin.utils.Arrays.toHex(getPayloadBuffer()) + "\n";
    }
    str = str + super.toString();
    return str;
  }

  protected abstract int readPayload(byte[] buffer, int offset);

  protected abstract int getPayloadLength();

  protected abstract ByteSlice getPayloadBuffer();

  public abstract int getCapacity();
}
