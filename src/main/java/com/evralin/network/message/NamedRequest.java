/*
 * Carries a context message and an optional name string, which callers set, plus a flag filled
 * only by readFrom. writeTo sends fields 50, 51 and 1, leaving out the flag and name when they are
 * not marked present. readFrom reads tags until a 0 tag.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class NamedRequest
 implements Writable {
  protected Endpoint2 context;
  protected String name;
  protected boolean hasName;
  protected boolean flag;
  protected boolean hasFlag;
  public void setContext(Endpoint2 value) {
   this.context = value;
  }
  /**
   * Marks the name present whatever the value, so an empty string is still sent as field 1.
   */
  public void setName(String value) {
   this.name = value;
   this.hasName = true;
  }
  @Override
  public final void writeTo(CodedOutputStream os)
   throws IOException {
   os.writeMessage(50, this.context);
   if (this.hasFlag) {
    os.writeBool(51, this.flag);
   }
   if (this.hasName) {
    os.writeString(1, this.name);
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
     // 10 is 1 × 8 + 2; here the length-delimited field 1 is read as a string, not as a nested
     // message.
     case 10: {
       this.name = is.readString();
       this.hasName = true;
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
