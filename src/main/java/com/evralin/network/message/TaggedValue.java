/*
 * Stores an Endpoint2 payload (field 50), an optional flag (field 51), an optional int weight
 * (field 1) and an optional string label (field 2). Each optional value has a has-flag that,
 * within this class, only readFrom sets, so writeTo repeats just the decoded values. getLabel
 * returns null when no label arrived.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * Weighted tagged value.
 */
public class TaggedValue implements Writable {
  
  // CHECKSTYLE:OFF

  protected Endpoint2 payload; 
  protected boolean enabled; 
  protected boolean hasEnabled;
  protected int weight; 
  protected boolean hasWeight;
  protected String label; 
  protected boolean hasLabel;

  // CHECKSTYLE:ON

  /**
   * Gets endpoint payload.
   * @return payload
   */
  public Endpoint2 getPayload() {
    return payload;
  }  

  public boolean isEnabled() {
    return enabled;
  }

  public int getWeight() {
    return weight;
  }

  public String getLabel() {
    return label; 
  }

  @Override
  public final void writeTo(final CodedOutputStream out) throws IOException {
    out.writeMessage(50, payload);
    if (hasEnabled) {
      out.writeBool(51, enabled);
    }
    if (hasWeight) {
      out.writeInt32(1, weight);
    }
    // A label decoded as an empty string still sets hasLabel, so writeTo passes it back to
    // writeString.
    if (hasLabel) {
      out.writeString(2, label);
    }
  }

  @Override
  public final void readFrom(final CodedInputStream in) throws IOException {
    while (true) {
      int tag = in.readTag();
      switch (tag) {
        case 0:
          return;
        default: {
          in.skipField(tag);
          break;
        }
        case 402: {
          payload = new Endpoint2();
          in.readMessage(payload);
          break;
        }
        case 408: {
          enabled = in.readBool();
          hasEnabled = true;
          break;
        }
        // Tag 8 is field 1 as a varint, and tag 18 below is field 2 length-delimited (2 * 8 + 2).
        case 8: {
          weight = in.readInt32();
          hasWeight = true;
          break;
        }
        case 18: {
          label = in.readString();
          hasLabel = true;
          break;
        }
      }
    }
  }

}
