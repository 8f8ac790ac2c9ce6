/*
 * Wraps one call event record with a request header and an optional enabled flag. writeTo emits
 * the header at field 50 and the flag at 51 before the record at field 1, and readFrom accepts
 * them in any order: tag 10 for the record, 402 (50 × 8 + 2) for the header and 408 (51 × 8) for
 * the flag.
 */
package com.evralin.network.message;

import com.evralin.messages.RequestHeader;
import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class Envelope implements Writable {
  protected RequestHeader info; 
  protected boolean enabled; protected boolean enabledSet;
  protected CallEventMessage record; 
  
  public Envelope() {
  }
  
  public void setInfo(RequestHeader info) {
    this.info = info;
  }
  
  public void setRecord(CallEventMessage record) {
    this.record = record;
  }
  
  @Override
  public final void writeTo(CodedOutputStream slf) throws IOException {
    slf.writeMessage(50, info);
    if(enabledSet) {
      slf.writeBool(51, enabled);
    }
    slf.writeMessage(1, record);
  }
  
  @Override
  public final void readFrom(CodedInputStream slf) throws IOException {
    while(true) {
      int tag = slf.readTag();
      switch(tag) {
        case 0: return;
        case 10: {
          // Replaces any record held before with a newly read one rather than merging into it.
          this.record = new CallEventMessage();
          slf.readMessage(this.record);
          break;
        }
        case 402: {
          this.info = new RequestHeader();
          slf.readMessage(this.info);
          break;
        }
        case 408: {
          this.enabled = slf.readBool();
          this.enabledSet = true;
          break;
        }
        default: {
          slf.skipField(tag);
          break;
        }
      }
    }
  }
}
