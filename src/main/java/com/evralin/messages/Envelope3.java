/*
 * Holds four optional values, payload, sequence, label and priority, each with a has-flag raised
 * by its setter or by readFrom. writeTo emits the flagged ones as fields 1 to 4, and readFrom maps
 * the matching tags back. Label and priority also expose their flags, so a caller can tell an
 * absent value from a null or 0.
 */
package com.evralin.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class Envelope3 implements Writable {

  protected boolean hasLabel;
  protected int sequence;
  protected boolean hasPayload;
  protected byte[] payload;
  protected int priority;
  protected boolean hasPriority;
  protected boolean hasSequence;
  protected String label;

  public byte[] getPayload() {
    return payload;
  }

  public void setPayload(byte[] value) {
    payload = value;
    hasPayload = true;
  }

  public int getSequence() {
    return sequence;
  }

  public void setSequence(int value) {
    sequence = value;
    hasSequence = true;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String value) {
    label = value;
    hasLabel = true;
  }

  public boolean hasLabel() {
    return hasLabel;
  }

  public int getPriority() {
    return priority;
  }

  public void setPriority(int value) {
    priority = value;
    hasPriority = true;
  }

  public boolean hasPriority() {
    return hasPriority;
  }

  @Override
  public final void writeTo(CodedOutputStream out) throws IOException {
    if (hasPayload) {
      out.writeBytes(1, payload);
    }
    if (hasSequence) {
      out.writeInt32(2, sequence);
    }
    if (hasLabel) {
      out.writeString(3, label);
    }
    if (hasPriority) {
      out.writeInt32(4, priority);

    }
  }

  @Override
  public final void readFrom(CodedInputStream in) throws IOException {

    while (true) {
      int tag = in.readTag();
      switch (tag) {
        case 0:
          // End of input stream.
          return;
        case 10: {
          payload = in.readBytes();
          hasPayload = true;
          break;
        }
        // 16 is field 2 with wire code 0 (2 * 8 + 0); a field 2 sent with wire code 2 arrives as
        // 18 and is skipped instead.
        case 16: {
          sequence = in.readInt32();
          hasSequence = true;
          break;
        }
        case 26: {
          label = in.readString();
          hasLabel = true;
          break;
        }
        case 32: {
          priority = in.readInt32();
          hasPriority = true;
          break;
        }
        // Repeated tags overwrite, so the last payload or label in the stream is the one kept.
        default: {
          in.skipField(tag);
          break;
        }
      }
    }
  }

}
