/*
 * Wraps one optional label string, written as field 1 only after setLabel and read back from tag
 * 10 (1 × 8 + 2), with every other tag skipped.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class ClientInfo implements Writable {
  protected String label; protected boolean labelSet;
  
  public ClientInfo() {
  }
  
  public void setLabel(String label) {
    this.label = label; this.labelSet = true;
  }
  
  @Override
  public final void writeTo(CodedOutputStream slf) throws IOException {
    if(labelSet) {
      slf.writeString(1, label);
    }
  }
  
  @Override
  public final void readFrom(CodedInputStream slf) throws IOException {
    while(true) {
      int tag = slf.readTag();
      switch(tag) {
        // Tag 0 ends reading; a repeated field 1 leaves the last label in place.
        case 0: return;
        case 10: {
          this.label = slf.readString();
          this.labelSet = true;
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
