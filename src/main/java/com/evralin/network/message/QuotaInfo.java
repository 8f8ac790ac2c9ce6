/*
 * Holds a request header, an enabled flag and a count that starts at 100. writeTo emits header
 * (field 50), enabled (51) and count (1) in that order, and readFrom maps tags 402, 408 and 8 back
 * to them.
 */
package com.evralin.network.message;

import com.evralin.messages.RequestHeader;
import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class QuotaInfo implements Writable {
  protected RequestHeader info; 
  protected boolean enabled; protected boolean enabledSet;
  protected int count = 100; protected boolean countSet;
  
  public QuotaInfo() {
  }
  
  public RequestHeader getInfo() {
    return info;
  }
  
  public boolean isEnabled() {
    return enabled;
  }
  
  /**
   * Returns 100 both when count was never read and when field 1 carried 100; countSet, which only
   * readFrom sets in this class, tells them apart.
   */
  public int getCount() {
    return count;
  }
  
  @Override
  public final void writeTo(CodedOutputStream slf) throws IOException {
    slf.writeMessage(50, info);
    if(enabledSet) {
      slf.writeBool(51, enabled);
    }
    if(countSet) {
      slf.writeInt32(1, count);
    }
  }
  
  @Override
  public final void readFrom(CodedInputStream slf) throws IOException {
    while(true) {
      int tag = slf.readTag();
      switch(tag) {
        case 0: return;
        case 8: {
          this.count = slf.readInt32();
          this.countSet = true;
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
