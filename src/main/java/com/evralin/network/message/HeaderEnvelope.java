/*
 * Wraps a CallEventMessage header as field 1, next to a context message (field 50) and an optional
 * flag (field 51). Callers set the context and header through setters. writeTo sends them, and
 * readFrom rebuilds them by reading tags until a 0 tag.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class HeaderEnvelope
 implements Writable {
  protected Endpoint2 context;
  protected CallEventMessage header;
  protected boolean flag;
  protected boolean hasFlag;
  public void setContext(Endpoint2 value) {
   this.context = value;
  }
  /**
   * Stores the caller's object itself, so changes made to it before writeTo are what gets sent.
   */
  public void setHeader(CallEventMessage value) {
   this.header = value;
  }
  @Override
  public final void writeTo(CodedOutputStream os)
   throws IOException {
   os.writeMessage(50, this.context);
   if (this.hasFlag) {
    os.writeBool(51, this.flag);
   }
   // The header has no presence marker and is passed to writeMessage on every call, after the
   // context and flag.
   os.writeMessage(1, this.header);
  }
  @Override
  public final void readFrom(CodedInputStream is)
   throws IOException {
   for (;;) {
    final int tag = is.readTag();
    switch (tag) {
     case 0:
      return;
     default:
      {
       is.skipField(tag);
       break;
      }
     // 10 is 1 × 8 + 2, the length-delimited header; each occurrence replaces the header with a
     // newly parsed CallEventMessage.
     case 10: 
      {
       // Tag: 1, message
       this.header = new CallEventMessage();
       is.readMessage(this.header);
       break;
      }
     case 402: 
      {
       // Tag: 50, message
       this.context = new Endpoint2();
       is.readMessage(this.context);
       break;
      }
     case 408: 
      {
       // Tag 51, Boolean
       this.flag = is.readBool();
       this.hasFlag = true;
       break;
      }
     } 
   }
  }
}
