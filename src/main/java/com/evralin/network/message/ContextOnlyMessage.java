/*
 * Holds a context message that callers set through setContext, plus a flag that only readFrom
 * fills in. writeTo sends the context as field 50 and the flag as field 51 when it is present.
 * readFrom reads tags until a 0 tag.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class ContextOnlyMessage
 implements Writable {
  protected Endpoint2 context;
  /**
   * The reference is kept as given, so later changes to that Endpoint2 appear in what writeTo
   * sends.
   */
  public void setContext(Endpoint2 value) {
   this.context = value;
  }
  protected boolean flag;
  protected boolean hasFlag;
  @Override
  public final void writeTo(CodedOutputStream os)
   throws IOException {
   os.writeMessage(50, this.context);
   // There is no setter for the flag, so field 51 is written only after readFrom has read it.
   if (this.hasFlag) {
    os.writeBool(51, this.flag);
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
