/*
 * Carries an optional int size, a context message and an optional flag, as fields 1, 50 and 51.
 * setSize stores the size and marks it present. writeTo sends the size, and the flag, only when
 * marked present. readFrom reads tags until a 0 tag and sets the same markers.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class SizedMessage
 implements Writable {
  protected Endpoint2 context;
  protected int size;
  protected boolean hasSize;
  protected boolean flag;
  protected boolean hasFlag;
  /**
   * Returns 0 when neither setSize nor a field 1 in readFrom has set the size.
   */
  public int getSize() {
   return this.size;
  }
  public void setSize(int value) {
   // Setting 0 still sets hasSize, so writeTo sends an explicit 0.
   this.size = value;
   this.hasSize = true;
  }
  @Override
  public final void writeTo(CodedOutputStream os)
   throws IOException {
   os.writeMessage(50, this.context);
   if (this.hasFlag) {
    os.writeBool(51, this.flag);
   }
   // Tag: 1, Integer32: 1
   if (hasSize) {
    os.writeInt32(1, this.size);
   }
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
     // 8 is 1 × 8 + 0, the varint-encoded size.
     case 8: 
      {
       // Tag: 1, Integer32: 1
       this.size = is.readInt32();
       this.hasSize = true;
       break;
      }
     case 402: 
      {
       // Tag: 50, message
       this.context = new Endpoint2();
       is.readMessage(this.context);
       break;
      }
     // 408 is 51 × 8 + 0; reading it sets hasFlag, so writeTo sends the flag again.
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
