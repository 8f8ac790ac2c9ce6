/*
 * Combines an Endpoint2 payload (field 50), an optional boolean (field 51) and a NamedValueList
 * (field 1). writeTo sends them in that order, with 50 before 1. The decoder tolerates this
 * because its tag loop accepts fields in any order.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * Message envelope.
 */
public class Envelope2 implements Writable {

  // CHECKSTYLE:OFF

  protected Endpoint2 payload;  
  protected boolean enabled; 
  /**
   * No setter exists, and within this class only readFrom sets this flag. A freshly constructed
   * envelope therefore writes no field 51.
   */
  protected boolean hasEnabled;
  protected NamedValueList envelope; 

  // CHECKSTYLE:ON
  
  public void setPayload(Endpoint2 payload) {
    this.payload = payload;
  }

  public void setEnvelope(NamedValueList envelope) {
    this.envelope = envelope;
  }

  @Override
  public final void writeTo(final CodedOutputStream out) throws IOException {
    out.writeMessage(50, payload);
    if (hasEnabled) {
      out.writeBool(51, enabled);
    }
    out.writeMessage(1, envelope);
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
        // Tag 10 is field 1, length-delimited. The decoded list replaces any earlier one instead
        // of merging with it.
        case 10: {
          envelope = new NamedValueList();
          in.readMessage(envelope);
          break;
        }
      }
    }
  }

}
