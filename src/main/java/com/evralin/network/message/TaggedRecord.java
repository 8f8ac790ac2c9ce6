/*
 * Holds a request header, an optional enabled flag and an optional name, using the same field 50
 * and 51 layout as Envelope and QuotaInfo with the name at field 1.
 */
package com.evralin.network.message;

import com.evralin.messages.RequestHeader;
import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class TaggedRecord implements Writable {
  protected RequestHeader info; 
  protected boolean enabled; protected boolean enabledSet;
  protected String name; protected boolean nameSet;
  
  public TaggedRecord() {
  }
  
  /**
   * This class has no setters, so on a new object both flags are false and writeTo sends neither
   * enabled nor name until readFrom fills them.
   */
  @Override
  public final void writeTo(CodedOutputStream slf) throws IOException {
    slf.writeMessage(50, info);
    if(enabledSet) {
      slf.writeBool(51, enabled);
    }
    if(nameSet) {
      slf.writeString(1, name);
    }
  }
  
  @Override
  public final void readFrom(CodedInputStream slf) throws IOException {
    while(true) {
      int tag = slf.readTag();
      switch(tag) {
        case 0: return;
        // The name is a string at field 1, so 1 × 8 + 2 = 10; 402 and 408 are the header (50 × 8 +
        // 2) and the flag (51 × 8).
        case 10: {
          this.name = slf.readString();
          this.nameSet = true;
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
