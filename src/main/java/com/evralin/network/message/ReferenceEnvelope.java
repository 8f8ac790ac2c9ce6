/*
 * Builds an outgoing message from a base block and a ServerInfo reference through setters, then
 * writes it with writeTo. readFrom fills the same fields from a stream. There is no enabled
 * setter, so enabled is written only after readFrom decoded it.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class ReferenceEnvelope implements Writable {
  protected Endpoint2 baseInfo;
  protected boolean enabled;
  protected boolean hasEnabled;
  protected ServerInfo reference;

  public void setBaseInfo(Endpoint2 baseInfo) {
    this.baseInfo = baseInfo;
  }

  /**
   * No has-flag is tracked: reference is passed to writeMessage on every write, even if it was
   * never set.
   */
  public void setReference(ServerInfo reference) {
    this.reference = reference;
  }

  @Override
  public final void writeTo(CodedOutputStream s) throws IOException {
    s.writeMessage(50, baseInfo);
    if (hasEnabled) {
      s.writeBool(51, enabled);
    }
    s.writeMessage(1, reference);
  }

  @Override
  public final void readFrom(CodedInputStream s) throws IOException {
    while(true) {
	    int tag = s.readTag();
	    switch (tag) {
	      case 0: 
          return;
	      // Tag 402 is field 50 (50*8+2) and 408 is field 51 (51*8+0).
	      case 402: {
          baseInfo = new Endpoint2();
          s.readMessage(baseInfo);
          break;
	      }
	      case 408: {
          enabled = s.readBool();
          hasEnabled = true;
          break;
	      }
	      // Tag 10 is field 1 (1*8+2); each occurrence replaces reference with a fresh ServerInfo.
	      case 10: {
          reference = new ServerInfo();
          s.readMessage(reference);
          break;
	      }
        default: {
          s.skipField(tag);
          break;
        }
      }
    }
  }
}
